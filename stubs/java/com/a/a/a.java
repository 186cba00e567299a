// Stand-in for the Miaozhen mobile monitor SDK's ad-tracking call, under the obfuscated name the app uses
// (com.a.a.a.a(Context, url)): tracking goes nowhere.
package com.a.a;

import android.content.Context;

public class a {
	public static void a(Context context, String url) {
	}
}
