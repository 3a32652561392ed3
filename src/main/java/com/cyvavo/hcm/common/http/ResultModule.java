/*
 * Serializable holder for a numeric result code plus error and message text; toString reports only
 * code and error.
 */
package com.cyvavo.hcm.common.http;

import java.io.Serializable;

public class ResultModule implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;

	public String error;

	public String msg;

	public ResultModule() {
		super();
	}

	@Override
	public String toString() {
		return "ResultModule [code=" + code + ", error=" + error + "]";
	}

}
