/*
 * Describes a sit or stand event at a seat, with the seat number and the user's name, email and
 * full name. The string form of setEvent turns text into SeatEventType, and isDelayed reports
 * false for every seat event.
 */
package com.mitenix.android.DataObjects;

import java.util.Locale;

public class SeatTag extends DelayedXMLMessage 
{
	public enum SeatEventType
	{
		SIT,STAND
	}
	
	public SeatTag()
	{
		
	}
	/**
	 * Replaces whatever the base class would report with a fixed false.
	 */
	@Override
	public boolean isDelayed()
	{
		return false;
	}
	/**
	 * Null until setEvent is called with a value.
	 */
	private SeatEventType event;

	private Integer seatNo;
	private String userName;
	private String emailId;
	private String fullName;

	public String getEmailId() {
		return emailId;
	}

	public SeatEventType getEvent() {
		return event;
	}

	public String getFullName() {
		return fullName;
	}

	public Integer getSeatNo() {
		return seatNo;
	}

	public String getUserName() {
		return userName;
	}

	

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setEvent(SeatEventType event) {
		this.event = event;
	}

	/**
	 * Null is ignored and keeps the current event. Other text is upper-cased in the English locale
	 * before valueOf, so "sit" gives SIT and "Stand" gives STAND. Any other word throws
	 * IllegalArgumentException.
	 */
	public void setEvent(String str) {
		if (str != null) {
			this.event = SeatEventType.valueOf(str.toUpperCase(Locale.ENGLISH));
	
		}
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setSeatNo(Integer seatNo) {
		this.seatNo = seatNo;
	}

	
	public void setUserName(String userName) 
	{
		this.userName = userName;
	}

	@Override
	public String toString() 
	{
		// Fields that were never set print as "null".
		String n = "SeatTag [event=" + event + ", seatNo=" + seatNo
				+ ", userName=" + userName + ", emailId=" + emailId
				+ ", fullName=" + fullName + "]";
		return n;
	}
	
}
