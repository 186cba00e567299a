// Stand-in for the Baidu Map SDK's BaiduMapAppNotSupportNaviException (unchecked, as callers catch it).
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
