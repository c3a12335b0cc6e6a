/*
 * Holds one sic bo history entry as strings: the result, the user's own result, an id, the odd or
 * even outcome, the big or small outcome, a triplet value and a game id. SicboHistory collects
 * these entries in a list.
 */
package com.mitenix.android.DataObjects;

public class SicboHistoryTag extends DelayedXMLMessage
{
	
	/**
	 * Reached through getResultSicbo and setResultSicbo, not through a getter named after the
	 * field.
	 */
	private String result;
	/**
	 * Kept apart from result and reached through getmyResultSicbo and setmyResultSicbo.
	 */
	private String myResult;
	/**
	 * Separate from gameId; the two are set independently and nothing links them.
	 */
	private String id;
	private String oddoreven;
	private String bigorsmall;
	private String triplet;
	private String gameId;
	
	
	public String getResultSicbo() {
		return result;
	}

	public void setResultSicbo(String result) {
		this.result = result;
	}

	public String getid() {
		return id;
	}

	public void setid(String id) {
		this.id = id;
	}

	public String getmyResultSicbo() {
		return myResult;
	}

	public void setmyResultSicbo(String myResult) {
		this.myResult = myResult;
	}
	
	
public String getoddoreven() {
		
		return oddoreven;
		
		
	}

	public void setoddoreven(String oddoreven) {
		
		this.oddoreven = oddoreven;
		
		
	}

	public String getbigorsmall() {
		
		return bigorsmall;
		
		
	}

	public void setbigorsmall(String bigorsmall) {
		
		this.bigorsmall = bigorsmall;
		
		
	}

	public String gettriplet() {
		
		return triplet;
		
		
	}

	public void settriplet(String triplet) {
		
		this.triplet = triplet;
		
		
	}
	
	public String getgameId() {
		
		return gameId;
		
		
	}

	public void setgameId(String gameId) {
		
		this.gameId = gameId;
		
		
	}

	@Override
	public String toString() {
		// Prints every field, with the id last and "null" for any field that was never set.
		return "SicboHistoryTag [result=" + result +", myResult="+myResult+", oddoreven=" +oddoreven +", bigorsmall="+bigorsmall +", triplet="+triplet +", gameId="+gameId +", Id="+id +"]";

	}
	

}
