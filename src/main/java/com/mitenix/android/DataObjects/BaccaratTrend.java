/*
 * Records one baccarat round outcome: which side won, plus pair flags for player and banker and
 * separate pair flags for tie rounds. The pair setters only turn flags on, so a flag once set
 * stays true for the object's life.
 */
package com.mitenix.android.DataObjects;

public class BaccaratTrend  {

	public static enum BACCARAT_TREND { BANKER, PLAYER, TIE, UNKNOWN };

	BACCARAT_TREND trend;

	private boolean playerPair = false;
	private boolean bankerPair = false;
	private boolean tieplayerPair = false;
	private boolean tiebankerPair = false;
	public boolean crossed=false;
	public boolean trost=false;

	public BaccaratTrend() {
		super();
	}

	public BaccaratTrend(BACCARAT_TREND t) {
		trend = t;
	}

	public BACCARAT_TREND getTrend() {
		return trend;
	}

	public boolean isBankerPair() {
		return bankerPair;
	}

	public boolean isPlayerPair() {
		return playerPair;
	}

	public boolean isTieBankerPair() {
		return tiebankerPair;
	}

	public boolean isTiePlayerPair() {
		return tieplayerPair;
	}

	public void setBankerPair() {
		bankerPair = true;
	}

	public void setPlayerPair() {
		playerPair = true;
	}

	public void setTieBankerPair() {
		tiebankerPair = true;
	}

	public void setTiePlayerPair() {
		tieplayerPair = true;
	}

	public void setTrend(BACCARAT_TREND trend) {
		this.trend = trend;
	}

	@Override
	public String toString() {
		// Gives the first letter of the outcome name, so BANKER prints B and TIE prints T. A trend
		// left null by the no-argument constructor makes this throw.
		return trend.toString().substring(0, 1);
	}
}
