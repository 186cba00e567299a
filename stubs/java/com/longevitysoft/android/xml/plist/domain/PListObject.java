// Stand-in for android-plist-parser's PListObject: any value of a property list.
package com.longevitysoft.android.xml.plist.domain;

public interface PListObject {
}
