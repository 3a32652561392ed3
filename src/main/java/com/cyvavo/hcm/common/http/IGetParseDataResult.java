package com.cyvavo.hcm.common.http;

import com.cyvavo.hcm.AppException;

/**
 * Description: 外部解析请求回的结果
 */
public interface IGetParseDataResult {
    /**
     * Description: 得到解析之后的数据
     *
     * @param json
     * @return
     * @throws AppException
     */
    Object getParseData(String json) throws AppException;
}
