// Stands in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (not on Maven Central):
// writes a SoapObject request as an RPC element and reads the response element back as a SoapObject.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET (ASMX) style: the parameters are qualified with the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The single child of the response element (its toString() is the text), or null if there is none. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (!(bodyIn instanceof SoapObject)) {
			throw new SoapFault("no response");
		}
		SoapObject body = (SoapObject) bodyIn;
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		if (bodyOut instanceof SoapObject) {
			write(sb, (SoapObject) bodyOut);
		} else {
			super.writeBody(sb);
		}
	}

	private void write(StringBuilder sb, SoapObject o) {
		String ns = escape(o.getNamespace() == null ? "" : o.getNamespace());
		String tag = dotNet ? o.getName() : "n0:" + o.getName();
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(ns).append("\">");
		for (int i = 0; i < o.getPropertyCount(); i++) {
			String key = o.getPropertyName(i);
			Object value = o.getProperty(i);
			sb.append('<').append(key).append('>');
			if (value instanceof SoapObject) {
				write(sb, (SoapObject) value);
			} else if (value != null) {
				sb.append(escape(value.toString()));
			}
			sb.append("</").append(key).append('>');
		}
		sb.append("</").append(tag).append('>');
	}

	@Override
	protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
		return read(p, true);
	}

	/** Element with child elements (and the response element itself): SoapObject; text-only element: SoapPrimitive. */
	private Object read(XmlPullParser p, boolean object) throws IOException, XmlPullParserException {
		String ns = p.getNamespace();
		String name = p.getName();
		SoapObject o = object ? new SoapObject(ns, name) : null;
		StringBuilder text = new StringBuilder();
		while (true) {
			int e = p.next();
			if (e == XmlPullParser.START_TAG) {
				if (o == null) {
					o = new SoapObject(ns, name);
				}
				String childName = p.getName();
				o.addProperty(childName, read(p, false));
			} else if (e == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (e == XmlPullParser.END_TAG) {
				break;
			} else if (e == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		return o != null ? o : new SoapPrimitive(ns, name, text.toString());
	}
}
