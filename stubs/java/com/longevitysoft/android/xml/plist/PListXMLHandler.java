// Stand-in for android-plist-parser's PListXMLHandler: builds the plist's objects from SAX events
// (dict, array, key, string, integer, real, true, false, date, data). The DTD is not fetched.
package com.longevitysoft.android.xml.plist;

import android.util.Base64;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Data;
import com.longevitysoft.android.xml.plist.domain.Date;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.False;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.Real;
import com.longevitysoft.android.xml.plist.domain.True;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PListXMLHandler extends DefaultHandler {
	private final List<PListObject> containers = new ArrayList<PListObject>();
	private final List<String> keys = new ArrayList<String>();
	private final StringBuilder text = new StringBuilder();
	private PListObject root;
	private PList plist;

	public PList getPlist() {
		return plist;
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startDocument() {
		containers.clear();
		keys.clear();
		root = null;
		plist = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("dict".equals(qName) || "array".equals(qName)) {
			containers.add("dict".equals(qName) ? new Dict() : new Array());
			keys.add(null);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String value = text.toString();
		text.setLength(0);
		try {
			if ("dict".equals(qName) || "array".equals(qName)) {
				keys.remove(keys.size() - 1);
				add(containers.remove(containers.size() - 1));
			} else if ("key".equals(qName)) {
				keys.set(keys.size() - 1, value);
			} else if ("string".equals(qName)) {
				add(new com.longevitysoft.android.xml.plist.domain.String(value));
			} else if ("integer".equals(qName)) {
				add(new com.longevitysoft.android.xml.plist.domain.Integer(Integer.parseInt(value.trim())));
			} else if ("real".equals(qName)) {
				add(new Real(Double.parseDouble(value.trim())));
			} else if ("true".equals(qName)) {
				add(new True());
			} else if ("false".equals(qName)) {
				add(new False());
			} else if ("date".equals(qName)) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				add(new Date(format.parse(value.trim())));
			} else if ("data".equals(qName)) {
				add(new Data(Base64.decode(value, Base64.DEFAULT)));
			}
		} catch (ParseException | RuntimeException e) {
			throw new SAXException("bad <" + qName + "> value: " + value, e);
		}
	}

	@Override
	public void endDocument() {
		plist = new PList(root);
	}

	private void add(PListObject value) {
		if (containers.isEmpty()) {
			root = value;
			return;
		}
		PListObject parent = containers.get(containers.size() - 1);
		if (parent instanceof Dict)
			((Dict) parent).getConfigMap().put(keys.get(keys.size() - 1), value);
		else
			((Array) parent).add(value);
	}
}
