package com.mitenix.android.DataObjects;

import java.io.Serializable;

/**
 * Lobby data of a blackjack table: only what TableData holds.
 */
public class TrendDataBlackjack extends TableData implements Serializable {

	private static final long serialVersionUID = 1L;

	public TrendDataBlackjack() {
		super();
	}
}
