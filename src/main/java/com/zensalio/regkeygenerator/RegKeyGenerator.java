/*
 * Lazily created singleton that hands key generation to the native regkey library, loaded when the
 * class initializes; generateKey passes the date as epoch milliseconds, after device.
 */
package com.zensalio.regkeygenerator;

import java.util.Date;

public class RegKeyGenerator {
	
	static {
		System.loadLibrary("regkey");
	}	
	
	private static RegKeyGenerator instance = null;
	
	private RegKeyGenerator() {
		 
	}
	
	public static RegKeyGenerator getInstance() {
		if(instance == null) {
			instance = new RegKeyGenerator();
		}
		return instance;
	}
	
	public String generateKey(String product, Date deviceRegDate, String device) {
		return stringFromJNI(product, device, deviceRegDate.getTime());
	}
	
	public native String stringFromJNI(String product, String device, long time);
}
