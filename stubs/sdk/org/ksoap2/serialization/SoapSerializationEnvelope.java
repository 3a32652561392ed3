// Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the SOAP 1.1 request (.NET style when
// dotNet is set) and reads the reply into SoapObject / SoapPrimitive trees the way ksoap2 does: an element
// with text is a SoapPrimitive, an empty one a SoapObject printing "anyType{}", a nil one null.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The single result element of the reply; null without one, a Vector of all if several. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		SoapObject body = (SoapObject) bodyIn;
		if (body == null || body.getPropertyCount() == 0)
			return null;
		if (body.getPropertyCount() == 1)
			return body.getProperty(0);
		Vector<Object> all = new Vector<Object>();
		for (int i = 0; i < body.getPropertyCount(); i++)
			all.add(body.getProperty(i));
		return all;
	}

	/** The request document for bodyOut: one element per property, a null value as an empty nil element. */
	public String write() {
		SoapObject o = (SoapObject) bodyOut;
		String tag = dotNet ? o.getName() : "n0:" + o.getName();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:i=\"")
				.append(XSI).append("\" xmlns:d=\"").append(XSD).append("\" xmlns:v=\"").append(ENV)
				.append("\"><v:Header /><v:Body><").append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(o.getNamespace())).append("\">");
		for (int i = 0; i < o.getPropertyCount(); i++) {
			Object v = o.getProperty(i);
			String name = o.getPropertyName(i);
			if (v == null) {
				sb.append('<').append(name).append(" i:nil=\"true\" />");
				continue;
			}
			String type = v instanceof Integer ? "int" : v instanceof Long ? "long" : v instanceof Double ? "double"
					: v instanceof Float ? "float" : v instanceof Boolean ? "boolean" : "string";
			sb.append('<').append(name).append(" i:type=\"d:").append(type).append("\">")
					.append(escape(String.valueOf(v))).append("</").append(name).append('>');
		}
		return sb.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	/** Reads a reply document into bodyIn (the body's first element, or a SoapFault). */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		bodyIn = null;
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		p.nextTag();
		if (p.getEventType() == XmlPullParser.START_TAG && "Header".equals(p.getName())) {
			skip(p);
			p.nextTag();
		}
		p.require(XmlPullParser.START_TAG, ENV, "Body");
		p.nextTag();
		if (p.getEventType() == XmlPullParser.START_TAG && ENV.equals(p.getNamespace())
				&& "Fault".equals(p.getName())) {
			bodyIn = readFault(p);
			p.nextTag();
		}
		while (p.getEventType() == XmlPullParser.START_TAG) {
			Object o = read(p, p.getName());
			if (bodyIn == null)
				bodyIn = o;
			p.nextTag();
		}
		p.require(XmlPullParser.END_TAG, ENV, "Body");
	}

	/** Reads the element at the parser (a START_TAG), leaving the parser at its END_TAG. */
	private Object read(XmlPullParser p, String name) throws IOException, XmlPullParserException {
		String ns = p.getNamespace();
		String nil = p.getAttributeValue(XSI, "nil");
		if (nil == null)
			nil = p.getAttributeValue(XSI, "null");
		if ("true".equals(nil) || "1".equals(nil)) {
			skip(p);
			return null;
		}
		String text = null;
		if (p.next() == XmlPullParser.TEXT) {
			text = p.getText();
			p.next();
		}
		if (p.getEventType() == XmlPullParser.END_TAG)
			return text == null ? new SoapObject(ns, "anyType") : new SoapPrimitive(text);
		if (text != null && text.trim().length() > 0)
			throw new XmlPullParserException("Malformed input: Mixed content", p, null);
		SoapObject so = new SoapObject(ns, name);
		while (p.getEventType() != XmlPullParser.END_TAG) {
			so.addProperty(p.getName(), read(p, "anyType"));
			p.nextTag();
		}
		return so;
	}

	private SoapFault readFault(XmlPullParser p) throws IOException, XmlPullParserException {
		String code = null, message = null;
		while (p.nextTag() == XmlPullParser.START_TAG) {
			if ("faultcode".equals(p.getName()))
				code = p.nextText();
			else if ("faultstring".equals(p.getName()))
				message = p.nextText();
			else
				skip(p);
		}
		return new SoapFault(code, message);
	}

	private static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
		for (int depth = 1; depth > 0;) {
			int e = p.next();
			if (e == XmlPullParser.START_TAG)
				depth++;
			else if (e == XmlPullParser.END_TAG)
				depth--;
			else if (e == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("unexpected end of document", p, null);
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
