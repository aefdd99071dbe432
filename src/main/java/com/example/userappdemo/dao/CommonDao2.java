/*
 * Sends SOAP 1.1 requests through ksoap2 to several .asmx services and returns each response as a
 * string. Each request method builds a SoapObject named after the method name it is given and
 * copies the map's non-empty values into it as properties, where a map is taken. It wraps the
 * object in a .NET-mode envelope and posts it with a SOAP action made of the namespace plus that
 * same name. The methods differ in which endpoint they call and whether they check for an active
 * network first. On failure they return either an empty string or the caller's own jsonStr, and
 * they print and swallow IOException and XmlPullParserException.
 */
package com.example.userappdemo.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.example.userappdemo.util.LoadingViewManager;
import com.example.userappdemo.util.MyHttpTransportSE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 该类主要用于接口请求
 */
@SuppressLint({ "ParserError", "ParserError" }) public class CommonDao2 {
	// Log tag for the android.util.Log and litesuits Log calls in this class.
	private static String tag = "com.example.userappdemo.dao.CommonDao";
	private int timeout = 30000;
	/**
	 * 
	 * 获取网络请求的返回数据
	 * 
	 */
	public static String soapRequestindex3(String url) {
		// Returned as is when the call throws, so a failure gives the caller an empty string
		// rather than null.
		String jsonStr = "";
		// The method name given by the caller becomes the body element in the service namespace;
		// this variant adds no properties, so the operation is invoked without parameters.
		SoapObject request = new SoapObject("http://tempuri.org/", url);
		HttpTransportSE httpTranstation;
		SoapSerializationEnvelope envelope;
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// Turns on ksoap2's .NET mode, which writes the body in the form ASP.NET .asmx services
		// read.
		envelope.dotNet = true;
		Log.e(tag, "--设置超时时间-0timeout="+"");
		// setOutputSoapObject stores the same request as bodyOut, so it agrees with the assignment
		// above.
		envelope.setOutputSoapObject(request);
		// Unlike the other methods, this one posts through MyHttpTransportSE and passes 30000 as
		// an extra constructor argument.
		httpTranstation = new MyHttpTransportSE("http://203.0.113.10/services/index.asmx?wsdl/",30000);// 请求接口路径
		new MyHttpTransportSE("http://203.0.113.10/services/index.asmx?wsdl/GetBannerList",30000);
		Log.e(tag, "--设置超时时间-1-timeout="+"");
		Log.e(tag, "--设置超时时间-2-timeout="+"");
		Log.e(tag, "--设置超时时间-6-timeout="+"");
		// debug makes ksoap2 keep the raw request and response text on the transport, which helps
		// when reading a failed exchange.
		httpTranstation.debug = true;
		try {
			// The SOAP action is the namespace plus the same method name used for the request
			// body; change both together or they stop matching.
			httpTranstation.call("http://tempuri.org/"+url,envelope);// 调用
			Log.e(tag, "--设置超时时间-7-timeout="+"");
			// getResponse yields the body's first result and toString turns it into the returned
			// text; a SOAP fault is thrown here as SoapFault, an IOException, and lands in the
			// catch below.
			jsonStr = envelope.getResponse().toString();
		} catch (IOException e) {
			// Exceptions are printed and swallowed; jsonStr keeps whatever it held before the
			// failing step.
			System.out.println("---**7有异常阿");
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			System.out.println("---**8有异常阿");
			e.printStackTrace();
		}
		return jsonStr;
	}
	/**
	 * 
	 * 获取网络请求的返回数据
	 * 
	 */
	public static String soapRequestindex(String url,ConcurrentHashMap<String, String> map, Context context) {
		String jsonStr = "";
		// Dumps the whole parameter map before anything is sent.
		com.litesuits.android.log.Log.e(tag, "map="+map);
		SoapObject request = new SoapObject("http://tempuri.org/", url);
		// A null or empty map leaves the request without properties, but the call still goes out.
		if (map != null && !map.isEmpty()) {
			// ConcurrentHashMap has no defined iteration order, so properties may reach the server
			// in a different order than they were put.
			Iterator<String> itera = map.keySet().iterator();
			while (itera.hasNext()) {
				String key = itera.next();
				com.litesuits.android.log.Log.e(tag, "--key="+key);
				String value = map.get(key);
				com.litesuits.android.log.Log.i(tag, "--value="+value);
				// ConcurrentHashMap cannot hold null values, so this check only drops empty
				// strings, and a dropped parameter is absent from the request rather than sent
				// empty; e.g. {id=5, name=""} sends only id.
				if (!TextUtils.isEmpty(value)) {
				 request.addProperty(key, value);
				}
			}
		}
		HttpTransportSE httpTranstation;
		SoapSerializationEnvelope envelope;
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Posts with the plain HttpTransportSE to the index service and, unlike soapRequest, does
		// not check connectivity first.
		httpTranstation = new HttpTransportSE("http://203.0.113.10/services/index.asmx?wsdl/");// 请求接口路径
		httpTranstation.debug = true;
		// The console markers before and after each step show how far a request got.
		System.out.println("--//aa");
		try {System.out.println("--//bb");
			httpTranstation.call("http://tempuri.org/"+url,envelope);// 调用
			System.out.println("--//cc");
			jsonStr = envelope.getResponse().toString();
			System.out.println("--//dd");
		} catch (IOException e) {
			System.out.println("---**7有异常阿");
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			System.out.println("---**8有异常阿");
			e.printStackTrace();
		}
		return jsonStr;
	}
	/**
	 * 
	 * 获取网络请求的返回数据
	 * 
	 */
	public static String soapRequest(String url,LinkedHashMap<String, String> map, Context context,String jsonStr) {
		// A null map or url skips the call and returns the caller's jsonStr untouched, so that
		// argument acts as the fallback result.
		if(map!=null&&url!=null){
			SoapObject request = new SoapObject("http://tempuri.org/", url);
			if (map != null && !map.isEmpty()) {
						// LinkedHashMap iterates in insertion order, so properties are sent in the
						// order the caller put them.
						Iterator<String> itera = map.keySet().iterator();
						while (itera.hasNext()) {
							String key = itera.next();
							String value = map.get(key);
							if (!TextUtils.isEmpty(value)) {
								request.addProperty(key, value);
							}
						}
			}
			HttpTransportSE httpTranstation;
			SoapSerializationEnvelope envelope;
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// Targets the doctor service rather than the index one.
			httpTranstation = new HttpTransportSE("http://203.0.113.10/services/doctor.asmx?wsdl");// 请求接口路径
			httpTranstation.debug = true;
					try {
						// context must be non-null; when no active network is available the call
						// is skipped and the fallback jsonStr is returned.
						ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo ni = cm.getActiveNetworkInfo();
						if (ni != null && ni.isAvailable()) {
							if(httpTranstation!=null&&envelope!=null){
							httpTranstation.call("http://tempuri.org/"+url,envelope);// 调用
							// jsonStr is replaced only when both the call and getResponse succeed.
							jsonStr = envelope.getResponse().toString();
							}
						}
					}catch (IOException e) {
						System.out.println("---**5有异常阿");
						e.printStackTrace();
					}
					catch (XmlPullParserException e) {
						System.out.println("---**6有异常阿");
						e.printStackTrace();
					}
	}
		return jsonStr;
	}

	// Dismisses the loading dialog for the given context through LoadingViewManager.
	protected static void sendMessageHandler(Object object, Context context) {
		LoadingViewManager.dimissProgressDialog(context);
	}
	
	
	/**
	 * 
	 * 获取网络请求的返回数据
	 * 
	 */
	public static String soapRequestUser(String urll,HashMap<String, String> map, Context context) {
		String jsonStr = "";
		// Here the fallback is an empty string: a null map or urll, no network, or a caught
		// exception all return it.
		if(map!=null&&urll!=null){
			SoapObject request = new SoapObject("http://tempuri.org/", urll);
			if (map != null && !map.isEmpty()) {
						// HashMap iteration order is not defined, so property order can differ
						// from the order the caller filled the map.
						Iterator<String> itera = map.keySet().iterator();
						while (itera.hasNext()) {
							String key = itera.next();
							String value = map.get(key);
							if (!TextUtils.isEmpty(value)) {
								request.addProperty(key, value);
							}
						}
			}
			HttpTransportSE httpTranstation;
			SoapSerializationEnvelope envelope;
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// Posts to the customer service; otherwise this method follows soapRequest, including
			// the connectivity check below.
			httpTranstation = new HttpTransportSE("http://203.0.113.10/services/customer.asmx?wsdl");// 请求接口路径
			httpTranstation.debug = true;
					try {
						// context must be non-null here, as getSystemService is called on it.
						ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo ni = cm.getActiveNetworkInfo();
						if (ni != null && ni.isAvailable()) {
						if(envelope!=null&&httpTranstation!=null){
							System.out.println("--//===00");
							System.out.println("--//==44");
							httpTranstation.call("http://tempuri.org/"+urll,envelope);// 调用
							jsonStr = envelope.getResponse().toString();
							}
						}
					}catch (IOException e) {
						System.out.println("---**1有异常阿");
						e.printStackTrace();
					}
					catch (XmlPullParserException e) {
						System.out.println("---**2有异常阿");
						e.printStackTrace();
					}
	}
		return jsonStr;
	}
	
	
	/**
	 * 
	 * 注册绑定环信
	 * 
	 */
	public static String soapRequestEaseUser(String urll,HashMap<String, String> map, Context context) {
		String jsonStr = "";
		if(map!=null&&urll!=null){
			SoapObject request = new SoapObject("http://tempuri.org/", urll);
			if (map != null && !map.isEmpty()) {
						Iterator<String> itera = map.keySet().iterator();
						while (itera.hasNext()) {
							String key = itera.next();
							String value = map.get(key);
							if (!TextUtils.isEmpty(value)) {
								request.addProperty(key, value);
							}
						}
			}
			HttpTransportSE httpTranstation;
			SoapSerializationEnvelope envelope;
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// Only this endpoint differs from soapRequestUser; parameter handling, the
			// connectivity check and the empty-string fallback are the same.
			httpTranstation = new HttpTransportSE("http://203.0.113.10/services/HuanXin.asmx?wsdl");// 请求接口路径
			httpTranstation.debug = true;
					try {
						ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo ni = cm.getActiveNetworkInfo();
						if (ni != null && ni.isAvailable()) {
						if(envelope!=null&&httpTranstation!=null){
							System.out.println("--//===00");
							System.out.println("--//==44");
							httpTranstation.call("http://tempuri.org/"+urll,envelope);// 调用
							jsonStr = envelope.getResponse().toString();
							}
						}
					}catch (IOException e) {
						System.out.println("---**1有异常阿");
						e.printStackTrace();
					}
					catch (XmlPullParserException e) {
						System.out.println("---**2有异常阿");
						e.printStackTrace();
					}
	}
		return jsonStr;
	}
	
	
	/**
	 * 
	 * 获取网络请求的返回数据
	 * 
	 */
	public static String soapRequestdangan(String urlll,LinkedHashMap<String, String> map, Context context,String jsonStr) {
		// As in soapRequest, the caller's jsonStr comes back when map or urlll is null or the call
		// fails.
		if(map!=null&&urlll!=null){
			SoapObject request = new SoapObject("http://tempuri.org/", urlll);
			// strLog collects every entry as slash-joined key and value, skipped entries included;
			// e.g. {a=1, b=2} gives a/1 after the first entry and a/1/b/2 after the second, and a
			// null value appears as the text null.
			String strLog=null;
			if (map != null && !map.isEmpty()) {
						Iterator<String> itera = map.keySet().iterator();
						while (itera.hasNext()) {
							String key = itera.next();
							if(TextUtils.isEmpty(strLog)){
								strLog=key+"/"+map.get(key);
							}else{
								strLog += "/" + key + "/"+ map.get(key);
							}
							String value = map.get(key);
							if (!TextUtils.isEmpty(value)) {
								request.addProperty(key, value);
							}
							
						}
			}
			HttpTransportSE httpTranstation;
			SoapSerializationEnvelope envelope;
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			httpTranstation = new HttpTransportSE("http://203.0.113.10/services/dangan.asmx?wsdl");// 请求接口路径
			httpTranstation.debug = true;
					// No connectivity check here: the call is attempted with or without a network,
					// and a failure lands in the catches, leaving jsonStr as passed in.
					if(envelope!=null&&httpTranstation!=null){
						try {
							httpTranstation.call("http://tempuri.org/"+urlll,envelope);// 调用
							jsonStr = envelope.getResponse().toString();
						}catch (IOException e) {
							System.out.println("---**3有异常阿");
							e.printStackTrace();
						}
						catch (XmlPullParserException e) {
							System.out.println("---**4有异常阿");
							e.printStackTrace();
						}
				}
	}
		return jsonStr;
	}
}
