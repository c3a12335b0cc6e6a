/*
 * Plain holder for the outcome of a login: status, session and user ids, casino id, balance and
 * currency. No constructor sets anything, so each field is null until its setter is called.
 */
package com.mitenix.android.DataObjects;

import java.util.Currency;

public class LoginPageResponse {

	public enum LoginResponseEnum {
		/**
		 * Constant names are lower case, so LoginResponseEnum.valueOf matches only exact
		 * lower-case text such as "success"; "SUCCESS" throws IllegalArgumentException.
		 */
		blocked_user, failure, mismatch, success;
	}

	private Double balance;
	/**
	 * A java.util.Currency object, unlike the display-prefix string that GiInfo keeps.
	 */
	private Currency currencyCode;
	private String sessionId;
	private LoginResponseEnum status;
	private String userId;
	private String casinoId;

	public Double getBalance() {
		return balance;
	}

	public String getCasinoId() {
		return casinoId;
	}

	public Currency getCurrencyCode() {
		return currencyCode;
	}

	public String getSessionId() {
		return sessionId;
	}

	public LoginResponseEnum getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public void setCasinoId(String casinoId) {
		this.casinoId = casinoId;

	}

	public void setCurrencyCode(Currency currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setStatus(LoginResponseEnum status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "LoginPageResponse [balance=" + balance + ", currencyCode="
				+ currencyCode + ", sessionId=" + sessionId + ", status="
				+ status + ", userId=" + userId + ", casinoId=" + casinoId
				+ "]";
	}

}
