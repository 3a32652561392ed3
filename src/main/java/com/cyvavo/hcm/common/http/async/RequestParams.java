package com.cyvavo.hcm.common.http.async;

/**
 * Request parameters of android-async-http; toString() is the URL-encoded (UTF-8) query string
 * "k1=v1&k2=v2" that callers append to a URL after "?".
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	@Override
	public String toString() {
		return getParamString();
	}
}
