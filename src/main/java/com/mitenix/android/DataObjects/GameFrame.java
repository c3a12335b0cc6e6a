/*
 * Holds the settings for one game session: table, casino, user id and IP, server and game
 * interface strings, and five boolean flags (chat, free, respond, play and act). It has no parent
 * class and no logic, and every field changes only through its setters. The constructor makes all
 * five flags false, and every string stays null until it is set.
 */
package com.mitenix.android.DataObjects;

public class GameFrame {
	private String tableId;
	private String userIp;
	private boolean chat;
	private String casinoId;
	private boolean free;
	private boolean respond;
	private boolean play;
	private boolean act;
	private String userId;
	private String server;
	private String gameInterface;
	
	/**
	 * Boolean fields would already default to false; the strings are left alone, so their getters
	 * return null until their setters run.
	 */
	public GameFrame() {
		this.chat = false;
		this.free = false;
		this.respond =false;
		this.play = false;
		this.act = false;
	}
	
	public String getTableId() {
		return tableId;
	}
	public void setTableId(String id) {
		this.tableId = id;
	}
	public String getUserIp() {
		return userIp;
	}
	public void setUserIp(String ip) {
		this.userIp = ip;
	}
	public boolean isChat() {
		return chat;
	}
	public void setChat(boolean chat) {
		this.chat = chat;
	}
	public String getCasinoId() {
		return casinoId;
	}
	public void setCasinoId(String id) {
		this.casinoId = id;
	}
	public boolean isFree() {
		return free;
	}
	public void setFree(boolean free) {
		this.free = free;
	}
	public boolean isRespond() {
		return respond;
	}
	public void setRespond(boolean respond) {
		this.respond = respond;
	}
	public boolean isPlay() {
		return play;
	}
	public void setPlay(boolean play) {
		this.play = play;
	}
	public boolean isAct() {
		return act;
	}
	public void setAct(boolean act) {
		this.act = act;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String id) {
		this.userId = id;
	}
	
	public String getServer() {
		return server;
	}
	
	public void setServer(String server) {
		this.server = server;
	}
	
	public String getGameInterface() {
		return gameInterface;
	}
	
	public void setGameInterface(String gameInterface) {
		this.gameInterface = gameInterface;
	}
	
	/**
	 * Includes every field; unset strings print as "null".
	 */
	@Override
	public String toString() {
		return "GameFrame [tableId=" + tableId + ", userIp=" + userIp + ", chat=" + chat + ", casinoId="
				+ casinoId + ", free=" + free + ", respond=" + respond + ", play=" + play + ", act=" + act + ", userId="
				+ userId + ", server=" + server + ", gameInterface=" + gameInterface + "]";
	}
	
	
}
