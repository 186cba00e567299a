// Stand-in for android-plist-parser's PListXMLParser: runs a SAX parse of a plist through its PListXMLHandler.
package com.longevitysoft.android.xml.plist;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class PListXMLParser {
	private PListXMLHandler handler;

	public void setHandler(PListXMLHandler handler) {
		this.handler = handler;
	}

	public DefaultHandler getHandler() {
		return handler;
	}

	/** Any read or syntax error comes out as an IllegalStateException. */
	public void parse(InputStream in) {
		if (handler == null)
			throw new IllegalStateException("no handler set");
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		} catch (Exception e) {
			throw new IllegalStateException("plist parse failed", e);
		}
	}
}
