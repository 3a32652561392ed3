/*
 * Wraps a string's UTF-8 bytes in an in-memory stream and returns null if this fails.
 */
package com.cyvavo.hcm.common.http;

import com.cyvavo.hcm.AppException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StringToStream {
	public static InputStream transformInputStream(String strs) {
		InputStream inputStream = null;
		try {
			// A null string also throws here, so the catch also yields null.
			inputStream = new ByteArrayInputStream(strs.getBytes("UTF-8"));
		} catch (Exception e) {
			AppException.run(e).printStackTrace();
		}
		return inputStream;
	}
}
