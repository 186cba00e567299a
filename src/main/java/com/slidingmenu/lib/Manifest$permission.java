/*
 * Holds the push-message permission name as a string constant.
 */
package com.slidingmenu.lib;

public final class Manifest$permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.zensalio.diabetes.permission.JPUSH_MESSAGE";
}
