package com.cyvavo.hcm.common.http.async;

/**
 * The app's HTTP client, on android-async-http. URLs arrive already encoded (RequestParams.toString()),
 * so the library's own re-encoding of the URL is off.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public AsyncHttpClient() {
		setURLEncodingEnabled(false);
	}
}
