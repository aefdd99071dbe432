package com.example.stubserver;

import java.util.Map;

/** Reading SOAP params: absent, "" and "null" are all empty. */
public final class P {
	private P() {
	}

	static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	static int i(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(s(p, key));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
