/*
 * Runs the betting surface of a baccarat table: five bet spots (banker, player, tie and the two
 * pairs) inside an inflated layout, each taking a chip on click. placeBetOnView checks a chip
 * against the spot limits, the main or bonus balance, the even-spot rule and the table cap. It
 * records an accepted chip in the static per-spot sums and the per-spot chip lists, applies it to
 * the PlaceBetBaccaratRequest and stacks a ChipView showing the spot's new total.
 * setBetSuccessfullyPlaced marks the round confirmed and copies it for repeatBets, while the
 * remove methods trim chips back to the confirmed amounts. Alerts go through the IToastObserver
 * after HTTPHelper.betSpotAlert is set, and accepted placements and chip trims end by running the
 * change listener.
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
import com.mitenix.android.Activities.NCBaccaratGameActivity;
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
 * The code expects this view's first child to hold one container per spot, with the clickable spot
 * overlay as each container's child 1 and chips appended after it; removeAllChips,
 * removeChipsFromParentView and the zero-total path of placeBetOnView rely on that shape.
 */
public class NCBaccaratBetSpotsGroupView extends LinearLayout {

  /**
   * When true, maxBet also caps the total exposure across all five spots, applied in
   * placeBetOnView after the per-spot checks have passed.
   */
  public boolean isCaplimit = false;
  /**
   * When true, a player or banker chip is refused if it would make the player and banker chip
   * totals exactly equal.
   */
  public boolean isBacEvenspot = false;

  /**
   * Set by setBetSuccessfullyPlaced and cleared by initNewGame; while true,
   * removeAllChipsOnlyWhenNotConfirmed leaves the chips on screen.
   */
  private boolean betsSuccessfullyPlaced = false;
  /**
   * Screen density, used to size each chip at 60 by 45 dp; at a density of 2.0 that is 120 by 90
   * pixels.
   */
  private float mDensity = 1;
  /**
   * Incremented for each accepted chip, decremented for each chip taken back, and zeroed by
   * initNewGame and both remove-all methods; hasAddedBets tests it above zero.
   */
  private int mPlacedChipsSinceConfirm = 0;
  /**
   * Reloaded on every placement, so a change to Bonusflag takes effect on the next chip.
   */
  protected SharedPreferences mPrefs;
  /**
   * Holds the amount on each spot for the round in play; getAsBetRequest hands this same object
   * out, not a copy.
   */
  private PlaceBetBaccaratRequest mBetRequest;
  /**
   * Spot amounts from the last confirm that had exposure above zero, replayed by repeatBets.
   */
  private PlaceBetBaccaratRequest previousBetRequest;
  private Runnable mOnChangeListener;
  private IToastObserver mObserver;
  private BetSpotClickEventListener mClickLister;
  /**
   * Player and banker limits set through setMaxBet and setMinBet. They are unboxed in the player
   * and banker checks, and maxBet also in the cap limit, so they must be set before such a chip is
   * placed or a NullPointerException is thrown.
   */
  Double maxBet;
  Double minBet;
  /**
   * 1 selects the bonus balance and the newchip images; any other value selects the main balance
   * and the chip images. It is read in placeBetOnView, so placeSavedBetOnView uses the value from
   * the last placement, 0 before any.
   */
  int myBonus;
  /**
   * The five spot overlays, in the order the constructor, setEnabled and initNewGame walk them.
   */
  int[] spots = {R.id.betSpotBankerOver, R.id.betSpotPlayerOver,
      R.id.betSpotBankerPairOver, R.id.betSpotPlayerPairOver,
      R.id.betSpotTieOver};

  /**
   * Exposure recorded at the last confirm. Balance checks add it to the balance, so only the part
   * of the exposure above it is compared with the balance.
   */
  private Double mTotalConfirmedBets = 0.0d;
  private double userBalance = 0;

  /**
   * Static copies of the balances, refreshed at the start of every placeBetOnView call.
   */
  public static double mainBalance;
  public static double V4bonusBalance;

  /**
   * Running per-spot totals as recorded by placeBetOnView. Being static, they belong to the class
   * rather than to one view, so confirmedBets can redraw them on a newly built view;
   * clearBetValues zeroes them.
   */
  public static Double betSpotOnPlayerPair = 0.0d;
  public static Double betSpotOnPlayer = 0.0d;
  public static Double betSpotOnTie = 0.0d;
  public static Double betSpotOnBanker = 0.0d;
  public static Double betSpotOnBankerPair = 0.0d;

  /**
   * Scratch sums for the even-spot check, rebuilt from the chip lists each time the check runs.
   */
  double totalPlayerval = 0;
  double totalBankerval = 0;

  /**
   * One entry per chip accepted on each spot, in the order placed; a removal chip pops the last
   * entry and subtracts that amount from the request.
   */
  public ArrayList<Double> valuesOnPlayerPair = new ArrayList<Double>();
  public ArrayList<Double> valuesOnPlayer = new ArrayList<Double>();
  public ArrayList<Double> valuesOnTie = new ArrayList<Double>();
  public ArrayList<Double> valuesOnBanker = new ArrayList<Double>();
  public ArrayList<Double> valuesOnBankerPair = new ArrayList<Double>();
  /**
   * True only while repeatBets runs, so a selected removal chip cannot turn a replay into
   * removals.
   */
  boolean repeatBets = false;

  protected static final String TAG = NCBaccaratBetSpotsGroupView.class
      .getSimpleName();

  /**
   * Category for every analytics event this view sends.
   */
  protected static final String TRACK_CATEGORY = "game_baccarat";
  Tracker tracker;

  public NCBaccaratBetSpotsGroupView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attaching to this group means the inflated layout becomes this view's content, which the
    // later getChildAt(0) calls depend on.
    LayoutInflater.from(getContext()).inflate(R.layout.baccarat_bet_spots,
        this, true);

    tracker = GoogleAnalytics.getInstance(context).getTracker(
        getContext().getString(R.string.ga_trackingId));
    // Sets the tracker's screen-name field once, so the events sent later carry it.
    tracker.set("&cd", "Baccarat Betspots View");

    mDensity = getResources().getDisplayMetrics().density;

    // Both requests start empty, so hasPreviousBet stays false until a confirm copies amounts
    // across.
    mBetRequest = new PlaceBetBaccaratRequest(context);
    previousBetRequest = new PlaceBetBaccaratRequest(context);
    mClickLister = new BetSpotClickEventListener();

    // findViewById returns null for an id missing from the layout, and setOnClickListener would
    // then throw, so all five overlay ids must exist in the inflated layout.
    for (int i : spots) {
      View vw = findViewById(i);
      vw.setOnClickListener(mClickLister);
    }

  }

  /**
   * Copies only the five spot amounts; anything else on previousBetRequest is left as it was.
   */
  private void copyToPreviousBet() {
    previousBetRequest.setBetBanker(mBetRequest.getBetBanker());
    previousBetRequest.setBetPlayer(mBetRequest.getBetPlayer());
    previousBetRequest.setBetTie(mBetRequest.getBetTie());
    previousBetRequest.setBetBankerPair(mBetRequest.getBetBankerPair());
    previousBetRequest.setBetPlayerPair(mBetRequest.getBetPlayerPair());
  }

  /**
   * Stamps the session, table and limit ids on the live request and returns it, so chips placed
   * after this call still change what the caller holds.
   */
  public PlaceBetBaccaratRequest getAsBetRequest(String sessionId,
                                                 String tableId, Integer betLimitId) {
    mBetRequest.setSessionId(sessionId);
    mBetRequest.setTableId(tableId);
    mBetRequest.setBetLimitId(betLimitId);
    return mBetRequest;
  }

  public Double getBetTotalConfirmedBet() {
    return mTotalConfirmedBets;
  }

  /**
   * Delegates to the request; the balance checks and the cap limit in placeBetOnView compare
   * against this value.
   */
  public Double getBetTotalExposure() {
    return mBetRequest.getBetTotalExposure();
  }

  public boolean hasAddedBets() {
    return mPlacedChipsSinceConfirm > 0;
  }

  /**
   * Becomes true only after copyToPreviousBet has run on a confirm with exposure above zero.
   */
  public boolean hasPreviousBet() {
    return previousBetRequest.getBetTotalExposure() > 0;
  }

  /**
   * Runs on every setBetSuccessfullyPlaced call, whether the value passed is true or false.
   */
  private void increaseContinuousBet() {
    mBetRequest.increaseContinuousBet();
  }

  /**
   * The request and mTotalConfirmedBets are reset before the chips are removed, so removeAllChips
   * also clears the chip lists and sums. Alpha 0 hides the highlight left by setWinningSpot.
   */
  public void initNewGame() {
    this.betsSuccessfullyPlaced = false;
    mBetRequest.resetAll();
    mTotalConfirmedBets = 0.0d;
    removeAllChips();
    // Goes through the overriding setEnabled, which re-enables only the five spot overlays.
    this.setEnabled(true);

    for (int i : spots) {
      findViewById(i).setAlpha(0);
    }
    mTotalConfirmedBets = 0.0d;
    mPlacedChipsSinceConfirm = 0;
  }

  /**
   * Shows the alert layout the caller assigned to HTTPHelper.betSpotAlert just before. Without
   * an observer nothing is shown.
   */
  protected void toast_alert(View v, String title, Double Min, Double Max) {

    if (mObserver != null) {
      mObserver.callback(title, Min, Max);
    }

  }

  /**
   * Handles one chip on spot v, where betValIncreaseBy is the amount, or null for the selected
   * chip's value. Nothing happens when betting is blocked, the chip area is hidden, no chip view
   * matches, or the amount is zero. An added chip passes the spot limit clamp, the balance check,
   * the even-spot rule and the cap limit, each of which can shrink it or refuse it with an alert;
   * a removal chip undoes the spot's last recorded chip. The spot then gets a ChipView with its
   * new total, or is trimmed when that total reaches zero.
   */
  @SuppressWarnings("incomplete-switch")
  public void placeBetOnView(View v, Double betValIncreaseBy) {

    // Bonusflag decides which balance funds the chip; 1 means the bonus balance.
    mPrefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
    myBonus = mPrefs.getInt("Bonusflag", 0);
    Log.e("mybonus", myBonus + "");
    mainBalance = getGiInfo().getUserBalance();
    Log.e("mainBalance", mainBalance + "");

    String v4bonus = getPlayerBonusbalance_info().getV4bonus();
    // parseDouble throws NumberFormatException when the v4bonus text is not a number, and
    // NullPointerException when it is null, so a bad bonus value stops every placement, bonus mode
    // or not.
    V4bonusBalance = Double.parseDouble(v4bonus);

    Log.e("V4bonusBalance", V4bonusBalance + "");

    // A blocked table refuses every placement, replays from repeatBets included.
    if ((NCBaccaratGameActivity.betBlock) == false) {

      // The overlay sits inside a RelativeLayout container, which receives the new chip.
      RelativeLayout parentView = (RelativeLayout) v.getParent();
      ChipView btn = new ChipView(v.getContext());

      // The view's context must be the game activity, or this cast throws ClassCastException.
      NCBaccaratGameActivity gameContext = (NCBaccaratGameActivity) v
          .getContext();
      if (gameContext.isChipAreaVisible()) {
        // c supplies only its id and, when no amount was passed, its value; the chip drawn later
        // is a new ChipView.
        ChipView c = gameContext.getChipViewForValue(betValIncreaseBy);
        if (c != null) {
          int vId = v.getId();
          int cId = c.getId();
          boolean xBet = false;
          int betSpotClicked = 0;
          int xposClicked = 0;

          Double newTotalBetValue = 0d;

          // A click passes null and takes the selected chip's value; repeatBets passes zero for a
          // spot not bet last round, which places nothing.
          if (betValIncreaseBy == null) {
            betValIncreaseBy = c.getChipValue();
          } else if (betValIncreaseBy == 0d) {
            return;
          }

          // the imageButton7 chip takes the last chip off a spot instead of adding one
          if (cId == R.id.imageButton7 && !repeatBets) {

            xBet = true;
          }

          // Spots are numbered 1 player pair, 2 player, 3 tie, 4 banker, 5 banker pair. An add
          // keeps that number in betSpotClicked; a removal moves it to xposClicked and leaves
          // betSpotClicked 0, which skips every limit, balance and even-spot check below.
          if (vId == R.id.betSpotPlayerPairOver) {

            betSpotClicked = 1;
            if (xBet) {
              xposClicked = 1;
              betSpotClicked = 0;
            }
          } else if (vId == R.id.betSpotPlayerOver) {
            betSpotClicked = 2;
            if (xBet) {
              xposClicked = 2;
              betSpotClicked = 0;
            }
          } else if (vId == R.id.betSpotTieOver) {
            betSpotClicked = 3;
            if (xBet) {
              xposClicked = 3;
              betSpotClicked = 0;

            }
          } else if (vId == R.id.betSpotBankerOver) {
            betSpotClicked = 4;
            if (xBet) {
              xposClicked = 4;
              betSpotClicked = 0;
            }
          } else if (vId == R.id.betSpotBankerPairOver) {
            betSpotClicked = 5;
            if (xBet) {
              xposClicked = 5;
              betSpotClicked = 0;
            }
          }

          // Each spot case has a bonus branch and a main branch that differ only in the balance
          // and the refusal layout. An empty spot clamps the chip into the spot's range, a spot
          // already at its max refuses it, and a chip that would pass the max is cut to the room
          // left. Example with maxBet 500 and 400 on player: a 200 chip becomes 100, the limit
          // alert shows, and the balance check then runs on 100.
          switch (betSpotClicked) {
            case 2:
              if (myBonus == 1) {
                // An empty spot reads as "0.0", the text of a zero Double.
                if (mBetRequest.getBetPlayer().toString()
                    .equalsIgnoreCase("0.0")) {
                  // Example with minBet 10 and maxBet 500: a first chip of 5 becomes 10 and a
                  // first chip of 1000 becomes 500.
                  if (betValIncreaseBy > maxBet) {
                    betValIncreaseBy = maxBet;
                  } else if (betValIncreaseBy < minBet) {
                    betValIncreaseBy = minBet;
                  }
                  // Rearranged, this refuses the chip when exposure minus confirmed bets plus the
                  // chip exceeds the balance. Example: bonus balance 100, confirmed 50, exposure
                  // 80 and a 25 chip give 105 against 150, so the chip is allowed.
                  if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                  // A first chip that ends exactly on a limit, clamped or not, shows the limit
                  // alert but is still placed.
                  if (betValIncreaseBy.equals(minBet)
                      || betValIncreaseBy.equals(maxBet)) {
                    HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                    toast_alert(v, getResources().getString(R.string.bacPlayer),
                        minBet, maxBet);
                  }
                } else if (mBetRequest.getBetPlayer().toString()
                    .equals(String.valueOf(maxBet))) {
                  // Reached when the spot's text equals maxBet's text, that is when the spot
                  // already holds exactly maxBet.
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacPlayer),
                      minBet, maxBet);
                  return;
                } else if (mBetRequest.getBetPlayer() + betValIncreaseBy > maxBet) {
                  betValIncreaseBy = maxBet - mBetRequest.getBetPlayer();

                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacPlayer),
                      minBet, maxBet);
                  if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                } else if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                    + getBetTotalConfirmedBet()) {
                  // Reached by a chip that fits under the spot max, so only the balance can refuse
                  // it.
                  if (mObserver != null) {
                    HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                    mObserver.callback("", minBet, maxBet);
                  }
                  return;
                }
              } else {

                // Same rules as the bonus branch, checked against the main balance with
                // toastLayout_1 as the refusal layout.
                if (mBetRequest.getBetPlayer().toString()
                    .equalsIgnoreCase("0.0")) {
                  if (betValIncreaseBy > maxBet) {
                    betValIncreaseBy = maxBet;
                  } else if (betValIncreaseBy < minBet) {
                    betValIncreaseBy = minBet;
                  }
                  if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "toastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }

                  if (betValIncreaseBy.equals(minBet)
                      || betValIncreaseBy.equals(maxBet)) {
                    HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                    toast_alert(v, getResources().getString(R.string.bacPlayer),
                        minBet, maxBet);
                  }
                } else if (mBetRequest.getBetPlayer().toString()
                    .equals(String.valueOf(maxBet))) {
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacPlayer),
                      minBet, maxBet);
                  return;
                } else if (mBetRequest.getBetPlayer() + betValIncreaseBy > maxBet) {
                  betValIncreaseBy = maxBet - mBetRequest.getBetPlayer();
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacPlayer),
                      minBet, maxBet);
                  if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "toastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                } else if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                    + getBetTotalConfirmedBet()) {
                  if (mObserver != null) {
                    HTTPHelper.betSpotAlert = "toastLayout_1";
                    mObserver.callback("", minBet, maxBet);
                  }
                  return;
                }
              }

              // with even-spot rules, player and banker may not end up equal
              if (isBacEvenspot) {
                Log.v("isBacEvenspot",
                    "betSpotOnPlayer" + "isBacEvenspot" + isBacEvenspot);
                Log.v("isBacEvenspot", "betSpotOnPlayer" + betSpotOnPlayer);
                Log.v("isBacEvenspot", "betValIncreaseBy" + betValIncreaseBy);
                Log.v("isBacEvenspot", "betSpotOnBanker" + betSpotOnBanker);

                // The totals are summed from the chip lists, not read from betSpotOnPlayer and
                // betSpotOnBanker.
                totalPlayerval = 0;
                totalBankerval = 0;
                if (valuesOnPlayer != null || valuesOnPlayer.size() != 0) {
                  for (int i = 0; i < valuesOnPlayer.size(); i++) {
                    totalPlayerval += valuesOnPlayer.get(i);

                  }
                }
                if (valuesOnBanker != null || valuesOnBanker.size() != 0) {
                  for (int i = 0; i < valuesOnBanker.size(); i++) {
                    totalBankerval += valuesOnBanker.get(i);

                  }
                }
                // Exact equality on doubles. Example: 200 on banker, 150 on player and a 50 chip
                // on player give 200 == 200, so the chip is refused with the c029 alert.
                if (totalPlayerval + betValIncreaseBy == totalBankerval) {
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.c029),
                      minBet, maxBet);
                  return;

                }
              }
              // The sum and list record the amount as it stands here. The cap-limit step below can
              // still shrink it, and then corrects this record, or takes it back if it refuses
              // the chip.
              betSpotOnPlayer += betValIncreaseBy;
              valuesOnPlayer.add(betValIncreaseBy);

              break;
            case 1:
              // Player pair clamps against HTTPHelper.PminBet and PmaxBet, which banker pair
              // shares; balance refusals still pass minBet and maxBet to the observer.
              if (myBonus == 1) {
                if (mBetRequest.getBetPlayerPair().toString()
                    .equalsIgnoreCase("0.0")) {
                  if (betValIncreaseBy > HTTPHelper.PmaxBet) {
                    betValIncreaseBy = HTTPHelper.PmaxBet;
                  } else if (betValIncreaseBy < HTTPHelper.PminBet) {
                    betValIncreaseBy = HTTPHelper.PminBet;
                  }
                  if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }

                  // The limit alert for a pair carries the pair limits rather than maxBet.
                  if (betValIncreaseBy.equals(HTTPHelper.PminBet)
                      || betValIncreaseBy.equals(HTTPHelper.PmaxBet)) {
                    HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                    toast_alert(
                        v,
                        getResources().getString(R.string.bacPlayerPair),
                        HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  }

                } else if (mBetRequest.getBetPlayerPair().toString()
                    .equals(String.valueOf(HTTPHelper.PmaxBet))) {
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v,
                      getResources().getString(R.string.bacPlayerPair),
                      HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  return;
                } else if (mBetRequest.getBetPlayerPair() + betValIncreaseBy > HTTPHelper.PmaxBet) {
                  betValIncreaseBy = HTTPHelper.PmaxBet
                      - mBetRequest.getBetPlayerPair();
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v,
                      getResources().getString(R.string.bacPlayerPair),
                      HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                } else if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                    + getBetTotalConfirmedBet()) {
                  if (mObserver != null) {
                    HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                    mObserver.callback("", minBet, maxBet);
                  }
                  return;
                }
              } else {

                if (mBetRequest.getBetPlayerPair().toString()
                    .equalsIgnoreCase("0.0")) {
                  if (betValIncreaseBy > HTTPHelper.PmaxBet) {
                    betValIncreaseBy = HTTPHelper.PmaxBet;
                  } else if (betValIncreaseBy < HTTPHelper.PminBet) {
                    betValIncreaseBy = HTTPHelper.PminBet;
                  }
                  if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "toastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                  if (betValIncreaseBy.equals(HTTPHelper.PminBet)
                      || betValIncreaseBy.equals(HTTPHelper.PmaxBet)) {
                    HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                    toast_alert(
                        v,
                        getResources().getString(R.string.bacPlayerPair),
                        HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  }
                } else if (mBetRequest.getBetPlayerPair().toString()
                    .equals(String.valueOf(HTTPHelper.PmaxBet))) {
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v,
                      getResources().getString(R.string.bacPlayerPair),
                      HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  return;
                } else if (mBetRequest.getBetPlayerPair() + betValIncreaseBy > HTTPHelper.PmaxBet) {
                  betValIncreaseBy = HTTPHelper.PmaxBet
                      - mBetRequest.getBetPlayerPair();
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v,
                      getResources().getString(R.string.bacPlayerPair),
                      HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "toastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                } else if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                    + getBetTotalConfirmedBet()) {
                  if (mObserver != null) {
                    HTTPHelper.betSpotAlert = "toastLayout_1";
                    mObserver.callback("", minBet, maxBet);
                  }
                  return;
                }
              }

              betSpotOnPlayerPair += betValIncreaseBy;
              valuesOnPlayerPair.add(betValIncreaseBy);
              break;
            case 3:
              if (myBonus == 1) {
                if (mBetRequest.getBetTie().toString()
                    .equalsIgnoreCase("0.0")) {
                  // Tie clamps against HTTPHelper.TminBet and TmaxBet; otherwise the steps match
                  // the player spot.
                  if (betValIncreaseBy > HTTPHelper.TmaxBet) {
                    betValIncreaseBy = HTTPHelper.TmaxBet;
                  } else if (betValIncreaseBy < HTTPHelper.TminBet) {
                    betValIncreaseBy = HTTPHelper.TminBet;
                  }
                  if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }

                  if (betValIncreaseBy.equals(HTTPHelper.TminBet)
                      || betValIncreaseBy.equals(HTTPHelper.TmaxBet)) {
                    HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                    toast_alert(v, getResources().getString(R.string.bacTie),
                        HTTPHelper.TminBet, HTTPHelper.TmaxBet);
                  }
                } else if (mBetRequest.getBetTie().toString()
                    .equals(String.valueOf(HTTPHelper.TmaxBet))) {
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacTie),
                      HTTPHelper.TminBet, HTTPHelper.TmaxBet);
                  return;
                } else if (mBetRequest.getBetTie() + betValIncreaseBy > HTTPHelper.TmaxBet) {
                  betValIncreaseBy = HTTPHelper.TmaxBet
                      - mBetRequest.getBetTie();
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacTie),
                      HTTPHelper.TminBet, HTTPHelper.TmaxBet);
                  if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                } else if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                    + getBetTotalConfirmedBet()) {
                  if (mObserver != null) {
                    HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                    mObserver.callback("", minBet, maxBet);
                  }
                  return;
                }
              } else {

                if (mBetRequest.getBetTie().toString()
                    .equalsIgnoreCase("0.0")) {
                  if (betValIncreaseBy > HTTPHelper.TmaxBet) {
                    betValIncreaseBy = HTTPHelper.TmaxBet;
                  } else if (betValIncreaseBy < HTTPHelper.TminBet) {
                    betValIncreaseBy = HTTPHelper.TminBet;
                  }
                  if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "toastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                  if (betValIncreaseBy.equals(HTTPHelper.TminBet)
                      || betValIncreaseBy.equals(HTTPHelper.TmaxBet)) {
                    HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                    toast_alert(v, getResources().getString(R.string.bacTie),
                        HTTPHelper.TminBet, HTTPHelper.TmaxBet);
                  }
                } else if (mBetRequest.getBetTie().toString()
                    .equals(String.valueOf(HTTPHelper.TmaxBet))) {
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacTie),
                      HTTPHelper.TminBet, HTTPHelper.TmaxBet);
                  return;
                } else if (mBetRequest.getBetTie() + betValIncreaseBy > HTTPHelper.TmaxBet) {
                  betValIncreaseBy = HTTPHelper.TmaxBet
                      - mBetRequest.getBetTie();
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacTie),
                      HTTPHelper.TminBet, HTTPHelper.TmaxBet);
                  if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "toastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                } else if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                    + getBetTotalConfirmedBet()) {
                  if (mObserver != null) {
                    HTTPHelper.betSpotAlert = "toastLayout_1";
                    mObserver.callback("", minBet, maxBet);
                  }
                  return;
                }
              }
              betSpotOnTie += betValIncreaseBy;
              valuesOnTie.add(betValIncreaseBy);
              break;
            case 4:
              if (myBonus == 1) {
                // Banker mirrors player, using minBet, maxBet and the banker title.
                if (mBetRequest.getBetBanker().toString()
                    .equalsIgnoreCase("0.0")) {
                  if (betValIncreaseBy > maxBet) {
                    betValIncreaseBy = maxBet;
                  } else if (betValIncreaseBy < minBet) {
                    betValIncreaseBy = minBet;
                  }
                  if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }

                  if (betValIncreaseBy.equals(minBet)
                      || betValIncreaseBy.equals(maxBet)) {
                    HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                    toast_alert(v, getResources().getString(R.string.bacBanker),
                        minBet, maxBet);
                  }
                } else if (mBetRequest.getBetBanker().toString()
                    .equals(String.valueOf(maxBet))) {
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacBanker),
                      minBet, maxBet);
                  return;
                } else if (mBetRequest.getBetBanker() + betValIncreaseBy > maxBet) {
                  betValIncreaseBy = maxBet - mBetRequest.getBetBanker();
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacBanker),
                      minBet, maxBet);
                  if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                } else if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                    + getBetTotalConfirmedBet()) {
                  if (mObserver != null) {
                    HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                    mObserver.callback("", minBet, maxBet);
                  }
                  return;
                }
              } else {

                if (mBetRequest.getBetBanker().toString()
                    .equalsIgnoreCase("0.0")) {
                  if (betValIncreaseBy > maxBet) {
                    betValIncreaseBy = maxBet;
                  } else if (betValIncreaseBy < minBet) {
                    betValIncreaseBy = minBet;
                  }
                  if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "toastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                  if (betValIncreaseBy.equals(minBet)
                      || betValIncreaseBy.equals(maxBet)) {
                    HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                    toast_alert(v, getResources().getString(R.string.bacBanker),
                        minBet, maxBet);
                  }
                } else if (mBetRequest.getBetBanker().toString()
                    .equals(String.valueOf(maxBet))) {
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacBanker),
                      minBet, maxBet);
                  return;
                } else if (mBetRequest.getBetBanker() + betValIncreaseBy > maxBet) {
                  betValIncreaseBy = maxBet - mBetRequest.getBetBanker();
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.bacBanker),
                      minBet, maxBet);
                  if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "toastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                } else if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                    + getBetTotalConfirmedBet()) {
                  if (mObserver != null) {
                    HTTPHelper.betSpotAlert = "toastLayout_1";
                    mObserver.callback("", minBet, maxBet);
                  }
                  return;
                }
              }
              // with even-spot rules, banker and player may not end up equal
              if (isBacEvenspot) {
                Log.v("isBacEvenspot",
                    "betSpotOnBanker" + "isBacEvenspot" + isBacEvenspot);
                Log.v("isBacEvenspot", "betSpotOnBanker" + betSpotOnBanker);
                Log.v("isBacEvenspot", "betValIncreaseBy" + betValIncreaseBy);
                Log.v("isBacEvenspot", "betSpotOnPlayer" + betSpotOnPlayer);

                totalPlayerval = 0;
                totalBankerval = 0;
                if (valuesOnPlayer != null || valuesOnPlayer.size() != 0) {
                  for (int i = 0; i < valuesOnPlayer.size(); i++) {
                    totalPlayerval += valuesOnPlayer.get(i);

                  }
                }
                if (valuesOnBanker != null || valuesOnBanker.size() != 0) {
                  for (int i = 0; i < valuesOnBanker.size(); i++) {
                    totalBankerval += valuesOnBanker.get(i);

                  }
                }
                // Mirror of the player test: the chip is refused when the banker total plus it
                // equals the player total.
                if (totalBankerval + betValIncreaseBy == totalPlayerval) {
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v, getResources().getString(R.string.c029),
                      minBet, maxBet);
                  return;

                }
              }

              betSpotOnBanker += betValIncreaseBy;

              valuesOnBanker.add(betValIncreaseBy);
              break;
            case 5:
              if (myBonus == 1) {
                if (mBetRequest.getBetBankerPair().toString()
                    .equalsIgnoreCase("0.0")) {
                  // Banker pair uses the same pair limits as player pair.
                  if (betValIncreaseBy > HTTPHelper.PmaxBet) {
                    betValIncreaseBy = HTTPHelper.PmaxBet;
                  } else if (betValIncreaseBy < HTTPHelper.PminBet) {
                    betValIncreaseBy = HTTPHelper.PminBet;
                  }
                  if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }

                  if (betValIncreaseBy.equals(HTTPHelper.PminBet)
                      || betValIncreaseBy.equals(HTTPHelper.PmaxBet)) {
                    HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                    toast_alert(
                        v,
                        getResources().getString(R.string.bacBankerPair),
                        HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  }
                } else if (mBetRequest.getBetBankerPair().toString()
                    .equals(String.valueOf(HTTPHelper.PmaxBet))) {
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v,
                      getResources().getString(R.string.bacBankerPair),
                      HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  return;
                }

                else if (mBetRequest.getBetBankerPair() + betValIncreaseBy > HTTPHelper.PmaxBet) {
                  betValIncreaseBy = HTTPHelper.PmaxBet
                      - mBetRequest.getBetBankerPair();
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v,
                      getResources().getString(R.string.bacBankerPair),
                      HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                } else if (getBetTotalExposure() + betValIncreaseBy > V4bonusBalance
                    + getBetTotalConfirmedBet()) {
                  if (mObserver != null) {
                    HTTPHelper.betSpotAlert = "BonustoastLayout_1";
                    mObserver.callback("", minBet, maxBet);
                  }
                  return;
                }
              } else {

                if (mBetRequest.getBetBankerPair().toString()
                    .equalsIgnoreCase("0.0")) {
                  if (betValIncreaseBy > HTTPHelper.PmaxBet) {
                    betValIncreaseBy = HTTPHelper.PmaxBet;
                  } else if (betValIncreaseBy < HTTPHelper.PminBet) {
                    betValIncreaseBy = HTTPHelper.PminBet;
                  }
                  if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "toastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }

                  if (betValIncreaseBy.equals(HTTPHelper.PminBet)
                      || betValIncreaseBy.equals(HTTPHelper.PmaxBet)) {
                    HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                    toast_alert(
                        v,
                        getResources().getString(R.string.bacBankerPair),
                        HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  }
                } else if (mBetRequest.getBetBankerPair().toString()
                    .equals(String.valueOf(HTTPHelper.PmaxBet))) {
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v,
                      getResources().getString(R.string.bacBankerPair),
                      HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  return;
                }

                else if (mBetRequest.getBetBankerPair() + betValIncreaseBy > HTTPHelper.PmaxBet) {
                  betValIncreaseBy = HTTPHelper.PmaxBet
                      - mBetRequest.getBetBankerPair();
                  HTTPHelper.betSpotAlert = "betlimit_alertLayout";
                  toast_alert(v,
                      getResources().getString(R.string.bacBankerPair),
                      HTTPHelper.PminBet, HTTPHelper.PmaxBet);
                  if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                      + getBetTotalConfirmedBet()) {
                    if (mObserver != null) {
                      HTTPHelper.betSpotAlert = "toastLayout_1";
                      mObserver.callback("", minBet, maxBet);
                    }
                    return;
                  }
                } else if (getBetTotalExposure() + betValIncreaseBy > mainBalance
                    + getBetTotalConfirmedBet()) {
                  if (mObserver != null) {
                    HTTPHelper.betSpotAlert = "toastLayout_1";
                    mObserver.callback("", minBet, maxBet);
                  }
                  return;
                }
              }
              betSpotOnBankerPair += betValIncreaseBy;
              valuesOnBankerPair.add(betValIncreaseBy);
              break;
          }

          newTotalBetValue = 0d;
          // Each chip is centred in the spot container at a fixed size, so chips lie on one
          // another and the last one added shows on top.
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
              (int) (60 * mDensity), (int) (45 * mDensity));
          layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
          layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);

          // The cap compares the whole exposure with maxBet, whichever spot was clicked. Example:
          // maxBet 1000, exposure 950 and a 100 chip give 1050; since 950 is under 1000 the chip
          // shrinks to 50 and its record becomes 50. At exposure 1000 the chip is refused and its
          // record removed. A removal reaches this step too, where dropLastRecorded matches no
          // spot and changes nothing.
          if (isCaplimit) {
            if ((getBetTotalExposure() + betValIncreaseBy) > maxBet) {
              if (getBetTotalExposure() < maxBet) {
                dropLastRecorded(betSpotClicked, betValIncreaseBy, maxBet - getBetTotalExposure());
                betValIncreaseBy = maxBet - getBetTotalExposure();
              } else {
                HTTPHelper.betSpotAlert = "betlimit_alertLayout_1";
                toast_alert(v, getResources().getString(R.string.c006),
                    minBet, maxBet);
                dropLastRecorded(betSpotClicked, betValIncreaseBy, 0.0);
                return;
              }
            }
          }

          // Case 0 is an add: the request adds the amount and returns the spot's new total. Cases
          // 1 to 5 pop the spot's last recorded chip and subtract that value, whatever the
          // selected chip is worth; with nothing recorded the click returns without change.
          switch (xposClicked) {
            case 0:
              if (vId == R.id.betSpotPlayerPairOver) {
                newTotalBetValue = mBetRequest
                    .increaseBetPlayerPairBy(betValIncreaseBy);
              } else if (vId == R.id.betSpotPlayerOver) {
                newTotalBetValue = mBetRequest
                    .increaseBetPlayerBy(betValIncreaseBy);
              } else if (vId == R.id.betSpotTieOver) {
                newTotalBetValue = mBetRequest
                    .increaseBetTieBy(betValIncreaseBy);

              } else if (vId == R.id.betSpotBankerOver) {
                newTotalBetValue = mBetRequest
                    .increaseBetBankerBy(betValIncreaseBy);
              } else if (vId == R.id.betSpotBankerPairOver) {
                newTotalBetValue = mBetRequest
                    .increaseBetBankerPairBy(betValIncreaseBy);
              }
              mPlacedChipsSinceConfirm++;

              break;
            case 1:
              if (valuesOnPlayerPair.size() != 0) {
                betValIncreaseBy = valuesOnPlayerPair
                    .get(valuesOnPlayerPair.size() - 1);
                newTotalBetValue = mBetRequest
                    .decreaseBetPlayerPairBy(betValIncreaseBy);
                valuesOnPlayerPair.remove(valuesOnPlayerPair.size() - 1);
                mPlacedChipsSinceConfirm--;
              } else {
                return;
              }
              break;
            case 2:
              if (valuesOnPlayer.size() != 0) {
                betValIncreaseBy = valuesOnPlayer.get(valuesOnPlayer.size() - 1);
                newTotalBetValue = mBetRequest
                    .decreaseBetPlayerBy(betValIncreaseBy);

                valuesOnPlayer.remove(valuesOnPlayer.size() - 1);
                mPlacedChipsSinceConfirm--;
              } else {
                return;
              }
              break;
            case 3:
              if (valuesOnTie.size() != 0) {
                betValIncreaseBy = valuesOnTie.get(valuesOnTie.size() - 1);
                newTotalBetValue = mBetRequest
                    .decreaseBetTieBy(betValIncreaseBy);

                valuesOnTie.remove(valuesOnTie.size() - 1);
                mPlacedChipsSinceConfirm--;
              } else {
                return;
              }
              break;
            case 4:
              if (valuesOnBanker.size() != 0) {
                betValIncreaseBy = valuesOnBanker
                    .get(valuesOnBanker.size() - 1);
                newTotalBetValue = mBetRequest
                    .decreaseBetBankerBy(betValIncreaseBy);

                valuesOnBanker.remove(valuesOnBanker.size() - 1);
                mPlacedChipsSinceConfirm--;
              } else {
                return;
              }
              break;
            case 5:
              if (valuesOnBankerPair.size() != 0) {
                betValIncreaseBy = valuesOnBankerPair.get(valuesOnBankerPair
                    .size() - 1);
                newTotalBetValue = mBetRequest
                    .decreaseBetBankerPairBy(betValIncreaseBy);

                valuesOnBankerPair.remove(valuesOnBankerPair.size() - 1);
                mPlacedChipsSinceConfirm--;
              } else {
                return;
              }
              break;
          }

          // The remainder loop works on the integer part of the total, so fractions are dropped.
          // Example for a chip list such as 1, 5, 25, 100 and a total of 130: 130 % 100 is 30, 30
          // % 25 is 5, 5 % 5 is 0, so pos is 1. If no remainder reaches zero, pos stays 0; an
          // integer part of 0 stops on the last index.
          int pos = 0;
          int len = HTTPHelper.chipValues.size();
          int i;
          int value = newTotalBetValue.intValue();

          // break the total down greedily into chip values; pos is the last chip needed
          for (i = len - 1; i >= 0; i--) {
            Double d = Double.valueOf(HTTPHelper.chipValues.get(i));
            value = (value % (d.intValue()));
            if (value == 0) {
              pos = i;
              break;
            }
          }

          Log.e("myBonus1_NcBacc", myBonus + "");

          // pos picks one of seven images per mode; a pos past 6 falls back to the first image.
          if (myBonus == 1) {
            switch (pos) {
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
          } else {

            switch (pos) {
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
          // A non-zero total adds a chip labelled with the spot's whole total, not the chip just
          // placed; example: 150 on player and a 25 chip add a chip labelled 175 above the 150
          // one. A removal that leaves a total adds a chip with the lower total on top.
          if (newTotalBetValue != 0) {
            btn.setChipValue(newTotalBetValue);
            btn.setLayoutParams(layoutParams);
            parentView.addView(btn);
          } else {

            // Walks the children of this view's first child as spot containers; the one whose
            // child 1 has the clicked overlay's id is trimmed to its confirmed chips.
            ViewGroup gr = (ViewGroup) NCBaccaratBetSpotsGroupView.this
                .getChildAt(0);

            int s = gr.getChildCount();

            for (i = 0; i < s; i++) {
              ViewGroup pView = (ViewGroup) gr.getChildAt(i);
              int pId = pView.getChildAt(1).getId();
              if (vId == pId) {
                removeChipsFromParentView((ViewGroup) gr.getChildAt(i));
              }
            }
          }
          // Every refusal above returns before this, so the listener runs only for an accepted
          // change.
          if (mOnChangeListener != null) {
            mOnChangeListener.run();
          }
          return;
        }
      }
    }
  }

  /**
   * Trims every spot container back to its confirmed chips. The records are cleared only when
   * nothing was confirmed this round, so after a confirm the lists and sums still hold the
   * confirmed chips.
   */
  public void removeAllChips() {
    ViewGroup gr = (ViewGroup) NCBaccaratBetSpotsGroupView.this.getChildAt(0);
    int c = gr.getChildCount();
    for (int i = 0; i < c; i++) {
      removeChipsFromParentView((ViewGroup) gr.getChildAt(i));
    }
    // removeChipsFromParentView already ran the listener once per container; this is one more run
    // after all trims.
    if (mOnChangeListener != null) {
      mOnChangeListener.run();
    }
    // Zeroed after the trims, so hasAddedBets is false even while confirmed chips stay on screen.
    mPlacedChipsSinceConfirm = 0;

    if (mTotalConfirmedBets == 0) {
      clearBetValues();
    }
  }

  /**
   * Chips stay on screen once the round is confirmed, but the counter, chip lists and static sums
   * are cleared either way, so a later removal chip finds nothing to undo.
   */
  public void removeAllChipsOnlyWhenNotConfirmed() {
    if (!this.betsSuccessfullyPlaced) {
      removeAllChips();
    }
    mPlacedChipsSinceConfirm = 0;

    clearBetValues();
  }

  /**
   * Identifies the spot by the id of the container's child 1, sets that spot in the request back
   * through its setBet...ToConfirmed call, then reads the spot amount as the confirmed amount and
   * trims chips to it.
   */
  private void removeChipsFromParentView(ViewGroup parentView) {
    int pId = parentView.getChildAt(1).getId();
    Double isConfirmed = 0d;
    boolean isRemovable = true;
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

    if (isConfirmed > 0d) {
      // keep the chips up to the confirmed amount, drop the ones above it
      while (isRemovable) {
        // Example: chips labelled 100, 150 and 175 from bottom to top with 100 confirmed; 175 and
        // 150 are removed and the loop stops at the 100 chip.
        View v = parentView.getChildAt(parentView.getChildCount() - 1);
        if (v != null && v instanceof ChipView) {
          ChipView cv = (ChipView) v;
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
      // With nothing confirmed every chip goes: index 2 is taken again and again, the first two
      // children being the container's own views, until that slot holds no ChipView.
      isRemovable = true;
      while (isRemovable) {
        View v = parentView.getChildAt(2);
        if (v != null && v instanceof ChipView) {
          parentView.removeView(v);
          isRemovable = true;
        } else {
          isRemovable = false;
        }
      }
    }
    if (mOnChangeListener != null) {
      mOnChangeListener.run();
    }
  }

  /**
   * Replays the previous amounts one spot at a time, banker, player, tie, banker pair, player
   * pair, each through the full checks of placeBetOnView, so each spot can be clamped, cut or
   * refused on its own. Earlier spots raise the exposure the later ones are checked against, and
   * with even-spot rules a player amount that would equal the banker total just placed is refused.
   * An analytics event is sent per spot even when nothing was placed there.
   */
  public void repeatBets() {
    repeatBets = true;

    placeBetOnView(findViewById(R.id.betSpotBankerOver),
        previousBetRequest.getBetBanker());
    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "repeat_bet Banker =",
        String.valueOf(previousBetRequest.getBetBanker()), 1L).build());
    placeBetOnView(findViewById(R.id.betSpotPlayerOver),
        previousBetRequest.getBetPlayer());
    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "repeat_bet Player =",
        String.valueOf(previousBetRequest.getBetPlayer()), 1L).build());
    placeBetOnView(findViewById(R.id.betSpotTieOver),
        previousBetRequest.getBetTie());
    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "repeat_bet Tie =",
        String.valueOf(previousBetRequest.getBetTie()), 1L).build());
    placeBetOnView(findViewById(R.id.betSpotBankerPairOver),
        previousBetRequest.getBetBankerPair());
    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "repeat_bet BankerPair =",
        String.valueOf(previousBetRequest.getBetBankerPair()), 1L).build());
    placeBetOnView(findViewById(R.id.betSpotPlayerPairOver),
        previousBetRequest.getBetPlayerPair());
    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "repeat_bet PlayerPair =",
        String.valueOf(previousBetRequest.getBetPlayerPair()), 1L).build());
    repeatBets = false;

  }

  /**
   * Redraws the static per-spot totals as one chip per spot without touching the request or the
   * chip lists; since the totals are static, they can come from an earlier instance of this view.
   * Zero totals draw nothing.
   */
  public void confirmedBets() {

    placeSavedBetOnView(findViewById(R.id.betSpotBankerOver), betSpotOnBanker);
    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
        "conifrmed_bet placed on GAme reopen in Banker =",
        String.valueOf(betSpotOnBanker), 1L).build());
    placeSavedBetOnView(findViewById(R.id.betSpotPlayerOver), betSpotOnPlayer);
    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
        "conifrmed_bet placed on GAme reopen in Player =",
        String.valueOf(betSpotOnPlayer), 1L).build());
    placeSavedBetOnView(findViewById(R.id.betSpotTieOver), betSpotOnTie);
    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
        "conifrmed_bet placed on GAme reopen in Tie =",
        String.valueOf(betSpotOnTie), 1L).build());
    placeSavedBetOnView(findViewById(R.id.betSpotBankerPairOver),
        betSpotOnBankerPair);
    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
        "conifrmed_bet placed on GAme reopen in BankerPair =",
        String.valueOf(betSpotOnBankerPair), 1L).build());
    placeSavedBetOnView(findViewById(R.id.betSpotPlayerPairOver),
        betSpotOnPlayerPair);
    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
        "conifrmed_bet placed on GAme reopen in PlayerPair =",
        String.valueOf(betSpotOnPlayerPair), 1L).build());

  }

  /**
   * Draws one chip labelled with the given amount, skipping the block, chip-area and limit checks
   * of placeBetOnView and changing no record or request amount. Nothing is drawn when
   * getChipViewForValue finds no chip for the amount or the amount is zero; the image index is
   * found the same way as in placeBetOnView.
   */
  public void placeSavedBetOnView(View v, Double betValIncreaseBy) {

    Log.e("placeSavedBetOnView_Nc", "my placeSavedBetOnView");
    RelativeLayout parentView = (RelativeLayout) v.getParent();
    ChipView btn = new ChipView(v.getContext());
    NCBaccaratGameActivity gameContext = (NCBaccaratGameActivity) v
        .getContext();
    ChipView c = gameContext.getChipViewForValue(betValIncreaseBy);
    if (c != null) {
      if (betValIncreaseBy != 0) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            (int) (60 * mDensity), (int) (45 * mDensity));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        int pos = 0;

        int len = HTTPHelper.chipValues.size();
        int value = betValIncreaseBy.intValue();

        for (int i = len - 1; i >= 0; i--) {
          Double d = Double.valueOf(HTTPHelper.chipValues.get(i));
          value = (value % (d.intValue()));
          if (value == 0) {
            pos = i;
            break;
          }
        }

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
        btn.setChipValue(betValIncreaseBy);
        btn.setLayoutParams(layoutParams);
        parentView.addView(btn);
      }

    }
  }

  /**
   * increaseContinuousBet runs before the copy, so previousBetRequest and mTotalConfirmedBets take
   * the amounts as they stand after it. A false value, or a true one with no exposure, leaves the
   * previous bet and the confirmed total as they were.
   */
  public void setBetSuccessfullyPlaced(boolean val) {
    this.betsSuccessfullyPlaced = val;
    increaseContinuousBet();
    if (val && (mBetRequest.getBetTotalExposure() > 0)) {
      copyToPreviousBet();
      mTotalConfirmedBets = mBetRequest.getBetTotalExposure();
    }

  }

  /**
   * Enables or disables only the five spot overlays; super.setEnabled is not called, so
   * isEnabled() on this group keeps its earlier value.
   */
  @Override
  public void setEnabled(boolean b) {
    for (int i : spots) {
      findViewById(i).setEnabled(b);
    }
  }

  public void setMaxBet(Double maxBet) {
    this.maxBet = maxBet;
  }

  public void setMinBet(Double minBet) {
    this.minBet = minBet;
  }

  /**
   * Run after each accepted placement and after each container trim.
   */
  public void setOnChangeListener(Runnable runnable) {
    mOnChangeListener = runnable;
  }

  /**
   * Flashes the winning main spot, and each winning pair spot, with one shared fade animation. A
   * result other than banker, player or tie returns before any pair spot is shown.
   */
  public void setWinningSpot(GameBaccaratResultTag result) {

    // Repeat count 4 in reverse mode gives five 450 ms passes, 0 to 1, 1 to 0 and so on, ending at
    // full alpha after 2250 ms; fill-after holds that end state.
    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
    anim.setDuration(450);
    anim.setInterpolator(new AccelerateDecelerateInterpolator());
    anim.setFillAfter(true);
    anim.setRepeatCount(4);
    anim.setRepeatMode(Animation.REVERSE);

    View view = null;

    switch (result.getResult()) {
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

    // Full alpha shows the overlay as a highlight; initNewGame sets it back to 0.
    view.setAlpha(1);
    view.startAnimation(anim);

    if (result.isPlayerPair()) {
      View vw = findViewById(R.id.betSpotPlayerPairOver);
      vw.setAlpha(1);
      vw.startAnimation(anim);
    }
    if (result.isBankerPair()) {
      View vw = findViewById(R.id.betSpotBankerPairOver);
      vw.setAlpha(1);
      vw.startAnimation(anim);
    }

  }

  protected GiInfo getGiInfo() {
    // The application context must be the class cast to here, or a ClassCastException is thrown;
    // getPlayerBonusbalance_info below needs the same.
    MiteNixApp app = (MiteNixApp) getContext().getApplicationContext();
    return app.getGiInfo();
  }

  protected PlayerBonusbalance_Info getPlayerBonusbalance_info() {
    MiteNixApp app = (MiteNixApp) getContext().getApplicationContext();
    return app.getPlayerBonusbalance_info();
  }

  public void setUserBalance(double userBalance) {

    this.userBalance = userBalance;

  }

  /**
   * Without an observer the limit and balance alerts are skipped, while the checks still cut or
   * refuse chips.
   */
  public void setObserver(IToastObserver theObserver) {
    mObserver = theObserver;
  }

  public void setBetSpot() {

    // Shows both the overlay and the base view of every spot.
    findViewById(R.id.betSpotBankerOver).setVisibility(View.VISIBLE);
    findViewById(R.id.betSpotPlayerOver).setVisibility(View.VISIBLE);
    findViewById(R.id.betSpotTieOver).setVisibility(View.VISIBLE);
    findViewById(R.id.betSpotPlayerPairOver).setVisibility(View.VISIBLE);
    findViewById(R.id.betSpotBankerPairOver).setVisibility(View.VISIBLE);

    findViewById(R.id.betSpotBanker).setVisibility(View.VISIBLE);
    findViewById(R.id.betSpotPlayer).setVisibility(View.VISIBLE);
    findViewById(R.id.betSpotTie).setVisibility(View.VISIBLE);
    findViewById(R.id.betSpotPlayerPair).setVisibility(View.VISIBLE);
    findViewById(R.id.betSpotBankerPair).setVisibility(View.VISIBLE);
  }

  /**
   * Draws one chip per entry at the given total. Keys here run 1 player, 2 banker, 3 tie, 4 player
   * pair, 5 banker pair, unlike the numbering inside placeBetOnView, and other keys are ignored.
   * HashMap order is unspecified, but each entry draws on its own spot, so the order does not
   * change the result.
   */
  public void setHistory(HashMap<Integer, Double> betdetail) {

    Iterator it = betdetail.entrySet().iterator();
    View v;
    while (it.hasNext()) {

      Map.Entry<Integer, Double> hmp = (Map.Entry<Integer, Double>) it.next();
      // The key is unboxed by the switch, so a null key throws NullPointerException.
      switch (hmp.getKey()) {

        case 1:
          v = findViewById(R.id.betSpotPlayerOver);
          placeChipHistory(v, hmp.getValue());
          break;
        case 2:
          v = findViewById(R.id.betSpotBankerOver);
          placeChipHistory(v, hmp.getValue());
          break;
        case 3:
          v = findViewById(R.id.betSpotTieOver);
          placeChipHistory(v, hmp.getValue());
          break;
        case 4:
          v = findViewById(R.id.betSpotPlayerPairOver);
          placeChipHistory(v, hmp.getValue());
          break;
        case 5:
          v = findViewById(R.id.betSpotBankerPairOver);
          placeChipHistory(v, hmp.getValue());
          break;

      }
    }
  }

  /**
   * Same key mapping and drawing as setHistory.
   */
  public void setChips(HashMap<Integer, Double> betdetail) {

    Iterator it = betdetail.entrySet().iterator();
    View v;
    while (it.hasNext()) {

      Map.Entry<Integer, Double> hmp = (Map.Entry<Integer, Double>) it.next();
      switch (hmp.getKey()) {

        case 1:
          v = findViewById(R.id.betSpotPlayerOver);
          placeChipHistory(v, hmp.getValue());
          break;
        case 2:
          v = findViewById(R.id.betSpotBankerOver);
          placeChipHistory(v, hmp.getValue());
          break;
        case 3:
          v = findViewById(R.id.betSpotTieOver);
          placeChipHistory(v, hmp.getValue());
          break;
        case 4:
          v = findViewById(R.id.betSpotPlayerPairOver);
          placeChipHistory(v, hmp.getValue());
          break;
        case 5:
          v = findViewById(R.id.betSpotBankerPairOver);
          placeChipHistory(v, hmp.getValue());
          break;

      }
    }
  }

  /**
   * Draws a chip labelled with the total on v's container, always with the main chip images
   * whatever myBonus holds. It records nothing and leaves the request unchanged.
   */
  public void placeChipHistory(View v, Double newTotalBetValue) {

    // A zero total draws nothing; a null one throws NullPointerException here.
    if (newTotalBetValue.doubleValue() != 0.0) {
      RelativeLayout parentView = (RelativeLayout) v.getParent();
      ChipView btn = new ChipView(v.getContext());
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          (int) (60 * mDensity), (int) (45 * mDensity));
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
      int pos = 0;

      int len = HTTPHelper.chipValues.size();
      int value = newTotalBetValue.intValue();

      for (int i = len - 1; i >= 0; i--) {
        Double d = Double.valueOf(HTTPHelper.chipValues.get(i));
        value = (value % (d.intValue()));
        if (value == 0) {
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

  /**
   * The sums are static, so zeroing them here zeroes them for every instance of this view.
   */
  public void clearBetValues() {
    valuesOnPlayerPair.clear();
    valuesOnPlayer.clear();
    valuesOnTie.clear();
    valuesOnBanker.clear();
    valuesOnBankerPair.clear();
    betSpotOnBankerPair = 0.0d;
    betSpotOnPlayer = 0.0d;
    betSpotOnTie = 0.0d;
    betSpotOnBanker = 0.0d;
    betSpotOnPlayerPair = 0.0d;

  }

  /**
   * Takes back the amount most recently recorded on a spot by placeBetOnView, and records placed
   * instead when it is above zero.
   */
  private void dropLastRecorded(int betSpotClicked, Double amount, Double placed) {
    // Example: a 100 chip recorded on banker and then cut to 50 moves the sum by 50 - 100 = -50,
    // and the last list entry 100 becomes 50. With placed 0 the sum drops by the full 100 and the
    // entry is removed. Spot 0, which a removal passes, matches no case and changes nothing.
    ArrayList<Double> values = null;
    switch (betSpotClicked) {
      case 1:
        betSpotOnPlayerPair += placed - amount;
        values = valuesOnPlayerPair;
        break;
      case 2:
        betSpotOnPlayer += placed - amount;
        values = valuesOnPlayer;
        break;
      case 3:
        betSpotOnTie += placed - amount;
        values = valuesOnTie;
        break;
      case 4:
        betSpotOnBanker += placed - amount;
        values = valuesOnBanker;
        break;
      case 5:
        betSpotOnBankerPair += placed - amount;
        values = valuesOnBankerPair;
        break;
    }
    // The last entry is removed without checking that it equals amount, which relies on
    // placeBetOnView having just added it.
    if (values != null && !values.isEmpty()) {
      values.remove(values.size() - 1);
      if (placed > 0) {
        values.add(placed);
      }
    }
  }

  public class BetSpotLongClickListener implements OnLongClickListener {

    /**
     * When the chip area is visible, trims the pressed overlay's container to its confirmed chips
     * and returns true to consume the press; otherwise returns false so the press passes on.
     */
    @Override
    public boolean onLongClick(View v) {
      RelativeLayout parentView = (RelativeLayout) v.getParent();
      NCBaccaratGameActivity gameContext = (NCBaccaratGameActivity) v
          .getContext();
      if (!gameContext.isChipAreaVisible()) {

        return false;
      } else {
        removeChipsFromParentView(parentView);
        return true;
      }

    }

  }

  /**
   * One instance serves all five spot overlays.
   */
  private class BetSpotClickEventListener implements OnClickListener {

    @Override
    public void onClick(View v) {
      // While HTTPHelper.betSpot is true clicks are ignored; null asks placeBetOnView to use the
      // selected chip's value.
      if (HTTPHelper.betSpot == false) {
        placeBetOnView(v, null);
      }
    }

  }

}
