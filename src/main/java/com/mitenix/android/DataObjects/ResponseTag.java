/*
 * Holds the outcome of a request: a status, an optional type, a balance, an error code with its
 * description and a seated flag. String overloads of setErrorCode and setType turn raw text into
 * enum values. Each string overload leaves its field unchanged when the text is null.
 */
package com.mitenix.android.DataObjects;

public class ResponseTag extends DelayedXMLMessage {
	public enum RESPONSE_STATUS {
		ERROR, SUCCESS, UNKNOWN
	};

	/**
	 * Package-private, so code outside this package can read getType only through this enum's own
	 * package.
	 */
	enum ResponseType {
		PLACE_BET
	}

	/**
	 * Starts as SUCCESS, so a response whose status is never set reads as a success.
	 */
	private RESPONSE_STATUS status = RESPONSE_STATUS.SUCCESS;

	private ResponseType type;
	private Double balance;
	private ErrorCodesEnum errorCode;
	private Boolean sitting;
	private String errorDescription;

	@Override
	public boolean isDelayed() {
		return false;// response messages are never delayed
	}

	public Double getBalance() {
		return balance;
	}

	public ErrorCodesEnum getErrorCode() {
		return errorCode;
	}

	public Boolean getSitting() {
		return sitting;
	}

	public RESPONSE_STATUS getStatus() {
		return status;
	}

	public ResponseType getType() {
		return type;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public void setErrorCode(ErrorCodesEnum errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * A null string is ignored and keeps the current code. Any other text goes to
	 * ErrorCodesEnum.valueOf, which for an enum needs the exact, case-sensitive constant name and
	 * throws IllegalArgumentException for anything else.
	 */
	public void setErrorCode(String errCodeStr) {
		if (errCodeStr != null) {
			this.errorCode = ErrorCodesEnum.valueOf(errCodeStr);
		}

	}

	public void setSitting(Boolean sitting) {
		this.sitting = sitting;
	}

	public void setStatus(RESPONSE_STATUS status) {
		this.status = status;
	}

	public void setType(ResponseType type) {
		this.type = type;
	}

	/**
	 * Only the exact text "placebet" maps to PLACE_BET. Null or any other text, such as
	 * "PlaceBet", leaves type as it was.
	 */
	public void setType(String typeStr) {
		if (typeStr != null) {
			if (typeStr.equals("placebet")) {
				this.type = ResponseType.PLACE_BET;
			}
		}
	}

	@Override
	public String toString() {
		return "ResponseTag [balance=" + balance + ", errorCode=" + errorCode
				+ ", sitting=" + sitting + ", status=" + status + ", type="
				+ type + ", errorDescription=" + errorDescription +"]";
	}

	public void setErrorDescription(String text) 
	{
		this.errorDescription = text;
	}
	
	public String getErrorDescription()
	{
		return this.errorDescription;
	}
}
