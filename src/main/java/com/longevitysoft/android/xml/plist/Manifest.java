/*
 * Declares an empty final class with no fields or methods.
 */
package com.longevitysoft.android.xml.plist;

public final class Manifest {
}
