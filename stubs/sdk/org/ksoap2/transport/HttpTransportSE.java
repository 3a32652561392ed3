// Stand-in for ksoap2-android's HttpTransportSE: POSTs the envelope's SOAP 1.1 request with
// HttpURLConnection and parses the reply (status 200, or 500 for a Fault) into envelope.bodyIn.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	/** timeout: connect and read timeout in milliseconds. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		// Any SoapEnvelope that is not a SoapSerializationEnvelope fails here with
		// ClassCastException, whereas ksoap2 accepts any SoapEnvelope.
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] request = env.write().getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
			c.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			// This stub always sends the SOAP 1.1 content type, even for a SOAP 1.2 envelope,
			// which ksoap2 sends as application/soap+xml.
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			c.setFixedLengthStreamingMode(request.length);
			OutputStream out = c.getOutputStream();
			out.write(request);
			out.close();
			int status = c.getResponseCode();
			InputStream in = status == HttpURLConnection.HTTP_OK ? c.getInputStream()
					: status == HttpURLConnection.HTTP_INTERNAL_ERROR ? c.getErrorStream() : null;
			if (in == null)
				throw new IOException("HTTP request failed, HTTP status: " + status);
			try {
				XmlPullParser p = Xml.newPullParser();
				p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				p.setInput(in, null);
				env.parse(p);
			} finally {
				in.close();
			}
		} finally {
			c.disconnect();
		}
	}
}
