package com.mitenix.android;

/**
 * Constants of the roulette views.
 */
public class HoConstants {

	/** The red numbers of the European roulette wheel. */
	public static final int[] RED_NUMBERS = { 1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36 };

	public static boolean isRedNumber(Integer number) {
		for (int red : RED_NUMBERS) {
			if (number.equals(red)) {
				return true;
			}
		}
		return false;
	}
}
