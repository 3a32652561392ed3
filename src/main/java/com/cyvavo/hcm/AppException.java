package com.cyvavo.hcm;

import com.cyvavo.hcm.util.Ln;

/**
 * App-wide checked exception of the parsing layer: wraps the lower-level cause.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(Throwable cause) {
		super(cause);
	}

	/**
	 * Logs e and returns it wrapped, for "throw AppException.run(e)".
	 */
	public static AppException run(Exception e) {
		Ln.e("AppException", String.valueOf(e));
		return new AppException(e);
	}
}
