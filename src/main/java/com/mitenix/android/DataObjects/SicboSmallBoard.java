/*
 * Holds the same nine string fields as SicboBigBoard: bet code, limit, colour, size, board id,
 * name and two coordinate values. Because it does not extend DelayedXMLMessage, it has no table id
 * or delay flag and cannot be passed where a DelayedXMLMessage is expected.
 */
package com.mitenix.android.DataObjects;

public class SicboSmallBoard {
	/**
	 * All values are kept as unparsed strings and are null until set.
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
	 * The accessor names use lower case after get or set, matching those in SicboBigBoard.
	 */
	public String getbetCode() {
		return betCode;
	}

	public void setbetCode(String betCode) {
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

	public String getxValue() {

		return xValue;

	}

	/**
	 * Stored as given, with no numeric check.
	 */
	public void setxValue(String xValue) {

		this.xValue = xValue;

	}

	public String getyValue() {

		return yValue;

	}

	public void setyValue(String yValue) {

		this.yValue = yValue;

	}

	@Override
	public String toString() {
		// Prints every field in declaration order.
		return "SicboSmallBoard [betCode=" + betCode + ", betLimit="
				+ betLimit + ", bgColor=" + bgColor + ", boardWidth="
				+ boardWidth + ", boardHeight=" + boardHeight + ", boardId="
				+ boardId + ", name=" + name + ", xValue=" + xValue
				+ ", yValue=" + yValue + "]";
	}

}
