/*
 * Carries the logout message text. isDelayed is fixed at false, so a logout is not held back like
 * a delayed message.
 */
package com.mitenix.android.DataObjects;

public class SessionLogout extends DelayedXMLMessage {
	/**
	 * Protected, so subclasses and classes in this package can read the message without the
	 * getter.
	 */
	protected String message;

	@Override
	public boolean isDelayed() {
		return false; // always immediate
	}

	public String getLogoutMessage() {
		return message;
	}

	public void setLogoutMessage(String Message) {
		this.message = Message;
	}

	@Override
	public String toString() {
		return "SessionLogout [channel=" + message;
	}
}
