/*
 * Holds a creation date and a pending message as plain strings on top of DelayedXMLMessage;
 * setters store them and getters return the same references.
 */
package com.mitenix.android.DataObjects;

public class PlayerFavData extends DelayedXMLMessage
{
	private String createdDate;
	private String pendingMessage;
	
	@Override
	public String toString() 
	{
			// Both fields print as "null" when they were never set.
			return "PlayerFavData [createdDate=" + createdDate + ", pendingMessage="
					+ pendingMessage + "]";

	}

	public void setcreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getcreatedDate() {
		return createdDate;
	}
	
	public void setpendingMessage(String pendingMessage) {
		this.pendingMessage = pendingMessage;
	}
	public String getpendingMessage() {
		return pendingMessage;
	}
}
