package com.cyvavo.hcm.common.http;

/**
 * Used to define the action taken when the server response.
 * 
 * 
 */
public abstract class RequestDataHandler {
	/**
	 * Server returns a error or the error occured on client side.
	 * 
	 * @param error
	 *            The error information.
	 */
	public void onFail(com.cyvavo.hcm.Http.ResultModule error) {
	}

	/**
	 * Server returns succeed.
	 * 
	 * @param result
	 *            The result object.
	 */
	public abstract void onSuccess(Object result);
}
