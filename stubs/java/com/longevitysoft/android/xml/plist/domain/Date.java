// Stand-in for android-plist-parser's Date: a plist <date> (ISO 8601, UTC).
package com.longevitysoft.android.xml.plist.domain;

public class Date implements PListObject {
	private final java.util.Date value;

	public Date(java.util.Date value) {
		this.value = value;
	}

	public java.util.Date getValue() {
		return value;
	}
}
