/*
 * Tracks the chips a user stacks on numbered bet spots, draws each stack as a ChipView child
 * placed over a board view, and turns the chips into a PlaceBetSicboRequest. Taps reach addChip,
 * addChipBig or addChipRepeat. With a zero-value chip selected these pop or remove a stack;
 * otherwise ChipRegistry.add or addRepeat checks the balance, the table cap and per-spot limits
 * before stacking, and chipPlace draws the first chip of a spot. ChipRegistry keeps parallel maps
 * keyed by spot id for what is on the board, what is confirmed, what was already sent and what can
 * be repeated. getAsBetRequest and setValueConfirmed move entries between those maps. mChipView,
 * giInfo, tableInfo (then setGameType), boardView, the counter and the three buttons are
 * dereferenced without checks, so they must be set before the first tap.
 */
package com.mitenix.android.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.DataObjects.PlaceBetSicboRequest;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.DataObjects.TableType.BetLimitType;
import com.mitenix.android.DataObjects.TableType.TableLimitsEnum;
import com.mitenix.android.R;
import com.mitenix.android.Views.SicboBigBoardView.SicboSpotCoords;
import com.mitenix.android.interfaces.IChipSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * Suppresses the lint hint that the Integer-keyed HashMaps below could be SparseArrays.
 */
@SuppressLint("UseSparseArrays")
public class SicboBigBetSpotsGroupView extends RelativeLayout {

	/**
	 * Set by ChipRegistry.repeatAll while it replays bets, so that addChipRepeat never enters its
	 * zero-chip removal branch during a replay.
	 */
	public boolean isChipplaced = false;
	/**
	 * When true, add and addRepeat check betMax against the total exposure of all spots before any
	 * per-spot check runs.
	 */
	public boolean isCaplimit = false;
	/**
	 * When true, add runs checkEvenSpot for spots 28 and 29 and rejects a chip that would make
	 * their two totals equal.
	 */
	public boolean isSicboEvenbetspot = false;
	/**
	 * Owns the per-spot maps; every add, undo, confirm and repeat path reads or writes it.
	 */
	public ChipRegistry chipRegistry = new ChipRegistry();
	private ImageButton mBtnConfirmBets;
	private ImageButton mBtnRepeatBets;
	private ImageButton mBtnCancelBets;
	private Table tableInfo;
	private CountingBetAmt mtxtCounter;
	private CountingBetAmt mtxtAmount;
	/**
	 * Screen density; it turns the 30dp chip size and the 15dp half-chip offset used for centring
	 * into pixels.
	 */
	private float mDensity = 1.0f;
	/**
	 * Used by add both as a cap on the total exposure (when isCaplimit is set) and as a cap on a
	 * single spot's total; setMaxBet and showWinResults both write it.
	 */
	private double betMax = 0;
	double betMin = 0;
    /**
     * One shared toast; each message cancels the previous toast before showing, so messages
     * replace each other instead of queueing. The constructor creates it so the first cancel() has
     * a target.
     */
    Toast maxChipToast;
	/**
	 * Horizontal scale from board coordinates to this layout's pixels; mRatioH is the vertical
	 * one. Both must be set before chipPlace or placeHistoryChip run.
	 */
	private float mRatio;
	private float mRatioH;
	public  IChipSelector mChipView;
	private TableType.BetLimitType gameType;
	private GiInfo giInfo;
	private TableType tableType;
	/**
	 * Entries whose chip views have been placed; the zero-chip undo paths search it by spot id,
	 * and disableChips walks it.
	 */
	public ArrayList<ChipRegistryVals> chipRegArr = new ArrayList<ChipRegistryVals>();
	public boolean isBetExists = false;
	/**
	 * Reused across rounds; initNewGame resets it and getAsBetRequest refills it on each send.
	 */
	private PlaceBetSicboRequest mBetRequest;
	private LinkedHashMap<Integer, int[]> neighbours = new LinkedHashMap<Integer, int[]>();

	private Integer lastSpot;

	private OnChipPlaced chipListener;
	/**
	 * Set by disableChips and cleared by initNewGame; while set, every add path returns without
	 * doing anything.
	 */
	private boolean inProgress;
	private static final String TAG = SicboBigBetSpotsGroupView.class.getSimpleName();
	
	/**
	 * The last amount passed to add's final stacking step or to addRepeat; read through
	 * getLastValue.
	 */
	public Double lastValue;

	public SicboBigBetSpotsGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read once here; chip sizes and offsets computed later use this value.
		mDensity = getResources().getDisplayMetrics().density;
		mBetRequest = new PlaceBetSicboRequest();
		maxChipToast = Toast.makeText(getContext(),
                getResources().getString(R.string.maxbet), Toast.LENGTH_SHORT);
	}
	
	/**
	 * Handles putting Sicbo chips and balance updates
	 * 
	 * 
	 */
	public void addChip(Integer spotId, SicboSpotCoords SicboSpotCoords) throws NullPointerException {
		// A selected chip value of 0 works as an undo mode: the loop finds this spot's entry and
		// pops its top chip or removes it. Each branch returns right after changing chipRegArr, so
		// the for-each loop never continues over a modified list. A spot whose value equals its
		// valueConfirmed matches neither branch and is left as it is.
		if (mChipView.getChipSelected().getChipValue() == 0 && !inProgress) {
			for(ChipRegistryVals c : chipRegArr){
				 if (c.spotId == spotId){
					  // Spot never confirmed: the undo runs through the chip's long-click handler,
					  // which does its work in a posted runnable.
					  if(! this.chipRegistry.confirmedSpots.containsKey(c.spotId)){
							// With several chips only the top one is popped by the long click; the
							// counter is refreshed in a post so that it reads the value after the
							// posted pop.
							if (c.chipsStacked > 1)
							{
								c.chipView.performLongClick();
								postCounterUpdate();
								return;
							}
							// Last chip on the spot: besides the long click, which detaches the
							// view and drops the spots entry later, the entry is removed from the
							// maps and chipRegArr at once, so the counter below already reads the
							// smaller total.
							setLastSpot(c.spotId);
							c.chipView.performLongClick();
							this.chipRegistry.spots.remove(c.spotId);
							this.chipRegistry.confirmedSpots.remove(c.spotId);
							chipRegArr.remove(c);
							if (mtxtCounter != null) {
								mtxtCounter.setValue(unconfirmedAmount());
								checkConfirmButton();
								redoButton();
							}
							return;
						}else if(this.chipRegistry.confirmedSpots.containsKey(c.spotId) && this.chipRegistry.confirmedSpots.get(c.spotId).value != this.chipRegistry.confirmedSpots.get(c.spotId).valueConfirmed){
							// Already has BetRequest, need to check if the user can only undo the unconfirmed part
							// or remove everything, including confirmed value
							// if has confirmed part, just need to remove unconfirmed part
							if (c.chipsStacked > 1)
							{
								// The top chip is popped directly here instead of through the long
								// click. chips is keyed by stack position, so
								// chips.get(chipsStacked) is the chip added last; for {1:50, 2:20}
								// with value 70 this subtracts 20 and leaves value 50 with one
								// chip.
								c.reduceBy(c.chips.get(c.chipsStacked));
								c.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(c.value, false));
								c.chipView.setChipValue(c.value);
								mtxtCounter.setValue(unconfirmedAmount());
								return;	
							}else{
								// A single chip on a spot with a confirmed part clears the spot
								// from spots, lastBets, confirmedSpots and lastConfirmedBets, as
								// well as from chipRegArr.
								setLastSpot(c.spotId);
								c.chipView.performLongClick();
								this.chipRegistry.spots.remove(c.spotId);
								this.chipRegistry.lastBets.remove(c.spotId);
								this.chipRegistry.confirmedSpots.remove(c.spotId);
								this.chipRegistry.lastConfirmedBets.remove(c.spotId);
								chipRegArr.remove(c);
								mtxtCounter.setValue(unconfirmedAmount());
								checkConfirmButton();
								redoButton();
								return;	
							}
						}
				 }	
			}
			return;
		}else if(!inProgress){
			// Normal add: the spot is recorded as the last one before the registry decides whether
			// the chip is accepted.
			setLastSpot(spotId);
            Log.v("cr.addChip", "setLastSpot: "+spotId);
			// add returns null when the chip is rejected (a toast explains why); otherwise it
			// returns the new or updated entry for the spot.
			ChipRegistryVals res = this.chipRegistry.add(spotId, SicboSpotCoords);
			if (res != null) {
				
				// chipRegArr gets each entry once, when it is first accepted.
				if (!chipRegArr.contains(res)) {
					chipRegArr.add(res);
				}
				// Only the first chip on a spot needs a view placed. Later chips update the image
				// and value of the existing view inside ChipRegistry.add.
				if (res.chipsStacked == 1) {
					// true makes a later tap on this chip view call addChip again for the same
					// spot.
					this.chipPlace(res, true);
                    Log.v("cr.addChip", "addChip");
				}
			}
		}
	}
	
	/**
	 * Follows the same undo and add flow as addChip, minus its log lines; the chip views it places
	 * also call addChip when tapped.
	 */
	public void addChipBig(Integer spotId, SicboSpotCoords SicboSpotCoords) throws NullPointerException {
		if (mChipView.getChipSelected().getChipValue() == 0 && !inProgress) {
			for(ChipRegistryVals c : chipRegArr){
				 if (c.spotId == spotId){
					  if(! this.chipRegistry.confirmedSpots.containsKey(c.spotId)){
							if (c.chipsStacked > 1)
							{
								c.chipView.performLongClick();
								postCounterUpdate();
								return;
							}
							setLastSpot(c.spotId);
							c.chipView.performLongClick();
							this.chipRegistry.spots.remove(c.spotId);
							this.chipRegistry.confirmedSpots.remove(c.spotId);
							chipRegArr.remove(c);
							if (mtxtCounter != null) {
								mtxtCounter.setValue(unconfirmedAmount());
								checkConfirmButton();
								redoButton();
							}
							return;
						}else if(this.chipRegistry.confirmedSpots.containsKey(c.spotId) && this.chipRegistry.confirmedSpots.get(c.spotId).value != this.chipRegistry.confirmedSpots.get(c.spotId).valueConfirmed){
							// Already has BetRequest, need to check if the user can only undo the unconfirmed part
							// or remove everything, including confirmed value
							// if has confirmed part, just need to remove unconfirmed part
							if (c.chipsStacked > 1)
							{
								c.reduceBy(c.chips.get(c.chipsStacked));
								c.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(c.value, false));
								c.chipView.setChipValue(c.value);
								mtxtCounter.setValue(unconfirmedAmount());
								return;	
							}else{
								setLastSpot(c.spotId);
								c.chipView.performLongClick();
								this.chipRegistry.spots.remove(c.spotId);
								this.chipRegistry.lastBets.remove(c.spotId);
								this.chipRegistry.confirmedSpots.remove(c.spotId);
								this.chipRegistry.lastConfirmedBets.remove(c.spotId);
								chipRegArr.remove(c);
								mtxtCounter.setValue(unconfirmedAmount());
								checkConfirmButton();
								redoButton();
								return;	
							}
						}
				 }	
			}
			return;
		}else if(!inProgress){
			setLastSpot(spotId);
			ChipRegistryVals res = this.chipRegistry.add(spotId, SicboSpotCoords);
			if (res != null) {
				
				if (!chipRegArr.contains(res)) {
					chipRegArr.add(res);
				}
				if (res.chipsStacked == 1)
					this.chipPlace(res, true);
				
			}
		}
	}
	
	public void setLastSpot(Integer spot){
		this.lastSpot = spot;
	}
	public Integer getLastSpot(){
		return this.lastSpot;
	}
	
	/**
	 * Rebuilds boardView.spotsMap from XML and takes this spot's coordinates from it rather than
	 * from the spotCoords argument, then places res. isbig true gives the chip the repeat click
	 * handler; false gives it the addChip handler.
	 */
	public void addChipToBoard(Integer spotId, SicboSpotCoords spotCoords, Double value, ChipRegistryVals res, boolean isbig) throws NullPointerException {
		if(!inProgress){
			setLastSpot(spotId);
			// The map is cleared and then replaced with a new one before loadChipfromXml refills
			// it, so stale coordinates are not kept.
			boardView.spotsMap.clear();
			boardView.spotsMap = new HashMap<Integer, SicboBigBoardView.SicboSpotCoords>();	
			boardView.loadChipfromXml();
			 SicboSpotCoords s = boardView.spotsMap.get(spotId);
			 res.spotCoords = s;		
			if (res != null) {
				
				if (!chipRegArr.contains(res)) {
					chipRegArr.add(res);
				}
				if (isbig){
					this.chipPlace(res, false);
				}else{
					this.chipPlace(res, true);
				}
			}
		}
	}
	
	public void addChipRepeat(Integer spotId, SicboSpotCoords spotCoords, Double value) {
		// The undo branch also requires isChipplaced to be false. During repeatAll a zero-value
		// selected chip therefore still replays bets instead of removing them.
		if (mChipView.getChipSelected().getChipValue() == 0 && !inProgress && !isChipplaced) {
			for(ChipRegistryVals c : chipRegArr){
				 if (c.spotId == spotId){
					  if(! this.chipRegistry.confirmedSpots.containsKey(c.spotId)){
							if (c.chipsStacked > 1)
							{
								c.chipView.performLongClick();
								postCounterUpdate();
								return;
							}
							setLastSpot(c.spotId);
							c.chipView.performLongClick();
							this.chipRegistry.spots.remove(c.spotId);
							this.chipRegistry.confirmedSpots.remove(c.spotId);
							chipRegArr.remove(c);
							if (mtxtCounter != null) {
								mtxtCounter.setValue(unconfirmedAmount());
								checkConfirmButton();
								redoButton();
							}
							return;
						}else if(this.chipRegistry.confirmedSpots.containsKey(c.spotId) && this.chipRegistry.confirmedSpots.get(c.spotId).value != this.chipRegistry.confirmedSpots.get(c.spotId).valueConfirmed){
							// Already has BetRequest, need to check if the user can only undo the unconfirmed part
							// or remove everything, including confirmed value
							// if has confirmed part, just need to remove unconfirmed part
							if (c.chipsStacked > 1)
							{
								c.reduceBy(c.chips.get(c.chipsStacked));
								c.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(c.value, false));
								c.chipView.setChipValue(c.value);
								mtxtCounter.setValue(unconfirmedAmount());
								return;	
							}else{
								setLastSpot(c.spotId);
								c.chipView.performLongClick();
								this.chipRegistry.spots.remove(c.spotId);
								this.chipRegistry.lastBets.remove(c.spotId);
								this.chipRegistry.confirmedSpots.remove(c.spotId);
								this.chipRegistry.lastConfirmedBets.remove(c.spotId);
								chipRegArr.remove(c);
								mtxtCounter.setValue(unconfirmedAmount());
								checkConfirmButton();
								redoButton();
								return;	
							}
						}
				 }	
			}
			return;
		}else if(!inProgress){
			setLastSpot(spotId);
			// addRepeat adds the whole given value as a single chip, without the min/max trimming
			// that add applies.
			ChipRegistryVals res = this.chipRegistry.addRepeat(spotId, spotCoords, value);
			if (res != null) {
				
				if (!chipRegArr.contains(res)) {
					chipRegArr.add(res);
				}
				// false makes later taps on this chip repeat the value it held when it was placed.
				if (res.chipsStacked == 1)
					this.chipPlace(res, false);
			}
		}
	}
	
	/*
	 * Places the chip view centred on its spot; clicking it again adds a chip
	 * (or repeats the value when placed from a repeat)
	 */
	public ChipView chipPlace(ChipRegistryVals cr, boolean value) throws NullPointerException {
        // The scaling below changes cr.spotCoords in place; s1 keeps its values to restore.
        SicboSpotCoords s = cr.spotCoords;
        // The copy is built through boardView because SicboSpotCoords is an inner class of the
        // board view.
        SicboSpotCoords s1 = boardView.new SicboSpotCoords(s.x, s.y, s.w, s.h);
        // Example: mRatio 1.5 turns x 100 and w 40 into 150 and 60. With density 2, the
        // translation below becomes 150 + 30 - 30 = 150.
        s.x *= mRatio;
        s.y *= mRatioH;
        s.w *= mRatio;
        s.h *= mRatioH;
        // A view can have only one parent, and addView below would throw if the chip were still
        // attached elsewhere, so it is detached first.
        ViewGroup parent = (ViewGroup) cr.chipView.getParent();
        if (parent != null)
            parent.removeView(cr.chipView);

        cr.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(
                cr.value, false));

        // Every chip is a 30dp square; the 15dp offsets below are half of that.
        cr.chipView.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) (30 * mDensity), (int) (30 * mDensity)));

        final Integer temp = cr.spotId;
        final SicboSpotCoords temp2 = cr.spotCoords;
        // Captured once, so a repeat tap adds the stack's total at placement time and not the
        // current total.
        final double chipvalue = cr.value;
        
        
        cr.chipView.setOnClickListener(new View.OnClickListener() {
        	public Integer id = temp;
        	public SicboSpotCoords coords = temp2;
			@Override
			public void onClick(View v) {
				// value selects the handler fixed at placement time: addChip for normal chips,
				// addChipRepeat for chips placed from a repeat.
				if(value){
					addChip(id, coords);
					Log.v("cr.chipPlace:addchip", "id: "+id +" coords: "+coords);
				}else{
					addChipRepeat(id, coords, chipvalue);
					Log.v("cr.addChipRepeat", "id: "+id +" coords: "+coords);
				}
	
				// Runs after every tap, accepted or not, so the counter and buttons always match
				// the registry afterwards.
				mtxtCounter.setValue(unconfirmedAmount());
	            checkConfirmButton();
	            redoButton();
			}
        	
		});
        // results in center placement based on spot coordinates
        addView(cr.chipView);
        // Centres the chip: the spot's scaled midpoint minus half the chip size.
        cr.chipView.setTranslationX(s.x + (s.w / 2) - (15 * mDensity));
        cr.chipView.setTranslationY(s.y + (s.h / 2) - (15 * mDensity));

        // Restores the unscaled coordinates so the next chipPlace on the same entry does not scale
        // them twice.
        s.x = s1.x;
        s.y = s1.y;
        s.w = s1.w;
        s.h = s1.h;
        return cr.chipView;
    }

	/**
	 * Builds the request for one send. Every path ends by copying sendSpots into lastBets and
	 * rebuilding confirmedSpots, so repeat and later sends see what this send covered.
	 */
	public PlaceBetSicboRequest getAsBetRequest(String sessionId, String tableId,
			Integer betLimitId, String gameId, boolean isBigBoard) {
		
	
		// First send of the round: every confirmed spot goes into the request as it is.
		if (this.chipRegistry.sendSpots.isEmpty()) {
			mBetRequest.setSessionId(sessionId);
			mBetRequest.setTableId(tableId);
			mBetRequest.setBetLimitId(betLimitId);
			mBetRequest.setGameId(gameId);
			mBetRequest.setBigSpots(this.chipRegistry.confirmedSpots);
			mBetRequest.setIsBigboard(isBigBoard);
			
			this.chipRegistry.sendSpots.clear();
			// HashMap.clone is shallow, so sendSpots and confirmedSpots now share the same entry
			// objects, and the loop below updates both.
			this.chipRegistry.sendSpots.putAll((HashMap<Integer, ChipRegistryVals>) this.chipRegistry.confirmedSpots.clone());
			

			// None of the added chips were confirmed yet
			for (Entry<Integer, ChipRegistryVals> e : this.chipRegistry.confirmedSpots.entrySet()) {
				e.getValue().valueConfirmed = e.getValue().value;
			}
		} else {
			// Already has BetRequest, need to check if the user can only undo the unconfirmed part
			// or remove everything, including confirmed value
			// if has confirmed part, just need to remove unconfirmed part
			
			HashMap<Integer, ChipRegistryVals> temp = new HashMap<Integer, ChipRegistryVals>();
			// temp holds what goes into this request; temp2 holds the full-value entries of spots that
			// were sent before and have since been topped up.
			HashMap<Integer, ChipRegistryVals> temp2 = new HashMap<Integer, ChipRegistryVals>();
			// Later send: only spots never sent, or sent and topped up since, go into this
			// request; spots sent before and unchanged are left out.
			for (Entry<Integer, ChipRegistryVals> e : this.chipRegistry.confirmedSpots.entrySet()){
				ChipRegistryVals tempChip = null;
				
				// A spot never sent goes into the request whole, and its valueConfirmed is raised
				// to its full value.
				if (!this.chipRegistry.sendSpots.containsKey(e.getKey())){
					temp.put(e.getKey(), e.getValue());
					temp.get(e.getKey()).valueConfirmed = temp.get(e.getKey()).value;
				}
				else
					if (e.getValue().value != e.getValue().valueConfirmed){
						// A topped-up spot gets a separate copy so that the request can carry only
						// the difference. Example: value 100 with valueConfirmed 40 gives a copy
						// of 60, while the shared entry's valueConfirmed becomes 100.
						tempChip = new ChipRegistryVals(e.getValue().chipView, e.getValue().spotCoords, e.getValue().spotId, e.getValue().value, e.getValue().chipsStacked, e.getValue().valueConfirmed);
						// The constructor leaves chips empty, so the stack history is copied
						// across by hand.
						tempChip.chips.putAll(e.getValue().chips);
						temp.put(e.getKey(), tempChip);
						temp2.put(e.getKey(), e.getValue());
						// Only the request copy is cut to the difference; the entry that spots and
						// confirmedSpots hold keeps its full value.
						temp.get(e.getKey()).value = temp.get(e.getKey()).value - temp.get(e.getKey()).valueConfirmed;
						// Marks the full value as sent on the shared entry, which the registries
						// keep after the putAll steps below.
						temp2.get(e.getKey()).valueConfirmed = temp2.get(e.getKey()).value;
					}
				
			}
			mBetRequest.setSessionId(sessionId);
			mBetRequest.setTableId(tableId);
			mBetRequest.setBetLimitId(betLimitId);
			mBetRequest.setGameId(gameId);
			mBetRequest.setBigSpots(temp);
			// temp2 is put after temp on purpose. For topped-up spots its full-value entries
			// replace the difference copies, so the registries keep 80 while the request keeps
			// 30.
			this.chipRegistry.sendSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp.clone());
			this.chipRegistry.sendSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp2.clone());
			this.chipRegistry.spots.putAll((HashMap<Integer, ChipRegistryVals>) temp.clone());
			this.chipRegistry.spots.putAll((HashMap<Integer, ChipRegistryVals>) temp2.clone());
			this.chipRegistry.confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp.clone());
			this.chipRegistry.confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp2.clone());
			
			// temp2 is local and is dropped here; the maps above keep their own shallow copies.
			temp2.clear();
		}

		// lastBets becomes what has been sent so far this round, which is what repeatAll replays
		// later.
		this.chipRegistry.lastBets.clear();
		this.chipRegistry.lastBets.putAll((HashMap<Integer, ChipRegistryVals>) this.chipRegistry.sendSpots.clone());
		// confirmChips fills confirmedSpots from spots and then from sendSpots, so sendSpots
		// entries win on shared keys.
		this.chipRegistry.confirmChips();
		
		return mBetRequest;
	}

	/**
	 * Returns 0 on every call; confirmed totals come from getConfirmedAmount or getAmount.
	 */
	public double getBetTotalConfirmedBet() {
        return 0;
    }
	
	/**
	 * Freezes every placed chip by disabling its view and replacing its click handler with a
	 * no-op. Any exception is swallowed, so inProgress is still set and all add paths stay blocked
	 * until initNewGame.
	 */
	public void disableChips(){
		try{
			for (ChipRegistryVals c : chipRegArr) {		
				c.chipView.setEnabled(false);
				c.chipView.setOnClickListener(new View.OnClickListener() {
					 @Override
	  					public void onClick(View v) {
	  						// Empty Click override to disable buttons
					 }
				});
			}
		}catch(Exception e){}
		
		inProgress = true;
	}

	/**
	 * Sums value over spots, confirmed or not. Example: spot 1 at 20 and spot 28 at 50 give 70.
	 */
	public Double getBetTotalExposure() {
		double total = 0;
		for (Entry<Integer, ChipRegistryVals> cr : this.chipRegistry.spots.entrySet()) {
			total += cr.getValue().value;
		}
		return total;
	}

	/**
	 * Compares the board total with the sum of valueConfirmed. Example: 70 on the board with 50
	 * confirmed returns true.
	 */
	public boolean hasAddedBets() {
		return (getBetTotalExposure() > getConfirmedAmount());
	}

	/**
	 * Same sum as getBetTotalExposure, returned as a primitive.
	 */
	public double spotsAmount() {
		double amount = 0;
		for (Entry<Integer, ChipRegistryVals> e : this.chipRegistry.spots.entrySet()) {
			amount += e.getValue().value;
		}
		return amount;
	}

	/** The long click pops its chip in a later post, so the counter is read in a post behind it. */
	private void postCounterUpdate() {
		post(new Runnable() {
			@Override
			public void run() {
				if (mtxtCounter != null) {
					mtxtCounter.setValue(unconfirmedAmount());
				}
			}
		});
	}

	/**
	 * The amount not yet sent. Example: new spot A at 20, and spot B sent at 50 then topped up to
	 * 80, give 20 + 30 = 50. Spots sent and unchanged add nothing.
	 */
	public double unconfirmedAmount() {
		double amount = 0;

		// With nothing confirmed yet, the whole board counts as unconfirmed.
		if (this.chipRegistry.confirmedSpots.isEmpty())
			amount = spotsAmount();
		else {
			for (Entry<Integer, ChipRegistryVals> e : this.chipRegistry.spots.entrySet()) {
				if (!this.chipRegistry.sendSpots.containsKey(e.getKey())){
					Log.v("spots", ""+amount);
					amount += e.getValue().value;
				}
				else{
					if (this.chipRegistry.sendSpots.get(e.getKey()).value != this.chipRegistry.sendSpots.get(e.getKey()).valueConfirmed){
						Log.v("sendSpots", ""+amount);
						amount += e.getValue().value - e.getValue().valueConfirmed;
					}
				}
			}
		}
		return amount;
	}

	public void initNewGame() {
		
		// Order: reset the request, take unconfirmed chips off the board, forget the placed list,
		// then accept input again. Confirmed chips stay on the board.
		mBetRequest.resetAll();
		removeAllChips();
		chipRegArr.clear();
		setEnabled(true);
		inProgress = false;
	}

	public void removeAllChips() {
		this.chipRegistry.removeUnconfirmed();
	}

	public void newGame() {
		// The registry's newGame detaches chip views and clears spots, confirmedSpots and
		// sendSpots but keeps lastBets; the extra clear here is the same one again.
		this.chipRegistry.newGame();
		this.chipRegistry.sendSpots.clear();
	}

	public void removeforBigBoard() {
		// Clears only the board and confirmed maps; sendSpots and lastBets survive, unlike
		// newGame.
		this.chipRegistry.removeforBigBoard();
	}
	public void repeatBets() {
		// Replays lastBets onto a cleared board through addChipRepeat.
		this.chipRegistry.repeatAll();
	}
	
	/**
	 * A null or empty map leaves the registry unchanged. Otherwise the caller's map itself becomes
	 * lastBets (it is not copied) and is replayed.
	 */
	public void repeatExsisting(HashMap<Integer, ChipRegistryVals> value){
		if (value != null && !value.isEmpty()){
			this.chipRegistry.lastBets = value;
			this.chipRegistry.repeatAll();
		}
		
	}
	
	public void removeUnconfirmed() {
		this.chipRegistry.removeUnconfirmed();
	}

	public void setConfirmedChips() {
		this.chipRegistry.confirmChips();
	}

	public void setValueConfirmed() {
		this.chipRegistry.setValueConfirmed();
	}

	/**
	 * Sums value over confirmedSpots, unlike the outer getConfirmedAmount, which sums
	 * valueConfirmed. The two differ for a spot that was topped up after being sent.
	 */
	public double getAmount() {
		return chipRegistry.getConfirmedAmount();
	}
	
	/**
	 * Returns the registry's live map, so callers that change it change the registry.
	 */
	public HashMap<Integer, ChipRegistryVals> getConfirmedChips() {
		return this.chipRegistry.confirmedSpots;
	}

	public boolean isSpotsEmpty() {
		return this.chipRegistry.spots.isEmpty();
	}

	/**
	 * True while nothing has been sent to repeat; redoButton uses it to enable the repeat button.
	 */
	public boolean isFirstGame() {
		return this.chipRegistry.lastBets.isEmpty();
	}

	public void setBetSuccessfullyPlaced(boolean success) {
		// Increases the request's continuous-bet counter on every call, whatever success holds.
		mBetRequest.increaseContinuousBet();
	}

	public void setChipView(IChipSelector chipView) {
		this.mChipView = chipView;
	}

	public void setMaxBet(double max) {
		this.betMax = max;
	}

	public void setOnChipPlaced(OnChipPlaced onChipPlacedListener) {
        this.chipListener = onChipPlacedListener;
    }

    public void setRatio(float mRatio) {
        this.mRatio = mRatio;
    }
    
    public void setRatioH(float mRatioH) {
        this.mRatioH = mRatioH;
    }

	public void showWinResults(Double max) {
		// Writes betMax exactly as setMaxBet does.
		this.betMax = max;
	}
	public void setMinBet(double min) {
		this.betMin = min;
	}
	public void setBetLimits(Table table) {
		// Must run before setGameType, which walks this table's types.
		this.tableInfo = table;

	}
	public void setTxtCounter(CountingBetAmt counter) {
		this.mtxtCounter = counter;
	}

	public void setTxtAmount(CountingBetAmt amount) {
		this.mtxtAmount = amount;
	}
	
	/**
	 * Maps a two-part code to a bet limit type; any unlisted string falls back to REGULAR. The
	 * first TableType of the table with that type then becomes tableType. If none matches,
	 * tableType keeps its earlier value, and every min/max lookup reads it.
	 */
	public void setGameType(String betTypeForGameFrame) {
		if (betTypeForGameFrame.equals("0,0"))
			this.gameType = BetLimitType.REGULAR;
		else if (betTypeForGameFrame.equals("1,0"))
			this.gameType = BetLimitType.HIGH_ROLLER;
		else if (betTypeForGameFrame.equals("2,0"))
			this.gameType = BetLimitType.VIP;
		else if (betTypeForGameFrame.equals("3,0"))
			this.gameType = BetLimitType.LOW_ROLLER;
		else if (betTypeForGameFrame.equals("4,0"))
			this.gameType = BetLimitType.AGENT1;
		else if (betTypeForGameFrame.equals("5,0"))
			this.gameType = BetLimitType.AGENT2;
		else if (betTypeForGameFrame.equals("0,1"))
			this.gameType = BetLimitType.PRIVATE;
		else
			this.gameType = BetLimitType.REGULAR;
		/* Find TableType [0,1,2,3,4] based on the selected Bet Type */
		for (TableType tt : tableInfo.getTableTypes()) {
			if (tt.getType().equals(gameType)) {
				tableType = tt;
				break;
			}
		}

	}
	
	/**
	 * Supplies spot coordinates, through spotsMap and getSpotCoords, and builds SicboSpotCoords
	 * copies for chipPlace.
	 */
	private SicboBigBoardView boardView;
	public void setBoardView( SicboBigBoardView  mSicboBoard) {
		this.boardView = mSicboBoard;
	}

	/**
	 * Sums valueConfirmed, the part of each confirmed spot already accepted by a send. Example:
	 * spots confirmed at 80 and 20, sent at 50 and 20, give 70.
	 */
	public double getConfirmedAmount() {
		double amount = 0;
		for (Entry<Integer, ChipRegistryVals> e : this.chipRegistry.confirmedSpots.entrySet()) {
			amount += e.getValue().valueConfirmed;
		}
		return amount;
	}

	/**
	 * Same sum over lastBets, the entries copied from sendSpots on the last send.
	 */
	public double getLastConfirmedAmount() {
		double amount = 0;
		for (Entry<Integer, ChipRegistryVals> e : this.chipRegistry.lastBets.entrySet()) {
			amount += e.getValue().valueConfirmed;
		}
		return amount;
	}
	
	/**
	 * The three checks run in order and the last one sets both buttons again, so it decides the
	 * final state. When the confirmed amount equals spotsAmount (for example 50 and 50) both
	 * buttons end disabled; otherwise both end enabled.
	 */
	private void checkConfirmButton() {
		if ((getBetTotalExposure() >= tableType.getMin()) && (hasAddedBets())){
			mBtnConfirmBets.setEnabled(true);
		}else {
			mBtnConfirmBets.setEnabled(false);
		}

		if (getBetTotalExposure() > 0) {
			mBtnCancelBets.setEnabled(true);
		} else {
			mBtnCancelBets.setEnabled(false);
		}

		if (getConfirmedAmount() == spotsAmount()) {
			mBtnConfirmBets.setEnabled(false);
			mBtnCancelBets.setEnabled(false);
		} else {
			mBtnConfirmBets.setEnabled(true);
			mBtnCancelBets.setEnabled(true);
		}
	}
	
	/**
	 * Each check overwrites the previous one, so only the last decides: repeat is enabled only
	 * when the board is empty and lastBets is not.
	 */
	public void redoButton() {
		if (true == isFirstGame()){
			mBtnRepeatBets.setEnabled(false);
		}else {
			mBtnRepeatBets.setEnabled(true);
		}
		if (getAmount() > 0.0f) {
			mBtnRepeatBets.setEnabled(false);
		} else {
			mBtnRepeatBets.setEnabled(true);
		}
		
		if (((isSpotsEmpty()) && (false == isFirstGame()))
			) {
			mBtnRepeatBets.setEnabled(true);
		} else {
			mBtnRepeatBets.setEnabled(false);
		}
		
	}
	
	public void setConfirmB(ImageButton mBtnConfirmBets){
		this.mBtnConfirmBets = mBtnConfirmBets;
	}

	public void setCancelB(ImageButton mBtnCancelBets){
		this.mBtnCancelBets = mBtnCancelBets;
	}
	
	public void setRepeatB(ImageButton mBtnRepeatBets){
		this.mBtnRepeatBets = mBtnRepeatBets;
	}
	public void setGiInfo(GiInfo giInfo) {
		this.giInfo = giInfo;
	}
	
	/**
	 * Builds a fresh entry for each spot id and amount in the map and draws it as a disabled chip.
	 * These entries are not put in chipRegistry or chipRegArr, so totals, undo and clean do not
	 * see them.
	 */
	public void setHistory(HashMap<Integer, Double> bets){
		for (Entry<Integer, Double> e : bets.entrySet()) {
			ChipRegistryVals cr = new ChipRegistryVals();
			cr.incrementBy(e.getValue());
			cr.chipView = new ChipView(getContext(), e.getValue());
			cr.spotCoords = boardView.getSpotCoords(e.getKey());
			cr.spotId = e.getKey();
			this.placeHistoryChip(cr);
		}
	}
	
	/**
	 * Does not detach the view first, unlike chipPlace; each call builds a new ChipView in
	 * setHistory, so a view is never reused.
	 */
	private ChipView placeHistoryChip(ChipRegistryVals cr) throws NullPointerException {
		SicboSpotCoords s = cr.spotCoords;
        cr.chipView.setImageResource(cr.chipView.getResourceForSelectedChipValue(
        		cr.value, false));
        cr.chipView.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) (30 * mDensity), (int) (30 * mDensity)));
        addView(cr.chipView);
        // Offsets and scaling match chipPlace, without changing the shared coordinates.
        cr.chipView.setTranslationX(s.x * mRatio + (s.w * mRatio / 2) - (15 * mDensity));
        cr.chipView.setTranslationY(s.y * mRatioH + (s.h * mRatioH / 2) - (15 * mDensity));     
        // Disabled, so the historical chips take no taps.
        cr.chipView.setEnabled(false);
        return cr.chipView;
    }
	
	/**
	 * Holds the value and x y coordinates of the chips
	 */
 	public class ChipRegistryVals {
        public double value = 0;
        public int chipsStacked = 0;
        public double valueConfirmed = 0;
        /**
         * Key = position in the stack (1 is the bottom), value = that chip's amount; this lets
         * undo pop the newest chip first.
         */
        public HashMap<Integer, Double> chips = new HashMap<Integer, Double>();
        public ChipView chipView;
        public SicboSpotCoords spotCoords;
        public Integer spotId;
        

        public ChipRegistryVals(){
        	
        }
        
        /**
         * Copies the scalar fields only; chips starts empty and callers copy it themselves, as
         * getAsBetRequest does.
         */
        public ChipRegistryVals(ChipView chipView, SicboSpotCoords spotCoords, Integer spotId, double value, int chipsStacked, double valueConfirmed){
        	this.chipView = chipView;
        	this.spotCoords = spotCoords;
        	this.spotId = spotId;
        	this.value = value;
        	this.chipsStacked = chipsStacked;
        	this.valueConfirmed = valueConfirmed;
        }

        // Adds chipValue onto the counter
        public void incrementBy(Double chipValue) {
            // Example from an empty entry: incrementBy(10) then incrementBy(25) give value 35,
            // chipsStacked 2 and chips {1:10, 2:25}.
            value += chipValue;
            chipsStacked++;
            chips.put(chipsStacked, chipValue);
        }

        // Subtracts chipValue from the counter
        public void reduceBy(Double chipValue) {
            // Removes the top key whatever chipValue is; callers pass chips.get(chipsStacked) so
            // that value and the stack stay in step.
            value -= chipValue;
            chips.remove(chipsStacked);
            chipsStacked--;
        }

		@Override
		public String toString() {
			return "ChipRegistryVals [chipView=" + chipView + ", SicboSpotCoords="
					+ spotCoords + ", spotId=" + spotId + ", value=" + value
					+ ", chipsStacked=" + chipsStacked + ", valueConfirmed="
					+ valueConfirmed + "]";
		}
        
    }
 	
 	public Double getLastValue(){
 		// Gives 0 when nothing has been added yet, so callers never get null.
 		return (lastValue!= null) ? lastValue : 0;
 	}
	/**
	 * Maintains all chips placed per spot and total value
	 */
	public class ChipRegistry {

		public HashMap<Integer, ChipRegistryVals> spots = new HashMap<Integer, ChipRegistryVals>();
		public HashMap<Integer, ChipRegistryVals> confirmedSpots = new HashMap<Integer, ChipRegistryVals>();
		public HashMap<Integer, ChipRegistryVals> sendSpots = new HashMap<Integer, ChipRegistryVals>();
		public HashMap<Integer, ChipRegistryVals> lastBets = new HashMap<Integer, ChipRegistryVals>();
		/**
		 * The shown code only removes from or clears this map; nothing is added to it here.
		 */
		public HashMap<Integer, ChipRegistryVals> lastConfirmedBets = new HashMap<Integer, ChipRegistryVals>();
		
		/** If the ChipRegistry already contains the spotId, we'll get the stored
		  * chipRegistry and perform an incrementBy() operation. If not, we add the
		  * chip value as the 1st value in the registry. */
		public ChipRegistryVals add(Integer spotId, SicboSpotCoords spotCoords) {
			
			ChipRegistryVals cr = null;
			// valueToAdd may be trimmed below; currentChipValue keeps the selected chip's value
			// for the new chip's listener.
			double valueToAdd = SicboBigBetSpotsGroupView.this.mChipView.getChipSelected().getChipValue();
			double currentChipValue = SicboBigBetSpotsGroupView.this.mChipView.getChipSelected().getChipValue();
			// Per-spot limits come from the spot's bet type; an unmapped spot gets type 0 and both
			// limits 0.
			double maxBetLimit = getMaxBet(getBetType(spotId), valueToAdd);
			double minBetLimit = getMinBet(getBetType(spotId), valueToAdd);
			double tempValue = 0;
		
			// For a spot that already has chips, tempValue holds its total and the chip is taken
			// at face value. For a new spot a chip at or below the spot minimum is raised to it;
			// for example a 5 chip with minimum 10 becomes 10.
			if (this.spots.containsKey(spotId)) { // added multiple times
				ChipRegistryVals tempCr = this.spots.get(spotId);
                tempValue = tempCr.value;
			}else {
				if(SicboBigBetSpotsGroupView.this.mChipView.getChipSelected().getChipValue() > minBetLimit)
					valueToAdd = SicboBigBetSpotsGroupView.this.mChipView.getChipSelected().getChipValue();
				else
					valueToAdd = minBetLimit;	
			}
			// The outer getConfirmedAmount() is used here, which sums valueConfirmed rather than
			// the registry's own sum of value over confirmedSpots. The chip is allowed while the
			// unconfirmed total plus it fits in the user balance plus that amount.
			if (unconfirmedAmount()+ valueToAdd <= SicboBigBetSpotsGroupView.this.giInfo
					.getUserBalance() + SicboBigBetSpotsGroupView.this.getConfirmedAmount()) {
				// Example for the check above: balance 100, confirmed 50, unconfirmed 120 and a 25
				// chip give 145 <= 150, so the chip goes on.
				Log.v("getBetTotalExposure", "getBetTotalExposure: "+getBetTotalExposure());
				Log.v("getUserBalance", "getUserBalance: "+SicboBigBetSpotsGroupView.this.giInfo.getUserBalance());
				if (isCaplimit) {
					Log.v("isCaplimit", "isCaplimit: "+isCaplimit);
					Log.v("betMax", "getBetTotalExposure(): "+getBetTotalExposure());
					Log.v("betMax", "betMaxout: "+SicboBigBetSpotsGroupView.this.betMax);
					// The cap path is entered only when this chip would reach or pass betMax on
					// total exposure.
					if (+ getBetTotalExposure() + valueToAdd >= SicboBigBetSpotsGroupView.this.betMax) {
						// Already at or over the cap: nothing is added and the cap message is
						// shown.
						if (getBetTotalExposure() >= SicboBigBetSpotsGroupView.this.betMax) {
							Log.v("betMax", "betMax: "+SicboBigBetSpotsGroupView.this.betMax);
		                    maxChipToast.cancel();
		                    maxChipToast = Toast.makeText(getContext(),
		                            getResources().getString(R.string.dt_maxbet),
		                            Toast.LENGTH_SHORT);
		                    maxChipToast.show();
		                    return null;
		                    
						}else if (getBetTotalExposure() + valueToAdd >= SicboBigBetSpotsGroupView.this.betMax) {
							// Trims the chip to what is left under the cap. Example: betMax 500,
							// exposure 480 and a 50 chip give 20.
							valueToAdd = SicboBigBetSpotsGroupView.this.betMax - getBetTotalExposure();
							Log.v("betMax", "valueToAdd-betmax: "+valueToAdd);
							// If the trimmed chip still takes the spot over its own maximum, it is
							// cut to the room left on the spot; the chip is rejected if that
							// exceeds the balance or comes to zero.
							if (checkingBalance(valueToAdd, spotId) + valueToAdd > maxBetLimit) {
								Log.v("betMax", "valueToAdd: "+valueToAdd);
								Log.v("betMax", "maxBetLimit: "+maxBetLimit);
								Log.v("betMax", "checkingBalance: "+checkingBalance(valueToAdd, spotId));
			                    if (valueToAdd > maxBetLimit) {
			                        valueToAdd = maxBetLimit - tempValue;
			                    }
			                    if (valueToAdd > SicboBigBetSpotsGroupView.this.giInfo.getUserBalance()) {
			                        maxChipToast.cancel();
			                        maxChipToast = Toast.makeText(getContext(), getResources()
			                                .getString(R.string.BA008), Toast.LENGTH_SHORT);
			                        maxChipToast.show();
			                        return null;
			                    }
			                    if (valueToAdd == 0) {
			                        maxChipToast.cancel();
			                        maxChipToast = Toast.makeText(getContext(), getResources()
			                                .getString(R.string.maxbet), Toast.LENGTH_SHORT);
			                        maxChipToast.show();
			                        return null;
			                    }
							}
						
						}
					}
				}
				
				
				// The spot's total with this chip must also fit under betMax; otherwise the whole
				// add fails with the cap message.
				if (tempValue + valueToAdd <= SicboBigBetSpotsGroupView.this.betMax) {

                    // Over the spot maximum: trim to the room left. Example: maximum 200, spot at
                    // 180 and a 50 chip give 230 > 200, so valueToAdd becomes 20.
                    if(checkingBalance(valueToAdd, spotId) > maxBetLimit){
                        valueToAdd = maxBetLimit - tempValue;

                        // A trimmed chip larger than balance plus confirmed amount is rejected; a
                        // result of 0 means the spot is already full.
                        if (valueToAdd > SicboBigBetSpotsGroupView.this.giInfo
                                .getUserBalance() + SicboBigBetSpotsGroupView.this.getConfirmedAmount()) {
                            maxChipToast.cancel();
                            maxChipToast = Toast.makeText(getContext(),
                            		 getResources().getString(R.string.BA008), Toast.LENGTH_SHORT);
                                maxChipToast.show();
                                return null;
                        }

                        if (valueToAdd == 0) {
                            maxChipToast.cancel();
                            maxChipToast = Toast.makeText(getContext(),
                                    getResources().getString(R.string.maxbet),
                                    Toast.LENGTH_SHORT);
                            maxChipToast.show();
                            return null;
                        }
                    }
                  
                    
                    // Below the spot minimum: the chip is raised to the minimum and the minbet
                    // toast is shown, but the add carries on unless the raised amount exceeds the
                    // funds.
                    if(checkingBalance(valueToAdd, spotId) < minBetLimit){
                        valueToAdd = minBetLimit;

                        if (valueToAdd > SicboBigBetSpotsGroupView.this.giInfo
                                .getUserBalance() + SicboBigBetSpotsGroupView.this.getConfirmedAmount()) {
                            maxChipToast.cancel();
                            maxChipToast = Toast.makeText(getContext(),
                            		 getResources().getString(R.string.BA008), Toast.LENGTH_SHORT);
                                maxChipToast.show();
                                return null;
                        }

                            maxChipToast.cancel();
                            maxChipToast = Toast.makeText(getContext(),
                                    getResources().getString(R.string.minbet),
                                    Toast.LENGTH_SHORT);
                            maxChipToast.show();
                    
                    }
                    // When the spot would still be over its maximum here, nothing below runs and
                    // add returns null without a toast.
                    if (checkingBalance(valueToAdd, spotId) <= maxBetLimit){
                    	
                	// Recorded before the funds check below, so a chip rejected there still
                	// updates lastValue.
                	lastValue = valueToAdd;
                    // Over the available funds: the toast is shown, cr stays null and add returns
                    // null.
                    if (valueToAdd > SicboBigBetSpotsGroupView.this.giInfo
                            .getUserBalance() + SicboBigBetSpotsGroupView.this.getConfirmedAmount()) {
                        maxChipToast.cancel();
                        maxChipToast = Toast.makeText(getContext(), getResources()
                                .getString(R.string.BA008), Toast.LENGTH_SHORT);
                        maxChipToast.show();
                    }else{

                        // Even Spot 
                            if (isSicboEvenbetspot) {
                                if (isSicboEvenbetspot) {
                                    // Spots 28 and 29 are the pair that getBetType maps to type 1.
                                    if (spotId == 28 || spotId == 29) {
                                    	Log.v("checkingBalance", "checkingBalance: "+checkingBalance(valueToAdd, spotId));
                                    	Log.v("checkingBalance", "checkingBalance:28 "+checkingBalance(valueToAdd, 28));
                                    	Log.v("checkingBalance", "checkingBalance:29 "+checkingBalance(valueToAdd, 29));
										// Example: spot 28 holds 50 and spot 29 holds 30; adding
										// 20 to spot 29 makes both 50, so the chip is rejected.
										if (checkEvenSpot(spotId, valueToAdd)) {
											maxChipToast.cancel();
											maxChipToast = Toast.makeText(getContext(),
													getResources().getString(R.string.c029), Toast.LENGTH_SHORT);
											maxChipToast.show();
											
											return null;
										}

									}

                                }
                            }

                            if (this.spots.containsKey(spotId)) { // added multiple times
                                cr = this.spots.get(spotId);
                                double currentSpotValue = cr.value;
                                // Near the spot maximum the trimmed valueToAdd is stacked.
                                // Otherwise valueToAdd is stacked as well, so any cap trimming
                                // is kept.
                                if ( mChipView.getChipSelected().getChipValue() + currentSpotValue > maxBetLimit){
                                
                                	cr.incrementBy(valueToAdd);
                                } else{

                                	cr.incrementBy(valueToAdd);
                                }
                                

                                // The existing view shows the new total; no new view is created
                                // for a later chip.
                                cr.chipView.setChipValue(cr.value);
                                cr.chipView
                                        .setImageResource(mChipView.getChipSelected()
                                                .getResourceForSelectedChipValue(cr.value, false));

                                // The listener is not told when the spot already sat exactly at
                                // its maximum before this chip.
                                if (chipListener != null && currentSpotValue!=maxBetLimit) {
                                    chipListener.onChipPlaced(valueToAdd, false, spotId);
                                }
                            } else { // new chip
                                // New spot: the entry gets its view and long-click undo handler
                                // here; addChip places the view afterwards through chipPlace.
                                cr = new ChipRegistryVals();

                                cr.incrementBy(valueToAdd);

                                cr.chipView = new ChipView(getContext(), cr.value);

                                final Integer id = spotId;
                                final double currentChipVal = currentChipValue;
                                final ChipRegistryVals cr_val = cr;
                                cr.chipView
                                        .setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                // A spot that was sent and not topped up ignores
                                                // long clicks; returning true consumes the event
                                                // either way.
                                                if (sendSpots.containsKey(id) && cr_val.value == cr_val.valueConfirmed) {
                                                    return true;
                                                }
                                                try{
                                                // The pop runs in a later message on this thread's
                                                // looper, which is why callers refresh the counter
                                                // in a post.
                                                Handler mHandler = new Handler();
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Several chips: the newest chip is popped, the view
                                                        // is redrawn and the listener gets the removed
                                                        // amount with removed = true.
                                                        if (cr_val.chipsStacked > 1) {
                                                            final double removedVal = cr_val.chips
                                                                    .get(cr_val.chipsStacked);
                                                            cr_val.reduceBy(removedVal);
                                                            cr_val.chipView
                                                                    .setImageResource(mChipView
                                                                            .getChipSelected()
                                                                            .getResourceForSelectedChipValue(
                                                                                    cr_val.value,
                                                                                    false));
                                                            cr_val.chipView
                                                                    .setChipValue(cr_val.value);
                                                            if (chipListener != null) {
                                                                chipListener.onChipPlaced(
                                                                        removedVal, true, id);
                                                            }

                                                        } else {
                                                            // Last chip: the view is detached and the spot is
                                                            // removed from spots only. chipRegArr and the
                                                            // confirmed maps are handled by the caller, as in
                                                            // addChip.
                                                            ViewGroup parent = (ViewGroup) v
                                                                    .getParent();

                                                            if (parent != null) {
                                                                parent.removeView(v);
                                                                spots.remove(id);
                                                                if (chipListener != null) {
                                                                    chipListener.onChipPlaced(
                                                                            cr_val.chips
                                                                                    .get(cr_val.chipsStacked),
                                                                            true, id);
                                                                }
                                                            }
                                                            
                                                        }
                                                    }
                                                });
                                                }catch(Exception e){
                                                	e.printStackTrace();
                                                }
                                                
                                                return true;
                                            }
                                        });

                                // Coordinates and id are set before the entry is stored, because
                                // chipPlace reads both.
                                cr.spotCoords = spotCoords;
                                cr.spotId = spotId;
                                this.spots.put(spotId, cr);

                                if (chipListener != null) {
                                    chipListener.onChipPlaced(valueToAdd, false, spotId);
                                }
                            }
                        }
                    }

                } else {
                    maxChipToast.cancel();
                    maxChipToast = Toast.makeText(getContext(),
                            getResources().getString(R.string.dt_maxbet), Toast.LENGTH_SHORT);
                    maxChipToast.show();
                    return null;
                }
			}else {
				maxChipToast.cancel();
				maxChipToast = Toast.makeText(getContext(), getResources()
						.getString(R.string.BA008), Toast.LENGTH_SHORT);
				maxChipToast.show();
				return null;

			}

			return cr;
		}
		
		/**
		 * Returns the spot's current total plus the given amount, for example 40 + 25 = 65; an
		 * empty spot counts as 0.
		 */
		public double checkingBalance(double currentChipAmount, int betSpot) {
	        double tempValue = 0;
	        if (spots.containsKey(betSpot)) {
	            ChipRegistryVals tempCr = spots.get(betSpot);
	            tempValue = tempCr.value;
	        }
	        double betAmount = tempValue;

	        return betAmount + currentChipAmount;
	    }
		
		/**
		 * Returns 0 for a spot with no entry.
		 */
		public double checkSpotValue(final int spotId) {
	        double spotValue = 0;
	        if (spots.get(spotId) != null) {
	            spotValue = spots.get(spotId).value;
	        }
	        return spotValue;
	    }
		
	    /**
	     * Any spotId other than 28 is paired with 28. Returns true only when both totals are
	     * non-zero and the spot's total plus valueToadd equals the other spot's total.
	     */
	    public boolean checkEvenSpot(final int spotId, final double valueToadd) {
	        int spot2=0;
	        if (spotId == 28){
	        	spot2 = 29;
	        }else{
	        	spot2 = 28;
	        }
	            double getchipData = checkSpotValue(spotId);
	            double currentchipData = checkSpotValue(spot2);
	            getchipData = getchipData + valueToadd;
	            if ((getchipData != 0 && currentchipData != 0) && getchipData == currentchipData) {
	            	Log.v("checkEvenSpot", "checkEvenSpot True");
	                return true;
	            }
	            Log.v("checkEvenSpot", "checkEvenSpot False");
	        return false;
	    }
		

		/**
		 * Replays a whole amount onto a spot, with checks only when the spot already has chips;
		 * for a new spot only a zero value is refused.
		 */
		public ChipRegistryVals addRepeat(Integer spotId, SicboSpotCoords spotCoords, Double value) {
			ChipRegistryVals cr = null;
			lastValue = value;
				if (this.spots.containsKey(spotId)) { // added multiple times
					double maxBetLimit = getMaxBet(getBetType(spotId), value);
					
					
					// Uses >=, so a repeat that lands exactly on balance plus confirmed amount is
					// refused, while add accepts that case with <=.
					if (checkingBalance(value, spotId) >= SicboBigBetSpotsGroupView.this.giInfo
							.getUserBalance() + SicboBigBetSpotsGroupView.this.getConfirmedAmount()) {
						maxChipToast.cancel();
						maxChipToast = Toast.makeText(getContext(), getResources()
								.getString(R.string.BA008), Toast.LENGTH_SHORT);
						maxChipToast.show();
						return null;

					}
					if (isCaplimit) {
						Log.v("isCaplimitrepeat", "isCaplimitrepeat: "+isCaplimit);
						Log.v("betMax", "getBetTotalExposure()repeat: "+getBetTotalExposure());
						Log.v("betMax", "betMaxoutrepeat: "+SicboBigBetSpotsGroupView.this.betMax);
						// The repeat cap check only refuses when exposure is already at or over
						// betMax; it does not trim.
						if (getBetTotalExposure() >= SicboBigBetSpotsGroupView.this.betMax) {
							Log.v("betMax", "betMaxrepeat: "+SicboBigBetSpotsGroupView.this.betMax);
		                    maxChipToast.cancel();
		                    maxChipToast = Toast.makeText(getContext(),
		                            getResources().getString(R.string.dt_maxbet),
		                            Toast.LENGTH_SHORT);
		                    maxChipToast.show();
		                    return null;
		                    
						}
					}
					

					// Spot maximum check; over it, the repeat is refused with the maxbet message.
					if (checkingBalance(value, spotId) <= maxBetLimit){
						if (value > SicboBigBetSpotsGroupView.this.giInfo.getUserBalance() + SicboBigBetSpotsGroupView.this.getConfirmedAmount()) {
                            maxChipToast.cancel();
                            maxChipToast = Toast.makeText(getContext(), getResources()
                                    .getString(R.string.BA008), Toast.LENGTH_SHORT);
                            maxChipToast.show();
                            return null;
                        }
						cr = this.spots.get(spotId);
						cr.incrementBy(value);
						cr.chipView.setChipValue(cr.value);
						cr.chipView
								.setImageResource(mChipView.getChipSelected()
										.getResourceForSelectedChipValue(cr.value, false));

						if (chipListener != null) {
							chipListener.onChipPlaced(value, false, spotId);
						}

					}else{
						maxChipToast.cancel();
						maxChipToast = Toast.makeText(getContext(),
	                            getResources().getString(R.string.maxbet),
	                            Toast.LENGTH_SHORT);
	                    maxChipToast.show();
	                    return null;
					}
					
				} else {

					// A zero amount is skipped and cr stays null, so nothing is placed.
					if (value != 0){
						ChipRegistryVals vals = this.spots.get(spotId);
						cr = new ChipRegistryVals();
						cr.incrementBy(value);
						// The view is built with the selected chip value and then set to the
						// repeated value on the next line, which is what it shows.
						cr.chipView = new ChipView(getContext(),
								mChipView.getChipSelected().getChipValue());
						
						cr.chipView.setChipValue(value);
						cr.chipView
						.setImageResource(mChipView.getChipSelected()
								.getResourceForSelectedChipValue(value, false));
						

						final Integer id = spotId;
						final double currentChipVal = value;
						final ChipRegistryVals cr_val = cr;
						cr.chipView
								.setOnLongClickListener(new View.OnLongClickListener() {
									@Override
									public boolean onLongClick(View v) {
										if (sendSpots.containsKey(id) && cr_val.value == cr_val.valueConfirmed) {
											return true;
										}
										try{
										Handler mHandler = new Handler();
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												if (cr_val.chipsStacked > 1) {
													final double removedVal = cr_val.chips
															.get(cr_val.chipsStacked);
													cr_val.reduceBy(removedVal);
													cr_val.chipView
															.setImageResource(mChipView
																	.getChipSelected()
																	.getResourceForSelectedChipValue(
																			cr_val.value,
																			false));
													cr_val.chipView
															.setChipValue(cr_val.value);
													if (chipListener != null) {
														chipListener.onChipPlaced(
																removedVal,
																true, id);
													}

												} else {
													ViewGroup parent = (ViewGroup) v
															.getParent();

													if (parent != null) {
														parent.removeView(v);
														spots.remove(id);
													}
													// Unlike the listener in add, this one is told of
													// the removal even when the view had no parent, and
													// it reports the amount repeated at placement.
													if (chipListener != null) {
														chipListener.onChipPlaced(
																currentChipVal,
																true, id);
													}
												}
											}
										});
										}catch(Exception e){
											e.printStackTrace();
										}
										return true;
									}
								});

						cr.spotCoords = spotCoords;
						cr.spotId = spotId;
						this.spots.put(spotId, cr);

						if (chipListener != null) {
							chipListener.onChipPlaced(value, false, spotId);
						}
					}
					
					
				}
	

		return cr;
			}

		/**
		 * removeAllViews on the parent also drops every other child of it, here the whole chip
		 * layer, including history chips. Any exception is swallowed, and the three maps are
		 * cleared after the try either way.
		 */
		public void newGame() {
			try{
				for (Entry<Integer, ChipRegistryVals> e : this.spots.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}
				for (Entry<Integer, ChipRegistryVals> e : this.lastBets.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}
				for (Entry<Integer, ChipRegistryVals> e : this.confirmedSpots.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}
				for (Entry<Integer, ChipRegistryVals> e : this.lastConfirmedBets.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}
			}catch (Exception e){}
			// lastBets is kept so the next round can repeat these bets.
			this.spots.clear();
			this.confirmedSpots.clear();
			this.sendSpots.clear();
			
		}

		/**
		 * Same detaching as newGame but only for spots and confirmedSpots; sendSpots and lastBets
		 * are untouched.
		 */
		public void removeforBigBoard() {
			try{
				for (Entry<Integer, ChipRegistryVals> e : this.spots.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}
				for (Entry<Integer, ChipRegistryVals> e : this.confirmedSpots.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}		
			}catch (Exception e){}
			this.spots.clear();
			this.confirmedSpots.clear();	
		}
		// Removes unconfirmed chips and restores confirmed spots to their confirmed value
		public void removeUnconfirmed() {
			try{
				// Keys are collected and removed after the loop, because removing from spots while
				// iterating it would throw ConcurrentModificationException.
				List<Integer> tempKeys = new ArrayList<Integer>();
				for (Entry<Integer, ChipRegistryVals> e : this.spots.entrySet()) {
					if (!this.confirmedSpots.containsKey(e.getKey())){ // Chip not yet confirmed, removes the chip altogether
						tempKeys.add(e.getKey());
						ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
						if (parent != null) {
							parent.removeView(e.getValue().chipView);
						}
					} else { // Chip was previously confirmed, restore to previous confirm amount
						if (this.confirmedSpots.get(e.getKey()).value != this.confirmedSpots.get(e.getKey()).valueConfirmed){
							ChipRegistryVals cv = this.confirmedSpots.get(e.getKey());
							// Pops chips while the total stays at or above valueConfirmed.
							// Example: {1:50, 2:20, 3:10} with value 80 and valueConfirmed 50 pops
							// 10 and then 20, leaving 50 and one chip.
							while (cv.chipsStacked > 1 && cv.chips.containsKey(cv.chipsStacked)
									&& cv.value - cv.chips.get(cv.chipsStacked) >= cv.valueConfirmed)
								cv.reduceBy(cv.chips.get(cv.chipsStacked));
							// value is then set to valueConfirmed even when the pops do not land
							// on it exactly.
							this.confirmedSpots.get(e.getKey()).value = this.confirmedSpots.get(e.getKey()).valueConfirmed;
							this.spots.get(e.getKey()).chipView
									.setImageResource(mChipView.getChipSelected()
											.getResourceForSelectedChipValue(this.confirmedSpots.get(e.getKey()).valueConfirmed, false));
							this.spots.get(e.getKey()).chipView.setChipValue(this.confirmedSpots.get(e.getKey()).valueConfirmed);
						}
					}
				}
				for (Integer i : tempKeys) {
					this.spots.remove(i);
				}
			}catch (Exception e){}
		}

		public void confirmChips() {
			// Rebuilt from spots and then sendSpots; shallow clones share the entries, and
			// sendSpots wins on keys both maps hold.
			this.confirmedSpots.clear();
			this.confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>) this.spots.clone());
			this.confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>) this.sendSpots.clone());
		}
		
		public void setValueConfirmed() {
			// Order matters: sendSpots takes confirmedSpots first, the shared entries are marked
			// fully sent, lastBets copies sendSpots, and confirmedSpots is rebuilt last.
			sendSpots.clear();
			this.sendSpots.putAll((HashMap<Integer, ChipRegistryVals>) this.confirmedSpots.clone());
			for (Entry<Integer, ChipRegistryVals> e : this.confirmedSpots.entrySet())
				e.getValue().valueConfirmed = e.getValue().value;
			
			this.lastBets.clear();
			this.lastBets.putAll((HashMap<Integer, ChipRegistryVals>)chipRegistry.sendSpots.clone());
			this.confirmChips();
		}

		public void repeatAll() {
			// Set for the whole replay so a zero-value selected chip cannot send addChipRepeat
			// into its undo branch.
			isChipplaced = true;
			// Only the map is cleared here; the views already on the layer are not detached by
			// this step.
			spots.clear();
			
			boardView.spotsMap.clear();
			boardView.spotsMap = new HashMap<Integer, SicboBigBoardView.SicboSpotCoords>();	
			// Coordinates are reloaded so that replayed chips take the board's current positions;
			// a spot missing from the map gets null coordinates.
			boardView.loadChipfromXml();
			for (Entry<Integer, ChipRegistryVals> e : this.lastBets.entrySet()) {
				 SicboSpotCoords s = boardView.spotsMap.get(e.getValue().spotId);
				// Each spot is replayed with its whole total as one chip.
				addChipRepeat(e.getValue().spotId, s, e.getValue().value);
			}
			isChipplaced = false;
		}
		
		/**
		 * Maps a spot id to a bet type from 1 to 12; any id not listed, for example 30, gives 0,
		 * for which getMaxBet and getMinBet return 0.
		 */
		public int getBetType(int betcode) {
			int betType = 0;
			if (betcode == 28 || betcode == 29) {
				betType = 1;
			} else if (betcode >= 33 && betcode <= 38) {
				betType = 2;
			} else if (betcode >= 7 && betcode <= 12) {
				betType = 3;
			} else if (betcode >= 13 && betcode <= 27) {
				betType = 4;
			} else if (betcode >= 1 && betcode <= 6) {
				betType = 5;
			} else if ((betcode == 39) || (betcode == 52)) {
				betType = 6;
			} else if ((betcode == 40) || (betcode == 51)) {
				betType = 7;
			} else if ((betcode == 41) || (betcode == 50)) {
				betType = 8;
			} else if ((betcode == 42) || (betcode == 49)) {
				betType = 9;
			} else if ((betcode == 43) || (betcode == 48)) {
				betType = 10;
			} else if (betcode >= 44 && betcode <= 47) {
				betType = 11;
			} else if (betcode == 32) {
				betType = 12; // house chip
			}
        	
        	return betType;
        }
		/**
		 * Per-spot maximum for the bet type, read from tableType; type 0 gives 0.0.
		 */
		public Double getMaxBet(int betType, Double betAmount) {
			Double amount = 0.0;
			Double max = 0.0;
			switch (betType) {
			case 1:
				 max = tableType
						.getLimitMax(TableLimitsEnum.BIG_SMALL);
				break;
			case 2:
				max = tableType
						.getLimitMax(TableLimitsEnum.THREE_OF_A_KIND);
				
				break;
			case 3:
				max = tableType
						.getLimitMax(TableLimitsEnum.TWO_OF_A_KIND);
				break;
			case 4:
				max = tableType.getLimitMax(TableLimitsEnum.ANY_TWO_OF_A_KIND);
				break;
			case 5:
				max = tableType.getLimitMax(TableLimitsEnum.ONE_OF_A_KIND);
				break;
			case 6:
				max = tableType.getLimitMax(TableLimitsEnum.FOUR_SEVENTEEN);
				break;
			case 7:
				max = tableType.getLimitMax(TableLimitsEnum.FIVE_SIXTEEN);
				break;
			case 8:
				max = tableType.getLimitMax(TableLimitsEnum.SIX_FIFTEEN);
				break;
			case 9:
				max = tableType.getLimitMax(TableLimitsEnum.SEVEN_FOURTEEN);
				break;
			case 10:
				max = tableType.getLimitMax(TableLimitsEnum.EIGHT_THIRTEEN);
				break;
			case 11:
				max = tableType.getLimitMax(TableLimitsEnum.NINE_TEN_ELEVEN_TWELVE);
				break;
			case 12:
				max = tableType.getLimitMax(TableLimitsEnum.HOUSE_CHIP);
				break;
			default:
				break;
			}
			amount = max;
			return amount;
		}
		
		/**
		 * Per-spot maximum times the number of spot ids getBetType maps to that type. For example
		 * type 4 covers ids 13 to 27, so a 100 maximum gives 1500.
		 */
		public Double getMaxBetSpot(int betType) {
			Double max = 0.0;
			switch (betType) {
			case 1:
				max = tableType
						.getLimitMax(TableLimitsEnum.BIG_SMALL)*2;
				break;
			case 2:
				max = tableType
						.getLimitMax(TableLimitsEnum.THREE_OF_A_KIND)*6;
				
				break;
			case 3:
				max = tableType
						.getLimitMax(TableLimitsEnum.TWO_OF_A_KIND)*6;
				break;
			case 4:
				max = tableType.getLimitMax(TableLimitsEnum.ANY_TWO_OF_A_KIND)*15;
				break;
			case 5:
				max = tableType.getLimitMax(TableLimitsEnum.ONE_OF_A_KIND)*6;
				break;
			case 6:
				max = tableType.getLimitMax(TableLimitsEnum.FOUR_SEVENTEEN)*2;
				break;
			case 7:
				max = tableType.getLimitMax(TableLimitsEnum.FIVE_SIXTEEN)*2;
				break;
			case 8:
				max = tableType.getLimitMax(TableLimitsEnum.SIX_FIFTEEN)*2;
				break;
			case 9:
				max = tableType.getLimitMax(TableLimitsEnum.SEVEN_FOURTEEN)*2;
				break;
			case 10:
				max = tableType.getLimitMax(TableLimitsEnum.EIGHT_THIRTEEN)*2;
				break;
			case 11:
				max = tableType.getLimitMax(TableLimitsEnum.NINE_TEN_ELEVEN_TWELVE)*4;
				break;
			case 12:
				max = tableType.getLimitMax(TableLimitsEnum.HOUSE_CHIP)*1;
				break;
			default:
				break;
			}
			
			return max;
		}
		
		/**
		 * Board-wide maximum: the sum of getMaxBetSpot over all twelve types.
		 */
		public Double getTotalMaxBet() {
			Double max = 0.0;
			for(int i =1; i<=12;i++){
				max += getMaxBetSpot(i);
				Log.v("maxbet", "maxbet: "+max);
			}
			
			return max;
		}
			
        /**
         * Per-spot minimum for the bet type, read from tableType; type 0 gives 0.0.
         */
        public Double getMinBet(int betType, Double betAmount) {
	        	Double min = 0.0;
			switch (betType) {
				case 1:
					min = tableType.getLimitMin(TableLimitsEnum.BIG_SMALL);
					break;
				case 2:
					min = tableType
							.getLimitMin(TableLimitsEnum.THREE_OF_A_KIND);
					
					break;
				case 3:
					min = tableType
							.getLimitMin(TableLimitsEnum.TWO_OF_A_KIND);
					
					break;
				case 4:
					min = tableType.getLimitMin(TableLimitsEnum.ANY_TWO_OF_A_KIND);
					break;
				case 5:
					min = tableType.getLimitMin(TableLimitsEnum.ONE_OF_A_KIND);
					break;
				case 6:
					min = tableType.getLimitMin(TableLimitsEnum.FOUR_SEVENTEEN);
					break;
				case 7:
					min = tableType.getLimitMin(TableLimitsEnum.FIVE_SIXTEEN);
					break;
				case 8:
					min = tableType.getLimitMin(TableLimitsEnum.SIX_FIFTEEN);
					break;
				case 9:
					min = tableType.getLimitMin(TableLimitsEnum.SEVEN_FOURTEEN);
					break;
				case 10:
					min = tableType.getLimitMin(TableLimitsEnum.EIGHT_THIRTEEN);
					break;
				case 11:
					min = tableType.getLimitMin(TableLimitsEnum.NINE_TEN_ELEVEN_TWELVE);
					break;
				case 12:
					min = tableType.getLimitMin(TableLimitsEnum.HOUSE_CHIP);
					break;
			default:
				break;
			}
			return min;
	        }
		
		public double getConfirmedAmount() {
			// Sums value over confirmedSpots, not valueConfirmed, unlike the outer method of the
			// same name that add calls.
			return confirmedSpots.isEmpty() ? 0 : getAmount();
		}
		
		public double getAmount() {
			double amount = 0;
			for (Entry<Integer, ChipRegistryVals> e : this.confirmedSpots.entrySet()) {
				amount += e.getValue().value;
			}
			return amount;
		}

	}

	/**
	 * Clears all five maps without detaching any chip views; chipRegArr is left as it is.
	 */
	public void clean(){
		try{
			this.chipRegistry.confirmedSpots.clear();
			this.chipRegistry.lastConfirmedBets.clear();
			this.chipRegistry.lastBets.clear();
			this.chipRegistry.sendSpots.clear();
			this.chipRegistry.spots.clear();
		}catch(Exception e){
			
		}
		
	}

	/**
	 * Called with the amount added or popped, removed = true for undo pops, and the spot id.
	 */
	public interface OnChipPlaced {
		void onChipPlaced(double chipAmount, boolean removed, int zoneId);
	}
}
