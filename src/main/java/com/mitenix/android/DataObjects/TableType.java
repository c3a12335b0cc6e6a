/*
 * Holds a table's betting configuration built from string attributes: a bet-limit tier, overall
 * min and max, chip amounts with a default highlight, and per-bet min/max limits keyed by bet
 * kind. strToBetLimitType and strToBetLimit turn labels into enum constants, ignoring case, and
 * return NOT_IMPLEMENTED for anything they do not match. setType must run before
 * getBetTypeForGameFrame or getBetTypeForBets, because both switch on the stored tier and a null
 * tier throws NullPointerException. setLimit stores per-bet bounds, and getLimitMin and
 * getLimitMax read them back.
 */
package com.mitenix.android.DataObjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys of the limits map. Every unmatched label becomes NOT_IMPLEMENTED, so several unknown
	 * labels overwrite one shared entry.
	 */
	public enum TableLimitsEnum {
		SIDE_LIMIT, TIE_LIMIT, PAIR_LIMIT, SPLIT_BET, EVEN_ODD_BET, STRAIGHT_BET, STREET_BET, CORNER_BET, LINE_BET, DOZEN_BET, RED_BLACK_BET, ONETO18_19TO36_BET, ZERO_STREET_BET, FOUR_SQUARE_BET, COLUMN_BET, BET_BEHIND_BET, NOT_IMPLEMENTED, INSIDE_BET, TABLELIMITS, BIG_SMALL, THREE_OF_A_KIND, TWO_OF_A_KIND, ANY_TWO_OF_A_KIND, ONE_OF_A_KIND, FOUR_SEVENTEEN, FIVE_SIXTEEN, SIX_FIFTEEN, SEVEN_FOURTEEN, EIGHT_THIRTEEN, NINE_TEN_ELEVEN_TWELVE, HOUSE_CHIP, CHIP_AMOUNTS, DEFAULT_CHIP_AMOUNTS
	}
	
	/**
	 * This is a non-static inner class, so each instance holds a reference to its enclosing
	 * TableType, and that TableType is serialized along with it.
	 */
	public class MinMaxLimits implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public double min;
		public double max;
		
		/**
		 * Both keys are optional, and a missing one leaves that bound at 0.0. A value that
		 * Double.valueOf cannot parse throws NumberFormatException. For example, {"max":"500"}
		 * gives min=0.0 and max=500.0.
		 */
		public MinMaxLimits(Map<String,String> attrs) {
			if (attrs.containsKey("min")) {
				min = Double.valueOf(attrs.get("min"));
			}
			if (attrs.containsKey("max")) {
				max = Double.valueOf(attrs.get("max"));
			}
		}
		
		@Override
		public String toString() {
			return "[min="+min+", max="+max+"]";
		}
		
	}
	 
	public enum BetLimitType {

		AGENT1, AGENT2, HIGH_ROLLER, LOW_ROLLER, NOT_IMPLEMENTED, PRIVATE, REGULAR, VIP
	}

	/**
	 * Holds one entry per key, so a later setLimit with the same resolved key replaces the earlier
	 * bounds.
	 */
	private HashMap<TableLimitsEnum, MinMaxLimits> limits = new HashMap<TableLimitsEnum, MinMaxLimits>();
	
	/**
	 * The label goes through strToBetLimit, so "Straight Bet" and "straight bet" land on the same
	 * key.
	 */
	public void setLimit(String limit, Map<String,String> value) {
		limits.put(strToBetLimit(limit), new MinMaxLimits(value));
	}
	
	/**
	 * Stays null until one of the setChipAmounts overloads runs.
	 */
	private ArrayList<Double> chipAmounts;
	/*
	 * integer representation of the chip amount we should have highlighted by
	 * default
	 */
	private Integer chipDefaultValue;
	private Double max;
	private Double min;
	private BetLimitType type;

	/**
	 * Each label must match the whole string, ignoring case only, with no trimming, so " vip"
	 * gives NOT_IMPLEMENTED. A null argument throws NullPointerException from equalsIgnoreCase.
	 */
	public static BetLimitType strToBetLimitType(String str) {

		if (str.equalsIgnoreCase("low roller")) {
			return BetLimitType.LOW_ROLLER;
		} else if (str.equalsIgnoreCase("regular")) {
			return BetLimitType.REGULAR;
		} else if (str.equalsIgnoreCase("high roller")) {
			return BetLimitType.HIGH_ROLLER;
		} else if (str.equalsIgnoreCase("vip")) {
			return BetLimitType.VIP;
		} else if (str.equalsIgnoreCase("agent1")) {
			return BetLimitType.AGENT1;
		} else if (str.equalsIgnoreCase("agent2")) {
			return BetLimitType.AGENT2;
		} else if (str.equalsIgnoreCase("private")) {
			return BetLimitType.PRIVATE;
		} else {
			return BetLimitType.NOT_IMPLEMENTED;
		}
	}

	/**
	 * Tests run in order and the first match wins. Spaces and punctuation must match exactly, as
	 * in "9,10,11 and 12".
	 */
	public static TableLimitsEnum strToBetLimit(String str) {
		if (str.equalsIgnoreCase("straight bet")) {
			return TableLimitsEnum.STRAIGHT_BET;
		}
		if (str.equalsIgnoreCase("split bet")) {
			return TableLimitsEnum.SPLIT_BET;
		}
		if (str.equalsIgnoreCase("street bet")) {
			return TableLimitsEnum.STREET_BET;
		}
		if (str.equalsIgnoreCase("corner bet")) {
			return TableLimitsEnum.CORNER_BET;
		}
		if (str.equalsIgnoreCase("line bet")) {
			return TableLimitsEnum.LINE_BET;
		}
		if (str.equalsIgnoreCase("column bet")) {
			return TableLimitsEnum.COLUMN_BET;
		}
		if (str.equalsIgnoreCase("dozen bet")) {
			return TableLimitsEnum.DOZEN_BET;
		}
		if (str.equalsIgnoreCase("even oddbet")) {
			return TableLimitsEnum.EVEN_ODD_BET;
		}
		if (str.equalsIgnoreCase("red black bet")) {
			return TableLimitsEnum.RED_BLACK_BET;
		}
		if (str.equalsIgnoreCase("1to18 19to36 bet")) {
			return TableLimitsEnum.ONETO18_19TO36_BET;
		}
		if (str.equalsIgnoreCase("zero-street bet")) {
			return TableLimitsEnum.ZERO_STREET_BET;
		}
		if (str.equalsIgnoreCase("four-square bet")) {
			return TableLimitsEnum.FOUR_SQUARE_BET;
		}
		if (str.equalsIgnoreCase("inside_bet")) {
			return TableLimitsEnum.INSIDE_BET;
		}
		if (str.equalsIgnoreCase("side limit")) {
			return TableLimitsEnum.SIDE_LIMIT;
		}
		if (str.equalsIgnoreCase("tie limit")) {
			return TableLimitsEnum.TIE_LIMIT;
		}
		if (str.equalsIgnoreCase("pair limit")) {
			return TableLimitsEnum.PAIR_LIMIT;
		}
		if (str.equalsIgnoreCase("big small")) {
			return TableLimitsEnum.BIG_SMALL;
		}
		if (str.equalsIgnoreCase("three of a kind")) {
			return TableLimitsEnum.THREE_OF_A_KIND;
		}
		if (str.equalsIgnoreCase("two of a kind")) {
			return TableLimitsEnum.TWO_OF_A_KIND;
		}
		if (str.equalsIgnoreCase("any two a kind")) {
			return TableLimitsEnum.ANY_TWO_OF_A_KIND;
		}
		if (str.equalsIgnoreCase("one of a kind")) {
			return TableLimitsEnum.ONE_OF_A_KIND;
		}
		if (str.equalsIgnoreCase("4 and 17")) {
			return TableLimitsEnum.FOUR_SEVENTEEN;
		}
		if (str.equalsIgnoreCase("5 and 16")) {
			return TableLimitsEnum.FIVE_SIXTEEN;
		}
		if (str.equalsIgnoreCase("6 and 15")) {
			return TableLimitsEnum.SIX_FIFTEEN;
		}
		if (str.equalsIgnoreCase("7 and 14")) {
			return TableLimitsEnum.SEVEN_FOURTEEN;
		}
		if (str.equalsIgnoreCase("8 and 13")) {
			return TableLimitsEnum.EIGHT_THIRTEEN;
		}
		if (str.equalsIgnoreCase("9,10,11 and 12")) {
			return TableLimitsEnum.NINE_TEN_ELEVEN_TWELVE;
		}
		if (str.equalsIgnoreCase("house")) {
			return TableLimitsEnum.HOUSE_CHIP;
		}
		if (str.equalsIgnoreCase("chip amounts")) {
			return TableLimitsEnum.CHIP_AMOUNTS;
		}
		if (str.equalsIgnoreCase("default chip")) {
			return TableLimitsEnum.DEFAULT_CHIP_AMOUNTS;
		}
		return TableLimitsEnum.NOT_IMPLEMENTED;
	}

	public ArrayList<Double> getChipAmounts() {
		return chipAmounts;
	}

	public Integer getChipDefaultValue() {
		return chipDefaultValue;
	}

	public Double getMax() {
		return max;
	}

	public Double getMin() {
		return min;
	}

	public BetLimitType getType() {
		return this.type;
	}

	public void setChipAmounts(ArrayList<Double> chipAmounts_) {
		chipAmounts = chipAmounts_;
	}

	/**
	 * Each string is parsed in order with Double.valueOf. The field is replaced before parsing
	 * starts, so a NumberFormatException leaves it holding only the amounts parsed so far.
	 */
	public void setChipAmounts(List<String> chipAmounts2) {
		chipAmounts = new ArrayList<Double>();
		for (String str : chipAmounts2) {
			chipAmounts.add(Double.valueOf(str));
		}
	}

	public void setChipDefaultValue(Integer chipDefaultValue_) {
		chipDefaultValue = chipDefaultValue_;
	}

	public void setMax(Double parseDouble) {
		max = parseDouble;
	}

	public void setMin(Double d) {
		min = d;
	}

	public void setType(String type_) {
		type = TableType.strToBetLimitType(type_);

	}

	/**
	 * Each tier maps to a fixed two-part code, for example REGULAR gives "0,0" and PRIVATE gives
	 * "0,1". NOT_IMPLEMENTED falls to the default "-1,-1".
	 */
	public String getBetTypeForGameFrame() {
		switch (type) {
		case REGULAR:
			return "0,0";
		case HIGH_ROLLER:
			return "1,0";
		case VIP:
			return "2,0";
		case LOW_ROLLER:
			return "3,0";
		case AGENT1:
			return "4,0";
		case AGENT2:
			return "5,0";
		case PRIVATE:
			return "0,1";

		default:
			return "-1,-1";
		}
	}

	/**
	 * The numbering differs from getBetTypeForGameFrame: here PRIVATE is 0, REGULAR is 1, and
	 * NOT_IMPLEMENTED gives -1.
	 */
	public Integer getBetTypeForBets() {
		switch (type) {
		case REGULAR:
			return 1;
		case HIGH_ROLLER:
			return 2;
		case VIP:
			return 3;
		case LOW_ROLLER:
			return 4;
		case AGENT1:
			return 5;
		case AGENT2:
			return 6;
		case PRIVATE:
			return 0;
		default:
			return -1;
		}
	}

	@Override
	public String toString() {
		return "TableType [chipAmounts=" + chipAmounts + ", chipDefaultValue=" + chipDefaultValue + ", max=" + max + ", min=" + min + ", type=" + type + ", limits=" + limits + "]";
	}

	/**
	 * Precondition: te must have been stored by setLimit. For an absent key the map returns null,
	 * and reading max from it throws NullPointerException.
	 */
	public Double getLimitMax(TableLimitsEnum te) {
		return limits.get(te).max;
	}

	public Double getLimitMin(TableLimitsEnum te) {
		return limits.get(te).min;
	}

}
