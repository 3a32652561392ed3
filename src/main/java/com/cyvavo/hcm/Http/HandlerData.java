/*
 * Bundles a callback, its payload and an optional error so one Message can carry all three to the
 * handler thread.
 */
package com.cyvavo.hcm.Http;

public class HandlerData {
    public RequestDataHandler dataHandler;
    public Object data;
    public ResultModule error;

    public HandlerData(RequestDataHandler dataHandler, Object data, ResultModule error)
    {
        this.dataHandler = dataHandler;
        this.data = data;
        this.error = error;
    }
}
