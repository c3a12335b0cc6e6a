/*
 * Lets the player pick one of a table's bet-limit tiers and then launches the game activity for
 * that table. show() skips the dialog and launches at once when the table has a single tier;
 * otherwise onCreate builds one clickable row per tier that the global config JSON lists for the
 * game type. A row click notifies the optional listener, records an analytics event and dismisses
 * the dialog; only when HTTPHelper.betLimitAlert is 1 does it first ask for confirmation and then
 * call startActivityForTableType. That method resets shared static betting state in HTTPHelper,
 * copies the tier's limits into it and picks intent flags from the flag that setSideFlag sets.
 */
package com.mitenix.android.Views;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mitenix.android.Activities.BaccaratGameActivity;
import com.mitenix.android.Activities.BlackjackGameActivity;
import com.mitenix.android.Activities.DragonTigerGameActivity;
import com.mitenix.android.Activities.NCBaccaratGameActivity;
import com.mitenix.android.Activities.RouletteGameActivity;
import com.mitenix.android.Activities.SicboGameActivity;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.R;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BetLimitDialog extends Dialog {
	private OnOptionSelectedInterface onSelectedListener;
	private Table tableInfo;
	/**
	 * Filled in onCreate from the config with the names of the tiers to show for this game type.
	 */
	JSONArray tableLimitArray;
	/**
	 * Null except with the roulette constructor; it is recycled just before a confirmed switch
	 * starts the new activity.
	 */
	private RouletteBoardView rbv;
	private String mCurrencyCode;
	Tracker tracker;
	/**
	 * When true, row labels carry mCurrencyCode and US-style digit grouping; when false,
	 * Utils.removeDecimalVal formats the bare numbers.
	 */
	boolean currencyBoolean;
	/**
	 * Set only by setSideFlag and cleared by the constructors and the single-tier path of show; it
	 * decides which intent flags startActivityForTableType uses.
	 */
	private boolean flag;

	/**
	 * Only sets up the tracker and the screen name sent with its later hits; the other
	 * constructors set no screen name.
	 */
	public BetLimitDialog(Context context) {
		super(context);
		// Get a Tracker
		tracker = GoogleAnalytics.getInstance(context).getTracker(
				"UA-00000000-0");

		// Set screen name.
		tracker.set("&cd", "Bet Limit Dialog");
	}

	public BetLimitDialog(Context context, String title,
			Table tableInfo, String currencyCode, boolean currencyTag) {
		super(context);
		setTitle(title);
		this.tableInfo = tableInfo;
		this.mCurrencyCode = currencyCode;
		this.currencyBoolean=currencyTag;
		rbv = null;
		flag=false;
		// Get a Tracker
		tracker = GoogleAnalytics.getInstance(context).getTracker(
				"UA-00000000-0");
	}

	// constructor for roulette game; the board view is recycled before switching tables
	public BetLimitDialog(Context context, String title,
			Table tableInfo, String currencyCode,RouletteBoardView rbv, boolean currencyTag) {
		super(context);
		setTitle(title);
		this.tableInfo = tableInfo;
		this.mCurrencyCode = currencyCode;
		this.currencyBoolean = currencyTag;
		this.rbv = rbv;
		flag=false;

		// Get a Tracker
		tracker = GoogleAnalytics.getInstance(context).getTracker(
				"UA-00000000-0");
	}
	
	/**
	 * With exactly one tier there is nothing to choose, so the game starts without the dialog ever
	 * appearing; flag is cleared first, so this path always uses the non-side intent flags.
	 */
	public void show () {
		if (tableInfo.getTableTypes().size() == 1) {
			flag=false;
			startActivityForTableType(tableInfo.getTableTypes().get(0));
		}
		else
		{
			super.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);

		ScrollView sv = new ScrollView(getContext());

		LinearLayout vgroup = new LinearLayout(getContext());
		vgroup.setOrientation(LinearLayout.VERTICAL);
		//read which table limits to display from the config
	JSONObject json;
	// Reads settings.global.betLimit.<name>, where the name depends on the game type, e.g.
	// BLACKJACK reads the array under Blackjack_betlimit; on any failure the error is only logged.
	try {
	json=new JSONObject(HTTPHelper.configJSON);
	JSONObject settings = json.getJSONObject("settings");
	JSONObject global= settings.getJSONObject("global");
	JSONObject betLimit=global.getJSONObject("betLimit");
	String betLimitTableName="";
	
	if (tableInfo.getGameType().equals(GameTypeEnum.BACCARAT)){
		betLimitTableName="Baccarat";
	}
	else if (tableInfo.getGameType().equals(GameTypeEnum.BACCARAT_NC)){
		betLimitTableName="NCBaccarat";
	}
	else if (tableInfo.getGameType().equals(GameTypeEnum.ROULETTE)){
		betLimitTableName="Roulette";
	}
	else if (tableInfo.getGameType().equals(GameTypeEnum.BLACKJACK)){
		betLimitTableName="Blackjack_betlimit";
	}
	else if (tableInfo.getGameType().equals(GameTypeEnum.DRAGON_TIGER)){
		betLimitTableName="DT";
	}
	else if (tableInfo.getGameType().equals(GameTypeEnum.SICBO)){
		betLimitTableName="Sicbo";
	}
	tableLimitArray = betLimit.getJSONArray(betLimitTableName);
	} catch (Exception e) {
		Log.e("config JSON exception ",""+e);
	}
	
	      // The JSON array is flattened to text and stripped of quotes and brackets, e.g.
	      // ["REGULAR","HIGH ROLLER"] becomes REGULAR,HIGH ROLLER, then split on commas into
	      // names.
	      String limits = String.valueOf(tableLimitArray);
	        limits = limits.replace("\"", "");
	        limits = limits.replace("[", "");
	        limits = limits.replace("]", "");
	        List<String> tableTypesToDisplay = Arrays.asList(limits.split(","));
	
	        //Convert roller names to their enum form
	        for ( int z = 0; z < tableTypesToDisplay.size(); z++ ) {
	            if (tableTypesToDisplay.get(z).contains("HIGH ROLLER")) {
	                tableTypesToDisplay.set(z,"HIGH_ROLLER");
	            }
	            else if (tableTypesToDisplay.get(z).contains("LOW ROLLER")){
	                tableTypesToDisplay.set(z, "LOW_ROLLER");
	            }
	        }
		
		// Counts only rows actually shown, so the background colours keep alternating even when
		// tiers are skipped.
		int c = 0;
		// Rows follow the table's own tier order; a tier whose type name is not in the config list
		// gets no row.
		for (final TableType tableLimitType :  tableInfo.getTableTypes()) {
			if(tableTypesToDisplay.contains(tableLimitType.getType().toString())){
				View vw = getLayoutInflater().inflate(R.layout.select_limits_row, null);
	
				TextView tv = (TextView) vw.findViewById(R.id.betLimitTypeTextView);
	
				//adding currency code
				String str;
				if (currencyBoolean == true) {
					// Equal min and max show one value, e.g. code $ with min=max=1000 gives
					// $1,000; otherwise min 100 and max 1000 give $100 - $1,000.
					if (tableLimitType.getMin().doubleValue() == tableLimitType.getMax().doubleValue()) {
						str = String.format("%s",
								(mCurrencyCode
										+ NumberFormat.getInstance(Locale.US)
												.format(tableLimitType.getMin())));
					} else {
						str = String.format("%s - %s", (mCurrencyCode
								+ NumberFormat.getInstance(Locale.US)
										.format(tableLimitType.getMin())),
								(mCurrencyCode
										+ NumberFormat.getInstance(Locale.US)
												.format(tableLimitType.getMax())));
					}
				} else {
					if (tableLimitType.getMin().doubleValue() == tableLimitType.getMax().doubleValue()) {
						str = String.format("%s",
								(Utils.removeDecimalVal(tableLimitType.getMin()
										.doubleValue())));
					} else {
						str = String
								.format("%s - %s",
										(Utils.removeDecimalVal(tableLimitType
												.getMin().doubleValue())),
										(Utils.removeDecimalVal(tableLimitType
												.getMax().doubleValue())));
					}
				}
				// display the bet limits in dialog
				tv.setText(str);
				final LinearLayout row = (LinearLayout) vw
						.findViewById(R.id.selectLimitRowLayout);
	
				row.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(final View v) {
						// The listener receives the tier on every click, whether or not the
						// confirmation is shown.
						if (onSelectedListener != null) {
							onSelectedListener.onSelected(tableLimitType);
						}
	
						// Only in this branch does the click itself start a game activity, and
						// only after OK; otherwise this handler just notifies the listener.
						if (HTTPHelper.betLimitAlert == 1) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getContext());
							builder.setMessage(R.string.bet_limit_dialog_msg);
							builder.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// Board view is freed before the new activity starts;
											// only the roulette constructor sets rbv.
											if (rbv != null) {
												rbv.recycle();
											}
											startActivityForTableType(tableLimitType);
											dialog.cancel();
										}
									});
	
							builder.setNegativeButton(R.string.cancelBets,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
							builder.create().show();
	
						}
						// Green marks the chosen row; the dialog is dismissed at the end of this
						// same click.
						v.setBackgroundColor(Color.argb(0xFF, 0, 100, 20));
	
						// track the event using Google Analytics
						tracker.send(MapBuilder
								.createEvent("bet_limits",
										tableLimitType.getType().toString(),
										tableInfo.getTableId(), 1l).build());
	
						// The confirmation alert is a separate dialog, so it stays on screen after
						// this one closes.
						dismiss();
					}
	
				});
				// Even rows get the darker grey, odd rows the lighter one.
				if (c % 2 == 0) {
					row.setBackgroundColor(Color.argb(0xFF, 0x54, 0x54, 0x54));
				} else {
					row.setBackgroundColor(Color.argb(0xFF, 0x82, 0x82, 0x82));
				}
				vgroup.addView(row);
				c++;
			}
		}
		sv.addView(vgroup);
		addContentView(sv, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
	}

	public void setOnOptionSelectedListener(
			OnOptionSelectedInterface onOptionSelected) {
		this.onSelectedListener = onOptionSelected;
	}

	public static interface OnOptionSelectedInterface {
		public void onSelected(TableType tableType);
	}

	/**
	 * Must be called before a confirmed selection to get the new-task flags; show() clears it
	 * again on its single-tier path.
	 */
	public void setSideFlag() {
		flag=true;
	}

	/**
	 * Resets shared HTTPHelper betting state before every launch, including betLimitAlert set to
	 * 0, so later selections skip the confirmation until something sets it to 1 again.
	 */
	public void startActivityForTableType(TableType tableType) {
		Intent intent = new Intent();
		HTTPHelper.betLimitAlert = 0;
		HTTPHelper.chipSelectedValue = 1;
		HTTPHelper.stateSeatNo = -1;
		HTTPHelper.stateSubscribe = "";
		HTTPHelper.chipSelector = -1;
		Log.v("enumvalue",""+tableInfo.getGameType().toString());
		if (tableInfo.getGameType().equals(
				GameTypeEnum.BACCARAT)) {
			HTTPHelper.chipSelectedValue = 1;
			HTTPHelper.betSpot = false;
			HTTPHelper.setGame=1;
			// Both baccarat variants copy the chosen tier's tie and pair limits into HTTPHelper;
			// Dragon Tiger copies only tie limits; the other games copy none.
			HTTPHelper.TmaxBet = tableType.getLimitMax(
					TableType.TableLimitsEnum.TIE_LIMIT).doubleValue();
			HTTPHelper.TminBet = tableType.getLimitMin(
					TableType.TableLimitsEnum.TIE_LIMIT).doubleValue();
			HTTPHelper.PmaxBet = tableType.getLimitMax(
					TableType.TableLimitsEnum.PAIR_LIMIT).doubleValue();
			HTTPHelper.PminBet = tableType.getLimitMin(
					TableType.TableLimitsEnum.PAIR_LIMIT).doubleValue();
			Log.e("Call 1","In aftr betlimit bacc");
			intent.setClass(getContext(), BaccaratGameActivity.class);				
		} else if (tableInfo.getGameType().equals(
				GameTypeEnum.BACCARAT_NC)) {
			HTTPHelper.chipSelectedValue = 1;
			HTTPHelper.betSpot = false;
			HTTPHelper.setGame=1;
			HTTPHelper.TmaxBet = tableType.getLimitMax(
					TableType.TableLimitsEnum.TIE_LIMIT).doubleValue();
			HTTPHelper.TminBet = tableType.getLimitMin(
					TableType.TableLimitsEnum.TIE_LIMIT).doubleValue();
			HTTPHelper.PmaxBet = tableType.getLimitMax(
					TableType.TableLimitsEnum.PAIR_LIMIT).doubleValue();
			HTTPHelper.PminBet = tableType.getLimitMin(
					TableType.TableLimitsEnum.PAIR_LIMIT).doubleValue();
			Log.e("Call 1","In aftr betlimit Ncbacc");
			intent.setClass(getContext(), NCBaccaratGameActivity.class);			
		} else if (tableInfo.getGameType().equals(
				GameTypeEnum.ROULETTE)) {
			HTTPHelper.setGame=2;
			Log.e("Call 1","In aftr betlimit roulette");
			intent.setClass(getContext(), RouletteGameActivity.class);
		}
		else if (tableInfo.getGameType().equals(
				GameTypeEnum.BLACKJACK)) {
			HTTPHelper.setGame=3;
			intent.setClass(getContext(), BlackjackGameActivity.class);
		}
		else if (tableInfo.getGameType().equals(
				GameTypeEnum.DRAGON_TIGER)) {
			HTTPHelper.chipSelectedValue = 1;
			HTTPHelper.betSpot = false;
			HTTPHelper.setGame=4;
			HTTPHelper.TmaxBet = tableType.getLimitMax(
					TableType.TableLimitsEnum.TIE_LIMIT).doubleValue();
			HTTPHelper.TminBet = tableType.getLimitMin(
					TableType.TableLimitsEnum.TIE_LIMIT).doubleValue();
			Log.e("Call 1","In aftr betlimit DT");
			intent.setClass(getContext(), DragonTigerGameActivity.class);			
		}
		else if (tableInfo.getGameType().equals(
				GameTypeEnum.SICBO)) {
			HTTPHelper.setGame=5;
			intent.setClass(getContext(), SicboGameActivity.class);
		} else
			throw new IllegalArgumentException("Unimplemented Table Type "
					+ tableInfo.getGameType());
		// The side flag starts the game in a fresh task and clears the current one; otherwise
		// CLEAR_TOP with NO_HISTORY stays in the task and keeps the game out of the back stack
		// once left.
		if (flag) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			System.gc();
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		}
	
		// The extras carry the table id and the chosen tier itself.
		intent.putExtra("TABLE_ID", tableInfo.getTableId());
		intent.putExtra("TABLE_TYPE", tableType);
		getContext().startActivity(intent);
	}
}
