// Stand-in for android-plist-parser's Integer: a plist <integer>.
package com.longevitysoft.android.xml.plist.domain;

public class Integer implements PListObject {
	private final int value;

	public Integer(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
