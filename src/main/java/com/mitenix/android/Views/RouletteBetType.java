/*
 * Holds bet-type name strings and, for the three even-money outside bet pairs, the board spot ids
 * they occupy, handed out through one lazily created shared instance.
 */
package com.mitenix.android.Views;

public class RouletteBetType {
	 public  String STRAIGHTBET="straightbet";
	 public  String SPLITBET="splitbet";
	 public  String STREETBET="streetbet";
	 public  String ZEROSTREETBET="zerostreetbet";
	 public  String CORNERBET="cornerbet";
	 public  String FOURSQUAREBET="foursquarebet";
	 public  String LINEBET="linebet";
	 public  String COLUMNBET="columnbet";
	 public  String DOZENBET="dozenbet";
	 public  String ZEROSPLITBET="zerosplitbet";
	/*
	 * Outside bets
	 */
	public  String EVENODDBET="evenoddbet";
	public  String REDBLACKBET="redblackbet";
	public  String EIGHTEENBET="eighteenbet";
	/**
	 * Each pair lists two opposing outside zones; ids 46 to 51 are the keys RouletteBoardView uses
	 * for these zones.
	 */
	public  int[] EVENODDBET_DATA={47,50};
	public  int[] REDBLACKBET_DATA={48,49};
	public  int[] EIGHTEENBET_DATA={46,51};
	public  int[] ALLEVENBET_DATA={47,50,48,49,46,51};
	
	public static RouletteBetType getDataOf(){
		if(_instance==null){
			return _instance=new RouletteBetType();
		}
		return _instance;
	}
	
	
	private static RouletteBetType _instance=null;

}
