/*
 * Names the game types; ConfigBean matches their toString against its table-id keys.
 */
package com.mitenix.android.DataObjects;

public enum GameTypeEnum {

	BACCARAT, BLACKJACK, ROULETTE, DRAGON_TIGER, BACCARAT_NC, HIGH_LOW, TEXAS_HOLDEM, LOBBY,SICBO
	;

}
