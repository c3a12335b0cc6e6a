/*
 * Holds the layout and bet data for one area of the sic bo board: bet code, bet limit, background
 * colour, size, board id, name and two coordinate values. Every value is a String with a plain
 * getter and setter, and the class extends DelayedXMLMessage.
 */
package com.mitenix.android.DataObjects;

public class SicboBigBoard extends DelayedXMLMessage

{
	
	/**
	 * All nine fields are Strings and are stored unparsed, so numeric-looking values such as
	 * width, height and limit must be converted by the caller. Each field is null until set.
	 */
	private String betCode;
	private String betLimit;
	private String bgColor;
	private String boardWidth;
	private String boardHeight;
	private String boardId;
	private String name;
	private String xValue;
	private String yValue;

	
	/**
	 * The accessors put a lower-case letter after get or set, such as getbetCode, so callers must
	 * use these exact names.
	 */
	public String getbetCode() {
		return betCode;
	}

	public void setbetCode(String betCode) 
	{
		this.betCode = betCode;
	}

	public String getbetLimit() {
		return betLimit;
	}

	public void setbetLimit(String betLimit) {
		this.betLimit = betLimit;
	}
	
	public String getbgColor() {
		return bgColor;
	}

	public void setbgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	
	public String getboardWidth() {
		return boardWidth;
	}

	public void setboardWidth(String boardWidth) {
		this.boardWidth = boardWidth;
	}

	
	public String getboardHeight() {
		return boardHeight;
	}

	public void setboardHeight(String boardHeight) {
			this.boardHeight = boardHeight;
	}
	
	public String getboardId() {
		return boardId;
	}

	public void setboardId(String boardId) {
			this.boardId = boardId;
	}
	
	public String getname() {
		return name;
	}

	public void setname(String name) {
			this.name = name;
	}
	
/**
 * Returns the raw text as stored; no number conversion happens here.
 */
public String getxValue() {
		
		return xValue;
		
		
	}

	public void setxValue(String xValue) {
		
		this.xValue = xValue;
		
		
	}
	
	
	public String getyValue() {
		
		return yValue;
		
		
	}

	/**
	 * Stored as given; null and empty strings are accepted without any check.
	 */
	public void setyValue(String yValue) {
		
		this.yValue = yValue;
		
		
	}
	
	@Override
	public String toString() {
		// Every field is printed in declaration order, and unset fields print as "null".
		return "DealerTag [betCode=" +betCode +", betLimit=" +betLimit +", bgColor=" +bgColor +", boardWidth="+boardWidth +", boardHeight="+boardHeight +", boardId="+boardId +", name="+name +", xValue="+xValue +", yValue="+yValue +"]";

	}

	

}
