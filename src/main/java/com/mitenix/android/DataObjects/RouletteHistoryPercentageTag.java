/*
 * Holds roulette statistics for one table: red, black, odd, even and zero percentages, and lists
 * of hot and cold numbers with their occurrence counts. Each field is stored as passed and
 * returned as stored, with no calculation in this class. It overrides the table id accessors to
 * use a field of its own.
 */
package com.mitenix.android.DataObjects;

import java.util.List;

public class RouletteHistoryPercentageTag extends DelayedXMLMessage {
	private Double blackPercentage;
	/**
	 * The list reference is kept as given, not copied, so later changes by the caller to that list
	 * show up here.
	 */
	private List<Integer> coldNumbers;
	/**
	 * Set separately from coldNumbers; nothing here checks that the two lists have the same length
	 * or order.
	 */
	private List<Integer> coldOccurance;
	private Double evenPrecentage;
	private List<Integer> hotNumbers;
	/**
	 * Like coldOccurance, this is set independently of its number list, and any match in length is
	 * left to the caller.
	 */
	private List<Integer> hotOccurance;
	private Double oddPrecentage;
	private Double redPrecentage;
	/**
	 * Declares its own tableId, which hides the inherited field of the same name. The overridden
	 * getTableId and setTableId read and write only this copy.
	 */
	private String tableId;
	private Double zeroPrecentage;

	/**
	 * The Double percentages are null until set. They are returned as given, with no check that
	 * they add up or fall between 0 and 100.
	 */
	public Double getBlackPercentage() {
		return blackPercentage;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it changes this object.
	 */
	public List<Integer> getColdNumbers() {
		return coldNumbers;
	}

	public List<Integer> getColdOccurance() {
		return coldOccurance;
	}

	public Double getEvenPrecentage() {
		return evenPrecentage;
	}

	public List<Integer> getHotNumbers() {
		return hotNumbers;
	}

	public List<Integer> getHotOccurance() {
		return hotOccurance;
	}

	public Double getOddPrecentage() {
		return oddPrecentage;
	}

	public Double getRedPrecentage() {
		return redPrecentage;
	}

	@Override
	public String getTableId() {
		return tableId;
	}

	public Double getZeroPrecentage() {
		return zeroPrecentage;
	}

	public void setBlackPercentage(Double blackPercentage) {
		this.blackPercentage = blackPercentage;
	}

	/**
	 * Singular name, but it sets the coldNumbers field that getColdNumbers returns.
	 */
	public void setColdNumber(List<Integer> coldNumber) {
		this.coldNumbers = coldNumber;
	}

	public void setColdOccurance(List<Integer> coldOccurance) {
		this.coldOccurance = coldOccurance;
	}

	public void setEvenPrecentage(Double evenPrecentage) {
		this.evenPrecentage = evenPrecentage;
	}

	public void setHotNumbers(List<Integer> hotNumbers) {
		this.hotNumbers = hotNumbers;
	}

	public void setHotOccurance(List<Integer> hotOccurace) {
		this.hotOccurance = hotOccurace;
	}

	public void setOddPrecentage(Double oddPrecentage) {
		this.oddPrecentage = oddPrecentage;
	}

	public void setRedPrecentage(Double redPrecentage) {
		this.redPrecentage = redPrecentage;
	}

	/**
	 * Writes the hiding field declared here, and getTableId above reads the same field.
	 */
	@Override
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setZeroPrecentage(Double zeroPrecentage) {
		this.zeroPrecentage = zeroPrecentage;
	}

	@Override
	public String toString() {
		return "RouletteHistoryPercentageTag [blackPercentage="
				+ blackPercentage + ", coldNumbers=" + coldNumbers
				+ ", coldOccurance=" + coldOccurance + ", evenPrecentage="
				+ evenPrecentage + ", hotNumbers=" + hotNumbers
				+ ", hotOccurace=" + hotOccurance + ", oddPrecentage="
				+ oddPrecentage + ", redPrecentage=" + redPrecentage
				+ ", tableId=" + tableId + ", zeroPrecentage=" + zeroPrecentage
				+ "]";
	}

}
