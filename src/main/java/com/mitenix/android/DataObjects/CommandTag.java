/*
 * Carries a command's channel and response status; status starts as UNKNOWN until a setter
 * replaces it.
 */
package com.mitenix.android.DataObjects;

public class CommandTag extends DelayedXMLMessage {
	
	private String channel;
	private RESPONSE_STATUS status = RESPONSE_STATUS.UNKNOWN;

	public String getChannel() {
		return channel;
	}

	public RESPONSE_STATUS getStatus() {
		return status;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setStatus(RESPONSE_STATUS status) {
		this.status = status;
	}
	
	/**
	 * Upper-cases the text first, so "error" gives ERROR; any other text makes valueOf throw
	 * IllegalArgumentException.
	 */
	public void setStatus(String status) {
		this.status = RESPONSE_STATUS.valueOf(status.toUpperCase());
	}

	public enum RESPONSE_STATUS { ERROR, SUCCESS, UNKNOWN }
	
}
