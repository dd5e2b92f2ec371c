/* Stand-in for AMap location's AMapLocException: the error code (0 is success) and message of a location fix. */
package com.amap.api.location.core;

public class AMapLocException {

	private final int errorCode;
	private final String errorMessage;

	public AMapLocException(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
