/*
 * Holds the push-message permission name as a string constant.
 */
package com.longevitysoft.android.xml.plist;

public final class Manifest$permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.zensalio.diabetes.permission.JPUSH_MESSAGE";
}
