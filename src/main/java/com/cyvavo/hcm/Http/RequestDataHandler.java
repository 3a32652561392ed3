/*
 * Callback base whose subclasses must handle success data, while failure handling is optional and
 * does nothing by default.
 */
package com.cyvavo.hcm.Http;

public abstract class RequestDataHandler {

    /** 处理请求到的数据 */
    public abstract void onSuccess(Object t);

    /**
     * 处理错误的数据 <br/>
     * 建议如果不处理webservice调用得来的错误信息，不必重载该方法。
     * */
    public void onFail(ResultModule resultModule){

    }
}
