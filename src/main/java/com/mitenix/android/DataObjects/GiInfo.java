/*
 * Holds one user's account values built from a string-to-string map. The map constructor copies
 * each recognised key into a typed field, parsing balances with Double.valueOf and turning the
 * currency code into a display prefix through getCurrencySym, gated by the app resource
 * currencyNeeded. Keys that are absent leave their field null, and the setters and
 * increaseUserBalance change values afterwards. The static helpers fromCharCode and getCurrencySym
 * need no instance; the second builds each symbol from code points through the first.
 */
package com.mitenix.android.DataObjects;

import android.content.Context;

import com.mitenix.android.Activities.LoginActivity;
import com.mitenix.android.R;

import io.vov.vitamio.utils.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GiInfo implements Serializable {

	/**
	 * Kept fixed so serialized instances still match this class after recompiling; changing it
	 * makes previously serialized forms unreadable.
	 */
	private static final long serialVersionUID = 175489195224594210L;
	private Double cashBalance;
	private String casinoId;
	private String currencyCode;
	private String firstName;
	private Double funUserBalance;
	/**
	 * The same map object handed to the constructor, not a copy, so later changes by the caller
	 * show through getMap and toString.
	 */
	private Map<String, String> map;
	private Double realUserBalance;
	private Double userBalance;
	private Double userBonusBalance;
	/**
	 * Taken verbatim from the map and separate from currencyCode, which holds the prefix computed
	 * by getCurrencySym.
	 */
	private String userCurrencySymbol;
	private String userId;
	private String userTypeCode;
	private String emailId;
	LoginActivity loge;
	/**
	 * Never filled by the constructor; stays null until setVideoStreams is called.
	 */
	private HashMap<String, String> videoStreams;

	@Override
	public String toString() {
		return "GiInfo [cashBalance=" + cashBalance + ", casinoId=" + casinoId
				+ ", currencyCode=" + currencyCode + ", firstName=" + firstName
				+ ", funUserBalance=" + funUserBalance + ", map=" + map
				+ ", realUserBalance=" + realUserBalance + ", userBalance="
				+ userBalance + ", userBonusBalance=" + userBonusBalance
				+ ", userCurrencySymbol=" + userCurrencySymbol + ", userId="
				+ userId + ", userTypeCode=" + userTypeCode + ", emailId="
				+ emailId + ", videoStreams=" + videoStreams + "]";
	}

	public GiInfo() {

	}

	/**
	 * The map must not be null, while the context is only touched when user_currency_code is
	 * present. Each numeric entry must parse with Double.valueOf: "12.50" becomes 12.5, while
	 * "abc" throws NumberFormatException and aborts construction.
	 */
	public GiInfo(Map<String, String> map, Context ct) {
		this.map = map;

		// Parse each field to the correct type of data

		if (map.containsKey("real_user_balance")) {
			this.realUserBalance = Double.valueOf(map.get("real_user_balance"));
		}
		if (map.containsKey("cash_balance")) {
			cashBalance = Double.valueOf(map.get("cash_balance"));
		}
		// currencyCode ends up holding a display prefix, not the code: a single space when
		// currencyNeeded is false, otherwise the symbol from getCurrencySym plus a trailing space.
		// An unlisted code such as "XYZ" gives " " + " ", two spaces. Without this key the field
		// stays null.
		if (map.containsKey("user_currency_code")) {
			currencyCode = map.get("user_currency_code");
			if (!ct.getResources().getBoolean(R.bool.currencyNeeded)) {
				currencyCode = " ";
				Log.e("GeneratedCurrencyCode-false");
			} else {
				currencyCode = getCurrencySym(currencyCode) + " ";
				Log.e("GeneratedCurrencyCode-" + currencyCode);
			}
		}

		if (map.containsKey("usertypecode")) {
			userTypeCode = map.get("usertypecode");
		}

		if (map.containsKey("casino_id")) {
			casinoId = map.get("casino_id");
		}
		if (map.containsKey("user_currency_symbol")) {
			userCurrencySymbol = map.get("user_currency_symbol");
		}
		if (map.containsKey("user_balance")) {
			userBalance = Double.valueOf(map.get("user_balance"));
		}
		if (map.containsKey("user_bonus_balance")) {
			userBonusBalance = Double.valueOf(map.get("user_bonus_balance"));
		}
		if (map.containsKey("user_id")) {
			userId = map.get("user_id");
		}
		if (map.containsKey("fun_user_balance")) {
			funUserBalance = Double.valueOf(map.get("fun_user_balance"));
		}
		if (map.containsKey("first_name")) {
			firstName = map.get("first_name");
		}
		if (map.containsKey("email_id")) {
			emailId = map.get("email_id");
		}
	}

	public Double getCashBalance() {
		return cashBalance;
	}

	public String getCasinoId() {
		return casinoId;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getFirstName() {
		return firstName;
	}

	public Double getFunUserBalance() {
		return funUserBalance;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public Double getRealUserBalance() {
		return realUserBalance;
	}

	public Double getUserBalance() {
		return userBalance;
	}

	public Double getUserBonusBalance() {
		return userBonusBalance;
	}

	public String getUserCurrencySymbol() {
		return userCurrencySymbol;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserTypeCode() {
		return userTypeCode;
	}

	/**
	 * Adds the amount, so a negative argument lowers the balance: 100.0 with -25.0 gives 75.0.
	 * Both values are unboxed, so a null argument, or a userBalance never set because user_balance
	 * was absent, throws NullPointerException.
	 */
	public void increaseUserBalance(Double lossGainAmount) {
		userBalance = userBalance + lossGainAmount;
	}

	public void setCashBalance(Double cashBalance) {
		this.cashBalance = cashBalance;
	}

	public void setCasinoId(String casinoId) {
		this.casinoId = casinoId;
	}

	public void setCurrencyCode(String currencycode) {
		this.currencyCode = currencycode;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setFunUserBalance(Double funUserBalance) {
		this.funUserBalance = funUserBalance;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public void setRealUserBalance(Double realUserBalance) {
		this.realUserBalance = realUserBalance;
	}

	public void setUserBalance(Double userBalance) {
		this.userBalance = userBalance;
	}

	public void setUserBonusBalance(Double userBonusBalance) {
		this.userBonusBalance = userBonusBalance;
	}

	public void setUserCurrencySymbol(String userCurrencySymbol) {
		this.userCurrencySymbol = userCurrencySymbol;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserTypeCode(String userTypeCode) {
		this.userTypeCode = userTypeCode;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public HashMap<String, String> getVideoStreams() {
		return videoStreams;
	}

	public void setVideoStreams(HashMap<String, String> videoStreams) {
		this.videoStreams = videoStreams;
	}

	/**
	 * Appends one code point at a time; Character.toChars yields two chars for a code point above
	 * 0xFFFF and throws IllegalArgumentException for an invalid one. An empty array gives a string
	 * of length zero.
	 */
	public static String fromCharCode(int[] codePoints) {
	    StringBuilder builder = new StringBuilder(codePoints.length);
	    for (int codePoint : codePoints) {
	        builder.append(Character.toChars(codePoint));
	    }
	    return builder.toString();
	}

	/**
	 * Compares the code exactly and case-sensitively along a fixed chain and returns the symbol of
	 * the first match, built from code points; several codes share one symbol. MP1 and any code
	 * not in the chain yield a single space. A null code throws NullPointerException at the first
	 * equals.
	 */
	public static String getCurrencySym(String code) {
		String currency_symbol = "";
		if (code.equals("KRW")) {
			currency_symbol = fromCharCode(new int[]{8361});
		} else if (code.equals("JP1") || code.equals("JP2")) {
			// Uppercases the one-character result of fromCharCode before storing it.
			currency_symbol = fromCharCode(new int[]{112}).toUpperCase();
		} else if (code.equals("MP1")) {
			currency_symbol = " ";
		} else if (code.equals("USD") || code.equals("CAD") || code.equals("AUD")
				|| code.equals("CLP") || code.equals("HKD")) {
			currency_symbol = fromCharCode(new int[]{36});
		} else if (code.equals("ARS")) {
			currency_symbol = fromCharCode(new int[]{36});
		} else if (code.equals("GBP")) {
			currency_symbol = fromCharCode(new int[]{163});
		} else if (code.equals("EUR")) {
			currency_symbol = fromCharCode(new int[]{8364});
		} else if (code.equals("CNY")) {
			currency_symbol = fromCharCode(new int[]{165});
		} else if (code.equals("JPY")) {
			currency_symbol = fromCharCode(new int[]{165});
		} else if (code.equals("SGD")) {
			currency_symbol = fromCharCode(new int[]{36});
		} else if (code.equals("IDR")) {
			currency_symbol = fromCharCode(new int[]{82, 112});
		} else if (code.equals("HKD")) {
			currency_symbol = fromCharCode(new int[]{36});
		} else if (code.equals("MYR")) {
			currency_symbol = fromCharCode(new int[]{82, 77});
		} else if (code.equals("RMB")) {
			currency_symbol = fromCharCode(new int[]{165});
		} else if (code.equals("TWD")) {
			currency_symbol = fromCharCode(new int[]{78, 84, 36});
		} else if (code.equals("PHP")) {
			currency_symbol = fromCharCode(new int[]{80, 104, 112});
		} else if (code.equals("THB")) {
			currency_symbol = fromCharCode(new int[]{3647});
		} else if (code.equals("INR")) {
			currency_symbol = fromCharCode(new int[]{82, 115});
		} else if (code.equals("PYG")) {
			currency_symbol = fromCharCode(new int[]{103, 115});
		} else if (code.equals("INR")) {
			currency_symbol = fromCharCode(new int[]{82, 115});
		} else if (code.equals("PYG")) {
			currency_symbol = fromCharCode(new int[]{103, 115});
		} else if (code.equals("DOP")) {
			currency_symbol = fromCharCode(new int[]{82, 68, 36});
		} else if (code.equals("RON")) {
			currency_symbol = fromCharCode(new int[]{108, 101, 105});
		} else if (code.equals("PEN")) {
			currency_symbol = fromCharCode(new int[]{83, 47, 46});
		} else if (code.equals("SEK")) {
			currency_symbol = fromCharCode(new int[]{107, 114});
		} else if (code.equals("GHS")) {
			currency_symbol = fromCharCode(new int[]{162});
		} else if (code.equals("NGN")) {
			currency_symbol = fromCharCode(new int[]{8358});
		} else if (code.equals("UAH")) {
			currency_symbol = fromCharCode(new int[]{8372});
		} else if (code.equals("KES")) {
			currency_symbol = fromCharCode(new int[]{75,69,83});
		} else if (code.equals("MMK")) {
			currency_symbol = fromCharCode(new int[]{75});
		} else {
			currency_symbol = " ";
		}

		return currency_symbol;
	}
}
