/*
 * Subclasses the ksoap2 HttpTransportSE so each SOAP call opens a ServiceConnectionSE with a
 * configurable connection timeout: 30 s by default, or the value passed to the two-argument
 * constructor.
 */
package com.example.userappdemo.util;

import com.example.userappdemo.ksoapout.ServiceConnectionSE;
import com.litesuits.android.log.Log;

import java.io.IOException;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;

/**
 * take more control over the timeout
 * 
 */
public class MyHttpTransportSE extends HttpTransportSE{
	String tag = MyHttpTransportSE.class.getSimpleName();
	public MyHttpTransportSE(String url) {
		super(url);
		Log.e(tag, "--MyHttpTransportSE-11-");
	}
	
	public MyHttpTransportSE(String url, int _timeout) {
		super(url);
		Log.e(tag, "--MyHttpTransportSE-22-");
		timeout = _timeout;
	}

	/**
	 * The initializer runs after super(url) but before the rest of the constructor body, so the
	 * assignment of _timeout overrides this 30000 ms default.
	 */
	private int timeout = 30 * 1000;

	@Override
	public ServiceConnection getServiceConnection() throws IOException {
		Log.e(tag, "--MyHttpTransportSE-33-");
		ServiceConnectionSE connection = new ServiceConnectionSE(url);
		Log.e(tag, "--MyHttpTransportSE-44-");
		connection.setConnectionTimeOut(timeout);
		Log.e(tag, "--MyHttpTransportSE-55-");
		
		return (connection);
	}
}
