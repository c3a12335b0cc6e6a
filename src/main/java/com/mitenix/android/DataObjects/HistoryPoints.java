/*
 * Declares nothing beyond a no-argument constructor on top of DelayedXMLMessage.
 */
package com.mitenix.android.DataObjects;

public class HistoryPoints extends DelayedXMLMessage {

	public HistoryPoints() {

	}

}
