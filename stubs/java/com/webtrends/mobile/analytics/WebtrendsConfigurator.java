// Stand-in for the Webtrends Mobile SDK's WebtrendsConfigurator: nothing to configure.
package com.webtrends.mobile.analytics;

import android.content.Context;

public class WebtrendsConfigurator {
	public static void ConfigureDC(Context context) {
	}
}
