// Stand-in for android-plist-parser's String: a plist <string>.
package com.longevitysoft.android.xml.plist.domain;

public class String implements PListObject {
	private final java.lang.String value;

	public String(java.lang.String value) {
		this.value = value;
	}

	public java.lang.String getValue() {
		return value;
	}
}
