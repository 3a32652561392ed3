/*
 * Keeps parsed HTTP results in one static map shared by all threads, keyed by string.
 */
package com.cyvavo.hcm.common.http;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide in-memory cache of parsed HTTP results.
 */
public class GlobalDataCache {

	/**
	 * ConcurrentHashMap throws on null keys or values, so both methods test for null first: a null
	 * key reads as absent, and a null value is not stored.
	 */
	private static final ConcurrentHashMap<String, Object> share = new ConcurrentHashMap<String, Object>();

	public static Object getShare(String key) {
		return key == null ? null : share.get(key);
	}

	public static void putShare(String key, Object value) {
		if (key != null && value != null) {
			share.put(key, value);
		}
	}
}
