/*
 * Holds a channel name and a SUCCESS or FAILURE status, and reports itself as not delayed.
 */
package com.mitenix.android.DataObjects;

public class SubscribeTag extends DelayedXMLMessage {

	protected String channel;
	/**
	 * Null until setStatus is called; after that, one of the two enum values.
	 */
	protected SubscribeStatusEnum status;
	
	/**
	 * Returns false for every instance, overriding the parent's isDelayed.
	 */
	@Override
	public boolean isDelayed() {
		return false;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public SubscribeStatusEnum getStatus() {
		return status;
	}

	public void setStatus(SubscribeStatusEnum status) {
		this.status = status;
	}

	public static enum SubscribeStatusEnum{
		SUCCESS, FAILURE
	};
	
	@Override
	public String toString() {
		return "SubscribeTag [channel=" + channel + ", status=" + status + "]";
	}

}
