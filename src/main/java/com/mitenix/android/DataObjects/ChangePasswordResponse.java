/*
 * Holds the error and response codes of a password change reply as plain strings, with no parsing
 * or checks; toString prints both fields.
 */
package com.mitenix.android.DataObjects;

/**
 * Codes of a password change reply; either may stay null.
 */
public class ChangePasswordResponse {
	private String errorCode;
	private String responseCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	@Override
	public String toString() {
		return "ChangePasswordResponse [errorCode=" + errorCode + ", responseCode=" + responseCode + "]";
	}
}
