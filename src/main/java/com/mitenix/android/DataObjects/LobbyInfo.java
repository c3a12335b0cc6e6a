/*
 * Lobby state for one channel and session, plus per-id seat totals and seat occupancy kept in two
 * maps.
 */
package com.mitenix.android.DataObjects;

import java.util.HashMap;

public class LobbyInfo extends DelayedXMLMessage {
	private String channel;
	private String firstName;
	private String session;
	private HashMap<String, String> totalSeats;
	private HashMap<String, String> occupiedSeats;
	private String tableId;
	
	public LobbyInfo() {
		super();
		
		// Creating both maps here means their getters never return null and the put-style setters
		// work straight away.
		totalSeats = new HashMap<String, String>();
		occupiedSeats = new HashMap<String, String>();
	}

	public String getChannel() {
		return channel;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getSession() {
		return session;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setSession(String session) {
		this.session = session;
	}
	
	@Override
	public String getTableId() {
		return tableId;
	}

	@Override
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	
	/**
	 * Returns the live map, so changes made by callers alter this object.
	 */
	public HashMap<String, String> getTotalSeats() {
		return totalSeats;
	}

	/**
	 * Adds or replaces one entry rather than replacing the map; a repeated id overwrites its
	 * earlier value.
	 */
	public void setTotalSeats(String id, String seats) {
		this.totalSeats.put(id, seats);
	}

	public HashMap<String, String> getOccupiedSeats() {
		return occupiedSeats;
	}

	public void setOccupiedSeats(String id, String seats) {
		this.occupiedSeats.put(id, seats);
	}

	@Override
	public String toString() {
		return "LobbyInfo [channel=" + channel + ", firstName=" + firstName
				+ ", session=" + session + ", totalSeats=" + totalSeats + ", occupiedSeats=" + occupiedSeats + ", tableId=" + tableId + "]";
	}

	
}
