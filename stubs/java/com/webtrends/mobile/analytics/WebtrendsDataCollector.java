// Stand-in for the Webtrends Mobile SDK's WebtrendsDataCollector: analytics events go nowhere.
package com.webtrends.mobile.analytics;

import java.util.Map;

public class WebtrendsDataCollector {
	private static final WebtrendsDataCollector INSTANCE = new WebtrendsDataCollector();

	public static WebtrendsDataCollector getInstance() {
		return INSTANCE;
	}

	public void onScreenView(String eventPath, String eventDesc, String eventType, Map<String, String> customData,
			String contentGroup) throws IllegalWebtrendsParameterValueException {
	}
}
