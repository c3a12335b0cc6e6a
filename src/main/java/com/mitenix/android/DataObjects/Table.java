/*
 * Holds data for one game table: its id, game type, studio, dealer, order, bet limits, type list
 * and a game-specific TableData object. Most members store and return values exactly as given.
 * setGameTitle is the exception: it normalizes a raw title into a display name using the table id
 * and localized string resources, so setTableId has to be called first. The enabled flag starts
 * true and is cleared by TableCollection.setTableClosed.
 */
package com.mitenix.android.DataObjects;

import android.util.Log;

import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains the Table information and abstraction of data.
 */
public class Table implements Serializable{


	private static final long serialVersionUID = -8581597675858322337L;

	//TODO Pmax,Pmin,Tmax,Tmin,Smax,Smin should be encapsulated in one class

	private boolean isEnabled = true;
	private String gameTitle;
	private GameTypeEnum gameType;
	private String studio;
	private TableData tableData;
	private String tableId;
	private String tableOrder;
	private String dealerId;
	private String dealerName;
	private String isInnerOuterbet;

	/**
	 * The P, T and S pairs are read back through the pair, tie and side getters and written
	 * through setPMax-style setters. All six start null.
	 */
	private Double Pmax;
	private Double Pmin;
	private Double Tmax;
	private Double Tmin;
	private Double Smax;
	private Double Smin;

	/**
	 * Appends to whatever list is current, including one swapped in by setTableTypeList; if null
	 * was passed there, this call throws.
	 */
	public void addTableType(TableType t){
		tableTypeList.add(t);
	}

	public Double getPairMax() {
		return Pmax;
	}

	public Double getPairMin() {
		return Pmin;
	}

	/**
	 * Field initializers run at construction wherever they sit in the class, so a new Table has an
	 * empty list, not null.
	 */
	private LinkedList<TableType> tableTypeList = new LinkedList<TableType>();

	/**
	 * Constructor with no-arguments.
	 */
	public Table (){}

	public String getGameTitle() {
		return gameTitle;
	}

	public GameTypeEnum getGameType() {
		return gameType;
	}

	public String getStudio() {
		return studio;
	}

	public String getDealerId() {
		return dealerId;
	}

	public String getDealerName() {
		return dealerName;
	}

	public String getTableOrder() {
		return tableOrder;
	}

	/**
	 * The class argument is not used. The stored object is cast unchecked to whatever T the caller
	 * assigns it to, so a mismatch raises ClassCastException at the call site, and a null
	 * tableData comes back as null.
	 */
	public <T> T getTableData(Class<? extends TableData> classOfT){
		return (T)tableData;
	}

	public String getTableId(){
		return tableId;
	}

	/**
	 * Both this getter and getTableTypes return the same list instance, not a copy, so changes
	 * made through either one affect this table.
	 */
	public LinkedList<TableType> getTableTypeList() {
		return tableTypeList;
	}

	public LinkedList<TableType> getTableTypes(){
		return tableTypeList;
	}

	public String getIsInnerOuterbet() {
		return isInnerOuterbet;
	}


	public void setIsInnerOuterbet(String IsInnerOuterbet) {
		this.isInnerOuterbet = IsInnerOuterbet;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * Sets the game title, stripping known prefixes, mapping known tables to
	 * localized names and making sure the title ends with a number.
	 * @param gameTitle
	 */
	public void setGameTitle(String gameTitle) {

		// Logs before any change; string concatenation tolerates a null table id here, unlike the
		// id checks further down.
		Log.v("game mGameTitle title", "gameTitle: " + gameTitle + " getTableId(): " + this.getTableId());


		// Removing Euro Baccarat, Euro Mobile Dragon Tiger, Euro Mobile Roulette, Casino Blackjack
		if(gameTitle.contains("Euro")){
			// Each check tests the bare word but removes it only with its trailing space. For
			// example, "Euro Mobile Roulette" becomes "Mobile Roulette" here and "Roulette" after
			// the Mobile step. A null gameTitle throws NullPointerException at the first contains.
			gameTitle = gameTitle.replace("Euro ", "");
		}

		if(gameTitle.contains("Casino")){
			gameTitle = gameTitle.replace("Casino ", "");
		}

		if(gameTitle.contains("Mobile")){
			gameTitle = gameTitle.replace("Mobile ", "");
		}

		if(gameTitle.contains("Estonia")){
			gameTitle = gameTitle.replace("Estonia ", "");
		}

		if(gameTitle.contains("MV")){
			gameTitle = gameTitle.replace("MV ", "");
		}

		if(gameTitle.contains("Turbo Baccarat")){
			// The substituted "Baccarat 3" already contains a digit, so the numbering step below
			// only reformats it.
			gameTitle = gameTitle.replace("Turbo Baccarat", "Baccarat 3");
		}

		if(gameTitle.contains("LIVE ROULETTE")){
			gameTitle = gameTitle.replace("LIVE ROULETTE", "Roulette");
		}

		// getTableId() is dereferenced here, so the table id must already be set. For this id the
		// whole title becomes a string resource, which still passes through the numbering step.
		if(getTableId().equalsIgnoreCase("bc7ire5oi4uhetfd")){
			gameTitle = MiteNixApp.context().getResources().getString(R.string.vip_baccarat);
		}

		if(getTableId().equalsIgnoreCase("wnp11c348ew618ci")){
			gameTitle = gameTitle.replace("Live Sic Bo 1", MiteNixApp.context().getResources().getString(R.string.sicbo));
		}

		// The id checks below run only when the title, after the replacements above, contains
		// "Black". An id matching none of them leaves the title as it is.
		if(gameTitle.contains("Black")){
			if(getTableId().equalsIgnoreCase("bj2m46lf2wguzbya")){
				gameTitle = MiteNixApp.context().getResources().getString(R.string.str_bj1);
			}
			else if(getTableId().equalsIgnoreCase("yfjv7uzd11rq4ecy")){
				gameTitle = MiteNixApp.context().getResources().getString(R.string.str_bj2);
			}
			else if(getTableId().equalsIgnoreCase("bj3m46lf2wguzby3")){
				gameTitle = MiteNixApp.context().getResources().getString(R.string.str_bj3);
			}
			else if(getTableId().equalsIgnoreCase("erbj1ws4bgmnb2ws")){
				gameTitle = MiteNixApp.context().getResources().getString(R.string.str_vipbj1);
			}
			else if(getTableId().equalsIgnoreCase("erbj2jdj6vmzkd3l")){
				gameTitle = MiteNixApp.context().getResources().getString(R.string.str_vipbj2);
			}
		}

		// Any single digit anywhere in the title counts. With none, " 1" is appended, so
		// "Roulette" becomes "Roulette 1".
		Pattern intsOnly = Pattern.compile("([0-9])");
		Matcher m = intsOnly.matcher(gameTitle);
		boolean b = m.find();

		if(b == false)
		{
			gameTitle += " 1";
		}
		else
		{
			// Splits wherever a non-digit is followed by a digit and keeps only the first two
			// pieces. "Baccarat2" gives "Baccarat" and "2", joined as "Baccarat 2". "Blackjack 10"
			// gives "Blackjack " and "10", which become "Blackjack 10" after trimming. A title
			// with no such boundary yields one piece and is kept whole.
			String out[] = gameTitle.split("(?<=\\D)(?=\\d)");
			gameTitle = out.length > 1 ? out[0].trim() + " " + out[1] : gameTitle;
		}

		this.gameTitle = gameTitle;
	}

	public void setGameType(GameTypeEnum gameType) {
		this.gameType = gameType;
	}

	public void setStudio(String studio) {
		this.studio = studio;
	}

	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	public void setTableOrder(String tableOrder) {
		this.tableOrder = tableOrder;
	}

	public void setTableTypeList(LinkedList<TableType> tableTypeList) {
		this.tableTypeList = tableTypeList;
	}

	public Double getSideMax() {
		return Smax;
	}

	public Double getSideMin() {
		return Smin;
	}

	public Double getTieMax() {
		return Tmax;
	}

	public Double getTieMin() {
		return Tmin;
	}

	public void setPMax(Double Pmax) {
		this.Pmax = Pmax;
	}

	public void setPMin(Double Pmin) {
		this.Pmin = Pmin;
	}

	public void setTMax(Double Tmax) {
		this.Tmax = Tmax;
	}

	public void setTMin(Double Tmin) {
		this.Tmin = Tmin;
	}	

	public void setSMax(Double Smax) {
		this.Smax = Smax;
	}

	public void setSMin(Double Smin) {
		this.Smin = Smin;
	}

	@Override
	public String toString() {
		// Leaves out dealerId, dealerName, tableOrder and isInnerOuterbet.
		String n=	"Table [gameTitle=" + gameTitle + ", gameType=" + gameType
				+ ", isEnabled=" + isEnabled
				+ ", studio=" + studio + ", tableData=" + tableData + ", tableId="
				+ tableId + ", Pmax=" + Pmax + ", Pmin=" + Pmin +
				", Smax=" + Smax + ", Smin=" + Smin + 
				", Tmax=" + Tmax + ", Tmin=" + Tmin +
				", tableTypeList="
				+ tableTypeList + "]";
		return n;
	}



}
