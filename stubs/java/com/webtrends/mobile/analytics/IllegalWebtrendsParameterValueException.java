// Stand-in for the Webtrends Mobile SDK's IllegalWebtrendsParameterValueException (checked, as callers catch it).
package com.webtrends.mobile.analytics;

public class IllegalWebtrendsParameterValueException extends Exception {
	public IllegalWebtrendsParameterValueException(String message) {
		super(message);
	}
}
