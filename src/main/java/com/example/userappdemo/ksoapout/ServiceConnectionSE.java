/*
 * Adapts one HttpURLConnection to ksoap2's ServiceConnection. The constructor opens it from the
 * url, and every interface method forwards straight to it. setConnectionTimeOut has to be called
 * before connect for the connect limit to apply to this request.
 */
package com.example.userappdemo.ksoapout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.transport.ServiceConnection;

/**
 * ksoap2 connection over HttpURLConnection whose connect and read timeout can be set
 * (used by MyHttpTransportSE).
 */
public class ServiceConnectionSE implements ServiceConnection {

	private HttpURLConnection connection;

	public ServiceConnectionSE(String url) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		// Caching is off, and both directions are on, because a SOAP call writes a request body
		// and then reads a reply on the same connection.
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
	}

	/**
	 * One value in milliseconds serves as both the connect and the read limit; 0 means wait
	 * without limit, as HttpURLConnection defines it.
	 */
	public void setConnectionTimeOut(int timeout) {
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
	}

	@Override
	public void connect() throws IOException {
		connection.connect();
	}

	@Override
	public void disconnect() {
		connection.disconnect();
	}

	@Override
	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}

	@Override
	public void setRequestMethod(String method) throws IOException {
		connection.setRequestMethod(method);
	}

	@Override
	public int getResponseCode() throws IOException {
		return connection.getResponseCode();
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	@Override
	public InputStream openInputStream() throws IOException {
		return connection.getInputStream();
	}

	@Override
	public InputStream getErrorStream() {
		// Returns null when the server sent no error body, so callers must check for null.
		return connection.getErrorStream();
	}
}
