/*
 * Adds a created-date string and a node-text string to what DelayedXMLMessage carries, each with a
 * plain getter and setter; toString prints only these two fields.
 */
package com.mitenix.android.DataObjects;

public class XMLNodeData extends DelayedXMLMessage {
	private String createdDate;
	private String nodeText;
	
	public String toString() {
		return "XMLNodeData [createdDate=" + createdDate + ", nodeText=" + nodeText
				+ "]";
	}
	public void setcreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getcreatedDate() {
		return this.createdDate;
	}
	public void setnodeText(String nodeText) {
		this.nodeText = nodeText;
	}
	public String getnodeText() {
		return this.nodeText;
	}

}
