/*
 * Lombok data holder describing an app version: numeric code, display name, description text and a
 * download URL, all nullable Integer/String values.
 */
package com.cyvavo.hcm.common.Model;

import lombok.Data;

@Data
public class VersionModel {

    /**
     * VersionCode : 版本号
     */
    private Integer VersionCode;

    /**
     * VersionName : 版本名称
     */
    private String VersionName;

    /**
     * Desc : 版本描述
     */
    private String Desc;

    /**
     * Url : 下载地址
     */
    private String Url;

    public boolean canEqual(Object other) {
        return other instanceof VersionModel;
    }
}
