/*
 * Serializable result record with a numeric code, error text and message; the request service
 * fills code and error on failure.
 */
package com.cyvavo.hcm.Http;

import java.io.Serializable;

public class ResultModule implements Serializable {
    private static final long serialVersionUID = 1L;

    public int code;
    public String error;
    public String msg;

    @Override
    public String toString() {
        return "ResultModule [code=" + code + ", error=" + error + "]";
    }
}
