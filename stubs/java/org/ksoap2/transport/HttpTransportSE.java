// Stands in for ksoap2's org.ksoap2.transport.HttpTransportSE (not on Maven Central): posts a SOAP 1.1
// envelope over HTTP and parses the reply into the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {
	protected String url;
	protected int timeout = 20000;
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** The connection call() posts through; subclasses may supply their own. */
	public ServiceConnection getServiceConnection() throws IOException {
		return new HttpServiceConnection(url, timeout);
	}

	/**
	 * Blocking POST of the envelope; fills envelope.bodyIn. A Fault reply is thrown as SoapFault, any
	 * other non-200 reply as IOException.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.toXml().getBytes("UTF-8");
		ServiceConnection connection = getServiceConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.connect();
			OutputStream os = connection.openOutputStream();
			os.write(request);
			os.close();
			int code = connection.getResponseCode();
			InputStream is = code == 200 ? connection.openInputStream() : connection.getErrorStream();
			if (is == null) {
				throw new IOException("HTTP " + code);
			}
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, null);
				envelope.parse(parser);
			} catch (XmlPullParserException e) {
				if (code == 200) {
					throw e;
				}
				throw new IOException("HTTP " + code);
			} finally {
				is.close();
			}
			if (code != 200) {
				throw new IOException("HTTP " + code);
			}
		} finally {
			connection.disconnect();
		}
	}
}
