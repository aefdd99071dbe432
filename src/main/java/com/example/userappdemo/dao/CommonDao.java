/*
 * Sends SOAP calls to .NET web services under one base address and returns the reply as a string.
 * Each public method takes the same path: build a SoapObject named after the web method passed as
 * url, copy the non-empty map entries into it as parameters, wrap it in a SOAP 1.1 envelope in
 * .NET mode, post it to one service endpoint with the action NAMESPACE plus method name, and read
 * back the reply text. The methods differ only in endpoint, map type, null guards and how the
 * result is pulled out. Calls are blocking network I/O; caught IOException and
 * XmlPullParserException are printed and yield an empty string.
 */
package com.example.userappdemo.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.doctorapp.bll.MyAndroidHttpTransport;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no instance state: every member is static, and HOST, NAMESPACE and TAG are the only shared
 * values.
 */
public class CommonDao {

	/**
	 * Computed once during class initialization, so service.host must be set before CommonDao is
	 * first used; later changes to the property have no effect. Each endpoint below is HOST plus a
	 * service file name.
	 */
	private static final String HOST = host("203.0.113.10");

	/** Service address for the given server IP; the JVM property "service.host" (host:port) points it elsewhere. */
	public static String host(String ip) {
		return "http://" + System.getProperty("service.host", ip) + "/services/";
	}

	/**
	 * Prefixed to the method name to form the SOAPAction of every call; each method also repeats
	 * the same namespace literally when building its SoapObject, so changing one without the other
	 * sends mismatched values.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * Calls a web method on the doctor service with no null guard: a null or empty map sends the
	 * request with no parameters. Returns getResponse() as text, or an empty string when the call
	 * throws.
	 */
	public static String soapRequestindex111(String url,
			LinkedHashMap<String, String> map) {
		Log.i(TAG, "=====rul="+url);
		String result = "";
		// url is the web method name, not an address; it becomes the element name of the request
		// body.
		SoapObject requestSOAP = new SoapObject("http://tempuri.org/", url);

		if (map != null) {
			if (!map.isEmpty()) {
				Set<String> set = map.keySet();
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					String key = it.next();
					String value = map.get(key);
					// TextUtils.isEmpty is true for null and for the empty string, so such keys
					// are left out instead of sent blank; for {a=1, b=""} only a is added.
					if (!TextUtils.isEmpty(value)) {
						com.litesuits.android.log.Log.i(TAG, "===map22=" + value);
						requestSOAP.addProperty(key, value);
					}

				}
			}
		}

		// 110 is the value ksoap2 defines as SoapEnvelope.VER11, so the envelope is SOAP 1.1.
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				110);
		soapEnvelope.bodyOut = requestSOAP;// 设置SOAP请求信息
		// Switches ksoap2 to the .NET-compatible encoding that ASMX services expect.
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(requestSOAP);

		HttpTransportSE httpTranstation = new HttpTransportSE(HOST
				+ "doctor.asmx?wsdl");// 请求的网页地址和方法

		httpTranstation.debug = true;
		String jsonStr = "";
		Log.i(TAG, "--设置超时时间-0"+"timeout=");
		if (soapEnvelope != null && httpTranstation != null) {

			try {
				Log.i(TAG, "--设置超时时间-6-timeout=");
				// Blocks until the server replies or the transport throws.
				httpTranstation.call(NAMESPACE + url, soapEnvelope);
				// getResponse returns the first property of the reply body; a SOAP fault comes out
				// of it as a SoapFault, which ksoap2 defines as an IOException, so it lands in the
				// catch below.
				jsonStr = soapEnvelope.getResponse().toString();
				Log.i(TAG, "--设置超时时间-7-jsonStr="+jsonStr);
			} catch (IOException e) {
				System.out.println("---**7有异常阿");
				e.printStackTrace(); // 网络异常 -- 超时联网
			} catch (XmlPullParserException e) {
				System.out.println("---**8有异常阿");
				e.printStackTrace();
			}
		}
		// jsonStr stays empty after either caught exception, so callers see "" for a failed call
		// and for an empty reply alike.
		result = jsonStr;
		return result;
	}

	/**
	 * Declared after the methods that use it, but still assigned during class initialization,
	 * before any method can run, so the log calls always see it.
	 */
	private static String TAG = "CommonDao";

	/**
	 * Calls the doctor service like soapRequestindex111, but through MyAndroidHttpTransport (built
	 * with 15000 as its second argument) and reads the result from bodyIn directly instead of via
	 * getResponse. It has no null guard, so a null map sends no parameters.
	 */
	public static String soapRequest111(String url,
			LinkedHashMap<String, String> map, Context context) {
		com.litesuits.android.log.Log.i(TAG, "===map11=" + map);
		
		SoapObject requestSOAP = new SoapObject("http://tempuri.org/", url);

		if (map != null) {
			if (!map.isEmpty()) {
				Set<String> set = map.keySet();
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					String key = it.next();
					String value = map.get(key);
					if (!TextUtils.isEmpty(value)) {
						com.litesuits.android.log.Log.i(TAG, "===map22=" + value);
						requestSOAP.addProperty(key, value);
					}

				}
			}
		}
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				110);
		soapEnvelope.bodyOut = requestSOAP;// 设置SOAP请求信息
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(requestSOAP);
		MyAndroidHttpTransport androidHttpTransport = new MyAndroidHttpTransport(
				 HOST + "doctor.asmx?wsdl",15000);
		androidHttpTransport.debug = true;
		String jsonStr = "";

		
		// Exceptions are only printed here; control continues to the bodyIn check, which is what
		// turns a failed call into an empty result.
		try {
			androidHttpTransport.call(NAMESPACE + url, soapEnvelope);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		// bodyIn is null when no reply was parsed and a SoapFault when the server returned a
		// fault; instanceof is false for both, so the method returns "" instead of casting.
		if (!(soapEnvelope.bodyIn instanceof SoapObject)) {
			return jsonStr;
		}
		SoapObject result = (SoapObject) soapEnvelope.bodyIn;

		// Property 0 is the first child of the reply element; this read sits outside the try, so
		// an exception from it reaches the caller.
		jsonStr = result.getProperty(0).toString();// 通过getProperty()方法取值
		System.out.println("==请求拿到的数据="+jsonStr);
		return jsonStr;

	}

	/**
	 * Calls a web method on the customer service. Returns "" at once, with no network call, when
	 * map or url is null; an empty map still sends a call with no parameters. HashMap iteration
	 * gives the parameters no defined order.
	 */
	public static String soapRequestUser(String url, HashMap<String, String> map,
			Context context) {
		String result = "";
		if (map == null || url == null) {
			return result;
		}
		SoapObject requestSOAP = new SoapObject("http://tempuri.org/", url);
		if (map != null) {
			if (!map.isEmpty()) {
				Set<String> set = map.keySet();
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					String key = it.next();
					String value = map.get(key);
					if (!TextUtils.isEmpty(value)) {
						requestSOAP.addProperty(key, value);
					}

				}
			}
		}
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				110);
		soapEnvelope.bodyOut = requestSOAP;// 设置SOAP请求信息
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(requestSOAP);
		HttpTransportSE httpTranstation = new HttpTransportSE(
				HOST + "customer.asmx?wsdl");
		httpTranstation.debug = true;
		String jsonStr = "";
		if (soapEnvelope != null && httpTranstation != null) {
			try {
				Log.e(TAG, "===wo=url=" + url);
				httpTranstation.call(NAMESPACE + url, soapEnvelope);
				jsonStr = soapEnvelope.getResponse().toString();
			} catch (IOException e) {
				System.out.println("---**1有异常阿");
				e.printStackTrace(); // 网络异常 -- 超时联网
			} catch (XmlPullParserException e) {
				System.out.println("---**2有异常阿");
				e.printStackTrace();
			}

		}
		result = jsonStr;
		return result;
	}

	/**
	 * Calls a web method on the dangan service with the same null guards as soapRequestUser;
	 * because the map is a LinkedHashMap, parameters are added in the caller's insertion order.
	 */
	public static String soapRequestdangan(String url,
			LinkedHashMap<String, String> map, Context context1) {
		String result = "";
		if (map == null || url == null) {
			return result;
		}
		SoapObject requestSOAP = new SoapObject("http://tempuri.org/", url);
		String printStr = null;
		if (map != null) {
			if (!map.isEmpty()) {
				Set<String> set = map.keySet();
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					String key = it.next();
					if (TextUtils.isEmpty(printStr)) {
						printStr = key + "/" + map.get(key);
					} else {
						printStr = printStr + "/" + key + "/" + map.get(key);
					}
					String value = map.get(key);
					if (!TextUtils.isEmpty(value)) {
						requestSOAP.addProperty(key, value);
					}

				}
			}
		}
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				110);
		soapEnvelope.bodyOut = requestSOAP;// 设置SOAP请求信息
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(requestSOAP);
		HttpTransportSE httpTranstation = new HttpTransportSE(
				HOST + "dangan.asmx?wsdl");
		httpTranstation.debug = true;
		String jsonStr = "";
		if (soapEnvelope != null && httpTranstation != null) {
			try {
				httpTranstation.call(NAMESPACE + url, soapEnvelope);

				jsonStr = soapEnvelope.getResponse().toString();

			} catch (IOException e) {
				System.out.println("---**3有异常阿");
				e.printStackTrace(); // 网络异常 -- 超时联网
			} catch (XmlPullParserException e) {
				System.out.println("---**4有异常阿");
				e.printStackTrace();
			}

		}
		result = jsonStr;
		return result;
	}

	/**
	 * Calls a parameterless web method on the index service: nothing is added to the SoapObject,
	 * so the body holds only the empty method element. Returns "" when the call throws.
	 */
	public static String soapRequestindex(String url) {
		Log.e(TAG, "=====rul="+url);
		String jsonStr = "";

		SoapObject requestSOAP = new SoapObject("http://tempuri.org/", url);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				110);
		soapEnvelope.bodyOut = requestSOAP;// 设置SOAP请求信息
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(requestSOAP);
		HttpTransportSE httpTranstation = new HttpTransportSE(
				HOST + "index.asmx?wsdl/");// 请求的网页地址和方法

		httpTranstation.debug = true;
		Log.e(TAG, "--设置超时时间-0"+"timeout=");
		if (soapEnvelope != null && httpTranstation != null) {

			try {
				Log.e(TAG, "--设置超时时间-6-timeout=");
				httpTranstation.call(NAMESPACE + url, soapEnvelope);
				Log.e(TAG, "--设置超时时间-7-timeout=");
				jsonStr = soapEnvelope.getResponse().toString();

			} catch (IOException e) {
				System.out.println("---**7有异常阿");
				e.printStackTrace(); // 网络异常 -- 超时联网
			} catch (XmlPullParserException e) {
				System.out.println("---**8有异常阿");
				e.printStackTrace();
			}

		}
		return jsonStr;
	}

	/**
	 * Overload of the index call that takes its parameters from a ConcurrentHashMap, so their
	 * order is not defined and can differ between calls with the same entries. There is no null
	 * guard on map or url.
	 */
	public static String soapRequestindex(String url,
			ConcurrentHashMap<String, String> map, Context context) {
		String result = "";
		com.litesuits.android.log.Log.e(TAG, "map="+map);
		SoapObject requestSOAP = new SoapObject("http://tempuri.org/", url);
	
		if (map != null) {
			if (!map.isEmpty()) {
				// The cast compiles because ConcurrentHashMap extends AbstractMap; at run time
				// keySet still dispatches to ConcurrentHashMap's own implementation, whose
				// iterator is weakly consistent and does not throw
				// ConcurrentModificationException.
				Set<String> set = ((AbstractMap<String, String>) map).keySet();
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					String key = it.next();
					com.litesuits.android.log.Log.e(TAG, "--key="+key);
					// A key removed by another thread after the iterator returned it gives null
					// here, which the isEmpty check then skips.
					String value = map.get(key);
					com.litesuits.android.log.Log.i(TAG, "--value="+value);
					if (!TextUtils.isEmpty(value)) {
						requestSOAP.addProperty(key, value);
					}

				}
			}
		}
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				110);
		soapEnvelope.bodyOut = requestSOAP;// 设置SOAP请求信息
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(requestSOAP);
		HttpTransportSE httpTranstation = new HttpTransportSE(
				HOST+ "index.asmx?wsdl/");// 请求的网页地址和方法
		httpTranstation.debug = true;
		String jsonStr = "";
		 System.out.println("--//aa");
		try {
			
			System.out.println("--//bb");
			httpTranstation.call(NAMESPACE + url, soapEnvelope);
			System.out.println("--//cc");
			jsonStr = soapEnvelope.getResponse().toString();
			
			System.out.println("--//dd");

		} catch (IOException e) {
			System.out.println("---**7有异常阿");
			e.printStackTrace(); // 网络异常 -- 超时联网
		} catch (XmlPullParserException e) {
			System.out.println("---**8有异常阿");
			e.printStackTrace();
		}

		result = jsonStr;
		return result;
	}

	// 环信 获取用户
	public static String soapRequestEaseUser(String url,
			HashMap<String, String> map, Context context) {
		String result = "";
		if (map == null || url == null) {
			return result;
		}
		SoapObject requestSOAP = new SoapObject("http://tempuri.org/", url);
		if (map != null) {
			if (!map.isEmpty()) {
				Set<String> set = map.keySet();
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					String key = it.next();
					String value = map.get(key);
					if (!TextUtils.isEmpty(value)) {
						requestSOAP.addProperty(key, value);
					}

				}
			}
		}
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				110);
		soapEnvelope.bodyOut = requestSOAP;// 设置SOAP请求信息
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(requestSOAP);
		HttpTransportSE httpTranstation = new HttpTransportSE(
				HOST + "HuanXin.asmx?wsdl");
		httpTranstation.debug = true;
		String jsonStr = "";
		if (soapEnvelope != null && httpTranstation != null) {
			try {
				httpTranstation.call(NAMESPACE + url, soapEnvelope);

				jsonStr = soapEnvelope.getResponse().toString();

			} catch (IOException e) {
				System.out.println("---**1有异常阿");
				e.printStackTrace(); // 网络异常 -- 超时联网
			} catch (XmlPullParserException e) {
				System.out.println("---**2有异常阿");
				e.printStackTrace();
			}

		}
		result = jsonStr;
		return result;
	}

	/**
	 * Calls the doctor service like soapRequestindex111, but returns "" at once when map or url is
	 * null and logs each stage. On success getResponse is called twice; the second call only feeds
	 * the log line.
	 */
	public static String soapRequest(String url,
			LinkedHashMap<String, String> map, Context context) {
		String result = "";
		com.litesuits.android.log.Log.i(TAG, "===map11=" + map);
		if (map == null || url == null) {
			return result;
		}
		SoapObject requestSOAP = new SoapObject("http://tempuri.org/", url);
		if (map != null) {
			if (!map.isEmpty()) {
				Set<String> set = map.keySet();
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					String key = it.next();
					String value = map.get(key);
					if (!TextUtils.isEmpty(value)) {
						com.litesuits.android.log.Log.i(TAG, "===map22=" + value);
						requestSOAP.addProperty(key, value);
					}

				}
			}
		}
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				110);
		soapEnvelope.bodyOut = requestSOAP;// 设置SOAP请求信息
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(requestSOAP);
		HttpTransportSE httpTranstation = new HttpTransportSE(
				HOST + "doctor.asmx?wsdl");
		httpTranstation.debug = true;
		String jsonStr = "";
		try {
			com.litesuits.android.log.Log.i(TAG, "===map33=" + jsonStr);
			if (httpTranstation != null && soapEnvelope != null) {
				com.litesuits.android.log.Log.i(TAG, "===map4=" + httpTranstation);
				httpTranstation.call(NAMESPACE + url, soapEnvelope);
				com.litesuits.android.log.Log.i(TAG, "===map5=" + soapEnvelope);
				jsonStr = soapEnvelope.getResponse().toString();
				com.litesuits.android.log.Log.i(TAG, "===map6=" + jsonStr);
				com.litesuits.android.log.Log.i(TAG, "===map66=" + soapEnvelope.getResponse());

			}
			com.litesuits.android.log.Log.i(TAG, "===map7=" + jsonStr);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// Either the reply text or "" when a caught exception stopped the call before jsonStr was
		// assigned.
		result = jsonStr;
		com.litesuits.android.log.Log.i(TAG, "===map8=" + result);
		return result;
	}

}
