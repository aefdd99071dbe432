package com.example.doctorapp.bll;

import com.example.userappdemo.util.MyHttpTransportSE;

/**
 * SOAP transport with its own connect/read timeout in ms.
 */
public class MyAndroidHttpTransport extends MyHttpTransportSE {

	public MyAndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
	}
}
