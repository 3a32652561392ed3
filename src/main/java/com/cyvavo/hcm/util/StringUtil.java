package com.cyvavo.hcm.util;

import android.text.TextUtils;

/**
 * String helpers. SOAP (ksoap2) renders an empty element as "anyType{}".
 */
public class StringUtil {

	private static final String XML_EMPTY = "anyType{}";

	public static boolean IsEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	public static boolean isOK(String s) {
		return !IsEmpty(s);
	}

	/** True when s holds nothing but SOAP empty markers and blanks. */
	public static boolean IsXmlEmpty(String s) {
		return IsEmpty(s) || GetStrWithNoxmlExmpti(s).trim().length() == 0;
	}

	/** s without the SOAP empty markers ("" for null). */
	public static String GetStrWithNoxmlExmpti(String s) {
		return s == null ? "" : s.replace(XML_EMPTY, "");
	}

	/** Chinese mobile number: 11 digits starting with 1. */
	public static boolean isMobileNO(String s) {
		return s != null && s.matches("1\\d{10}");
	}
}
