package com.example.stubserver;

import java.util.Map;

/** One SOAP method: trimmed string params in, JSON text out. */
public interface Handler {
	String handle(Map<String, String> p) throws Exception;
}
