/*
 * Subscribe tag whose isDelayed returns false, printed with the channel and status it inherits.
 */
package com.mitenix.android.DataObjects;

public class UnsubscribeTag extends SubscribeTag {
	@Override
	public boolean isDelayed() {
		return false;
	}
	
	@Override
	public String toString() {
		return "UnsubscribeTag [channel=" + channel + ", status=" + status + "]";
	}
}
