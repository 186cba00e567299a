// Stand-in for android-plist-parser's True: a plist <true/>.
package com.longevitysoft.android.xml.plist.domain;

public class True implements PListObject {
	public boolean getValue() {
		return true;
	}
}
