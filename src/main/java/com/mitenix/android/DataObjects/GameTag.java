/*
 * Carries a game's id, status, time and value strings for a table, with the status BETWEEN_GAMES
 * or IN_PLAY.
 */
package com.mitenix.android.DataObjects;

public class GameTag extends DelayedXMLMessage {
	
	public enum GameStatus { BETWEEN_GAMES, IN_PLAY }
	
	private String gameId;
	private GameStatus gameStatus;
	private String time;
	/**
	 * This is the class's own tableId field, used by the overridden getTableId and setTableId; it
	 * hides any tableId the parent declares, so parent code that reads its own field does not see
	 * values set here.
	 */
	private String tableId;
	private String valu;
	
	public String getGameId() {
		return gameId;
	}
	public GameStatus getGameStatus() {
		return gameStatus;
	}
	@Override
	public String getTableId() {
		return tableId;
	}
	public String getTime() {
		return time;
	}
	public String getValu() {
		return valu;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public void setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}
	@Override
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setValu(String valu) {
		this.valu = valu;
	}	
	
	@Override
	public String toString() {
		return "GameTag [gameId=" + gameId + ", gameStatus=" + gameStatus + ", time=" + time + ", tableId=" + tableId + ", valu=" + valu + "]";
	}
}
