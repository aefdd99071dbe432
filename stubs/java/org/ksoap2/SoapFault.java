// Stands in for ksoap2's org.ksoap2.SoapFault (not on Maven Central): a SOAP 1.1 Fault reply.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;
	public String faultactor;

	public SoapFault() {
	}

	public SoapFault(String faultstring) {
		this.faultstring = faultstring;
	}

	/** Reads the Fault element the parser stands on, up to its end tag. */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		while (p.nextTag() == XmlPullParser.START_TAG) {
			String name = p.getName();
			if (name.equals("faultcode")) {
				faultcode = p.nextText();
			} else if (name.equals("faultstring")) {
				faultstring = p.nextText();
			} else if (name.equals("faultactor")) {
				faultactor = p.nextText();
			} else {
				SoapEnvelope.skip(p);
			}
		}
	}

	@Override
	public String getMessage() {
		return faultstring;
	}

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
	}
}
