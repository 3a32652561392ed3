/*
 * Static entry points that pass a response string through one shared Persister, which picks the
 * parser mapped to the requested class.
 */
package com.cyvavo.hcm.common.http;

import com.cyvavo.hcm.AppException;

public class ResponseTools {
	private static Persister sharedPersister = Persister.getInstance();

	public static Object readResult(Class cls, String xmlText)
			throws AppException {
		return sharedPersister.read(cls, xmlText);
	}

	/**
	 * A null result, returned when no parser is mapped, passes this cast unchanged.
	 */
	public static com.cyvavo.hcm.Http.ResultModule readResult(String xmlText) throws AppException {
		return (com.cyvavo.hcm.Http.ResultModule) sharedPersister.read(com.cyvavo.hcm.Http.ResultModule.class, xmlText);
	}
	
	

}
