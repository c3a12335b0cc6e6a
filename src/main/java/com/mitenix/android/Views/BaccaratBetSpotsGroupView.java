/*
 * Keeps the five baccarat bet spots of one table: banker, player, tie and the two pairs. A click
 * on a spot overlay goes to placeBetOnView. That method checks the chip against the spot's limits,
 * the optional overall cap and the bonus or main balance, then records it, updates the
 * PlaceBetBaccaratRequest and stacks a ChipView that shows the spot's new total. Each accepted
 * chip is also kept in a per-spot list and a static running total, so the undo chip can take back
 * exactly the last amount and confirmedBets can redraw the spots from the statics.
 * setBetSuccessfullyPlaced marks the current amounts as confirmed and snapshots them for
 * repeatBets; removeAllChips strips spots back to that confirmed level, and initNewGame clears
 * everything for the next round. setMinBet and setMaxBet must run before chips go on player or
 * banker, and alerts reach the user only through the observer given to setObserver.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mitenix.android.Activities.BaccaratGameActivity;
import com.mitenix.android.DataObjects.GameBaccaratResultTag;
import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.DataObjects.PlaceBetBaccaratRequest;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.interfaces.IToastObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The inflated layout must put each spot's overlay (the betSpot*Over views) at child index 1 of
 * its own container, with chips added from index 2 upward; the chip-removal code relies on both
 * indexes.
 */
public class BaccaratBetSpotsGroupView extends LinearLayout {
	
	/**
	 * When true, the sum of all spots may not pass maxBet; placeBetOnView trims or refuses a chip
	 * that would cross it.
	 */
	public boolean isCaplimit = false;
	/**
	 * When true, a player or banker chip that would leave the player and banker totals exactly
	 * equal is refused with an alert.
	 */
	public boolean isBacEvenspot = false;
	/**
	 * These totals are static, so every instance shares them and they outlive a single view;
	 * placeBetOnView adds each accepted chip to them, correctLastChip adjusts them, confirmedBets
	 * redraws from them and clearBetValues zeroes them.
	 */
	public static Double betSpotOnPlayerPair=0.0;
	public static Double betSpotOnPlayer=0.0;
	public static Double betSpotOnTie=0.0;
	public static Double betSpotOnBanker=0.0;
	public static Double betSpotOnBankerPair=0.0;
	/**
	 * Run after each chip change so the owner can refresh totals or buttons.
	 */
	private Runnable mOnChangeListener;
	private BetSpotClickEventListener mClickLister;
	/**
	 * Set by setBetSuccessfullyPlaced; removeAllChipsOnlyWhenNotConfirmed keeps the chips on
	 * screen while it is true.
	 */
	private boolean betsSuccessfullyPlaced = false;
	/**
	 * Screen density, used to turn the 60 by 45 dp chip size into pixels.
	 */
	private float mDensity = 1.0f;
	/**
	 * Net count of chips added since the last reset: placements add one, undos take one away.
	 * hasAddedBets reads it, and removeAllChips, removeAllChipsOnlyWhenNotConfirmed and
	 * initNewGame reset it to zero.
	 */
	private int mPlacedChipsSinceConfirm = 0;
	/**
	 * Overlay ids of the five spots; the constructor, initNewGame and setEnabled loop over this
	 * array.
	 */
	int spots[] = new int[] { R.id.betSpotBankerOver, R.id.betSpotPlayerOver, R.id.betSpotBankerPairOver, R.id.betSpotPlayerPairOver, R.id.betSpotTieOver };
      
     
    /**
     * Exposure at the moment the bets were last confirmed. The balance checks add it to the
     * balance side, so only the unconfirmed part of the exposure has to fit in the balance.
     */
    private Double mTotalConfirmedBets = 0.0;
    /**
     * Only stored by setUserBalance and logged; the balance checks read mainBalance or
     * V4bonusBalance instead.
     */
    private double userBalance = 0.0;
    /**
     * Amounts of the round being built; getAsBetRequest hands out this same object.
     */
    private PlaceBetBaccaratRequest mBetRequest;
    /**
     * Snapshot of the last confirmed round's five amounts, replayed by repeatBets.
     */
    private PlaceBetBaccaratRequest previousBetRequest;
    /**
     * Scratch values for the even-spot check; they are set just before it and reset to zero right
     * after.
     */
    double totalPlayerval=0.0;
    double totalBankerval=0.0;
    /**
     * Limits for the player and banker spots and for the overall cap. They must be set through
     * setMaxBet and setMinBet before such a chip is placed, because the comparisons unbox them.
     */
    Double maxBet;
    Double minBet;
    /**
     * One entry per accepted chip, in placement order; an undo removes the last entry, and
     * correctLastChip rewrites it when the cap trims a chip.
     */
    public ArrayList<Double> valuesOnPlayerPair = new ArrayList<Double>();
    public ArrayList<Double> valuesOnPlayer = new ArrayList<Double>();
    public ArrayList<Double> valuesOnTie = new ArrayList<Double>();
    public ArrayList<Double> valuesOnBanker = new ArrayList<Double>();
    public ArrayList<Double> valuesOnBankerPair = new ArrayList<Double>();
    /**
     * Receives every alert; HTTPHelper.betSpotAlert is set to a layout name just before each
     * callback.
     */
    private IToastObserver 			mObserver;
    /**
     * True only while repeatBets runs, so replayed amounts are placed even if the undo chip is the
     * one selected.
     */
    boolean repeatBets =false;
    Tracker tracker;
    protected static final String TRACK_CATEGORY = "game_baccarat";
  /**
   * Copy of the "Bonusflag" preference, refreshed at the start of each placeBetOnView. A value of
   * 1 switches the balance checks to V4bonusBalance and the chip images to the newchip set.
   */
  int myBonus;
    protected static final String TAG = BaccaratBetSpotsGroupView.class.getSimpleName();
	
	/**
	 * Inflates the spot layout into this view, tags the analytics tracker with a screen name,
	 * creates the current and previous requests, and gives every overlay in spots one shared click
	 * listener.
	 */
	public BaccaratBetSpotsGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.baccarat_bet_spots, this, true);
		tracker = GoogleAnalytics.getInstance(context).getTracker(getContext().getString(R.string.ga_trackingId));
		tracker.set("&cd", "Baccarat Betspots View");
		mDensity =getResources().getDisplayMetrics().density;
		mBetRequest = new PlaceBetBaccaratRequest(context);
		previousBetRequest = new PlaceBetBaccaratRequest(context);
		
		mClickLister = new BetSpotClickEventListener();

		for(int i : spots) {
			View vw = findViewById(i);
			vw.setOnClickListener(mClickLister);
		}
	}
	
	/**
	 * Copies only the five spot amounts; session, table and limit ids are stamped fresh by
	 * getAsBetRequest.
	 */
	private void copyToPreviousBet() {
		previousBetRequest.setBetBanker(mBetRequest.getBetBanker());
		previousBetRequest.setBetPlayer(mBetRequest.getBetPlayer());
		previousBetRequest.setBetTie(mBetRequest.getBetTie());
		previousBetRequest.setBetBankerPair(mBetRequest.getBetBankerPair());
		previousBetRequest.setBetPlayerPair(mBetRequest.getBetPlayerPair());
	}
	
	/**
	 * Returns the live request, not a copy, so later chip changes show up in whatever the caller
	 * holds.
	 */
	public PlaceBetBaccaratRequest getAsBetRequest(String sessionId, String tableId, Integer betLimitId) {
		
		mBetRequest.setSessionId(sessionId);
		mBetRequest.setTableId(tableId);
		mBetRequest.setBetLimitId(betLimitId);
		return mBetRequest;
	}
	
	/**
	 * Exposure recorded at the last confirmation; 0.0 before any confirmation in the round.
	 */
	public Double getBetTotalConfirmedBet() {
		return mTotalConfirmedBets;
	}
	
	/**
	 * Sum of the current spot amounts, confirmed and unconfirmed, as computed by the request.
	 */
	public Double getBetTotalExposure() {
		return mBetRequest.getBetTotalExposure();
	}
	
	public boolean hasAddedBets() {
		return mPlacedChipsSinceConfirm > 0;
	}
	
	/**
	 * True once a round with positive exposure has been confirmed, because copyToPreviousBet runs
	 * only in that case.
	 */
	public boolean hasPreviousBet() {
		return previousBetRequest.getBetTotalExposure() > 0;
	}
	
	private void increaseContinuousBet() {
		mBetRequest.increaseContinuousBet();
		
	}
	
	/**
	 * Order matters: the flag and the request are reset before removeAllChips, so the spots are
	 * stripped against an empty request.
	 */
	public void initNewGame() {
		betsSuccessfullyPlaced = false;
		mBetRequest.resetAll();
		// mTotalConfirmedBets still holds the previous round's value here, so removeAllChips alone
		// would keep the chip records of a round that had bets confirmed; clearBetValues below
		// clears them in every case.
		removeAllChips();
		clearBetValues();
		// Uses the overridden setEnabled, which re-enables only the five overlays.
		setEnabled(true);
		for(int i : spots) {
			// Hides the overlays again; setWinningSpot raised them to full opacity to show the
			// result.
			findViewById(i).setAlpha(0.0f);
		}
		// Zeroed only after removeAllChips has run, so that call still saw the previous round's
		// value.
		mTotalConfirmedBets = 0.0;
		mPlacedChipsSinceConfirm = 0;
	}
	
	protected SharedPreferences mPrefs;
	/**
	 * Refreshed from the app's GiInfo at the start of each placeBetOnView and used by the
	 * non-bonus balance checks.
	 */
	static public double mainBalance;

	/**
	 * Parsed from the bonus info string on each placement; Double.parseDouble throws on a null or
	 * non-numeric string.
	 */
	public static double V4bonusBalance;

/**
 * Passes the spot label and its limits to the observer; v is not read.
 */
protected void toast_alert(final View v, String temp, Double Min,Double Max){
    if( mObserver != null ) 
    {
    	// Shows the alert layout the caller assigned to betSpotAlert just before. With no observer
    	// nothing is shown.
    	mObserver.callback( temp, Min,Max );
    }
	
}
	/**
	 * A null betValIncreaseBy means a user click, and the activity's selected chip supplies the
	 * amount. A value comes from repeatBets. Steps in order: refresh balances, stop on a blocked
	 * or hidden chip area, decide between adding and undoing, validate the amount for the spot,
	 * apply the overall cap, update the request, then draw or strip chips and notify the change
	 * listener.
	 */
	public void placeBetOnView(View v, Double betValIncreaseBy) {
		// Balances and the bonus flag are read fresh on every call, so a change made elsewhere
		// takes effect on the next chip.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		myBonus=mPrefs.getInt("Bonusflag", 0);
		Log.e("mybonus",""+myBonus);
		mainBalance=getGiInfo().getUserBalance();
		Log.e("mainBalance",""+mainBalance);
		String	v4bonus = getPlayerBonusbalance_info().getV4bonus();
		V4bonusBalance=Double.parseDouble(v4bonus);
		Log.e("V4bonusBalance",""+V4bonusBalance);
		 
		
		// Global block set by the game activity; while it is true no chip is added or undone.
		if (BaccaratGameActivity.betBlock)
			return;
		

		// The overlay's parent RelativeLayout is the container that holds this spot's chip stack.
		RelativeLayout parentView = (RelativeLayout)v.getParent();
		// Created up front but added to the layout only when the spot's new total is non-zero.
		ChipView btn = new ChipView(v.getContext());
		// The view must live in a BaccaratGameActivity, or this cast throws.
		BaccaratGameActivity gameContext = (BaccaratGameActivity)v.getContext();
		if (!gameContext.isChipAreaVisible())
			return;
		// With null (a plain click) the lookup supplies the selected chip, whose value and id are
		// used below; when it returns null nothing happens.
		ChipView c = gameContext.getChipViewForValue(betValIncreaseBy);
		if (c == null)
			return;

		
		int vId = v.getId();
		int cId = c.getId();
		
		boolean xBet = false;
		int xposClicked = 0;
		int betSpotClicked = 0;
		
		// Only a replayed amount reaches the zero test; a click always takes the chip's own value.
		if (betValIncreaseBy == null) {
			betValIncreaseBy = c.getChipValue();
		} else {
			if (betValIncreaseBy == 0)
				return; // Zero amount: nothing to place
		}
		
		// The undo chip removes the last chip from the clicked spot instead of adding one
		if (cId == R.id.imageButton7 && !repeatBets)
			xBet = true;
		// Maps the overlay to a spot code: 1 player pair, 2 player, 3 tie, 4 banker, 5 banker
		// pair. On an undo the code moves to xposClicked and betSpotClicked stays 0, so the
		// validation switch below is skipped.
		if (vId == R.id.betSpotPlayerPairOver) {
			betSpotClicked = 1; if (xBet) {
				xposClicked = 1;
				betSpotClicked = 0;
			}
		} else if (vId == R.id.betSpotPlayerOver) {
			betSpotClicked = 2; if (xBet) {
				xposClicked = 2;
				betSpotClicked = 0;
			}
		} else if (vId == R.id.betSpotTieOver) {
			betSpotClicked = 3; if (xBet) {
				xposClicked = 3;
				betSpotClicked = 0;
			}
		} else if (vId == R.id.betSpotBankerOver) {
			betSpotClicked = 4; if (xBet) {
				xposClicked = 4;
				betSpotClicked = 0;
			}
		} else if (vId == R.id.betSpotBankerPairOver) {
			betSpotClicked = 5; if (xBet) {
				xposClicked = 5;
				betSpotClicked = 0;
			}
		}

		// Each case validates in two variants: bonus balance with "Bonus" alert layouts when
		// myBonus is 1, and main balance otherwise. Pair spots use HTTPHelper.PminBet and PmaxBet,
		// tie uses TminBet and TmaxBet, and player and banker use minBet and maxBet.
		switch (betSpotClicked) {
			case 1:
				if(myBonus==1){
					Log.e("placeplayermaxBet",""+maxBet);
					Log.e("placeplayerminBet",""+minBet);
					Log.e("placeplayerbetValIncreaseBy",""+betValIncreaseBy);
					Log.e("placeplayergetBetTotalExposure()",""+getBetTotalExposure());
					Log.e("placeplayeruserBalance",""+V4bonusBalance);
					Log.e("placeplayergetBetTotalConfirmedBet()",""+getBetTotalConfirmedBet());
					Log.e("getBetplayerpair1",""+mBetRequest.getBetPlayerPair().toString());
					// A spot whose amount prints as "0.0" gets its first chip, which is clamped
					// into the spot's range; later chips only have to respect the maximum.
					if (mBetRequest.getBetPlayerPair().toString().equalsIgnoreCase("0.0")) {
						Log.e("getBetPlayerPair","caseIf");
						// Example with PminBet 5 and PmaxBet 100: a chip of 1 is raised to 5 and a
						// chip of 500 is cut to 100. Both then trigger the limit alert below.
						if (betValIncreaseBy > HTTPHelper.PmaxBet) {
							betValIncreaseBy = HTTPHelper.PmaxBet;
						}else if (betValIncreaseBy < HTTPHelper.PminBet) {
							betValIncreaseBy = HTTPHelper.PminBet;
						}
						// Exposure includes confirmed bets, so confirmed money is added back on
						// the right side. Example: exposure 30, confirmed 20, balance 15, chip 10
						// gives 40 > 35, so the chip is refused.
						if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								// The observer reads this static layout name to choose which alert
								// to show, so it must be set before the callback.
								HTTPHelper.betSpotAlert="BonustoastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
						// Double.equals compares values, so the alert also shows when the chip
						// exactly equals a bound, not only when it was clamped.
						if(betValIncreaseBy.equals(HTTPHelper.PminBet)||betValIncreaseBy.equals(HTTPHelper.PmaxBet)){
							HTTPHelper.betSpotAlert="betlimit_alertLayout_1";
							toast_alert(v,getResources().getString(R.string.bacPlayerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
						}
					} else {
						Log.e("getBetPlayerPair","caseElse");
						// The spot already holds exactly PmaxBet, compared through the string
						// forms, so the chip is refused with an alert.
						if(mBetRequest.getBetPlayerPair().toString().equals(String.valueOf(HTTPHelper.PmaxBet))){
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacPlayerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
							return;
						}
						// Trims the chip to the remaining room. Example: spot at 80, PmaxBet 100,
						// chip 25 gives 20, with an alert, and placement continues.
						if (mBetRequest.getBetPlayerPair() + betValIncreaseBy > HTTPHelper.PmaxBet) { 
						betValIncreaseBy = HTTPHelper.PmaxBet - mBetRequest.getBetPlayerPair();
						HTTPHelper.betSpotAlert="betlimit_alertLayout";
						toast_alert(v,getResources().getString(R.string.bacPlayerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
						
						
						}
						// The balance is checked after trimming, so the reduced amount is what
						// must fit.
						if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="BonustoastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
					}
					
				}else{
					Log.e("placeplayermaxBet",""+maxBet);
					Log.e("placeplayerminBet",""+minBet);
					Log.e("placeplayerbetValIncreaseBy",""+betValIncreaseBy);
					Log.e("placeplayergetBetTotalExposure()",""+getBetTotalExposure());
					Log.e("placeplayeruserBalance",""+mainBalance);
					Log.e("placeplayergetBetTotalConfirmedBet()",""+getBetTotalConfirmedBet());
					Log.e("getBetplayerpair1",""+mBetRequest.getBetPlayerPair().toString());
					if (mBetRequest.getBetPlayerPair().toString().equalsIgnoreCase("0.0")) {
						Log.e("getBetPlayerPair","caseIf");
						if (betValIncreaseBy > HTTPHelper.PmaxBet) {
							betValIncreaseBy = HTTPHelper.PmaxBet;
						}else if (betValIncreaseBy < HTTPHelper.PminBet) {
							betValIncreaseBy = HTTPHelper.PminBet;
						}
						if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="toastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
						if(betValIncreaseBy.equals(HTTPHelper.PminBet)||betValIncreaseBy.equals(HTTPHelper.PmaxBet)){
							HTTPHelper.betSpotAlert="betlimit_alertLayout_1";
							toast_alert(v,getResources().getString(R.string.bacPlayerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
						}
					} else {
						Log.e("getBetPlayerPair","caseElse");
						if(mBetRequest.getBetPlayerPair().toString().equals(String.valueOf(HTTPHelper.PmaxBet))){
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacPlayerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
							return;
						}
						if (mBetRequest.getBetPlayerPair() + betValIncreaseBy > HTTPHelper.PmaxBet) { 
						betValIncreaseBy = HTTPHelper.PmaxBet - mBetRequest.getBetPlayerPair();
						HTTPHelper.betSpotAlert="betlimit_alertLayout";
						toast_alert(v,getResources().getString(R.string.bacPlayerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
						
						
						}
						if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="toastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
					}
				}
				// The accepted amount is recorded before the cap check, which may still rewrite it
				// through correctLastChip.
				betSpotOnPlayerPair = betSpotOnPlayerPair + betValIncreaseBy;
				valuesOnPlayerPair.add(betValIncreaseBy);
				break;
			case 2:
				// Same flow as the player pair case, but limited by minBet and maxBet.
				if(myBonus==1){
					Log.e("placeplayermaxBet",""+maxBet);
					Log.e("placeplayerminBet",""+minBet);
					Log.e("placeplayerbetValIncreaseBy",""+betValIncreaseBy);
					Log.e("placeplayergetBetTotalExposure()",""+getBetTotalExposure());
					Log.e("placeplayeruserBalance",""+V4bonusBalance);
					Log.e("placeplayergetBetTotalConfirmedBet()",""+getBetTotalConfirmedBet());
					Log.e("getBetplayer",""+mBetRequest.getBetPlayer().toString());
					// First player chip: clamp into minBet to maxBet, then check the balance.
					if (mBetRequest.getBetPlayer().toString().equalsIgnoreCase("0.0")) {
						Log.e("getBetplayer","caseIf");
						if (betValIncreaseBy > maxBet) {
							Log.e("CASE00","00");
							betValIncreaseBy = maxBet;
						}else if (betValIncreaseBy < minBet) {
							Log.e("CASE01","01");
							betValIncreaseBy = minBet;
						}
						if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
							Log.e("CASE1","1");
							if( mObserver != null ) {
								Log.e("CASE2","2");
								HTTPHelper.betSpotAlert="BonustoastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
						if(betValIncreaseBy.equals(minBet)||betValIncreaseBy.equals(maxBet)){
							Log.e("CASE3","3");
							HTTPHelper.betSpotAlert="betlimit_alertLayout_1";
							toast_alert(v,getResources().getString(R.string.bacPlayer),minBet,maxBet);
						}
					} else {
						Log.e("getBetplayer","caseElse");
						// Player already at maxBet: refuse with an alert.
						if(mBetRequest.getBetPlayer().toString().equals(String.valueOf(maxBet))){
							Log.e("CHECK1","1");
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacPlayer),minBet,maxBet);
							return;
						}
						
						// Example: player at 90, maxBet 100, chip 25 gives 10.
						if (mBetRequest.getBetPlayer() + betValIncreaseBy > maxBet) {
							Log.e("CHECK2","2");
							betValIncreaseBy = maxBet - mBetRequest.getBetPlayer();
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacPlayer),minBet,maxBet); 
							
						} 
						if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
							Log.e("CHECK3","3");
							if( mObserver != null ) {
								Log.e("CHECK4","4");
								HTTPHelper.betSpotAlert="BonustoastLayout_1";		    
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
					}
				}else{
					Log.e("placeplayermaxBet",""+maxBet);
					Log.e("placeplayerminBet",""+minBet);
					Log.e("placeplayerbetValIncreaseBy",""+betValIncreaseBy);
					Log.e("placeplayergetBetTotalExposure()",""+getBetTotalExposure());
					Log.e("placeplayeruserBalance",""+mainBalance);
					Log.e("placeplayergetBetTotalConfirmedBet()",""+getBetTotalConfirmedBet());
					Log.e("getBetplayer",""+mBetRequest.getBetPlayer().toString());
					if (mBetRequest.getBetPlayer().toString().equalsIgnoreCase("0.0")) {
						Log.e("getBetplayer","caseIf");
						if (betValIncreaseBy > maxBet) {
							Log.e("CASE00","00");
							betValIncreaseBy = maxBet;
						}else if (betValIncreaseBy < minBet) {
							Log.e("CASE01","01");
							betValIncreaseBy = minBet;
						}
						if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
							Log.e("CASE1","1");
							if( mObserver != null ) {
								Log.e("CASE2","2");
								HTTPHelper.betSpotAlert="toastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
						if(betValIncreaseBy.equals(minBet)||betValIncreaseBy.equals(maxBet)){
							Log.e("CASE3","3");
							HTTPHelper.betSpotAlert="betlimit_alertLayout_1";
							toast_alert(v,getResources().getString(R.string.bacPlayer),minBet,maxBet);
						}
					} else {
						Log.e("getBetplayer","caseElse");
						if(mBetRequest.getBetPlayer().toString().equals(String.valueOf(maxBet))){
							Log.e("CHECK1","1");
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacPlayer),minBet,maxBet);
							return;
						}
						
						if (mBetRequest.getBetPlayer() + betValIncreaseBy > maxBet) {
							Log.e("CHECK2","2");
							betValIncreaseBy = maxBet - mBetRequest.getBetPlayer();
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacPlayer),minBet,maxBet); 
							
						} 
						if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
							Log.e("CHECK3","3");
							if( mObserver != null ) {
								Log.e("CHECK4","4");
								HTTPHelper.betSpotAlert="toastLayout_1";		    
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
					}
				}
				// Example: banker 10, player 0, chip 10 makes player 10 equal banker 10, so the
				// chip is refused with the c029 alert. Only exact equality after this chip is
				// refused.
				if(isBacEvenspot){
					totalPlayerval = mBetRequest.getBetPlayer();
					totalBankerval = mBetRequest.getBetBanker();
					Log.v("isPlayerEvenspot","totalBankerval"+totalBankerval);
					Log.v("isPlayerEvenspot","betValIncreaseBy"+betValIncreaseBy);
					
					Log.v("isPlayerEvenspot","totalPlayerval"+totalPlayerval);
        			Log.v("isPlayerEvenspot","totalBankerval"+totalBankerval);
					if( totalPlayerval+betValIncreaseBy==totalBankerval){
						HTTPHelper.betSpotAlert="betlimit_alertLayout";
						toast_alert(v,getResources().getString(R.string.c029),minBet,maxBet);
						totalPlayerval=0.0;
	        			totalBankerval=0.0;
						return;
					}
					totalPlayerval=0.0;
	    			totalBankerval=0.0;
				}
				// Reached only after the spot and even-spot checks pass; the list entry is what an
				// undo takes back.
				betSpotOnPlayer = betSpotOnPlayer + betValIncreaseBy;
				valuesOnPlayer.add(betValIncreaseBy);
				break;  
			case 3:
				// Tie case, limited by HTTPHelper.TminBet and TmaxBet.
				if(myBonus==1){
					Log.e("placetiemaxBet",""+maxBet);
					Log.e("placetieminBet",""+minBet);
					Log.e("placetiebetValIncreaseBy",""+betValIncreaseBy);
					Log.e("placetiegetBetTotalExposure()",""+getBetTotalExposure());
					Log.e("placetieuserBalance",""+V4bonusBalance);
					Log.e("placetiegetBetTotalConfirmedBet()",""+getBetTotalConfirmedBet());
					Log.e("getBetTie",""+mBetRequest.getBetTie().toString());
					if (mBetRequest.getBetTie().toString().equalsIgnoreCase("0.0")) {
						Log.e("getBetTie","caseIf");
						if (betValIncreaseBy > HTTPHelper.TmaxBet) {
							betValIncreaseBy = HTTPHelper.TmaxBet;
						}else if (betValIncreaseBy < HTTPHelper.TminBet) {
							betValIncreaseBy = HTTPHelper.TminBet;
						}
						if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="BonustoastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
						if(betValIncreaseBy.equals(HTTPHelper.TminBet)||betValIncreaseBy.equals(HTTPHelper.TmaxBet)){
							HTTPHelper.betSpotAlert="betlimit_alertLayout_1";
							toast_alert(v,getResources().getString(R.string.bacTie),HTTPHelper.TminBet,HTTPHelper.TmaxBet);
						}
					} else {
						Log.e("getBetTie","caseElse");
						// Tie already at TmaxBet: refuse with an alert.
						if(mBetRequest.getBetTie().toString().equals(String.valueOf(HTTPHelper.TmaxBet))){
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacTie),HTTPHelper.TminBet,HTTPHelper.TmaxBet);
							return;
						}
						// Example: tie at 40, TmaxBet 50, chip 25 gives 10.
						if (mBetRequest.getBetTie() + betValIncreaseBy > HTTPHelper.TmaxBet) { 
						betValIncreaseBy = HTTPHelper.TmaxBet - mBetRequest.getBetTie();
						HTTPHelper.betSpotAlert="betlimit_alertLayout";
						toast_alert(v,getResources().getString(R.string.bacTie),HTTPHelper.TminBet,HTTPHelper.TmaxBet);
						
						
						}
						
						if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="BonustoastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
					}
				}else{
					Log.e("placetiemaxBet",""+maxBet);
					Log.e("placetieminBet",""+minBet);
					Log.e("placetiebetValIncreaseBy",""+betValIncreaseBy);
					Log.e("placetiegetBetTotalExposure()",""+getBetTotalExposure());
					Log.e("placetieuserBalance",""+mainBalance);
					Log.e("placetiegetBetTotalConfirmedBet()",""+getBetTotalConfirmedBet());
					Log.e("getBetTie",""+mBetRequest.getBetTie().toString());
					if (mBetRequest.getBetTie().toString().equalsIgnoreCase("0.0")) {
						Log.e("getBetTie","caseIf");
						if (betValIncreaseBy > HTTPHelper.TmaxBet) {
							betValIncreaseBy = HTTPHelper.TmaxBet;
						}else if (betValIncreaseBy < HTTPHelper.TminBet) {
							betValIncreaseBy = HTTPHelper.TminBet;
						}
						if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="toastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
						if(betValIncreaseBy.equals(HTTPHelper.TminBet)||betValIncreaseBy.equals(HTTPHelper.TmaxBet)){
							HTTPHelper.betSpotAlert="betlimit_alertLayout_1";
							toast_alert(v,getResources().getString(R.string.bacTie),HTTPHelper.TminBet,HTTPHelper.TmaxBet);
						}
					} else {
						Log.e("getBetTie","caseElse");
						if(mBetRequest.getBetTie().toString().equals(String.valueOf(HTTPHelper.TmaxBet))){
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacTie),HTTPHelper.TminBet,HTTPHelper.TmaxBet);
							return;
						}
						if (mBetRequest.getBetTie() + betValIncreaseBy > HTTPHelper.TmaxBet) { 
						betValIncreaseBy = HTTPHelper.TmaxBet - mBetRequest.getBetTie();
						HTTPHelper.betSpotAlert="betlimit_alertLayout";
						toast_alert(v,getResources().getString(R.string.bacTie),HTTPHelper.TminBet,HTTPHelper.TmaxBet);
						
						
						}
						
						if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="toastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
					}
				}
				// Record the accepted tie amount.
				betSpotOnTie = betSpotOnTie + betValIncreaseBy;
				valuesOnTie.add(betValIncreaseBy);
				break;
			case 4:
				// Banker case, limited by minBet and maxBet like the player spot.
				if(myBonus==1){
					Log.e("placeplayermaxBet",""+maxBet);
					Log.e("placeplayerminBet",""+minBet);
					Log.e("placeplayerbetValIncreaseBy",""+betValIncreaseBy);
					Log.e("placeplayergetBetTotalExposure()",""+getBetTotalExposure());
					Log.e("placeplayeruserBalance",""+V4bonusBalance);
					Log.e("placeplayergetBetTotalConfirmedBet()",""+getBetTotalConfirmedBet());
					Log.e("getBetBanker",""+mBetRequest.getBetBanker().toString());
					if (mBetRequest.getBetBanker().toString().equalsIgnoreCase("0.0")) {
						Log.e("getBetBanker","caseIf");
						if (betValIncreaseBy > maxBet) {
							betValIncreaseBy = maxBet;
						}else if (betValIncreaseBy < minBet) {
							betValIncreaseBy = minBet;
						}
						if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="BonustoastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
						if(betValIncreaseBy.equals(minBet)||betValIncreaseBy.equals(maxBet)){
							HTTPHelper.betSpotAlert="betlimit_alertLayout_1";
							toast_alert(v,getResources().getString(R.string.bacBanker),minBet,maxBet);
						}
					} else {
						Log.e("getBetBanker","caseElse");
						// Banker already at maxBet: refuse with an alert.
						if(mBetRequest.getBetBanker().toString().equals(String.valueOf(maxBet))){
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacBanker),minBet,maxBet);
							return;
						}
						if (mBetRequest.getBetBanker() + betValIncreaseBy > maxBet) { 
						betValIncreaseBy = maxBet - mBetRequest.getBetBanker();
						HTTPHelper.betSpotAlert="betlimit_alertLayout";
						toast_alert(v,getResources().getString(R.string.bacBanker),minBet,maxBet);
						
						
						}
						
						if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="BonustoastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
					}
				}else{
					Log.e("placeplayermaxBet",""+maxBet);
					Log.e("placeplayerminBet",""+minBet);
					Log.e("placeplayerbetValIncreaseBy",""+betValIncreaseBy);
					Log.e("placeplayergetBetTotalExposure()",""+getBetTotalExposure());
					Log.e("placeplayeruserBalance",""+mainBalance);
					Log.e("placeplayergetBetTotalConfirmedBet()",""+getBetTotalConfirmedBet());
					Log.e("getBetBanker",""+mBetRequest.getBetBanker().toString());
					if (mBetRequest.getBetBanker().toString().equalsIgnoreCase("0.0")) {
						Log.e("getBetBanker","caseIf");
						if (betValIncreaseBy > maxBet) {
							betValIncreaseBy = maxBet;
						}else if (betValIncreaseBy < minBet) {
							betValIncreaseBy = minBet;
						}
						if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="toastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
						if(betValIncreaseBy.equals(minBet)||betValIncreaseBy.equals(maxBet)){
							HTTPHelper.betSpotAlert="betlimit_alertLayout_1";
							toast_alert(v,getResources().getString(R.string.bacBanker),minBet,maxBet);
						}
					} else {
						Log.e("getBetBanker","caseElse");
						if(mBetRequest.getBetBanker().toString().equals(String.valueOf(maxBet))){
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacBanker),minBet,maxBet);
							return;
						}
						if (mBetRequest.getBetBanker() + betValIncreaseBy > maxBet) { 
						betValIncreaseBy = maxBet - mBetRequest.getBetBanker();
						HTTPHelper.betSpotAlert="betlimit_alertLayout";
						toast_alert(v,getResources().getString(R.string.bacBanker),minBet,maxBet);
						
						
						}
						
						if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="toastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
					}
				}
				// Mirror of the player check. Example: player 25, banker 0, chip 25 makes banker
				// equal player, so it is refused.
				if(isBacEvenspot){
					Log.e("isBacEvenspot","isBacEvenspot_____");
					totalPlayerval = mBetRequest.getBetPlayer();
					totalBankerval = mBetRequest.getBetBanker();
					Log.v("isBankerEvenspot","totalBankerval"+totalBankerval);
					Log.v("isBankerEvenspot","betValIncreaseBy"+betValIncreaseBy);
					
					Log.v("isBankerEvenspot","totalPlayerval"+totalPlayerval);
        			Log.v("isBankerEvenspot","totalBankerval"+totalBankerval);
					if( totalBankerval+betValIncreaseBy==totalPlayerval){
						HTTPHelper.betSpotAlert="betlimit_alertLayout";
						toast_alert(v,getResources().getString(R.string.c029),minBet,maxBet);
						totalPlayerval=0.0;
	        			totalBankerval=0.0;
						return;
					}
					totalPlayerval=0.0;
	    			totalBankerval=0.0;
				}
				// Record the accepted banker amount.
				betSpotOnBanker = betSpotOnBanker + betValIncreaseBy;
				valuesOnBanker.add(betValIncreaseBy);
				break;
			case 5:
				// Banker pair case, limited by the same PminBet and PmaxBet as the player pair.
				if(myBonus==1){
					Log.e("placeplayermaxBet",""+maxBet);
					Log.e("placeplayerminBet",""+minBet);
					Log.e("placeplayerbetValIncreaseBy",""+betValIncreaseBy);
					Log.e("placeplayergetBetTotalExposure()",""+getBetTotalExposure());
					Log.e("placeplayeruserBalance",""+V4bonusBalance);
					Log.e("placeplayergetBetTotalConfirmedBet()",""+getBetTotalConfirmedBet());
					Log.e("getBetBankerPair",""+mBetRequest.getBetBankerPair().toString());
					if (mBetRequest.getBetBankerPair().toString().equalsIgnoreCase("0.0")) {
						Log.e("getBetBankerPair","caseIf");
						if (betValIncreaseBy > HTTPHelper.PmaxBet) {
							betValIncreaseBy = HTTPHelper.PmaxBet;
						}else if (betValIncreaseBy < HTTPHelper.PminBet) {
							betValIncreaseBy = HTTPHelper.PminBet;
						}
						if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="BonustoastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
						if(betValIncreaseBy.equals(HTTPHelper.PminBet)||betValIncreaseBy.equals(HTTPHelper.PmaxBet)){
							HTTPHelper.betSpotAlert="betlimit_alertLayout_1";
							toast_alert(v,getResources().getString(R.string.bacBankerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
						}
					} else {
						Log.e("getBetBankerPair","caseIf");
						// Banker pair already at PmaxBet: refuse with an alert.
						if(mBetRequest.getBetBankerPair().toString().equals(String.valueOf(HTTPHelper.PmaxBet))){
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacBankerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
							return;
						}
						if (mBetRequest.getBetBankerPair() + betValIncreaseBy > HTTPHelper.PmaxBet) { 
						betValIncreaseBy = HTTPHelper.PmaxBet - mBetRequest.getBetBankerPair();
						HTTPHelper.betSpotAlert="betlimit_alertLayout";
						toast_alert(v,getResources().getString(R.string.bacBankerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
						
						
						}
						
						if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="BonustoastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
					}
				}else{
					Log.e("placeplayermaxBet",""+maxBet);
					Log.e("placeplayerminBet",""+minBet);
					Log.e("placeplayerbetValIncreaseBy",""+betValIncreaseBy);
					Log.e("placeplayergetBetTotalExposure()",""+getBetTotalExposure());
					Log.e("placeplayeruserBalance",""+mainBalance);
					Log.e("placeplayergetBetTotalConfirmedBet()",""+getBetTotalConfirmedBet());
					Log.e("getBetBankerPair",""+mBetRequest.getBetBankerPair().toString());
					if (mBetRequest.getBetBankerPair().toString().equalsIgnoreCase("0.0")) {
						Log.e("getBetBankerPair","caseIf");
						if (betValIncreaseBy > HTTPHelper.PmaxBet) {
							betValIncreaseBy = HTTPHelper.PmaxBet;
						}else if (betValIncreaseBy < HTTPHelper.PminBet) {
							betValIncreaseBy = HTTPHelper.PminBet;
						}
						if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="toastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
						if(betValIncreaseBy.equals(HTTPHelper.PminBet)||betValIncreaseBy.equals(HTTPHelper.PmaxBet)){
							HTTPHelper.betSpotAlert="betlimit_alertLayout_1";
							toast_alert(v,getResources().getString(R.string.bacBankerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
						}
					} else {
						Log.e("getBetBankerPair","caseIf");
						if(mBetRequest.getBetBankerPair().toString().equals(String.valueOf(HTTPHelper.PmaxBet))){
							HTTPHelper.betSpotAlert="betlimit_alertLayout";
							toast_alert(v,getResources().getString(R.string.bacBankerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
							return;
						}
						if (mBetRequest.getBetBankerPair() + betValIncreaseBy > HTTPHelper.PmaxBet) { 
						betValIncreaseBy = HTTPHelper.PmaxBet - mBetRequest.getBetBankerPair();
						HTTPHelper.betSpotAlert="betlimit_alertLayout";
						toast_alert(v,getResources().getString(R.string.bacBankerPair),HTTPHelper.PminBet,HTTPHelper.PmaxBet);
						
						
						}
						
						if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
							if( mObserver != null ) {
								HTTPHelper.betSpotAlert="toastLayout_1";
						        mObserver.callback( "",minBet,maxBet);
						}
							return;
						}
					}
				}
				// Record the accepted banker pair amount.
				betSpotOnBankerPair = betSpotOnBankerPair + betValIncreaseBy;
				valuesOnBankerPair.add(betValIncreaseBy);
				break;
			default:
				break;
		}
		// Stays 0.0 if no branch below sets it, which leads to the chip-removal path further down.
		Double newTotalBetValue = 0.0;

		// Each chip is 60 by 45 dp and centred in the spot's container.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int)(60 * mDensity), (int)(45 * mDensity));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		Log.v("placebankermaxBet",""+maxBet);
			Log.v("placebankerminBet",""+minBet);
			Log.v("placeValIncreaseBy",""+betValIncreaseBy);
			Log.v("placeTotalExposure()",""+getBetTotalExposure());
			Log.v("placebankeruserBalance",""+mainBalance);
			Log.v("placeuserBalancethis",""+userBalance);
			Log.v("placeConfirmedBet",""+getBetTotalConfirmedBet());
			// Overall cap, applied to adds and undos alike. Example: maxBet 100, exposure 90, chip
			// 25 gives 115 > 100; since 90 < 100 the chip becomes 10 and the recorded entry is
			// rewritten to 10. With exposure already at 100, the alert shows and the recorded
			// entry is dropped.
			if (isCaplimit && ((getBetTotalExposure() + betValIncreaseBy) > maxBet)){
				
				if (!(getBetTotalExposure() < maxBet)) {
					HTTPHelper.betSpotAlert="betlimit_alertLayout_1";
					toast_alert(v,getResources().getString(R.string.c006),minBet,maxBet);
					if (betSpotClicked != 0)
						correctLastChip(betSpotClicked, 0.0);

					return;
				}
				// Trimmed to whatever room is left under maxBet.
				betValIncreaseBy = maxBet - getBetTotalExposure();
				if (betSpotClicked != 0)
					correctLastChip(betSpotClicked, betValIncreaseBy);
			}

		// Case 0 adds the amount to the clicked spot. Cases 1 to 5 undo the last chip on that
		// spot. Each branch stores the spot's new total, which decides the chip drawn below.
		switch (xposClicked) {
		case 0:
			vId = v.getId();
			
			// Each increase call returns the spot's new total, not the increment.
			if (vId == R.id.betSpotPlayerPairOver)
				newTotalBetValue = mBetRequest.increaseBetPlayerPairBy(betValIncreaseBy);
			else if (vId == R.id.betSpotPlayerOver)
				newTotalBetValue = mBetRequest.increaseBetPlayerBy(betValIncreaseBy);
			else if (vId == R.id.betSpotTieOver)
				newTotalBetValue = mBetRequest.increaseBetTieBy(betValIncreaseBy);
			else if (vId == R.id.betSpotBankerOver)
				newTotalBetValue = mBetRequest.increaseBetBankerBy(betValIncreaseBy);
			else if (vId == R.id.betSpotBankerPairOver)
				newTotalBetValue = mBetRequest.increaseBetBankerPairBy(betValIncreaseBy);

			mPlacedChipsSinceConfirm++; // Bet placed, keep track of it
			break;
			
			
		case 1:
			// UNDO
			if(valuesOnPlayerPair.size()!=0){
				
			betValIncreaseBy=valuesOnPlayerPair.get(valuesOnPlayerPair.size()-1);	
			newTotalBetValue = mBetRequest.decreaseBetPlayerPairBy(betValIncreaseBy);
			valuesOnPlayerPair.remove(valuesOnPlayerPair.size()-1);
			// One fewer chip outstanding since the last reset.
			mPlacedChipsSinceConfirm--;
			break;
			}else{
				return;
			}
			
		case 2:
			// UNDO
			if(valuesOnPlayer.size()!=0){
				
			betValIncreaseBy=valuesOnPlayer.get(valuesOnPlayer.size()-1);
			newTotalBetValue = mBetRequest.decreaseBetPlayerBy(betValIncreaseBy);
			valuesOnPlayer.remove(valuesOnPlayer.size()-1);
			mPlacedChipsSinceConfirm--;
			break;
			}else{
				return;
			}
			

		case 3:
			// UNDO
			if(valuesOnTie.size()!=0){
			betValIncreaseBy=valuesOnTie.get(valuesOnTie.size()-1);
			newTotalBetValue = mBetRequest.decreaseBetTieBy(betValIncreaseBy);
			valuesOnTie.remove(valuesOnTie.size()-1);
			mPlacedChipsSinceConfirm--;
			break;
			}else{
				return;
			}

		case 4:
			// UNDO
			if(valuesOnBanker.size()!=0){
			betValIncreaseBy=valuesOnBanker.get(valuesOnBanker.size()-1);
			newTotalBetValue = mBetRequest.decreaseBetBankerBy(betValIncreaseBy);
			valuesOnBanker.remove(valuesOnBanker.size()-1);
			mPlacedChipsSinceConfirm--;
			break;
			}else{
				return;
			}
		case 5:
			// UNDO
			if(valuesOnBankerPair.size()!=0){
			betValIncreaseBy=valuesOnBankerPair.get(valuesOnBankerPair.size()-1);
			newTotalBetValue = mBetRequest.decreaseBetBankerPairBy(betValIncreaseBy);
			valuesOnBankerPair.remove(valuesOnBankerPair.size()-1);
			mPlacedChipsSinceConfirm--;
			break;
			}else{
				return;
			}
		default:
			break;
		}


		// Pick the chip image from the largest chip value that divides the total
		int pos=0;
		// The remainder carries over from one chip value to the next, greedy style. Example with
		// chip values 1, 5, 25, 100 and a total of 30: 30%100=30, then 30%25=5, then 5%5=0, so pos
		// is 1. Totals that never reach 0 keep pos 0, and intValue drops any fraction first.
		int len = HTTPHelper.chipValues.size();
		
		int value=newTotalBetValue.intValue();
		for(int i = (len-1); i >= 0; i--) {
			Double d = Double.valueOf(HTTPHelper.chipValues.get(i));
			
			value=value%d.intValue();
			if (value == 0) {
				pos = i;
				break;
				
			}
			
		}
		Log.e("myBonus1_Bacc",""+myBonus);
		// Positions 0 to 6 pick one of seven images, newchip_1 to newchip_7 in bonus mode and
		// chip0 to chip6 otherwise; other positions fall back to the first image.
		if(myBonus==1){
			switch(pos) {
			case 0:
				btn.setImageResource(R.drawable.newchip_1);
				break;
			case 1:
					btn.setImageResource(R.drawable.newchip_2);
				break;
			case 2:
				
					btn.setImageResource(R.drawable.newchip_3);
				break;
			case 3:
				
					btn.setImageResource(R.drawable.newchip_4);
				break;
			case 4:
				
					btn.setImageResource(R.drawable.newchip_5);
				break;
			case 5:
				
					btn.setImageResource(R.drawable.newchip_6);
				break;
			case 6:
				
					btn.setImageResource(R.drawable.newchip_7);
				break;
			default:
				btn.setImageResource(R.drawable.newchip_1);
				break;
			}
		
		}else{
		switch(pos) {
		case 0:
			
				btn.setImageResource(R.drawable.chip0);
			break;
		case 1:
			
				btn.setImageResource(R.drawable.chip1);
			break;
		case 2:
			
				btn.setImageResource(R.drawable.chip2);
			break;
		case 3:
			
				btn.setImageResource(R.drawable.chip3);
			break;
		case 4:
			
				btn.setImageResource(R.drawable.chip4);
			break;
		case 5:
			
				btn.setImageResource(R.drawable.chip5);
			break;
		case 6:
			
				btn.setImageResource(R.drawable.chip6);
			break;
		default:
			btn.setImageResource(R.drawable.chip0);
			break;
		}
		}
		// A non-zero total adds a new chip on top of the stack showing that total, so earlier
		// chips stay beneath; an undo likewise adds a chip with the reduced total. A zero total
		// strips the spot instead.
		if (newTotalBetValue != 0) {
			btn.setChipValue(newTotalBetValue);
			btn.setLayoutParams(layoutParams);
			parentView.addView(btn);
		} else {
			// Child 0 holds one container per spot; the container whose overlay id matches the
			// clicked view is stripped, which also resets that spot to its confirmed amount.
			ViewGroup gr = (ViewGroup)getChildAt(0);

			int s = gr.getChildCount();
			
			for (int i = 0; i < s; i++) {
				ViewGroup pView = ((ViewGroup)gr.getChildAt(i));
				int pId = pView.getChildAt(1).getId();
				
				if (vId == pId)
					removeChipsFromParentView(((ViewGroup)gr.getChildAt(i)));
			}
			
			
		}
		
		// Runs after every successful add, undo or strip, but not on the early returns.
		if (mOnChangeListener != null)
			mOnChangeListener.run();
	}

	/**
	 * Replaces the spot's last recorded chip with placed, or drops it when placed is 0, and moves
	 * the static total by the difference. Example: recorded 25, placed 10 gives diff -15, so the
	 * list ends in 10 and the total falls by 15. The list is never empty here, because the switch
	 * has just added to it.
	 */
	private void correctLastChip(int spot, Double placed) {
		// Codes other than 1 to 4 fall through to the banker pair list, matching the spot codes
		// used in placeBetOnView.
		ArrayList<Double> list = spot == 1 ? valuesOnPlayerPair : spot == 2 ? valuesOnPlayer : spot == 3 ? valuesOnTie : spot == 4 ? valuesOnBanker : valuesOnBankerPair;
		Double diff = placed - list.remove(list.size() - 1);
		if (placed > 0) list.add(placed);
		if (spot == 1) betSpotOnPlayerPair += diff;
		else if (spot == 2) betSpotOnPlayer += diff;
		else if (spot == 3) betSpotOnTie += diff;
		else if (spot == 4) betSpotOnBanker += diff;
		else if (spot == 5) betSpotOnBankerPair += diff;
	}

	/**
	 * Strips every spot back to its confirmed amount. The value records are cleared only when
	 * nothing was confirmed, so after a confirmation the statics still hold the confirmed chips
	 * for confirmedBets.
	 */
	public void removeAllChips() {
		ViewGroup gr = (ViewGroup)getChildAt(0);
		
		int c = gr.getChildCount();
		
		for (int i = 0; i < c; i++) {
			removeChipsFromParentView(((ViewGroup)gr.getChildAt(i)));
		}
		// Runs once more after the per-spot notifications sent by removeChipsFromParentView.
		if (mOnChangeListener != null)
			mOnChangeListener.run();
		mPlacedChipsSinceConfirm = 0;
		if (mTotalConfirmedBets == 0) {
			clearBetValues();
		}
	}
	
	/**
	 * Once bets are confirmed the chips stay on screen; the counter and the value records are
	 * cleared either way.
	 */
	public void removeAllChipsOnlyWhenNotConfirmed() {
		if (!betsSuccessfullyPlaced) {
			removeAllChips();
		} 
		mPlacedChipsSinceConfirm = 0;
		clearBetValues();
	}
	
	/**
	 * Calls the request's setBet...ToConfirmed for this spot, then reads the spot amount back;
	 * that amount decides which chips stay.
	 */
	private void removeChipsFromParentView(ViewGroup parentView) {
		// Remove all chips unless part of the bet is confirmed; then only the chips above the confirmed amount
		
		int pId = parentView.getChildAt(1).getId();
		Double isConfirmed = 0.0;
		
		if (pId == R.id.betSpotPlayerPairOver) {
			mBetRequest.setBetPlayerPairToConfirmed();
			isConfirmed = mBetRequest.getBetPlayerPair();
		} else if (pId == R.id.betSpotPlayerOver) {
			mBetRequest.setBetPlayerToConfirmed();
			isConfirmed = mBetRequest.getBetPlayer();
		} else if (pId == R.id.betSpotTieOver) {
			mBetRequest.setBetTieToConfirmed();
			isConfirmed = mBetRequest.getBetTie();
		} else if (pId == R.id.betSpotBankerOver) {
			mBetRequest.setBetBankerToConfirmed();
			isConfirmed = mBetRequest.getBetBanker();
		} else if (pId == R.id.betSpotBankerPairOver) {
			mBetRequest.setBetBankerPairToConfirmed();
			isConfirmed = mBetRequest.getBetBankerPair();

		}
		
		boolean isRemovable = true;
		
		// Removes chips from the top while they show more than the confirmed amount. Example:
		// confirmed 20 and a stack of 10, 20, 35, 50 removes 50 and 35, then stops at 20.
		if (isConfirmed > 0) {
			while(isRemovable) {
				View v = parentView.getChildAt(parentView.getChildCount() - 1);
				if (v != null && v instanceof ChipView) {
					ChipView cv = (ChipView)v;
					if (cv.getChipValue() > isConfirmed) {
						parentView.removeView(cv);
					} else {
						isRemovable = false;
					}
				} else {
					isRemovable = false;
				}
			}
			
		} else {
			// Nothing confirmed: index 2 is removed again and again, because indexes 0 and 1 are
			// the spot's own views and chips start at 2.
			isRemovable = true;
			while(isRemovable) {
				View v = parentView.getChildAt(2);
				if (v != null && v instanceof ChipView) {
					parentView.removeView(v);
					isRemovable = true;
				} else {
					isRemovable = false;
				}
			}
		}
		
		// Each stripped spot notifies the listener separately.
		if (mOnChangeListener != null)
			mOnChangeListener.run();
	}
	
	/**
	 * Replays the previous round through placeBetOnView, so limits, the cap and the balance still
	 * apply. Each spot's previous total goes on as a single chip, in the order banker, player,
	 * tie, banker pair, player pair, and zero amounts are skipped. An analytics event is sent per
	 * spot whether or not the chip was accepted.
	 */
	public void repeatBets() {
		repeatBets = true;
		placeBetOnView(findViewById(R.id.betSpotBankerOver), previousBetRequest.getBetBanker());
		tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,       // Event category 
                "repeat_bet Banker =", String.valueOf(previousBetRequest.getBetBanker()),                   // Event label  
                1l)                            // Event value
         .build());
		placeBetOnView(findViewById(R.id.betSpotPlayerOver), previousBetRequest.getBetPlayer());
		tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,       // Event category 
                "repeat_bet Player =", String.valueOf(previousBetRequest.getBetPlayer()),                   // Event label  
                1l)                            // Event value
         .build());
		placeBetOnView(findViewById(R.id.betSpotTieOver), previousBetRequest.getBetTie());
		tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,       // Event category 
                "repeat_bet Tie =", String.valueOf(previousBetRequest.getBetTie()),                   // Event label  
                1l)                            // Event value
         .build());
		placeBetOnView(findViewById(R.id.betSpotBankerPairOver), previousBetRequest.getBetBankerPair());
		tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,       // Event category 
                "repeat_bet BankerPair =", String.valueOf(previousBetRequest.getBetBankerPair()),                   // Event label  
                1l)                            // Event value
         .build());
		placeBetOnView(findViewById(R.id.betSpotPlayerPairOver), previousBetRequest.getBetPlayerPair());
		tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,       // Event category 
                "repeat_bet PlayerPair =", String.valueOf(previousBetRequest.getBetPlayerPair()),                   // Event label  
                1l)                            // Event value
         .build());
		repeatBets = false;
	}
	/*****************************
	 * 	confirmed bets 
	 *****************************/
	public void confirmedBets() {
		// Redraws the five static totals as one chip each, with one analytics event per spot. It
		// only adds views; the request and the value lists stay as they are.
		Log.e("confirm","my bet");
		// banker
		
        placeSavedBetOnView(findViewById(R.id.betSpotBankerOver), betSpotOnBanker);
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,       // Event category 
                "conifrmed_bet placed on GAme reopen in Banker =", String.valueOf(betSpotOnBanker),                   // Event label  
                1l)                            // Event value
         .build());
        
        placeSavedBetOnView(findViewById(R.id.betSpotPlayerOver), betSpotOnPlayer);
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,       // Event category 
                "conifrmed_bet placed on GAme reopen in Player =", String.valueOf(betSpotOnPlayer),                   // Event label  
                1l)                            // Event value
         .build());
        
        placeSavedBetOnView(findViewById(R.id.betSpotTieOver), betSpotOnTie);
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,       // Event category 
                "conifrmed_bet placed on GAme reopen in Tie =", String.valueOf(betSpotOnTie),                   // Event label  
                1l)                            // Event value
         .build());
        
        placeSavedBetOnView(findViewById(R.id.betSpotBankerPairOver), betSpotOnBankerPair);
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,       // Event category 
                "conifrmed_bet placed on GAme reopen in BankerPair =", String.valueOf(betSpotOnBankerPair),                   // Event label  
                1l)                            // Event value
         .build());
		
		placeSavedBetOnView(findViewById(R.id.betSpotPlayerPairOver), betSpotOnPlayerPair);
		 tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,       // Event category 
	                "conifrmed_bet placed on GAme reopen in PlayerPair =", String.valueOf(betSpotOnPlayerPair),                   // Event label  
	                1l)                            // Event value
	         .build());
	}
	
	/**********************************
	* Place a saved bet on the bet spot
	**********************************/
	
	public void placeSavedBetOnView(View v, Double betValIncreaseBy) {
		// Draws a single chip for a stored amount, with no limit or balance checks and no change
		// to the request or counters.
		Log.e("placeSavedBetOnView","my placeSavedBetOnView");
		RelativeLayout parentView = (RelativeLayout)v.getParent();
		ChipView btn = new ChipView(v.getContext());
		BaccaratGameActivity gameContext = (BaccaratGameActivity)v.getContext();
		ChipView c = gameContext.getChipViewForValue(betValIncreaseBy);
		if (c == null)
			return;
		
		// Checked only after the chip lookup, so a zero amount returns here only if the lookup
		// found a chip.
		if (betValIncreaseBy == 0)
			return; // Zero amount: nothing to place
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		(int)(60 * mDensity), (int)(45 * mDensity));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		// Same greedy image choice as in placeBetOnView: 30 with chip values 1, 5, 25, 100 gives
		// position 1.
		int pos=0;
		int len = HTTPHelper.chipValues.size();
		int value=betValIncreaseBy.intValue();
		
		for(int i = (len-1); i >= 0; i--) {
			Double d = Double.valueOf(HTTPHelper.chipValues.get(i));
			
			value=value%d.intValue();
			if (value == 0) {
				pos = i;
				break;
				
			}
			
		}
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
	// A local variable that shadows the field, so the field keeps the value read by the last
	// placeBetOnView.
	int	myBonus=mPrefs.getInt("Bonusflag", 0);
	Log.e("myBonus3",""+myBonus);
		if(myBonus==1){
	if (pos == 0)
	{
	btn.setImageResource(R.drawable.newchip_1);
	}
	else if (pos == 1)
	{
	btn.setImageResource(R.drawable.newchip_2);
	}
	else if (pos == 2)
	{
	btn.setImageResource(R.drawable.newchip_3);
	}
	else if (pos == 3)
	{
	btn.setImageResource(R.drawable.newchip_4);
	}
	else if (pos == 4)
	{
	btn.setImageResource(R.drawable.newchip_5);
	}
	else if (pos == 5)
	{
	btn.setImageResource(R.drawable.newchip_6);
	}
	else if (pos == 6)
	{
	btn.setImageResource(R.drawable.newchip_7);
	}
	else
	{
	btn.setImageResource(R.drawable.newchip_1);
	}
	
	}else{
	if (pos == 0)
	{
	btn.setImageResource(R.drawable.chip0);
	}
	else if (pos == 1)
	{
	btn.setImageResource(R.drawable.chip1);
	}
	else if (pos == 2)
	{
	btn.setImageResource(R.drawable.chip2);
	}
	else if (pos == 3)
	{
	btn.setImageResource(R.drawable.chip3);
	}
	else if (pos == 4)
	{
	btn.setImageResource(R.drawable.chip4);
	}
	else if (pos == 5)
	{
	btn.setImageResource(R.drawable.chip5);
	}
	else if (pos == 6)
	{
	btn.setImageResource(R.drawable.chip6);
	}
	else
	{
	btn.setImageResource(R.drawable.chip0);
	}
	
	}
	
	btn.setChipValue(betValIncreaseBy);
	btn.setLayoutParams(layoutParams);
	parentView.addView(btn);
	}
	
	/**
	 * increaseContinuousBet runs on every call, even with false. Only a true value with positive
	 * exposure snapshots the bets for repeatBets and records them as confirmed. Example: exposure
	 * 45 makes mTotalConfirmedBets 45, so later balance checks charge only chips above 45.
	 */
	public void setBetSuccessfullyPlaced(boolean val) {
		betsSuccessfullyPlaced = val;
		increaseContinuousBet();
		if (val && mBetRequest.getBetTotalExposure() > 0) {
			copyToPreviousBet();
			mTotalConfirmedBets = mBetRequest.getBetTotalExposure();
		}
	}
	/**
	 * Enables or disables only the five overlays; super is not called, so this layout's own
	 * enabled state stays as it was.
	 */
	@Override
	public void setEnabled(boolean b) {
		for(int i : spots) {
			findViewById(i).setEnabled(b);
		}
	}
	
	/**
	 * Limit for the player and banker spots and for the overall cap.
	 */
	public void setMaxBet(Double maxBet) {
		this.maxBet = maxBet;
	}
	
	/**
	 * Lower limit for the player and banker spots.
	 */
	public void setMinBet(Double minBet) {
		this.minBet = minBet;
	}
	
	/**
	 * Replaces any earlier listener; null turns notifications off.
	 */
	public void setOnChangeListener(Runnable runnable) {
		mOnChangeListener = runnable;
	}
	
	/**
	 * Flashes the winning overlay, plus each pair overlay whose flag is set. A result other than
	 * banker, player or tie returns before any highlight, including the pairs.
	 */
	public void setWinningSpot(GameBaccaratResultTag result) {
		Log.v("GameBaccaratResultTag",result.toString());
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(450);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());

		anim.setFillAfter(true); // Needed to keep the result of the animation

		// Four reverse repeats make five passes: in, out, in, out, in. The last pass ends fully
		// visible and fillAfter keeps it that way.
		anim.setRepeatCount(4);
		anim.setRepeatMode(Animation.REVERSE);
		View view = null;
		switch(result.getResult()) {
		case BANKER:
			view = findViewById(R.id.betSpotBankerOver);
			break;
		case PLAYER:
			view = findViewById(R.id.betSpotPlayerOver);
			break;
		case TIE:
			view = findViewById(R.id.betSpotTieOver);
			break;
		default:
			return;
		}

		// Alpha is raised permanently so the spot stays highlighted; initNewGame sets it back to
		// 0.
		view.setAlpha(1.0f);
		view.startAnimation(anim);

		if (result.isPlayerPair()) {
			View vw = findViewById(R.id.betSpotPlayerPairOver);
			vw.setAlpha(1.0f);
			// The same animation object drives every highlighted view.
			vw.startAnimation(anim);
		}
		if (result.isBankerPair()) {
			View vw = findViewById(R.id.betSpotBankerPairOver);
			vw.setAlpha(1.0f);
			vw.startAnimation(anim);
		}
	}
	/**
	 * Requires the application object to be a MiteNixApp, or the cast throws.
	 */
	protected GiInfo getGiInfo() {
		MiteNixApp app = (MiteNixApp)getContext().getApplicationContext();
		return app.getGiInfo();
	}
	protected PlayerBonusbalance_Info getPlayerBonusbalance_info() {
		MiteNixApp app = (MiteNixApp)getContext().getApplicationContext();
		return app.getPlayerBonusbalance_info();
	}
/**
 * Only stored; the balance checks use the static balances refreshed in placeBetOnView.
 */
public void setUserBalance(double userBalance) {	this.userBalance = userBalance; 	}
	
	public void setObserver(IToastObserver theObserver ) {
		mObserver = theObserver ;
	}

	/**
	 * Makes both the overlays and the spot base views visible.
	 */
	public void setBetSpot() {
		findViewById(R.id.betSpotBankerOver).setVisibility(VISIBLE);
		findViewById(R.id.betSpotPlayerOver).setVisibility(VISIBLE);
		findViewById(R.id.betSpotTieOver).setVisibility(VISIBLE);
		findViewById(R.id.betSpotPlayerPairOver).setVisibility(VISIBLE);
		findViewById(R.id.betSpotBankerPairOver).setVisibility(VISIBLE);
		findViewById(R.id.betSpotBanker).setVisibility(VISIBLE);
		findViewById(R.id.betSpotPlayer).setVisibility(VISIBLE);
		findViewById(R.id.betSpotTie).setVisibility(VISIBLE);
		findViewById(R.id.betSpotPlayerPair).setVisibility(VISIBLE);
		findViewById(R.id.betSpotBankerPair).setVisibility(VISIBLE);
		
	}

	
		/*****************************************************
		 *  Show history chips on betspot view
		 *****************************************************/
		public void setHistory(HashMap<Integer, Double> betdetail) {
			// Keys use their own numbering (1 player, 2 banker, 3 tie, 4 player pair, 5 banker
			// pair), not the codes used inside placeBetOnView; other keys are ignored. HashMap
			// order is unspecified, but each key draws on a different spot.
			Iterator<Map.Entry<Integer, Double>> entries = betdetail.entrySet().iterator();
			while (entries.hasNext()) {
			    Map.Entry<Integer, Double> e = (Map.Entry<Integer, Double>) entries.next();
			    View v;
			    switch (e.getKey()) {
			    
			    case 1:
			    	v =findViewById(R.id.betSpotPlayerOver);
			    	// Draws the stored total as one chip without touching the request.
			    	placeChipHistory(v, e.getValue());
			    break;
			    case 2: 
			    	v =findViewById(R.id.betSpotBankerOver);
			    	placeChipHistory(v, e.getValue());
			    	break;
			    case 3:
			    	v =findViewById(R.id.betSpotTieOver);
			    	placeChipHistory(v, e.getValue());
			    	break;
			    case 4: 
			    	v =findViewById(R.id.betSpotPlayerPairOver);
			    	placeChipHistory(v, e.getValue());
			    	break;
			    case 5:
			    	v =findViewById(R.id.betSpotBankerPairOver);
			    	placeChipHistory(v, e.getValue());
			    	break;
			  
			    }
			}
		}
	
	
	/*******************************************************************
	 *  Show history Chips on betspotView
	 *******************************************************************/
	public void setChips(HashMap<Integer, Double> betdetail) {
		// Same key numbering and behaviour as setHistory.
		Iterator<Map.Entry<Integer, Double>> entries = betdetail.entrySet().iterator();
		while (entries.hasNext()) {
		    Map.Entry<Integer, Double> e = (Map.Entry<Integer, Double>) entries.next();
		    View v;
		    switch (e.getKey()) {
		    
		    case 1:
		    	v =findViewById(R.id.betSpotPlayerOver);
		    	placeChipHistory(v, e.getValue());
		    break;
		    case 2: 
		    	v =findViewById(R.id.betSpotBankerOver);
		    	placeChipHistory(v, e.getValue());
		    	break;
		    case 3:
		    	v =findViewById(R.id.betSpotTieOver);
		    	placeChipHistory(v, e.getValue());
		    	break;
		    case 4: 
		    	v =findViewById(R.id.betSpotPlayerPairOver);
		    	placeChipHistory(v, e.getValue());
		    	break;
		    case 5:
		    	v =findViewById(R.id.betSpotBankerPairOver);
		    	placeChipHistory(v, e.getValue());
		    	break;
		    }
		}
	}

      /*****************************************************
       * 		Place Chip on betspot view According to bet.
       *****************************************************/
	public void placeChipHistory(View v,Double newTotalBetValue) {
				
		// Zero totals draw nothing. The image always comes from the chip0 set, whatever the bonus
		// flag, and nothing is validated or recorded in the request.
		if(newTotalBetValue.doubleValue() != 0.0){
			RelativeLayout parentView = (RelativeLayout)v.getParent();
			ChipView btn = new ChipView(v.getContext());
		
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					(int)(60 * mDensity), (int)(45 * mDensity));
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
			// Same greedy image choice as placeBetOnView: 30 with chip values 1, 5, 25, 100 gives
			// position 1.
			int pos=0;
			int len = HTTPHelper.chipValues.size();
			int value=newTotalBetValue.intValue();
			for(int i = (len-1); i >= 0; i--) {
				Double d = Double.valueOf(HTTPHelper.chipValues.get(i));
			
				value=value%d.intValue();
				if (value == 0) {
					pos = i;
					break;
				
				}
			
			}
		
			switch(pos) {
			case 0:
				btn.setImageResource(R.drawable.chip0);
				break;
			case 1:
				btn.setImageResource(R.drawable.chip1);
				break;
			case 2:
				btn.setImageResource(R.drawable.chip2);
				break;
			case 3:
				btn.setImageResource(R.drawable.chip3);
				break;
			case 4:
				btn.setImageResource(R.drawable.chip4);
				break;
			case 5:
				btn.setImageResource(R.drawable.chip5);
				break;
			case 6:
				btn.setImageResource(R.drawable.chip6);
				break;
			default:
				btn.setImageResource(R.drawable.chip0);
				break;
			}
		
			btn.setChipValue(newTotalBetValue);
			btn.setLayoutParams(layoutParams);
			parentView.addView(btn);
	
		}
	}
	/****************************************************
	 * 		Clear Bet_Values of array List
	 ***************************************************/
	public void clearBetValues() {
		// The totals are static, so clearing them here also clears what any other instance reads.
		valuesOnPlayerPair.clear();
		valuesOnPlayer.clear();
		valuesOnTie.clear();
		valuesOnBanker.clear();
		valuesOnBankerPair.clear();
		betSpotOnBankerPair = 0.0;
		betSpotOnPlayer = 0.0;
		betSpotOnTie = 0.0;
		betSpotOnBanker = 0.0;
		betSpotOnPlayerPair = 0.0;
	}

	/**
	 * Strips the pressed spot back to its confirmed amount, but only while the chip area is
	 * visible. Returning true consumes the long press.
	 */
	public class BetSpotLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			
			RelativeLayout parentView = (RelativeLayout)v.getParent();
			
			BaccaratGameActivity gameContext = (BaccaratGameActivity)v.getContext();
			if (!gameContext.isChipAreaVisible())
				return false;
			removeChipsFromParentView(parentView);
			return true;
		}
	}
	
	/**
	 * The single click listener shared by all five overlays.
	 */
	private class BetSpotClickEventListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Global flag; while set, clicks on the spots do nothing.
			if (HTTPHelper.betSpot)
				return;
			
			// Null asks placeBetOnView to use the currently selected chip's value.
			placeBetOnView(v,null);
		}
	}
	
	
}
