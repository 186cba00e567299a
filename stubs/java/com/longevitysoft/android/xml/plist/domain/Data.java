// Stand-in for android-plist-parser's Data: a plist <data> (base64 in the file).
package com.longevitysoft.android.xml.plist.domain;

public class Data implements PListObject {
	private final byte[] value;

	public Data(byte[] value) {
		this.value = value;
	}

	public byte[] getValue() {
		return value;
	}
}
