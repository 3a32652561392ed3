/*
 * Holds two class names as strings, the target class and the parser class, and prints both in
 * toString.
 */
package com.cyvavo.hcm.common.http;

/**
 * Description: 封装解析模块
 */
public class ParseModule {

    /**
     * 需要解析的对象
     */
    public String moduleClass;

    /**
     * 解析类
     */
    public String parseClass;

    @Override
    public String toString() {
        return "ParseModule [moduleClass=" + moduleClass + ", parseClass="
                + parseClass + "]";
    }
}
