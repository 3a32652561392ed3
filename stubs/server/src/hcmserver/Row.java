// Stands in for the app's backend: one row of its in-memory tables.
package hcmserver;

import java.util.LinkedHashMap;

/** One row of a table: column name to text. */
final class Row extends LinkedHashMap<String, String> {
	String s(String k) {
		String v = get(k);
		return v == null ? "" : v;
	}

	int i(String k) {
		try {
			return (int) Double.parseDouble(s(k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	double d(String k) {
		try {
			return Double.parseDouble(s(k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	boolean b(String k) {
		return s(k).equals("1") || s(k).equalsIgnoreCase("true");
	}

	Row set(String k, Object v) {
		put(k, v == null ? "" : String.valueOf(v));
		return this;
	}
}
