/*
 * Runs the betting area of a Dragon Tiger table. Three tappable overlays (Tiger, Dragon, Tie) take
 * chips, check each one against the table limits and the player's balance, and draw chip images
 * stacked on each spot. A tap goes through BetSpotClickEventListener to placeBetOnView. That
 * method sizes the amount, records it in a per-spot undo list and a static tally, adds it to the
 * shared PlaceBetDragonTigerRequest and draws a ChipView in the spot's RelativeLayout. Alerts work
 * in two steps: a layout key is written into HTTPHelper.betSpotAlert, then the IToastObserver is
 * called. setMinBet and setMaxBet must run before the first placement, and a round confirmed
 * through setBetSuccessfullyPlaced can be replayed by repeatBets.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mitenix.android.Activities.DragonTigerGameActivity;
import com.mitenix.android.DataObjects.GameDragonTigerResultTag;
import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.DataObjects.PlaceBetDragonTigerRequest;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.interfaces.IToastObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one round's bets at a time. In the shown methods a round runs like this: initNewGame
 * clears everything, taps or repeatBets add chips, getAsBetRequest hands the request out,
 * setBetSuccessfullyPlaced(true) records the confirmed total and a snapshot, and setWinningSpot
 * flashes the result. The static fields belong to the class, not to an instance, so every instance
 * reads and writes the same tallies and balances.
 */
public class DragonTigerBetSpotsGroupView extends LinearLayout {

    protected static final String TAG = DragonTigerBetSpotsGroupView.class
            .getSimpleName();

    /**
     * Receives every alert. When it is null, alerts are dropped, although the callers still write
     * HTTPHelper.betSpotAlert before checking it.
     */
    private IToastObserver mObserver;
    /**
     * Set through setBetSuccessfullyPlaced and cleared by initNewGame. While it is true,
     * removeAllChipsOnlyWhenNotConfirmed leaves the drawn chips in place.
     */
    private boolean betsSuccessfullyPlaced = false;
    /**
     * Screen density used to size each chip at 60 by 45 density-independent pixels. At a density
     * of 2.0 a chip is 120 by 90 pixels.
     */
    private float mDensity = 1.0f;
    /**
     * Run after chips are added or removed so the host can refresh its totals. removeAllChips runs
     * it once per spot group and once more at the end.
     */
    private Runnable mOnChangeListener;
    /**
     * Rises by one for each accepted chip and falls by one for each undo that pops a value;
     * hasAddedBets reports whether it is above zero. removeAllChips,
     * removeAllChipsOnlyWhenNotConfirmed and initNewGame set it back to zero, but a confirmation
     * does not.
     */
    private int mPlacedChipsSinceConfirm = 0;

    // the clickable bet spot overlays
    int[] spots = {R.id.betSpotTigerOver, R.id.betSpotDragonOver, R.id.dtbetSpotTieOver};

    // bet details
    private PlaceBetDragonTigerRequest mBetRequest;
    /**
     * Amounts of the last round that was confirmed with a positive total. copyToPreviousBet fills
     * it and repeatBets replays it.
     */
    private PlaceBetDragonTigerRequest previousBetRequest;
    /**
     * One listener instance is shared by all three overlays; placeBetOnView tells them apart by
     * view id.
     */
    private BetSpotClickEventListener mClickLister;
    /**
     * Total exposure recorded at the last confirmation. Balance checks add it to the balance
     * because exposure already contains the confirmed amounts, so only the new chips must fit.
     * Example: balance 500, 200 confirmed, exposure 200 and a 400 chip; 200 + 400 is not above 500
     * + 200, so the chip is accepted.
     */
    private Double mTotalConfirmedBets = 0.0;

    /**
     * Reloaded on every placement, so a change of the bonus flag takes effect on the next chip.
     */
    protected SharedPreferences mPrefs;
    /**
     * Stored by setUserBalance. The balance checks in placeBetOnView read mainBalance and
     * V4bonusBalance instead.
     */
    private double userBalance = 0;
    /**
     * Running per-spot totals of this round's accepted chips. Each placement adds the amount first
     * and subtracts it again if the balance check refuses, so a refused chip leaves the tally as
     * it was. Being static, the tallies outlive this view and feed confirmedBets.
     */
    public static Double betSpotOnDragon = 0.0;
    public static Double betSpotOnTie = 0.0;
    public static Double betSpotOnTiger = 0.0;

    /**
     * Table limits for Dragon and Tiger; maxBet also caps the total exposure over all three spots.
     * Tie has its own limits in HTTPHelper.TminBet and TmaxBet. Both fields stay null until their
     * setters run, and any comparison with a null value throws NullPointerException on unboxing.
     */
    Double minBet, maxBet;
    /**
     * Refreshed from the application state at the start of every placeBetOnView call, before any
     * other check.
     */
    public static double mainBalance, V4bonusBalance;
    /**
     * Bonus flag read from preferences. The value 1 checks chips against V4bonusBalance and draws
     * the newchip images; any other value uses mainBalance and the chip images.
     */
    int myBonus;

    /**
     * Undo stacks holding the amounts actually accepted on each spot, after clamping. A 100 chip
     * trimmed to 50 is stored as 50, so the undo chip takes back exactly 50.
     */
    public ArrayList<Double> valuesOnDragon = new ArrayList<Double>();
    public ArrayList<Double> valuesOnTie = new ArrayList<Double>();
    public ArrayList<Double> valuesOnTiger = new ArrayList<Double>();
    /**
     * True only while repeatBets runs, so a selected undo chip does not turn the replay into
     * undos.
     */
    boolean repeatBets = false;

    /**
     * Analytics tracker that receives the replay and restore events.
     */
    Tracker tracker;
    protected static final String TRACK_CATEGORY = "game_dragontiger";

    /**
     * Inflates the bet spot layout into this view and tags analytics hits with this view's screen
     * name. It then creates the live and previous requests and attaches the shared click listener
     * to each overlay. Only the click listener is attached here; BetSpotLongClickListener is not
     * wired up in the constructor.
     */
    public DragonTigerBetSpotsGroupView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // setup the view
        LayoutInflater.from(getContext()).inflate(R.layout.dragontiger_bet_spots, this, true);

        // "&cd" is the screen name parameter. It is set once here and applies to the events this
        // tracker sends later.
        tracker = GoogleAnalytics.getInstance(context).getTracker(getContext().getString(R.string.ga_trackingId));
        tracker.set("&cd", "Dragon Tiger Betspots View");

        // set the density
        mDensity = getResources().getDisplayMetrics().density;

        // set up the bet request
        mBetRequest = new PlaceBetDragonTigerRequest(context);
        previousBetRequest = new PlaceBetDragonTigerRequest(context);

        // Set up click listeners
        mClickLister = new BetSpotClickEventListener();

        // set up listeners for the bet spots
        for (int spot : spots) {
            // The spots array lists the Tiger, Dragon and Tie overlays, in that order.
            // findViewById returns null for an id missing from the layout, and the next line would
            // then throw.
            View vw = findViewById(spot);
            vw.setOnClickListener(mClickLister);
        }
    }

    /**
     * Copies only the three spot amounts; session, table and limit fields are set separately by
     * getAsBetRequest. It is called only after a confirmation with a positive total, so a round
     * without bets keeps the older snapshot.
     */
    private void copyToPreviousBet() {
        previousBetRequest.setBetDragon(mBetRequest.getBetDragon());
        previousBetRequest.setBetTiger(mBetRequest.getBetTiger());
        previousBetRequest.setBetTie(mBetRequest.getBetTie());
    }

    /**
     * Stamps the session, table and bet limit onto the live request and returns that same object,
     * not a copy. The caller and this view then share one request, so chips placed or undone
     * afterwards show up in what the caller holds.
     */
    public PlaceBetDragonTigerRequest getAsBetRequest(String sessionId, String tableId, Integer betLimitId) {
        mBetRequest.setSessionId(sessionId);
        mBetRequest.setTableId(tableId);
        mBetRequest.setBetLimitId(betLimitId);


        return mBetRequest;
    }

    /**
     * @return Total confirmed bets
     */
    public Double getBetTotalConfirmedBet() {
        // Set at confirmation and set back to 0.0 by initNewGame. Before any confirmation it is
        // 0.0.
        return mTotalConfirmedBets;
    }

    public Double getBetTotalExposure() {
        // Delegates to the request. placeBetOnView compares this sum over all spots with maxBet
        // and with the balance.
        return mBetRequest.getBetTotalExposure();
    }

    public boolean hasAddedBets() {
        // Counts chips since the last reset, not amounts, so a placement followed by its undo
        // gives false again.
        return (mPlacedChipsSinceConfirm > 0);
    }

    public boolean hasPreviousBet() {
        // True once a confirmation with a positive total has copied amounts into the snapshot.
        return (previousBetRequest.getBetTotalExposure() > 0);
    }

    private void increaseContinuousBet() {
        // Delegates to the request. setBetSuccessfullyPlaced calls it every time, whether the flag
        // passed is true or false.
        mBetRequest.increaseContinuousBet();

    }

    /**
     * Starts a round: clears the request, the visible chips and the counters. mTotalConfirmedBets
     * is zeroed only after removeAllChips has checked it. The undo lists and static tallies are
     * cleared here in every case.
     */
    public void initNewGame() {
        betsSuccessfullyPlaced = false;
        // Resetting before removeAllChips matters: removeChipsFromParentView keeps the chips whose
        // value does not exceed the spot's amount in the request. A request still holding amounts
        // would leave those chips drawn.
        mBetRequest.resetAll();
        // visually remove chips
        removeAllChips();
        clearBetValues();
        // setEnabled is overridden to switch only the three overlays.
        setEnabled(true);
        for (int spot : spots) {
            // Hides the overlays again; setWinningSpot leaves the winning one fully opaque.
            findViewById(spot).setAlpha(0);
        }
        mTotalConfirmedBets = 0.0;
        mPlacedChipsSinceConfirm = 0;
    }

    /**
     * Forwards the title and limits to the observer. Callers choose the alert layout by writing
     * HTTPHelper.betSpotAlert before calling.
     */
    protected void toast_alert(View v, String title, Double Min, Double Max) {

        if (mObserver != null) {
            mObserver.callback(title, Min, Max);
        }
    }

    /**
     * Whether the balance, with the bets confirmed this round added back, leaves no room for the
     * chip: the bonus balance under the bonus flag, the main balance otherwise. A refused chip gets
     * the matching balance alert.
     */
    private boolean refusedByBalance(Double betValIncreaseBy) {
        // Only the value 1 selects the bonus balance.
        boolean bonus = myBonus == 1;
        // Example: bonus balance 300, nothing confirmed, exposure 250 and a 100 chip. 350 is above
        // 300, so the chip is refused.
        if (getBetTotalExposure() + betValIncreaseBy > (bonus ? V4bonusBalance : mainBalance) + getBetTotalConfirmedBet()) {
            if (mObserver != null) {
                // The key is written before the callback so the observer can read which alert
                // layout to show.
                HTTPHelper.betSpotAlert = bonus ? "BonustoastLayout_1" : "toastLayout_1";
                mObserver.callback("", minBet, maxBet);
            }
            return true;
        }
        return false;
    }

    /**
     * Adds one chip to the spot v, or takes the last chip back from it. A null amount comes from a
     * tap and means the selected chip's value; a non-null amount comes from repeatBets. Each spot
     * branch sizes the amount against the limits and the balance and may return early. An accepted
     * amount goes into the request, the undo list and a new ChipView, and then the change listener
     * runs.
     */
    public void placeBetOnView(View v, Double betValIncreaseBy) {

        // Preferences and balances are read before the block check below, so even a blocked tap
        // refreshes mainBalance and V4bonusBalance.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        myBonus = mPrefs.getInt("Bonusflag", 0);
        Log.e("mybonus", "" + myBonus);
        // The game info's user balance becomes the main balance for this placement.
        mainBalance = getGiInfo().getUserBalance();
        Log.e("mainBalance", "" + mainBalance);
        String v4bonus = getPlayerBonusbalance_info().getV4bonus();
        // parseDouble throws when the bonus string is null or not a number, ending the placement
        // before any bet state changes.
        V4bonusBalance = Double.parseDouble(v4bonus);
        Log.e("V4bonusBalance", "" + V4bonusBalance);

        // While the activity's block flag is set, every placement and undo is stopped.
        if (DragonTigerGameActivity.betBlock) {
            return;
        }
        // Each overlay sits in its own RelativeLayout, which also receives the chip views. Any
        // other parent type throws ClassCastException.
        RelativeLayout parentView = (RelativeLayout) v.getParent();
        // Created on every call, but added to the layout only when the spot's new total is not
        // zero.
        ChipView btn = new ChipView(v.getContext());

        // The view's context must be the game activity, since the chip area check and the chip
        // lookup come from it.
        DragonTigerGameActivity gameContext = (DragonTigerGameActivity) v.getContext();
        // Taps are ignored while the chip area is hidden.
        if (gameContext.isChipAreaVisible()) {

            // For a tap, the returned chip supplies the amount. For a replayed amount, the lookup
            // decides whether anything happens, because a null result skips the whole method body.
            ChipView c = gameContext.getChipViewForValue(betValIncreaseBy);
            if (c != null) {
                // The overlay id picks the spot branch, and the chip id tells a placement from an
                // undo.
                int vId = v.getId();
                int cId = c.getId();
                Double newTotalBetValue = 0.0;
                // 0 means a placement; 1, 2 and 3 mean an undo on Dragon, Tie and Tiger, handled
                // after the spot branches.
                int xposClicked = 0;
                // A replayed amount of zero belongs to a spot that had no bet in the previous
                // round, so nothing is placed.
                if (betValIncreaseBy == null)
                    betValIncreaseBy = c.getChipValue();
                else if (betValIncreaseBy == 0.0)
                    return;
                if (vId == R.id.betSpotDragonOver) {

                    // The chip with id imageButton7 acts as undo unless a replay is running. With
                    // nothing recorded on the spot there is nothing to take back, so the method
                    // returns.
                    if (cId == R.id.imageButton7 && !repeatBets) {
                        xposClicked = 1;
                        if (valuesOnDragon.size() == 0) {
                            return;
                        }
                    } else {
                        // Once the sum over all spots reaches maxBet, no spot accepts more,
                        // whatever the spot's own amount.
                        if (getBetTotalExposure() >= maxBet) {
                            HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                            toast_alert(v, getResources().getString(R.string.dt_maxbet), minBet, maxBet);
                            return;

                        } else {
                            // Bonus players. The matching else branch repeats the same steps
                            // against mainBalance with the toastLayout_1 alert.
                            if (myBonus == 1) {
                                // Comparing the text with "0.0" detects a spot that has no amount
                                // yet, because Double.toString(0.0) gives that text. A first chip
                                // is clamped into the minBet to maxBet range.
                                if (mBetRequest.getBetDragon().toString().equalsIgnoreCase("0.0")) {
                                    // Trims the chip to the room left under the total cap: maxBet
                                    // 500, exposure 450 and a 100 chip give 50.
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        betValIncreaseBy = maxBet - getBetTotalExposure();
                                        // The tally is raised before the balance test and lowered
                                        // again if the test refuses, so a refused chip leaves it
                                        // unchanged.
                                        betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                        if (refusedByBalance(betValIncreaseBy)) {
                                            betSpotOnDragon = betSpotOnDragon - betValIncreaseBy;
                                            return;
                                        }
                                    } else {
                                        // An exact match with either limit passes unchanged;
                                        // anything else is clamped. With minBet 10 a 5 chip
                                        // becomes 10, and with maxBet 500 a 1000 chip becomes 500.
                                        if (betValIncreaseBy.equals(minBet) || betValIncreaseBy.equals(maxBet)) {
                                            betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                        } else {
                                            if (betValIncreaseBy > maxBet) {
                                                betValIncreaseBy = maxBet;
                                                betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                            } else if (betValIncreaseBy < minBet) {
                                                betValIncreaseBy = minBet;
                                                betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                            } else {
                                                betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                            }

                                        }

                                        // Same test as refusedByBalance for the bonus case,
                                        // applied to the clamped amount.
                                        if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
                                            betSpotOnDragon = betSpotOnDragon - betValIncreaseBy;
                                            if (mObserver != null) {
                                                HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                                                mObserver.callback("", minBet, maxBet);
                                            }
                                            return;
                                        }

                                    }
                                    // Stores the amount after clamping, so an undo takes back what
                                    // was actually added.
                                    valuesOnDragon.add(betValIncreaseBy);
                                    // Checks the selected chip, not the clamped amount. A chip
                                    // under minBet has just been raised to minBet, and the player
                                    // is told so.
                                    if (c.getChipValue() < minBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                                        toast_alert(v, getResources().getString(R.string.dtDragon), minBet, maxBet);
                                    }

                                } else {
                                    // The spot already has an amount. The total cap is applied
                                    // first, then the spot's own cap; both trim the chip rather
                                    // than refuse it.
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        betValIncreaseBy = maxBet - getBetTotalExposure();
                                        betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                    } else {


                                        // Compares the spot amount with maxBet as text. A spot
                                        // already at exactly maxBet, such as 500.0 with a limit of
                                        // 500.0, refuses with the spot's limit alert.
                                        if (mBetRequest.getBetDragon().toString().equals(String.valueOf(maxBet))) {
                                            HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                            toast_alert(v, getResources().getString(R.string.dtDragon), minBet, maxBet);
                                            return;
                                        } else {

                                            // Trims to the spot's own room: a spot at 450 with
                                            // maxBet 500 and a 100 chip adds 50.
                                            if (mBetRequest.getBetDragon() + betValIncreaseBy > maxBet) {

                                                betValIncreaseBy = maxBet - mBetRequest.getBetDragon();
                                                betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;

                                            } else {

                                                betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;

                                            }
                                            // Balance test for a spot that already has an amount,
                                            // with the same arithmetic as the first-chip test.
                                            if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
                                                betSpotOnDragon = betSpotOnDragon - betValIncreaseBy;
                                                if (mObserver != null) {
                                                    HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                                                    mObserver.callback("", minBet, maxBet);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    // Runs on every path that reaches it, including the total-cap
                                    // trim above, which has no balance test of its own.
                                    if (refusedByBalance(betValIncreaseBy)) {
                                        betSpotOnDragon = betSpotOnDragon - betValIncreaseBy;
                                        return;
                                    }
                                    valuesOnDragon.add(betValIncreaseBy);
                                    // Warns when the spot plus the amount still goes above maxBet
                                    // after the trims.
                                    if (mBetRequest.getBetDragon() + betValIncreaseBy > maxBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                        toast_alert(v, getResources().getString(R.string.dtDragon), minBet, maxBet);

                                    }
                                }

                            } else {
                                // Non-bonus players take the same steps as the bonus branch, with
                                // mainBalance and the toastLayout_1 alert.
                                if (mBetRequest.getBetDragon().toString().equalsIgnoreCase("0.0")) {
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        betValIncreaseBy = maxBet - getBetTotalExposure();
                                        betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                    } else {
                                        if (betValIncreaseBy.equals(minBet) || betValIncreaseBy.equals(maxBet)) {
                                            betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                        } else {
                                            if (betValIncreaseBy > maxBet) {
                                                betValIncreaseBy = maxBet;
                                                betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                            } else if (betValIncreaseBy < minBet) {
                                                betValIncreaseBy = minBet;
                                                betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                            } else {
                                                betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                            }

                                        }

                                        // Main-balance version of the bonus test. Example: balance
                                        // 300, nothing confirmed, exposure 250 and a 100 chip; 350
                                        // is above 300, so the chip is refused.
                                        if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
                                            betSpotOnDragon = betSpotOnDragon - betValIncreaseBy;
                                            if (mObserver != null) {
                                                HTTPHelper.betSpotAlert = "toastLayout_1";
                                                mObserver.callback("", minBet, maxBet);
                                            }
                                            return;
                                        }

                                    }
                                    // Covers the total-cap trim path, which has no balance test of
                                    // its own.
                                    if (refusedByBalance(betValIncreaseBy)) {
                                        betSpotOnDragon = betSpotOnDragon - betValIncreaseBy;
                                        return;
                                    }
                                    valuesOnDragon.add(betValIncreaseBy);
                                    if (c.getChipValue() < minBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                                        toast_alert(v, getResources().getString(R.string.dtDragon), minBet, maxBet);
                                    }

                                } else {
                                    // Trims to the total room: maxBet 500 and exposure 480 leave
                                    // 20, whatever the chip.
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        betValIncreaseBy = maxBet - getBetTotalExposure();
                                        betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;
                                    } else {


                                        // A Dragon amount already equal to maxBet refuses before
                                        // any trimming.
                                        if (mBetRequest.getBetDragon().toString().equals(String.valueOf(maxBet))) {
                                            HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                            toast_alert(v, getResources().getString(R.string.dtDragon), minBet, maxBet);
                                            return;
                                        } else {

                                            if (mBetRequest.getBetDragon() + betValIncreaseBy > maxBet) {

                                                betValIncreaseBy = maxBet - mBetRequest.getBetDragon();
                                                betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;

                                            } else {

                                                betSpotOnDragon = betSpotOnDragon + betValIncreaseBy;

                                            }
                                            if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
                                                betSpotOnDragon = betSpotOnDragon - betValIncreaseBy;
                                                if (mObserver != null) {
                                                    HTTPHelper.betSpotAlert = "toastLayout_1";
                                                    mObserver.callback("", minBet, maxBet);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    // Catches the total-cap trim above; the other paths have
                                    // already passed the same test.
                                    if (refusedByBalance(betValIncreaseBy)) {
                                        betSpotOnDragon = betSpotOnDragon - betValIncreaseBy;
                                        return;
                                    }
                                    valuesOnDragon.add(betValIncreaseBy);
                                    if (mBetRequest.getBetDragon() + betValIncreaseBy > maxBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                        toast_alert(v, getResources().getString(R.string.dtDragon), minBet, maxBet);

                                    }
                                }
                            }
                        }
                    }

                } else if (vId == R.id.dtbetSpotTieOver) {
                    // Tie undo follows the same rule as Dragon and takes back the last Tie amount.
                    if (cId == R.id.imageButton7 && !repeatBets) {
                        xposClicked = 2;
                        if (valuesOnTie.size() == 0) {
                            return;
                        }

                    } else {
                        // tie bet?
                        if (getBetTotalExposure() >= maxBet || mBetRequest.getBetTie() >= HTTPHelper.TmaxBet) {
                            // Tie refuses when the total cap is reached, or when the Tie amount
                            // alone has reached TmaxBet.
                            HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                            toast_alert(v, getResources().getString(R.string.dt_maxbet), minBet, maxBet);
                            return;
                        } else {
                            if (myBonus == 1) {
                                if (mBetRequest.getBetTie().toString().equalsIgnoreCase("0.0")) {
                                    // Trims to the smaller of the total room and TmaxBet. maxBet
                                    // 500 and exposure 300 leave 200, and with TmaxBet 100 the
                                    // chip becomes 100.
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        Double betplaceval;
                                        betplaceval = maxBet - getBetTotalExposure();
                                        if (betplaceval > HTTPHelper.TmaxBet) {
                                            betValIncreaseBy = HTTPHelper.TmaxBet;
                                            betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                        } else {
                                            betValIncreaseBy = betplaceval;
                                            betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                        }

                                    } else {
                                        // A first Tie chip is clamped into the TminBet to TmaxBet
                                        // range rather than minBet to maxBet.
                                        if (betValIncreaseBy.equals(HTTPHelper.TminBet) || betValIncreaseBy.equals(HTTPHelper.TmaxBet)) {
                                            betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                        } else {
                                            if (betValIncreaseBy > HTTPHelper.TmaxBet) {
                                                betValIncreaseBy = HTTPHelper.TmaxBet;
                                                betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                            } else if (betValIncreaseBy < HTTPHelper.TminBet) {
                                                betValIncreaseBy = HTTPHelper.TminBet;
                                                betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                            } else {
                                                betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                            }
                                        }

                                        // Bonus balance test for the first Tie chip.
                                        if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
                                            betSpotOnTie = betSpotOnTie - betValIncreaseBy;
                                            if (mObserver != null) {
                                                HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                                                mObserver.callback("", minBet, maxBet);
                                            }
                                            return;
                                        }
                                    }
                                    // Catches the trim path above, which has no balance test of
                                    // its own.
                                    if (refusedByBalance(betValIncreaseBy)) {
                                        betSpotOnTie = betSpotOnTie - betValIncreaseBy;
                                        return;
                                    }
                                    valuesOnTie.add(betValIncreaseBy);
                                    // Warns with the Tie limits when the selected chip is under
                                    // TminBet and has been raised to it.
                                    if (c.getChipValue() < HTTPHelper.TminBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                                        toast_alert(v, getResources().getString(R.string.dtTie), HTTPHelper.TminBet, HTTPHelper.TmaxBet);
                                    }

                                } else {
                                    // With a Tie amount already present, the room under the total
                                    // cap is used if it fits within TmaxBet; otherwise the chip
                                    // fills the Tie spot up to TmaxBet. Example: room 300, TmaxBet
                                    // 100 and a Tie amount of 40 give 60.
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        Double betplaceval;
                                        betplaceval = maxBet - getBetTotalExposure();
                                        if (betplaceval <= HTTPHelper.TmaxBet) {
                                            betValIncreaseBy = betplaceval;
                                            betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                        } else {
                                            betValIncreaseBy = HTTPHelper.TmaxBet - mBetRequest.getBetTie();
                                            betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                        }


                                    } else {
                                        // A Tie amount already equal to TmaxBet refuses with the
                                        // Tie limits.
                                        if (mBetRequest.getBetTie().toString().equals(String.valueOf(HTTPHelper.TmaxBet))) {
                                            HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                            toast_alert(v, getResources().getString(R.string.dtTie), HTTPHelper.TminBet, HTTPHelper.TmaxBet);

                                            return;
                                        } else {
                                            // Trims to the Tie spot's own room: Tie 80, TmaxBet
                                            // 100 and a 50 chip add 20.
                                            if (mBetRequest.getBetTie() + betValIncreaseBy > HTTPHelper.TmaxBet) {
                                                betValIncreaseBy = HTTPHelper.TmaxBet - mBetRequest.getBetTie();
                                                betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                            } else {
                                                betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                            }
                                            if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
                                                betSpotOnTie = betSpotOnTie - betValIncreaseBy;
                                                if (mObserver != null) {
                                                    HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                                                    mObserver.callback("", minBet, maxBet);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    // Catches the trim paths above, which have no balance test of
                                    // their own.
                                    if (refusedByBalance(betValIncreaseBy)) {
                                        betSpotOnTie = betSpotOnTie - betValIncreaseBy;
                                        return;
                                    }
                                    valuesOnTie.add(betValIncreaseBy);
                                    // Warns with the Tie limits when the trimmed amount still
                                    // carries the Tie spot above TmaxBet.
                                    if (mBetRequest.getBetTie() + betValIncreaseBy > HTTPHelper.TmaxBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                        toast_alert(v, getResources().getString(R.string.dtTie), HTTPHelper.TminBet, HTTPHelper.TmaxBet);
                                    }
                                }
                            } else {

                                // Non-bonus Tie repeats the bonus steps with mainBalance.
                                if (mBetRequest.getBetTie().toString().equalsIgnoreCase("0.0")) {
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        Double betplaceval;
                                        betplaceval = maxBet - getBetTotalExposure();
                                        if (betplaceval > HTTPHelper.TmaxBet) {
                                            betValIncreaseBy = HTTPHelper.TmaxBet;
                                            betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                        } else {
                                            betValIncreaseBy = betplaceval;
                                            betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                        }

                                    } else {
                                        if (betValIncreaseBy.equals(HTTPHelper.TminBet) || betValIncreaseBy.equals(HTTPHelper.TmaxBet)) {
                                            betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                        } else {
                                            if (betValIncreaseBy > HTTPHelper.TmaxBet) {
                                                betValIncreaseBy = HTTPHelper.TmaxBet;
                                                betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                            } else if (betValIncreaseBy < HTTPHelper.TminBet) {
                                                betValIncreaseBy = HTTPHelper.TminBet;
                                                betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                            } else {
                                                betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                            }
                                        }

                                        // Main-balance test for the first Tie chip.
                                        if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
                                            betSpotOnTie = betSpotOnTie - betValIncreaseBy;
                                            if (mObserver != null) {
                                                HTTPHelper.betSpotAlert = "toastLayout_1";
                                                mObserver.callback("", minBet, maxBet);
                                            }
                                            return;
                                        }
                                    }
                                    if (refusedByBalance(betValIncreaseBy)) {
                                        betSpotOnTie = betSpotOnTie - betValIncreaseBy;
                                        return;
                                    }
                                    valuesOnTie.add(betValIncreaseBy);
                                    if (c.getChipValue() < HTTPHelper.TminBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                                        toast_alert(v, getResources().getString(R.string.dtTie), HTTPHelper.TminBet, HTTPHelper.TmaxBet);
                                    }

                                } else {
                                    // Same Tie trim as the bonus branch: room 300, TmaxBet 100 and
                                    // Tie 40 give 60.
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        Double betplaceval;
                                        betplaceval = maxBet - getBetTotalExposure();
                                        if (betplaceval <= HTTPHelper.TmaxBet) {
                                            betValIncreaseBy = betplaceval;
                                            betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                        } else {
                                            betValIncreaseBy = HTTPHelper.TmaxBet - mBetRequest.getBetTie();
                                            betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                        }


                                    } else {
                                        if (mBetRequest.getBetTie().toString().equals(String.valueOf(HTTPHelper.TmaxBet))) {
                                            HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                            toast_alert(v, getResources().getString(R.string.dtTie), HTTPHelper.TminBet, HTTPHelper.TmaxBet);

                                            return;
                                        } else {
                                            if (mBetRequest.getBetTie() + betValIncreaseBy > HTTPHelper.TmaxBet) {
                                                betValIncreaseBy = HTTPHelper.TmaxBet - mBetRequest.getBetTie();
                                                betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                            } else {
                                                betSpotOnTie = betSpotOnTie + betValIncreaseBy;
                                            }
                                            if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
                                                betSpotOnTie = betSpotOnTie - betValIncreaseBy;
                                                if (mObserver != null) {
                                                    HTTPHelper.betSpotAlert = "toastLayout_1";
                                                    mObserver.callback("", minBet, maxBet);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    if (refusedByBalance(betValIncreaseBy)) {
                                        betSpotOnTie = betSpotOnTie - betValIncreaseBy;
                                        return;
                                    }
                                    valuesOnTie.add(betValIncreaseBy);
                                    if (mBetRequest.getBetTie() + betValIncreaseBy > HTTPHelper.TmaxBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                        toast_alert(v, getResources().getString(R.string.dtTie), HTTPHelper.TminBet, HTTPHelper.TmaxBet);
                                    }
                                }
                            }
                        }
                    }
                } else if (vId == R.id.betSpotTigerOver) {
                    // tiger bet?
                    if (cId == R.id.imageButton7 && !repeatBets) {
                        // Tiger undo, handled after the branches like Dragon.
                        xposClicked = 3;
                        if (valuesOnTiger.size() == 0) {
                            return;
                        }

                    } else {
                        // Tiger shares the Dragon limits and the total cap.
                        if (getBetTotalExposure() >= maxBet) {
                            HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                            toast_alert(v, getResources().getString(R.string.dt_maxbet), minBet, maxBet);
                            return;
                        } else {
                            if (myBonus == 1) {
                                if (mBetRequest.getBetTiger().toString().equalsIgnoreCase("0.0")) {
                                    // Unlike Tie, the trim for a first Tiger chip uses only the
                                    // room under the total cap.
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        Double betplaceval;
                                        betplaceval = maxBet - getBetTotalExposure();
                                        betValIncreaseBy = betplaceval;
                                        betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                    } else {
                                        if (betValIncreaseBy.equals(minBet) || betValIncreaseBy.equals(maxBet)) {
                                            betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                        } else {
                                            if (betValIncreaseBy > maxBet) {
                                                betValIncreaseBy = maxBet;
                                                betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                            } else if (betValIncreaseBy < minBet) {
                                                betValIncreaseBy = minBet;
                                                betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                            } else {
                                                betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                            }

                                        }

                                        // Bonus balance test for the first Tiger chip.
                                        if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
                                            betSpotOnTiger = betSpotOnTiger - betValIncreaseBy;
                                            if (mObserver != null) {
                                                HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                                                mObserver.callback("", minBet, maxBet);
                                            }
                                            return;
                                        }
                                    }
                                    if (refusedByBalance(betValIncreaseBy)) {
                                        betSpotOnTiger = betSpotOnTiger - betValIncreaseBy;
                                        return;
                                    }
                                    // Stored after trimming, so the undo matches what was added.
                                    valuesOnTiger.add(betValIncreaseBy);
                                    if (c.getChipValue() < minBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                                        toast_alert(v, getResources().getString(R.string.dtTiger), minBet, maxBet);
                                    }

                                } else {
                                    // Existing Tiger amount: trim to the total room, so maxBet 500
                                    // and exposure 470 allow 30.
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        Double betplaceval;
                                        betplaceval = maxBet - getBetTotalExposure();
                                        betValIncreaseBy = betplaceval;
                                        betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                    } else {


                                        if (mBetRequest.getBetTiger().toString().equals(String.valueOf(maxBet))) {
                                            HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                            toast_alert(v, getResources().getString(R.string.dtTiger), minBet, maxBet);
                                            return;
                                        } else {

                                            // Spot room example: Tiger 300, maxBet 500 and a 500
                                            // chip add 200.
                                            if (mBetRequest.getBetTiger() + betValIncreaseBy > maxBet) {

                                                betValIncreaseBy = maxBet - mBetRequest.getBetTiger();
                                                betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;

                                            } else {

                                                betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;

                                            }
                                            if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance + getBetTotalConfirmedBet()) {
                                                betSpotOnTiger = betSpotOnTiger - betValIncreaseBy;
                                                if (mObserver != null) {
                                                    HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                                                    mObserver.callback("", minBet, maxBet);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    if (refusedByBalance(betValIncreaseBy)) {
                                        betSpotOnTiger = betSpotOnTiger - betValIncreaseBy;
                                        return;
                                    }
                                    valuesOnTiger.add(betValIncreaseBy);
                                    if (mBetRequest.getBetTiger() + betValIncreaseBy > maxBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                        toast_alert(v, getResources().getString(R.string.dtTiger), minBet, maxBet);
                                    }
                                }

                            } else {
                                // Non-bonus Tiger mirrors the bonus steps with mainBalance.
                                if (mBetRequest.getBetTiger().toString().equalsIgnoreCase("0.0")) {
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        Double betplaceval;
                                        betplaceval = maxBet - getBetTotalExposure();
                                        betValIncreaseBy = betplaceval;
                                        betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                    } else {
                                        if (betValIncreaseBy.equals(minBet) || betValIncreaseBy.equals(maxBet)) {
                                            betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                        } else {
                                            if (betValIncreaseBy > maxBet) {
                                                betValIncreaseBy = maxBet;
                                                betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                            } else if (betValIncreaseBy < minBet) {
                                                betValIncreaseBy = minBet;
                                                betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                            } else {
                                                betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                            }

                                        }

                                        // Main-balance test for the first Tiger chip.
                                        if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
                                            betSpotOnTiger = betSpotOnTiger - betValIncreaseBy;
                                            if (mObserver != null) {
                                                HTTPHelper.betSpotAlert = "toastLayout_1";
                                                mObserver.callback("", minBet, maxBet);
                                            }
                                            return;
                                        }
                                    }
                                    if (refusedByBalance(betValIncreaseBy)) {
                                        betSpotOnTiger = betSpotOnTiger - betValIncreaseBy;
                                        return;
                                    }
                                    valuesOnTiger.add(betValIncreaseBy);
                                    if (c.getChipValue() < minBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                                        toast_alert(v, getResources().getString(R.string.dtTiger), minBet, maxBet);
                                    }

                                } else {
                                    // Total-room trim, with no balance test until refusedByBalance
                                    // below.
                                    if (getBetTotalExposure() + betValIncreaseBy >= maxBet) {
                                        Double betplaceval;
                                        betplaceval = maxBet - getBetTotalExposure();
                                        betValIncreaseBy = betplaceval;
                                        betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;
                                    } else {


                                        if (mBetRequest.getBetTiger().toString().equals(String.valueOf(maxBet))) {
                                            HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                            toast_alert(v, getResources().getString(R.string.dtTiger), minBet, maxBet);
                                            return;
                                        } else {

                                            if (mBetRequest.getBetTiger() + betValIncreaseBy > maxBet) {

                                                betValIncreaseBy = maxBet - mBetRequest.getBetTiger();
                                                betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;

                                            } else {

                                                betSpotOnTiger = betSpotOnTiger + betValIncreaseBy;

                                            }
                                            if (getBetTotalExposure() + betValIncreaseBy > mainBalance + getBetTotalConfirmedBet()) {
                                                betSpotOnTiger = betSpotOnTiger - betValIncreaseBy;
                                                if (mObserver != null) {
                                                    HTTPHelper.betSpotAlert = "toastLayout_1";
                                                    mObserver.callback("", minBet, maxBet);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    if (refusedByBalance(betValIncreaseBy)) {
                                        betSpotOnTiger = betSpotOnTiger - betValIncreaseBy;
                                        return;
                                    }
                                    valuesOnTiger.add(betValIncreaseBy);
                                    // Warns when the Tiger spot still goes above maxBet after the
                                    // trims.
                                    if (mBetRequest.getBetTiger() + betValIncreaseBy > maxBet) {
                                        HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                                        toast_alert(v, getResources().getString(R.string.dtTiger), minBet, maxBet);
                                    }
                                }
                            }
                        }
                    }
                }

                // Centers the new chip inside the spot's RelativeLayout, on top of the chips
                // already there.
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams((int) (60 * mDensity), (int) (45 * mDensity));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);

                // place the bet (or take back the last one when the undo chip is selected)
                if (xposClicked == 1) {
                    // Pops the last recorded Dragon amount and takes it off the request; the
                    // returned value becomes the spot's new total. The size check repeats the
                    // earlier guard, so the counter below falls only when a value was popped.
                    if (valuesOnDragon.size() != 0) {
                        betValIncreaseBy = valuesOnDragon.get(valuesOnDragon.size() - 1);
                        newTotalBetValue = mBetRequest.decreaseBetDragonBy(betValIncreaseBy);
                        betSpotOnDragon = betSpotOnDragon - betValIncreaseBy;
                        valuesOnDragon.remove(valuesOnDragon.size() - 1);
                    }
                    mPlacedChipsSinceConfirm--;
                } else if (xposClicked == 2) {
                    if (valuesOnTie.size() != 0) {
                        Double betValIncreaseBy1 = valuesOnTie.get(valuesOnTie.size() - 1);
                        newTotalBetValue = mBetRequest.decreaseBetTieBy(betValIncreaseBy1);
                        betSpotOnTie = betSpotOnTie - betValIncreaseBy1;
                        valuesOnTie.remove(valuesOnTie.size() - 1);
                    }
                    mPlacedChipsSinceConfirm--;
                } else if (xposClicked == 3) {
                    if (valuesOnTiger.size() != 0) {
                        betValIncreaseBy = valuesOnTiger.get(valuesOnTiger.size() - 1);
                        newTotalBetValue = mBetRequest.decreaseBetTigerBy(betValIncreaseBy);
                        betSpotOnTiger = betSpotOnTiger - betValIncreaseBy;
                        valuesOnTiger.remove(valuesOnTiger.size() - 1);
                    }
                    mPlacedChipsSinceConfirm--;
                } else {
                    if (vId == R.id.betSpotDragonOver) {
                        // Adds the sized amount to the chosen spot. The returned value is the
                        // spot's new total, which picks the chip image and decides whether a chip
                        // is drawn.
                        newTotalBetValue = mBetRequest.increaseBetDragonBy(betValIncreaseBy);
                    } else if (vId == R.id.dtbetSpotTieOver) {
                        newTotalBetValue = mBetRequest.increaseBetTieBy(betValIncreaseBy);
                    } else if (vId == R.id.betSpotTigerOver) {
                        newTotalBetValue = mBetRequest.increaseBetTigerBy(betValIncreaseBy);
                    }
                    // Counts chips, not amounts, for hasAddedBets.
                    mPlacedChipsSinceConfirm++;
                }

                // pick the chip image from the chip values
                int pos = 0;
                int len = HTTPHelper.chipValues.size();
                // intValue truncates, so a total of 12.5 is treated as 12.
                int value = newTotalBetValue.intValue();
                // Walks the configured chip values from the last index down, keeping only the
                // remainder after each one, and stops at the first index whose remainder is zero.
                // pos stays 0 if none reaches zero. With values 5, 10, 50 and a total of 60: 60 %
                // 50 = 10, then 10 % 10 = 0, so pos is 1. Each chip value must be at least 1,
                // since a value truncated to 0 makes % throw ArithmeticException.
                for (int i = len - 1; i >= 0; i--) {
                    Double d = Double.valueOf(HTTPHelper.chipValues.get(i));
                    int val = value % d.intValue();
                    value = val;
                    if (val == 0) {
                        pos = i;
                        break;
                    }
                }
                Log.e("myBonus1_DT", "" + myBonus);
                // Bonus players get the newchip set. In either set, an index above 6 falls back to
                // the first image.
                if (myBonus == 1) {
                    if (pos == 0) {
                        btn.setImageResource(R.drawable.newchip_1);
                    } else if (pos == 1) {
                        btn.setImageResource(R.drawable.newchip_2);
                    } else if (pos == 2) {
                        btn.setImageResource(R.drawable.newchip_3);
                    } else if (pos == 3) {
                        btn.setImageResource(R.drawable.newchip_4);
                    } else if (pos == 4) {
                        btn.setImageResource(R.drawable.newchip_5);
                    } else if (pos == 5) {
                        btn.setImageResource(R.drawable.newchip_6);
                    } else if (pos == 6) {
                        btn.setImageResource(R.drawable.newchip_7);
                    } else {
                        btn.setImageResource(R.drawable.newchip_1);
                    }
                } else {
                    if (pos == 0) {
                        btn.setImageResource(R.drawable.chip0);
                    } else if (pos == 1) {
                        btn.setImageResource(R.drawable.chip1);
                    } else if (pos == 2) {
                        btn.setImageResource(R.drawable.chip2);
                    } else if (pos == 3) {
                        btn.setImageResource(R.drawable.chip3);
                    } else if (pos == 4) {
                        btn.setImageResource(R.drawable.chip4);
                    } else if (pos == 5) {
                        btn.setImageResource(R.drawable.chip5);
                    } else if (pos == 6) {
                        btn.setImageResource(R.drawable.chip6);
                    } else {
                        btn.setImageResource(R.drawable.chip0);
                    }

                }


                // add the chip onto the view after placed in correct position
                if (newTotalBetValue != 0.0) {
                    // A nonzero total adds one more chip on top. A total of zero, reached when an
                    // undo removes the spot's last amount, strips the spot's chips instead.
                    btn.setChipValue(newTotalBetValue);
                    btn.setLayoutParams(layoutParams);
                    parentView.addView(btn);
                } else {
                    // remove the chip from the view instead of adding it
                    ViewGroup gr = (ViewGroup) getChildAt(0);
                    // The first child of this view holds one group per spot, and each group's
                    // child at index 1 is that spot's overlay. The group whose overlay matches the
                    // tapped one is cleared.
                    int s = gr.getChildCount();
                    for (int i = 0; i < s; i++) {
                        ViewGroup pView = (ViewGroup) gr.getChildAt(i);

                        int pId = pView.getChildAt(1).getId();
                        if (vId == pId) {
                            removeChipsFromParentView((ViewGroup) gr.getChildAt(i));
                        }

                    }
                }

                // notify the parent view
                if (mOnChangeListener != null) {
                    // Runs after every placement or undo that got this far, including the removal
                    // path.
                    mOnChangeListener.run();
                }
            }
        }
    }

    public void removeAllChips() {
        // remove all chips from bet spots
        ViewGroup gr = (ViewGroup) getChildAt(0);
        // Runs removeChipsFromParentView on every spot group. Each spot keeps the chips that do
        // not exceed its amount in the request, once the request has marked that spot confirmed,
        // and loses the rest.
        int c = gr.getChildCount();
        for (int i = 0; i < c; i++) {
            removeChipsFromParentView((ViewGroup) gr.getChildAt(i));
        }

        // notify the parent view
        if (mOnChangeListener != null) {
            mOnChangeListener.run();
        }
        mPlacedChipsSinceConfirm = 0;
        // The undo lists and tallies are cleared only when no confirmed total is recorded, so
        // after a confirmation they survive this call.
        if ((mTotalConfirmedBets) == 0.0)
            clearBetValues();
    }

    public void removeAllChipsOnlyWhenNotConfirmed() {
        // After a confirmation the chips stay. In every case the chip counter resets and the undo
        // lists and static tallies are cleared.
        if (betsSuccessfullyPlaced == false) {
            removeAllChips();
        }
        mPlacedChipsSinceConfirm = 0;
        clearBetValues();
    }

    // remove the chips from a view (that has a chip/bet spot as a child)
    private void removeChipsFromParentView(final ViewGroup parentView) {

        // Child 1 of a spot group is its overlay, whose id picks the spot. The spot's amount is
        // marked confirmed in the request, and the total is read after that call. With a positive
        // total, chips are removed from the top while their value exceeds it: a total of 100 with
        // chips 50, 100 and 150 on top loses only 150. With a zero total, every chip from index 2
        // onward is removed, and the children at index 0 and 1 stay.
        int pId = parentView.getChildAt(1).getId();
        Double betTotalofBetSpot = 0.0;
        if (pId == R.id.betSpotDragonOver) {
            mBetRequest.setBetDragonToConfirmed();
            betTotalofBetSpot = mBetRequest.getBetDragon();
        } else if (pId == R.id.dtbetSpotTieOver) {
            mBetRequest.setBetTieToConfirmed();
            betTotalofBetSpot = mBetRequest.getBetTie();
        } else if (pId == R.id.betSpotTigerOver) {
            mBetRequest.setBetTigerToConfirmed();
            betTotalofBetSpot = mBetRequest.getBetTiger();
        }


        boolean isRemovable = true;
        if (betTotalofBetSpot > 0.0) {
            while (isRemovable) {
                // Always looks at the last child, the most recently added chip. The loop stops at
                // the first chip at or below the total, or at a view that is not a chip.
                View v = parentView.getChildAt(parentView.getChildCount() - 1);
                if (v != null && v instanceof ChipView) {
                    ChipView cv = (ChipView) v;
                    if (cv.getChipValue() > betTotalofBetSpot) {
                        parentView.removeView(cv);
                    } else {
                        isRemovable = false;
                    }
                } else {
                    isRemovable = false;
                }
            }
        } else {

            // remove all third and next child nodes in the relative layout parent
            isRemovable = true;
            while (isRemovable) {
                // Index 2 is read each time because removing a child shifts the next one into that
                // slot.
                View v = parentView.getChildAt(2);
                if (v != null && v instanceof ChipView) {
                    parentView.removeView(v);
                    isRemovable = true;
                } else {
                    isRemovable = false;
                }
            }
        }

        // notify the parent view
        if (mOnChangeListener != null) {
            mOnChangeListener.run();
        }
    }

    /**
     * Replays the last confirmed amounts on Tiger, Dragon and Tie, each through the full placement
     * checks. A refusal on one spot does not stop the others, and a zero amount places nothing.
     * The flag keeps a selected undo chip from being read as an undo, and an analytics event with
     * the requested amount follows each attempt, accepted or not.
     */
    public void repeatBets() {
        repeatBets = true;
        placeBetOnView(findViewById(R.id.betSpotTigerOver), previousBetRequest.getBetTiger());
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "repeat_bet Tiger =", String.valueOf(previousBetRequest.getBetTiger()), 1L).build());
        placeBetOnView(findViewById(R.id.betSpotDragonOver), previousBetRequest.getBetDragon());
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "repeat_bet Dragon =", String.valueOf(previousBetRequest.getBetDragon()), 1L).build());
        placeBetOnView(findViewById(R.id.dtbetSpotTieOver), previousBetRequest.getBetTie());
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "repeat_bet Tie =", String.valueOf(previousBetRequest.getBetTie()), 1L).build());
        repeatBets = false;
    }

    /**
     * Redraws one chip per spot from the static tallies without touching the request, the undo
     * lists or the counter. Because the tallies are static, they still hold their amounts on a new
     * instance of this view.
     */
    public void confirmedBets() {
        placeSavedBetOnView(findViewById(R.id.betSpotTigerOver), betSpotOnTiger);
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "conifrmed_bet placed on GAme reopen in Tiger =", String.valueOf(betSpotOnTiger), 1L).build());
        placeSavedBetOnView(findViewById(R.id.betSpotDragonOver), betSpotOnDragon);
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "conifrmed_bet placed on GAme reopen in Dragon =", String.valueOf(betSpotOnDragon), 1L).build());
        placeSavedBetOnView(findViewById(R.id.dtbetSpotTieOver), betSpotOnTie);
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "conifrmed_bet placed on GAme reopen in Tie =", String.valueOf(betSpotOnTie), 1L).build());
    }

    /**
     * Draws a single chip showing the whole amount on the spot of v. Nothing is drawn when the
     * activity has no chip view for the amount or when the amount is zero. It always uses the
     * non-bonus chip images.
     */
    public void placeSavedBetOnView(View v, Double betValIncreaseBy) {
        RelativeLayout parentView = (RelativeLayout) v.getParent();
        ChipView btn = new ChipView(v.getContext());

        DragonTigerGameActivity gameContext = (DragonTigerGameActivity) v.getContext();
        ChipView c = gameContext.getChipViewForValue(betValIncreaseBy);
        if (c != null) {
            if (betValIncreaseBy != 0.0) {

                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams((int) (60 * mDensity), (int) (45 * mDensity));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);

                // pick the chip image from the chip values
                int pos = 0;
                int len = HTTPHelper.chipValues.size();
                // The same remainder walk as placeBetOnView picks the image from the whole saved
                // amount, with chip values 5, 10, 50 and an amount of 60 giving pos 1.
                int value = betValIncreaseBy.intValue();
                for (int i = len - 1; i >= 0; i--) {
                    Double d = Double.valueOf(HTTPHelper.chipValues.get(i));
                    int val = value % d.intValue();
                    value = val;
                    if (val == 0) {
                        pos = i;
                        break;
                    }
                }
                if (pos == 0) {
                    btn.setImageResource(R.drawable.chip0);
                } else if (pos == 1) {
                    btn.setImageResource(R.drawable.chip1);
                } else if (pos == 2) {
                    btn.setImageResource(R.drawable.chip2);
                } else if (pos == 3) {
                    btn.setImageResource(R.drawable.chip3);
                } else if (pos == 4) {
                    btn.setImageResource(R.drawable.chip4);
                } else if (pos == 5) {
                    btn.setImageResource(R.drawable.chip5);
                } else if (pos == 6) {
                    btn.setImageResource(R.drawable.chip6);
                } else {
                    btn.setImageResource(R.drawable.chip0);
                }


                btn.setChipValue(betValIncreaseBy);
                btn.setLayoutParams(layoutParams);
                parentView.addView(btn);
            }
        }

    }

    public void setBetSuccessfullyPlaced(boolean val) {
        // Confirmation hook: increaseContinuousBet runs whatever the flag. A true flag with a
        // positive exposure copies the amounts into the snapshot for repeatBets and stores the
        // exposure as the confirmed total used by the balance checks. A false flag, or a round
        // with no exposure, only updates the flag.
        this.betsSuccessfullyPlaced = val;
        increaseContinuousBet();
        if (val && mBetRequest.getBetTotalExposure() > 0) {
            copyToPreviousBet();
            mTotalConfirmedBets = (mBetRequest.getBetTotalExposure());
        }
    }

    // override setEnabled - also set children enabled
    @Override
    public void setEnabled(boolean b) {
        // Does not call the superclass, so the layout's own enabled state is unchanged. Only the
        // three overlays are switched, which is what stops taps.
        for (int spot : spots) {
            findViewById(spot).setEnabled(b);
        }
    }

    public void setMaxBet(Double maxBet) {
        // Must be set before the first placement, since placeBetOnView unboxes this value in its
        // limit checks.
        this.maxBet = maxBet;
    }

    public void setMinBet(Double minBet) {
        // Must be set before the first placement, for the same unboxing reason as maxBet.
        this.minBet = minBet;
    }

    public void setOnChangeListener(Runnable runnable) {
        // Replaces any earlier listener; null turns notifications off.
        mOnChangeListener = runnable;
    }

    public void setWinningSpot(GameDragonTigerResultTag result) {
        // Flashes the winning overlay. A 450 ms fade from transparent to opaque, repeated 4 times
        // in reverse mode, plays 5 times, about 2250 ms in all, and ends opaque; fillAfter keeps
        // that end state.
        android.view.animation.AlphaAnimation anim
                = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(450);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setRepeatCount(4);
        anim.setRepeatMode(AlphaAnimation.REVERSE);
        View view;
        switch (result.getResult()) {
            case DRAGON:
                view = findViewById(R.id.betSpotDragonOver);
                break;
            case TIGER:
                view = findViewById(R.id.betSpotTigerOver);
                break;
            case TIE:
                view = findViewById(R.id.dtbetSpotTieOver);
                break;
            default:
                return;
        }
        // Needed because initNewGame leaves the overlays at alpha 0, and the animation's alpha is
        // applied on top of the view's own alpha, so the flash would stay invisible. Any result
        // other than Dragon, Tiger or Tie has already returned without a change.
        view.setAlpha(1f);
        view.startAnimation(anim);
    }

    /**
     * Long-press handler that strips a spot's chips above its confirmed amount through
     * removeChipsFromParentView, but only while the chip area is visible. Returning true consumes
     * the press, so no click follows it.
     */
    public class BetSpotLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            RelativeLayout parentView = (RelativeLayout) v.getParent();
            DragonTigerGameActivity gameContext = (DragonTigerGameActivity) v.getContext();
            if (gameContext.isChipAreaVisible()) {
                removeChipsFromParentView(parentView);
                return true;
            }
            return false;

        }
    }

    private class BetSpotClickEventListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Routes every tap to placeBetOnView with a null amount, meaning the selected chip's
            // value, unless the global HTTPHelper.betSpot flag is set.
            if (HTTPHelper.betSpot == false) {
                placeBetOnView(v, null);
            }
        }
    }

    protected GiInfo getGiInfo() {
        // The application object must be the app's own Application subclass, or this cast throws.
        MiteNixApp app = (MiteNixApp) getContext().getApplicationContext();
        return app.getGiInfo();
    }

    protected PlayerBonusbalance_Info getPlayerBonusbalance_info() {
        // Supplies the bonus balance string that placeBetOnView parses on every placement.
        MiteNixApp app = (MiteNixApp) getContext().getApplicationContext();
        return app.getPlayerBonusbalance_info();
    }

    public void setUserBalance(double userBalance) {
        // Not read by the balance checks, which use the static balances.
        this.userBalance = userBalance;
    }

    public void setObserver(IToastObserver theObserver) {
        // Replaces any earlier observer; null silences the alerts.
        mObserver = theObserver;
    }

    public void setBetSpot() {
        View view;
        // Makes the three overlays and the three base spot views visible.
        view = findViewById(R.id.betSpotTigerOver);
        view.setVisibility(VISIBLE);
        view = findViewById(R.id.betSpotDragonOver);
        view.setVisibility(VISIBLE);
        view = findViewById(R.id.dtbetSpotTieOver);
        view.setVisibility(VISIBLE);

        view = findViewById(R.id.betSpotTiger);
        view.setVisibility(VISIBLE);
        view = findViewById(R.id.betSpotDragon);
        view.setVisibility(VISIBLE);
        view = findViewById(R.id.dtbetSpotTie);
        view.setVisibility(VISIBLE);
    }

    public void setHistory(HashMap<Integer, Double> betdetail) {
        // Draws one chip per entry from a map keyed 1 for Dragon, 2 for Tiger and 3 for Tie; other
        // keys are skipped. Unlike the xposClicked codes in placeBetOnView, 2 here means Tiger.
        // Only the views change; the request, undo lists and tallies are untouched.
        for (Map.Entry<Integer, Double> e : betdetail.entrySet()) {
            View v;
            switch (e.getKey()) {
                case 1:
                    v = findViewById(R.id.betSpotDragonOver);
                    placeChipHistory(v, e.getValue());
                    break;
                case 2:
                    v = findViewById(R.id.betSpotTigerOver);
                    placeChipHistory(v, e.getValue());
                    break;
                case 3:
                    v = findViewById(R.id.dtbetSpotTieOver);
                    placeChipHistory(v, e.getValue());
                    break;
            }
        }
    }

    public void setChips(HashMap<Integer, Double> betdetail) {
        // Same key mapping and drawing as setHistory.
        for (Map.Entry<Integer, Double> e : betdetail.entrySet()) {
            View v;
            switch (e.getKey()) {
                case 1:
                    v = findViewById(R.id.betSpotDragonOver);
                    placeChipHistory(v, e.getValue());
                    break;
                case 2:
                    v = findViewById(R.id.betSpotTigerOver);
                    placeChipHistory(v, e.getValue());
                    break;
                case 3:
                    v = findViewById(R.id.dtbetSpotTieOver);
                    placeChipHistory(v, e.getValue());
                    break;
            }
        }
    }

    public void placeChipHistory(View v, Double newTotalBetValue) {
        // Draws a single chip for a nonzero total without asking the activity for a chip view,
        // using the non-bonus images. With chip values 1, 5, 25 and a total of 30: 30 % 25 = 5,
        // then 5 % 5 = 0, so pos is 1 and chip1 is used.
        if (newTotalBetValue.doubleValue() != 0.0) {
            RelativeLayout parentView = (RelativeLayout) v.getParent();
            ChipView btn = new ChipView(v.getContext());
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams((int) (60 * mDensity), (int) (45 * mDensity));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);

            // pick the chip image from the chip values
            int pos = 0;
            int len = HTTPHelper.chipValues.size();
            int value = newTotalBetValue.intValue();
            for (int i = len - 1; i >= 0; i--) {
                Double d = Double.valueOf(HTTPHelper.chipValues.get(i));
                int val = value % d.intValue();
                value = val;
                if (val == 0) {
                    pos = i;
                    break;
                }
            }

            if (pos == 0) {
                btn.setImageResource(R.drawable.chip0);
            } else if (pos == 1) {
                btn.setImageResource(R.drawable.chip1);
            } else if (pos == 2) {
                btn.setImageResource(R.drawable.chip2);
            } else if (pos == 3) {
                btn.setImageResource(R.drawable.chip3);
            } else if (pos == 4) {
                btn.setImageResource(R.drawable.chip4);
            } else if (pos == 5) {
                btn.setImageResource(R.drawable.chip5);
            } else if (pos == 6) {
                btn.setImageResource(R.drawable.chip6);
            } else {
                btn.setImageResource(R.drawable.chip0);
            }


            btn.setChipValue(newTotalBetValue);
            btn.setLayoutParams(layoutParams);
            parentView.addView(btn);
        }
    }

    public void clearBetValues() {
        // Clears the undo stacks and the static tallies but leaves the request and the drawn chips
        // as they are. After this the undo chip has nothing to take back on any spot.
        valuesOnDragon.clear();
        valuesOnTie.clear();
        valuesOnTiger.clear();
        betSpotOnDragon = 0.0;
        betSpotOnTie = 0.0;
        betSpotOnTiger = 0.0;
    }
}
