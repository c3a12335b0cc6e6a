/*
 * Base for game-result messages that adds a table id and a game id to DelayedXMLMessage.
 * Subclasses fill both through the setters and inherit toString.
 */
package com.mitenix.android.DataObjects;

public abstract class AbstractGameResultTag extends DelayedXMLMessage{
	
	protected String tableId;
	protected String gameId;
	
	public String getGameId(){
		return gameId;
	}
	
	@Override
	public String getTableId(){
		return tableId;
	}

	@Override
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	@Override
	public String toString() {
		return "IGameResultTag [tableId=" + tableId + ", gameId=" + gameId
				+ "]";
	}
}
