/*
 * Holds the status string of a cashout reply, stored unparsed and printed by toString under the
 * label Cashout_Response.
 */
package com.mitenix.android.DataObjects;

public class CashoutResponse {
	private String Cashout_status;

	public String getCashout_status() {
		return Cashout_status;
	}

	public void setCashout_status(String cashout_status) {
		Cashout_status = cashout_status;
	}

	@Override
	public String toString() {
		return "Cashout_Response [status=" + Cashout_status + "]";
	}
}
