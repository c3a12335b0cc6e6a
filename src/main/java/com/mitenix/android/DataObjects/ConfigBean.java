package com.mitenix.android.DataObjects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the android, global and per-table video sections. No method here writes to them; it only
 * reads them, and only the defaults below are set.
 */
public class ConfigBean {
	
	/**
	 * This field has no default, so it stays null until it is assigned, and toString then prints
	 * "null".
	 */
	ConfigAndroidBean android;
	ConfigGlobalBean global = new ConfigGlobalBean();
	HashMap<String, ConfigVideoBean> video = new HashMap<String, ConfigVideoBean>();
	
	/**
	 * The getter returns this same list and the setter stores the caller's list, so changes on
	 * either side are visible here.
	 */
	private ArrayList<String> iDNSList = new ArrayList<String>();
	
	/**
	 * Indicates if we know about this table id
	 */
	public boolean containsTableId(String tableId) {
		// Searches the table ids of every game type and returns true on the first match, whatever
		// its game type.
		for (Map.Entry<String, ArrayList<String>> entry : global.getTableid().entrySet())
			if (entry.getValue().contains(tableId))
				return true;
		return false;
	}
	
	/**
	 * These Boolean getters return null for a flag that was never set, and unboxing that null
	 * throws NullPointerException.
	 */
	public Boolean getCaplimit() {
		return global.rouletttablelimit;
	}
	
	/**
	 * @return the list of iDNS hosts
	 */
	public ArrayList<String> getiDNSList() {
		return iDNSList;
	}
	
	public Boolean getBacCaplimit() {
		return global.baccarattablelimit;
	}
	 
	public Boolean getSicboCaplimit() {
		return global.sicbotablelimit;
	}

	public Boolean getbacEvenorOdd() {
		return global.baccaratevenorodd;
	}
	
	public Boolean getrouletteEvenorOdd() {
		return global.rouletteevenorodd;
	}
	
	public Boolean getsicboEvenorOdd() {
		return global.sicboevenorodd;
	}

	/**
	 * Returns the High resolution stream name for the given table
	 *
	 * @param tableId table id to look up the high resolution stream name
	 * @return name of the high resolution stream for the given table
	 */
	public String getStreamNameHighForTableId(String tableId, int streamIndex) {
		// Returns null when the table is unknown, has no high list, or streamIndex is too large.
		// With two high feeds, index 0 and 1 return feeds and index 2 returns null.
		return (video!=null && video.containsKey(tableId) &&
				video.get(tableId).rtsp.high != null && video.get(tableId).rtsp.high.size() > streamIndex ? video.get(tableId).rtsp.high.get(streamIndex).feed : null);
	}
	
	/**
	 * Returns the Low resolution stream name for the given table
	 *
	 * @param tableId table id to look up the low resolution stream name
	 * @return name of the low resolution stream for the given table
	 */
	public String getStreamNameLowForTableId(String tableId, int streamIndex) {
		return (video!=null && video.containsKey(tableId) &&
				video.get(tableId).rtsp.low != null && video.get(tableId).rtsp.low.size() > streamIndex ? video.get(tableId).rtsp.low.get(streamIndex).feed : null);
	}
	
	/**
	 * Method to get a list of the table ids to which we have access
	 *
	 * @return a list of table ids to which we have access
	 */
	public ArrayList<String> getTableIds() {
		// Puts the lists of all game types into one list in HashMap order, so the order is not
		// defined. An id listed under two types appears twice.
		ArrayList<String> map = new ArrayList<String>();
		for (Map.Entry<String, ArrayList<String>> entry : global.getTableid().entrySet())
			for (String item : entry.getValue())
				map.add(item);
		return map;
	}
	
	/**
	 * Method to get the table ids of the given game type
	 *
	 * @return a list of table ids of the given game type, empty if there are none
	 */
	public ArrayList<String> getTableIdsByType(GameTypeEnum gameType) {			
		// The key must equal the enum name, for example "ROULETTE". The live list is returned, so
		// changing it changes this config. An unknown type gets a new empty list.
		for (Map.Entry<String, ArrayList<String>> entry : global.getTableid().entrySet())			
			if (entry.getKey().equals(gameType.toString()))
				return entry.getValue();
		
		return new ArrayList<String>();
	}

	/**
	 * Method to indicate how many high def views we have of a given tableid
	 *
	 * @param tableId table id to look at for available views
	 * @return the number of high def views of a given table
	 */
	public int getVideoViewCount(String tableId) {
		// Counts only high feeds and returns 0 for an unknown table. The low feeds are checked
		// separately by hasTableLowVideoFeed.
		return (video!=null && video.containsKey(tableId) && video.get(tableId).rtsp.high != null ? video.get(tableId).rtsp.high.size() : 0);
	}
	
	/**
	 * Method to indicate whether we have a low def view of a given tableid
	 *
	 * @param tableId table id to look at for available views
	 * @return true if the given table has at least one low def view
	 */
	public boolean hasTableLowVideoFeed(String tableId) {
		return (video != null && video.containsKey(tableId) && video.get(tableId).rtsp.low != null && video.get(tableId).rtsp.low.size() > 0);
	}

	/**
	 * Sets the list of iDNS hosts
	 *
	 * @param idnsList list of strings for the iDNS hosts
	 */
	public void setiDNSList(ArrayList<String> idnsList) {
		this.iDNSList = idnsList;
	}

	@Override
	public String toString() {
		return "ConfigBean [android=" + android + " / " + global.toString() + " / " + video.toString() + "]";
	}
	
	public class ConfigAndroidBean {
		Integer baccaratgamedelay;

		
		@Override
		public String toString() {		
			return "ConfigAndroidBean [baccaratgamedelay=" + baccaratgamedelay + "]";
		}
	}

	public class ConfigGlobalBean {
		Boolean rouletttablelimit;
		Boolean baccarattablelimit;

		Boolean baccaratevenorodd;
		Boolean rouletteevenorodd;
		Boolean sicboevenorodd;
		Boolean sicbotablelimit;
		HashMap<String, ArrayList<String>> betLimit = new HashMap<String, ArrayList<String>>();
		/**
		 * Keyed by game type name, as getTableIdsByType shows. Each value lists the table ids of
		 * that type.
		 */
		HashMap<String, ArrayList<String>> tableid = new HashMap<String, ArrayList<String>>();
		
		public HashMap<String, ArrayList<String>> getTableid() {
			return tableid;
		}

		
		@Override
		public String toString() {		
			return "ConfigGlobalBean [tableid=" + tableid + "] [rouletttablelimit=" + rouletttablelimit + "] [baccarattablelimit=" + baccarattablelimit + "]";
		}
	}
	
	public class ConfigVideoBean {
		ConfigVideoRtspBean rtsp;
		
		@Override
		public String toString() {
			return "ConfigVideoBean [rtsp=" + rtsp + "]";
		}
	}
	
	public class ConfigVideoRtspBean {
		ArrayList<ConfigVideoBandBean> high;
		ArrayList<ConfigVideoBandBean> low;
		
		@Override
		public String toString() {
			return "ConfigVideoRtspBean [high=" + high + ", low=" + low + "]";
		}
	}
	
	public class ConfigVideoBandBean {
		String ip;
		Integer port;
		String feed;
		
		@Override
		public String toString() {
			return "ConfigVideoBandBean [ip=" + ip + ", port=" + port + ", feed=" + feed + "]";
		}
	}
}
