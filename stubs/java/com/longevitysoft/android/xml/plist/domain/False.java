// Stand-in for android-plist-parser's False: a plist <false/>.
package com.longevitysoft.android.xml.plist.domain;

public class False implements PListObject {
	public boolean getValue() {
		return false;
	}
}
