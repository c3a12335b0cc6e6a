/*
 * Runs the live sic bo table screen. It binds to SocketService, registers a LocalMessageHandler
 * for sic bo messages, and drives each round from timer, bet response, result, history and cancel
 * messages. Bets live in two chip layers: a small one over mSicboBoard and a big one over
 * mSicboBoard_big. Chip registry entries are copied between them whenever the big board opens or
 * closes, bets are confirmed or play starts. isBigBoard picks the layer that the Confirm, Cancel
 * and Repeat buttons read, while every bet request is built from the small layer, and the static
 * GameBets holds confirmed bets beyond one activity instance.
 */
package com.mitenix.android.Activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mitenix.android.Adapters.SicboResultAdapter;
import com.mitenix.android.Animations.OnCompleteAnimListener;
import com.mitenix.android.DataObjects.CanceledTag;
import com.mitenix.android.DataObjects.CloseTag;
import com.mitenix.android.DataObjects.DealerTag;
import com.mitenix.android.DataObjects.DelayedXMLMessage;
import com.mitenix.android.DataObjects.ErrorCodesEnum;
import com.mitenix.android.DataObjects.GameSicboResultTag;
import com.mitenix.android.DataObjects.GameTag;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.PlaceBetSicboRequest;
import com.mitenix.android.DataObjects.ResponseTag;
import com.mitenix.android.DataObjects.ResultPointsTag;
import com.mitenix.android.DataObjects.ResultTag;
import com.mitenix.android.DataObjects.SeatTag;
import com.mitenix.android.DataObjects.SicboHistory;
import com.mitenix.android.DataObjects.SicboHistoryPercentageTag;
import com.mitenix.android.DataObjects.SicboHistoryTag;
import com.mitenix.android.DataObjects.StateBaccarat;
import com.mitenix.android.DataObjects.SubscribeTag;
import com.mitenix.android.DataObjects.TableData;
import com.mitenix.android.DataObjects.TimerTag;
import com.mitenix.android.DataObjects.TrendDataSicbo;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.Helpers.XmlSocketMessageHandler;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.SocketService;
import com.mitenix.android.Tasks.StateBaccaratTask;
import com.mitenix.android.Tasks.TrendTask;
import com.mitenix.android.Views.ChipSelector;
import com.mitenix.android.Views.ChipView;
import com.mitenix.android.Views.SicboBetSpotsGroupView;
import com.mitenix.android.Views.SicboBigBetSpotsGroupView;
import com.mitenix.android.Views.SicboBigBoardView;
import com.mitenix.android.Views.SicboBoardView;
import com.mitenix.android.interfaces.ITimerProgressBar;

import io.vov.vitamio.LibsChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SicboGameActivity extends GamingActivity {

    final String TAG = SicboGameActivity.class.getSimpleName();

    /**
     * Progress bars for the big, small and three-of-a-kind percentages, in that order. Each gets
     * the integer part of the parsed percentage, so "47.80" shows as 47.
     */
    ProgressBar pb1, pb2, pb3;

    /**
     * tv1 to tv3 show those three percentages as text and tv_dice1 to tv_dice6 the per-face
     * percentages. tv_resultVal and tv_resultText show the last round's dice total and its Big,
     * Small or Triple label.
     */
    private TextView tv1, tv2, tv3, tv_dice1, tv_dice2, tv_dice3, tv_dice4, tv_dice5, tv_dice6, tv_resultVal, tv_resultText;

    /**
     * The three dice result views in order, so the i-th value in a result's dice list is drawn
     * into the i-th view.
     */
    ArrayList<ImageView> image = null;
    private ImageView iv_dice1result, iv_dice2result, iv_dice3result;

    /**
     * Set in onCreate to the newest instance and returned by getInstance; it stays null until the
     * first onCreate.
     */
    private static SicboGameActivity mThis;

    /**
     * Small board. onCreate links it with mChipBetspotsArea through setChipLayer and setBoardView,
     * and it is the only board that receives the winning total in onGameSicboResult.
     */
    private SicboBoardView mSicboBoard;

    /**
     * Small chip layer. Every bet request is built from its registry, so bets made on the big
     * layer are copied into it before sending.
     */
    public SicboBetSpotsGroupView mChipBetspotsArea;

    /**
     * Big chip layer, shown together with mSicboBoard_big while isBigBoard is true. Chip placement
     * on it reports through the OnChipPlaced callback set in onCreate.
     */
    public SicboBigBetSpotsGroupView mChipBetspotsArea_big;

    public SicboBigBoardView mSicboBoard_big;

    /**
     * resultArea_rl is shown in place of balanceViewLayout after a result or a cancel, and hidden
     * again at the start of the next game.
     */
    public RelativeLayout resultArea_rl;
    /**
     * container_progress holds the betting timer and is shown and hidden together with timerBar.
     */
    public RelativeLayout boardview_sicbo, container_progress;
    LinearLayout balanceViewLayout;
    /**
     * Shows the seconds left, fed by the timer bar's onTick callback.
     */
    private TextView gameTimerValue;

    /**
     * Last dealer name received in onDealer.
     */
    private String mDealername;
    private Dialog dialog;
    private ChipSelector chipSelector;
    /**
     * Set once bets are sent, and cleared at each new game and on a rejected bet. onTimer restores
     * the saved GameBets only while it is true, and onPostCreate sets it when GameBets still holds
     * bets.
     */
    private boolean saveFlag;
    private boolean gameCancelled;

    ImageButton toggleView, refreshVideo, zoomVideo;
    public Button xclose;
    ListView list_stats;

    TextView minBet;
    TextView maxBet;

    /**
     * Label chosen in onGameSicboResult: "Triple" when all dice match, otherwise "Big" for a total
     * of 11 or more and "Small" below that.
     */
    String diceResultType;
    /**
     * Which layer is active; checkConfirmButton, redoButton and the Confirm, Cancel and Repeat
     * handlers each pick the big or small layer by this flag. It becomes true when the small layer
     * is tapped, and false when the big board closes, the round goes into play or the timer
     * reports a negative value.
     */
    public boolean isBigBoard;
    SicboResultAdapter statsAdapter;
    boolean phoneCall = false;
    /**
     * Amount confirmed in the previous round, read from the small layer at the start of each new
     * game. redoButton enables Repeat only when it is non-zero and below the user balance.
     */
    public double lastConfirmedBets = 0.0;

    /**
     * Filled in onCreate from the saved language preference and applied to the default locale and
     * the resources.
     */
    Locale locale = null;
    String langSelected = null;

    /**
     * True until two consecutive dice in a result differ. It must be true before each result is
     * read, so it is reset after every result and every cancel.
     */
    boolean isTriple = true;
    /**
     * History row built from the latest result, kept until onSicboHistory inserts it at the top of
     * histData; a cancel builds and inserts its own row at once.
     */
    SicboHistoryTag histTag = null;
    /**
     * Backing list of statsAdapter, first filled from trend data or a history message. New rows go
     * in at index 0, so the newest round shows first.
     */
    ArrayList<SicboHistoryTag> histData = null;

    /**
     * Analytics tracker created while the activity object is constructed. onCreate sets its screen
     * name, and the socket, bet and error paths send events through it.
     */
    Tracker tracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");


    public static SicboGameActivity getInstance() {
        return mThis;
    }

    /**
     * Recomputes Confirm and Cancel for the active layer after a chip change, cancel or repeat.
     * Confirm needs an exposure of at least the table minimum and at most the user balance, plus
     * new chips on the layer. With a minimum of 10 and a balance of 100, an exposure of 5 or 120
     * leaves Confirm off, while 40 with added bets turns it on and marks the sliding menu's game
     * as in progress. Cancel is on whenever the exposure is above zero.
     */
    private void checkConfirmButton() {
        if (!isBigBoard) {
            boolean cannotConfirm = mChipBetspotsArea.getBetTotalExposure() < getTableType().getMin()
                    || !mChipBetspotsArea.hasAddedBets() || mChipBetspotsArea.getBetTotalExposure() > getGiInfo().getUserBalance();
            if (cannotConfirm) {
                mSlidingMenu.setGameInProgess(false);
                mBtnConfirmBets.setEnabled(false);
            } else {
                Log.v(TAG, " smallboard hasAddedBets: " + mChipBetspotsArea_big.hasAddedBets());
                mSlidingMenu.setGameInProgess(true);
                mBtnConfirmBets.setEnabled(true);
            }

            if (mChipBetspotsArea.getBetTotalExposure() <= 0) {
                mBtnCancelBets.setEnabled(false);
            } else {
                mBtnCancelBets.setEnabled(true);
            }

            if (mChipBetspotsArea.getAmount() == mChipBetspotsArea.spotsAmount()) {
                mBtnConfirmBets.setEnabled(false);
                mBtnCancelBets.setEnabled(false);
            }

            // This check runs last and sets both buttons in both branches, so it decides their
            // final enabled state: the getAmount check above also matches a top-up on a confirmed
            // spot, whose entry confirmedSpots shares, so Confirm follows the minimum, added-bets and
            // balance checks again. The earlier checks still set the sliding menu's
            // game-in-progress flag.
            if (mChipBetspotsArea.getConfirmedAmount() == mChipBetspotsArea.spotsAmount()) {
                mBtnConfirmBets.setEnabled(false);
                mBtnCancelBets.setEnabled(false);
            } else {
                mBtnConfirmBets.setEnabled(!cannotConfirm);
                mBtnCancelBets.setEnabled(mChipBetspotsArea.getBetTotalExposure() > 0);
            }

        } else {

            // Same rules as the small branch, applied to the big layer's exposure and added bets.
            boolean cannotConfirm = mChipBetspotsArea_big.getBetTotalExposure() < getTableType().getMin()
                    || !mChipBetspotsArea_big.hasAddedBets() || mChipBetspotsArea_big.getBetTotalExposure() > getGiInfo().getUserBalance();
            if (cannotConfirm) {
                mSlidingMenu.setGameInProgess(false);
                mBtnConfirmBets.setEnabled(false);
            } else {
                Log.v(TAG, " big hasAddedBets: " + mChipBetspotsArea_big.hasAddedBets());
                mSlidingMenu.setGameInProgess(true);
                mBtnConfirmBets.setEnabled(true);
            }

            if (mChipBetspotsArea_big.getBetTotalExposure() <= 0) {
                mBtnCancelBets.setEnabled(false);
            } else {
                mBtnCancelBets.setEnabled(true);
            }

            if (mChipBetspotsArea_big.getAmount() == mChipBetspotsArea_big.spotsAmount()) {
                mBtnConfirmBets.setEnabled(false);
                mBtnCancelBets.setEnabled(false);
            }

            if (mChipBetspotsArea_big.getConfirmedAmount() == mChipBetspotsArea_big.spotsAmount()) {
                mBtnConfirmBets.setEnabled(false);
                mBtnCancelBets.setEnabled(false);
            } else {
                mBtnConfirmBets.setEnabled(!cannotConfirm);
                mBtnCancelBets.setEnabled(mChipBetspotsArea_big.getBetTotalExposure() > 0);
            }
        }
    }


    // Confirmed bets kept for the current game
    public static class GameBets {
        /**
         * Confirmed bets keyed by spot id. They are static, so they outlive this activity
         * instance. They are cleared at each new game start, on a rejected bet and after a result,
         * and onTimer reads them to put bets back on the big layer.
         */
        public static HashMap<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> confirmedBets = new HashMap<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals>();
        /**
         * Game the saved bets belong to, reset to null at each new game. onTimer compares it only
         * after confirmedBets has proved non-empty, so its equals call is not reached while the
         * map is empty.
         */
        public static String gameId = null;
        /**
         * Table the saved bets belong to; onTimer compares it with mTableId, ignoring case, before
         * any other restore check.
         */
        public static String tableId = "";
        /**
         * Bet type of the saved bets, reset to 99 at new game start and compared with the table's
         * bet type in onTimer.
         */
        public static int gameType = 99;
    }

    /**
     * Builds a new sic bo listener on every call. onServiceConnected calls it once per connection
     * and registers the result with the service handler.
     */
    @Override
    protected XmlSocketMessageHandler.MessageListenerImpl getLocalMessageHandler() {
        return new SicboGameActivity.LocalMessageHandler(GameTypeEnum.SICBO);
    }


    /**
     * Looks the value up in the chip selector returned by getChipView.
     */
    public ChipView getChipViewForValue(Double val) {
        return getChipView().getChipForValue(val);
    }

    /**
     * Moves the screen from betting to play; it is called by the runnable that runs three seconds
     * after betting closes. If the big layer still holds chips, the big board is closed and its
     * spots and confirmed spots are copied into the small layer, so the small board shows the
     * final bets. Chips are then disabled on both layers and the counters show the small layer's
     * confirmed amount. When the chip area is visible, unconfirmed chips are dropped, the button
     * and chip areas slide out, and both boards and the timer are reset and hidden before the base
     * class runs.
     */
    @Override
    protected void initGameInProgress() {

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();


        // The copy is only needed when the big layer has spots; otherwise the small layer just
        // drops its unconfirmed chips.
        if (mChipBetspotsArea_big.chipRegistry.spots.size() > 0) {

            // big board
            mSicboBoard_big.setVisibility(View.GONE);
            mChipBetspotsArea_big.setVisibility(View.GONE);
            xclose.setVisibility(View.INVISIBLE);
            boardview_sicbo.setBackgroundResource(0);
            isBigBoard = false;

            // small board
            mChipBetspotsArea.chipRegArr.clear();
            // Old chip views and unconfirmed chips are removed first, so the copies are not drawn
            // over stale chips.
            mChipBetspotsArea.removeUnconfirmed();

            // Each big entry becomes a small entry at the small board's coordinates for the same
            // spot id, keeping its chip view, value, stack and confirmed value. For spot 7, say,
            // the small layer's spots map gets key 7 and the chip is drawn there.
            for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.spots.entrySet()) {
                SicboBoardView.SicboSpotCoords coOrds = mSicboBoard.getSpotCoords(e.getValue().spotId);
                SicboBetSpotsGroupView.ChipRegistryVals chiRegVals = mChipBetspotsArea.new ChipRegistryVals(
                        mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).chipView,
                        coOrds, mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).spotId, mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).value,
                        mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).chipsStacked,
                        mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).valueConfirmed);

                mChipBetspotsArea.chipRegistry.spots.put(e.getValue().spotId, chiRegVals);
                // The value is read back with the big map's key, so this relies on each registry
                // key equalling its entry's spot id, which is how these maps are filled in this
                // class.
                mChipBetspotsArea.addChipToBoard(e.getValue().spotId, coOrds, mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).value, chiRegVals);
            }


            // Confirmed spots are only put into the small registry; no chips are drawn for them
            // here.
            for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.confirmedSpots.entrySet()) {
                SicboBoardView.SicboSpotCoords coOrds = mSicboBoard.getSpotCoords(e.getValue().spotId);
                SicboBetSpotsGroupView.ChipRegistryVals chiRegVals = mChipBetspotsArea.new ChipRegistryVals(
                        mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).chipView,
                        coOrds, mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).spotId, mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).value,
                        mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).chipsStacked,
                        mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).valueConfirmed);
                mChipBetspotsArea.chipRegistry.confirmedSpots.put(e.getValue().spotId, chiRegVals);

            }

        } else {

            // small board
            mChipBetspotsArea.chipRegArr.clear();
            mChipBetspotsArea.removeUnconfirmed();
        }


        // Both layers stop taking chips once the round is in play.
        mChipBetspotsArea.disableChips();
        mChipBetspotsArea_big.disableChips();

        boardview_sicbo.setBackgroundResource(0);
        // The small layer's figures are used because it now holds the copied bets.
        updateBetCounter(mChipBetspotsArea.getConfirmedAmount());
        updateBetAmount(mChipBetspotsArea.getConfirmedAmount());


        // The slide-out runs only when the chip area is on screen. Each animation's listener sets
        // its view INVISIBLE at the end, so the view stays hidden after the animation.
        if (isChipAreaVisible()) {

            mChipBetspotsArea.removeUnconfirmed();
            mChipBetspotsArea_big.removeUnconfirmed();

            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
            anim.setAnimationListener(new OnCompleteAnimListener()
                    .setOnComplete(new Runnable() {
                        @Override
                        public void run() {
                            mBetConfirmButtonsLayout.setVisibility(View.INVISIBLE);
                        }
                    }));
            mBetConfirmButtonsLayout.startAnimation(anim);
            Animation anim2 = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
            anim2.setAnimationListener(new OnCompleteAnimListener()
                    .setOnComplete(new Runnable() {
                        @Override
                        public void run() {
                            mChipsArea.setVisibility(View.INVISIBLE);
                        }
                    }));
            // setAnimation attaches the animation to run at the view's next draw, whereas
            // startAnimation above starts it at once.
            mChipsArea.setAnimation(anim2);
            mChipBetspotsArea.setEnabled(false);
            mChipBetspotsArea_big.setEnabled(false);
            mSicboBoard.setEnabled(false);

            // Both boards lose their chips and highlights, so the next round starts from an empty
            // board.
            mSicboBoard.resetBoard();
            mSicboBoard.resetHighlights();

            mSicboBoard_big.setEnabled(false);

            mSicboBoard_big.resetBoard();
            mSicboBoard_big.resetHighlights();

            container_progress.setVisibility(View.INVISIBLE);
            timerBar.setVisibility(View.INVISIBLE);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

        }

        super.initGameInProgress();
    }

    /**
     * Resets the screen for a new betting round; onTimer calls it when the timer value is above
     * four. The previous round's confirmed amount is read into lastConfirmedBets before newGame
     * and initNewGame run on the layers. Saved GameBets and saveFlag are cleared, the balance is
     * refreshed, and the result area gives way to the balance and the bet buttons. Only the big
     * layer and the big board are enabled here, and redoButton runs after the layers are reset, so
     * Repeat reflects the amount just read.
     */
    @Override
    protected void initNewGameStart() {

        super.initNewGameStart();
        lastConfirmedBets = mChipBetspotsArea.getLastConfirmedAmount();
        mSicboBoard.setEnabled(false);


        mChipBetspotsArea.newGame();
        mChipBetspotsArea_big.newGame();
        updateBalanceFromServer();

        GameBets.confirmedBets.clear();
        saveFlag = false;
        GameBets.gameId = null;
        GameBets.gameType = 99;

        balanceViewLayout.setVisibility(View.VISIBLE);
        resultArea_rl.setVisibility(View.INVISIBLE);
        mBetConfirmButtonsLayout.setVisibility(View.VISIBLE);
        mBetConfirmButtonsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left));

        mChipBetspotsArea_big.setEnabled(true);
        mSicboBoard_big.setEnabled(true);
        mChipBetspotsArea.initNewGame();
        mChipBetspotsArea_big.initNewGame();


        mSicboBoard.resetBoard();
        mSicboBoard_big.resetBoard();
        redoButton();
        mSicboBoard.resetHighlights();
        mSicboBoard_big.resetHighlights();
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        // Called when the connection with the service is established
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Because we have bound to an explicit
            // service that we know is running in our own process, we can
            // cast its IBinder to a concrete class and directly access it.
            SocketService.LocalBinder binder = (SocketService.LocalBinder) service;
            mService = binder.getService();
            mServiceHandler = mService.getHandler();
            // The handler is cleared with removeHandlers and set to non-delayed before this
            // activity's listener is added. The listener is in place before the game frame and
            // state requests are sent, so their replies reach it.
            mServiceHandler.removeHandlers();
            mServiceHandler.setDelayed(false);
            mBound = true;
            mService.connect();

            XmlSocketMessageHandler.MessageListenerImpl handler = getLocalMessageHandler();
            mServiceHandler.addOnMessageListener(handler);
            mServiceHandler.setGameType(handler.getGameType());

            sendGameFrame(getTableId(), getTableType().getBetTypeForGameFrame());
            sendGameState(getTableId());
        }

        // Called when the connection with the service disconnects unexpectedly
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // With mBound false, onStop skips stopSelf and unbindService.
            mBound = false;
        }
    };

    /**
     * Called on every resume. It logs an analytics event and starts SocketService, so the service
     * keeps running beyond the binding. It then binds to the service with BIND_AUTO_CREATE through
     * mConnection and begins the seat lookup in getStartProcess.
     */
    protected void onInitActivity() {

        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "Socket Connection yet to start ", "", 1L).build());


        Intent intent = new Intent(this, SocketService.class);
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        getStartProcess();

    }

    /**
     * Runs a StateBaccaratTask for this table and, after each one finishes, starts another while
     * HTTPHelper.stateSeatNo is still 0. Each retry begins as soon as the previous task returns,
     * with no wait in between. onSeat later compares incoming seat numbers with the value this
     * loop waits for.
     */
    public void getStartProcess() {

        StateBaccaratTask stateTask = new StateBaccaratTask(getContext(), getTableId()) {
            @Override
            protected void onPostExecute(StateBaccarat result) {
                super.onPostExecute(result);


                // keep asking until a seat number is known
                if (HTTPHelper.stateSeatNo == 0) {
                    getStartProcess();

                }

            }
        };

        stateTask.execute();
    }


    /**
     * Resumes the screen and decides between logout and reconnecting. A pause longer than 20
     * minutes (20 * 60000 = 1,200,000 ms) sends the user to LoginActivity with CLEAR_TOP and
     * finishes this activity. After a 21-minute pause the check reads 1,260,000 > 1,200,000 and
     * the user is logged out, while after 19 minutes the screen resumes normally. The before check
     * stops a pause time later than the current clock from counting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Selecting the balance text is what lets a marquee-ellipsized TextView scroll.
        mTxtBalance.setSelected(true);
        Log.v("onResume", "onResume");

        MiteNixApp.activityResumed();

        isPaused = false;

        // log the user out when the activity was paused for too long
        if (onPauseTime != null && onPauseTime.before(new Date())
                && onPauseTime.getTime() + (20 * 60000) < (new Date()).getTime()) {

            Log.i(TAG, "User will be logged out due to inactivity");

            // user will be logged out
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // startActivity is skipped when the activity is already finishing, but finish and
            // return still run, so nothing below executes.
            if (this.isFinishing() == false)
                startActivity(intent);
            finish();
            return;

        }

        // isFromPausedState is set in onPause, so this runs only after the activity was paused.
        if (isFromPausedState) {
            onResumeFromPaused();
        }

        // This runs on every resume that did not take the logout branch above.
        onInitActivity();
    }


    /**
     * Sets the locale, inflates the layout and wires the views. The saved language code picks the
     * locale: "zh" gives Simplified Chinese, "zh-rTW" Traditional Chinese, and any other code goes
     * to new Locale. The configuration is updated before setContentView, so the inflated layout
     * uses the matching strings. If the Vitamio library check fails, the method returns before the
     * layout is set, and none of the views below are looked up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        tracker.set("&cd", "Sicbo Game Screen");
        // mThis is set before the library check, so getInstance returns this activity even when
        // onCreate returns early.
        mThis = this;
        SplashScreenActivity.langPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        langSelected = SplashScreenActivity.langPrefs.getString(SplashScreenActivity.langPrefKey, "");
        if (langSelected.equalsIgnoreCase("zh")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (langSelected.equalsIgnoreCase("zh-rTW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(langSelected);
        }

        Configuration config = new Configuration();
        config.locale = locale;
        // Both the default locale and the base context's resources are switched, so formatting and
        // resource lookup agree.
        Locale.setDefault(locale);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        if (!LibsChecker.checkVitamioLibs(this))
            return;
        setContentView(R.layout.sicbo);
        ImageButton copyGameID = (ImageButton) findViewById(R.id.gameIdCopy);
        copyGameID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                @SuppressWarnings("deprecation")
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The localized gameId label is removed from the shown text, so only the id itself
                // is copied.
                cm.setText(mTxtGameId.getText().toString().replace(getResources().getString(R.string.gameId), ""));
                Toast.makeText(getContext(), getResources().getString(R.string.str_copygameID), Toast.LENGTH_SHORT).show();
            }
        });
        saveFlag = false;
        saveEnable = false;

        {

            ImageButton btnMenuToggle = (ImageButton) findViewById(R.id.btnMenuToggle);
            btnMenuToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSlidingMenu.toggle();
                }
            });
            container_progress = (RelativeLayout) findViewById(R.id.container_progress);
            boardview_sicbo = (RelativeLayout) findViewById(R.id.boardview);
            resultArea_rl = (RelativeLayout) findViewById(R.id.resultArea_rl);
            balanceViewLayout = (LinearLayout) findViewById(R.id.balanceViewLayout);
            mSlidingMenu.setGameType(1);
            mSicboBoard = (SicboBoardView) findViewById(R.id.sicboBoard);
            mSicboBoard_big = (SicboBigBoardView) findViewById(R.id.sicboBoard_big);
            list_stats = (ListView) findViewById(R.id.list_stats);

            mChipBetspotsArea = (SicboBetSpotsGroupView) findViewById(R.id.sicboBetSpots);
            // Both layers get the same table limits and frame bet type, so a bet means the same on
            // either board.
            mChipBetspotsArea.setBetLimits(getTableInfo());
            mChipBetspotsArea.setGameType(getTableType().getBetTypeForGameFrame());


            mChipBetspotsArea_big = (SicboBigBetSpotsGroupView) findViewById(R.id.sicboBetSpots_big);
            mChipBetspotsArea_big.setBetLimits(getTableInfo());
            mChipBetspotsArea_big.setGameType(getTableType().getBetTypeForGameFrame());


            pb1 = (ProgressBar) findViewById(R.id.pb1);
            pb2 = (ProgressBar) findViewById(R.id.pb2);
            pb3 = (ProgressBar) findViewById(R.id.pb3);

            tv1 = (TextView) findViewById(R.id.tv1);
            tv2 = (TextView) findViewById(R.id.tv2);
            tv3 = (TextView) findViewById(R.id.tv3);

            tv_dice1 = (TextView) findViewById(R.id.tv_dice1);
            tv_dice2 = (TextView) findViewById(R.id.tv_dice2);
            tv_dice3 = (TextView) findViewById(R.id.tv_dice3);
            tv_dice4 = (TextView) findViewById(R.id.tv_dice4);
            tv_dice5 = (TextView) findViewById(R.id.tv_dice5);
            tv_dice6 = (TextView) findViewById(R.id.tv_dice6);

            tv_resultVal = (TextView) findViewById(R.id.tv_resultval);
            tv_resultText = (TextView) findViewById(R.id.tv_resultText);

            iv_dice1result = (ImageView) findViewById(R.id.iV_dice1result);
            iv_dice2result = (ImageView) findViewById(R.id.iV_dice2result);
            iv_dice3result = (ImageView) findViewById(R.id.iV_dice3result);
            image = new ArrayList<ImageView>();
            image.add(iv_dice1result);
            image.add(iv_dice2result);
            image.add(iv_dice3result);

            // Loads trend data for the active sic bo tables. For the entry whose table id matches
            // this table, it fills the percentage texts, progress bars, per-face percentages and
            // the history list. ".00" is cut from the texts, so "45.00" shows as "45%" while
            // "45.50" stays as it is; the bars take the parsed value's integer part.
            new TrendTask(getContext(), TrendDataSicbo.class) {
                @Override
                protected void onPostExecute(LinkedHashSet<TableData> result) {
                    super.onPostExecute(result);

                    if (result != null) {
                        String bigValue, smallValue, threeOfKind;

                        for (TableData r : result) {
                            if (r.getTableId().equals(getTableId())) {
                                TrendDataSicbo td = (TrendDataSicbo) r;

                                SicboHistoryPercentageTag StatsValue = td.getStatsValue();

                                bigValue = StatsValue.getbig().replace(".00", "");
                                smallValue = StatsValue.getsmall().replace(".00", "");
                                threeOfKind = StatsValue.getthreeofkind().replace(".00", "");

                                tv1.setText(bigValue + "%");
                                tv2.setText(smallValue + "%");
                                tv3.setText(threeOfKind + "%");

                                Double dbl_tv1 = Double.parseDouble(StatsValue.getbig());
                                pb1.setProgress(dbl_tv1.intValue());
                                Double dbl_tv2 = Double.parseDouble(StatsValue.getsmall());
                                pb2.setProgress(dbl_tv2.intValue());
                                Double dbl_tv3 = Double.parseDouble(StatsValue.getthreeofkind());
                                pb3.setProgress(dbl_tv3.intValue());


                                // DiceValue
                                SicboHistoryPercentageTag StatsValue2 = td.getDiceValue();

                                // A missing per-face value shows a bare "%".
                                if (StatsValue2.getdice1() != null) {
                                    tv_dice1.setText(StatsValue2.getdice1() + "%");

                                } else {
                                    tv_dice1.setText("%");
                                }
                                if (StatsValue2.getdice2() != null) {
                                    tv_dice2.setText(StatsValue2.getdice2() + "%");

                                } else {
                                    tv_dice2.setText("%");
                                }
                                if (StatsValue2.getdice3() != null) {
                                    tv_dice3.setText(StatsValue2.getdice3() + "%");

                                } else {
                                    tv_dice3.setText("%");
                                }
                                if (StatsValue2.getdice4() != null) {
                                    tv_dice4.setText(StatsValue2.getdice4() + "%");
                                } else {
                                    tv_dice4.setText("%");
                                }
                                if (StatsValue2.getdice5() != null) {
                                    tv_dice5.setText(StatsValue2.getdice5() + "%");
                                } else {
                                    tv_dice5.setText("%");
                                }
                                if (StatsValue2.getdice6() != null) {
                                    tv_dice6.setText(StatsValue2.getdice6() + "%");
                                } else {
                                    tv_dice6.setText("%");
                                }

                            }
                        }


                        // A second pass over the same result builds the history adapter; histData
                        // then becomes the list that later results are added to.
                        for (TableData r : result) {
                            if (r.getTableId().equals(getTableId())) {

                                TrendDataSicbo td = (TrendDataSicbo) r;


                                histData = new ArrayList<SicboHistoryTag>();
                                histData = td.getHistory();
                                statsAdapter = new SicboResultAdapter(getContext(), histData);
                                list_stats.setAdapter(statsAdapter);

                            }
                        }
                    }
                }
            }.execute(getTableCollection().getActiveByType(GameTypeEnum.SICBO));

            // Maps the server game title to a localized name. Titles containing "Baccarat",
            // "NCBaccarat 1" included, choose among the VIP, speed, super six, premium or plain
            // baccarat strings; VIP applies only to "Baccarat 1" on one fixed table id. Roulette
            // titles get the localized word, and Dragon titles become the dragon tiger string. A
            // Blackjack title is replaced by the bj_tablename entry at the index where bj_tableid
            // holds this table id, and stays unchanged when none matches. Any other title is
            // rewritten only for one fixed table id.
            String mGameTitle = getTableInfo().getGameTitle().toString();
            String mTableid = getTableInfo().getTableId();
            if (mGameTitle.contains("Baccarat")) {
                if (mGameTitle.equalsIgnoreCase("Baccarat 1") || mGameTitle.equalsIgnoreCase("Baccarat 3")) {
                    if (mGameTitle.equalsIgnoreCase("Baccarat 1") && mTableid.equalsIgnoreCase("bc7ire5oi4uhetfd")) {
                        mGameTitle = mGameTitle.replace("Baccarat", getResources().getString(R.string.vip_baccarat));
                    } else {
                        mGameTitle = mGameTitle.replace("Baccarat", getResources().getString(R.string.speed_baccarat));
                    }
                } else if (mGameTitle.equalsIgnoreCase("NCBaccarat 1")) {
                    mGameTitle = mGameTitle.replace("NCBaccarat 1", getResources().getString(R.string.str_super6baccarat));
                } else if (mGameTitle.equalsIgnoreCase("Baccarat 4")) {
                    mGameTitle = mGameTitle.replace("Baccarat 4", getResources().getString(R.string.str_premiumbaccarat));
                } else {
                    mGameTitle = mGameTitle.replace("Baccarat", getResources().getString(R.string.baccarat));
                }
            } else if (mGameTitle.contains("Roulette") || mGameTitle.contains("ROULETTE")) {
                mGameTitle = mGameTitle.replace("Roulette", getResources().getString(R.string.roulette));
            } else if (mGameTitle.contains("Blackjack")) {
                String mtableid = mTableid;
                int i = -1;
                for (String tableID : getResources().getStringArray(R.array.bj_tableid)) {
                    i++;
                    if (tableID.equals(mtableid)) {
                        mGameTitle = getResources().getStringArray(R.array.bj_tablename)[i];
                        break;
                    }
                }
            } else if (mGameTitle.contains("Dragon")) {
                mGameTitle = getResources().getString(R.string.dragontiger);
            } else {
                if (mTableid.equalsIgnoreCase("wnp11c348ew618ci")) {
                    mGameTitle = mGameTitle.replace("Live Sic Bo 1", getResources().getString(R.string.sicbo));
                }
            }

            setGameTitle(mGameTitle);

            minBet = (TextView) findViewById(R.id.rouletee_minBet);
            maxBet = (TextView) findViewById(R.id.rouletee_maxBet);

            minBet.setTypeface(mTypeFaceBold);
            maxBet.setTypeface(mTypeFaceBold);

            // With the useCurrency flag off, the limits show as plain numbers with decimals
            // removed; otherwise formatCurrency formats them.
            if (!getResources().getBoolean(R.bool.useCurrency)) {
                minBet.setText(Utils.removeDecimalVal(getTableType().getMin().doubleValue()).toString());
                maxBet.setText(Utils.removeDecimalVal(getTableType().getMax().doubleValue()).toString());

            } else {

                minBet.setText(String.format(
                        "%s", formatCurrency(getTableType().getMin())));


                maxBet.setText(String.format(
                        "%s", formatCurrency(getTableType().getMax())));
            }

            // Both layers take the cap-limit flag from the config. When it is off, the max label
            // is overwritten with the small registry's total max bet.
            mChipBetspotsArea.isCaplimit = getConfigBean().getSicboCaplimit();
            mChipBetspotsArea_big.isCaplimit = getConfigBean().getSicboCaplimit();

            if (!mChipBetspotsArea_big.isCaplimit) {
                maxBet.setText(String.format(
                        "%s", mChipBetspotsArea.chipRegistry.getTotalMaxBet()));

            }
            // The even/odd flag is only given to the big layer.
            mChipBetspotsArea_big.isSicboEvenbetspot = getConfigBean().getsicboEvenorOdd();
            Log.v("placeisCaplimit", "" + mChipBetspotsArea_big.isCaplimit);
            Log.v("placeissicboEvenspot", "" + mChipBetspotsArea_big.isSicboEvenbetspot);

            // Each board gets the chip layer that is drawn over it.
            mSicboBoard.setChipLayer(mChipBetspotsArea);
            mSicboBoard_big.setChipLayer(mChipBetspotsArea_big);
            gameTimerValue = (TextView) findViewById(R.id.gameTimerValue);
            gameTimerValue.setTypeface(mTypeFaceBold);

            chipSelector = (ChipSelector) findViewById(R.id.chipAreaView);
            toggleView = (ImageButton) findViewById(R.id.btnToggleVideoView);
            // The tag records which video view is shown: false is the first view, and toggleVideos
            // flips it on each tap.
            toggleView.setTag(new Boolean(false));
            toggleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    toggleVideos(v);

                }
            });

            xclose = (Button) findViewById(R.id.xbutton);
            // Closing the big board copies its spots and confirmed spots into the small layer at
            // the small board's coordinates, the same way initGameInProgress does, and sets the
            // counter to the big layer's exposure. With no big spots, the small layer just drops
            // its unconfirmed chips. isBigBoard is cleared last in either case.
            xclose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mSicboBoard_big.setVisibility(View.GONE);
                    mChipBetspotsArea_big.setVisibility(View.GONE);
                    xclose.setVisibility(View.INVISIBLE);
                    boardview_sicbo.setBackgroundResource(0);


                    if (mChipBetspotsArea_big.chipRegistry.spots.size() > 0) {

                        mChipBetspotsArea.chipRegArr.clear();
                        mChipBetspotsArea.removeUnconfirmed();

                        for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.spots.entrySet()) {
                            SicboBoardView.SicboSpotCoords coOrds = mSicboBoard.getSpotCoords(e.getValue().spotId);
                            SicboBetSpotsGroupView.ChipRegistryVals chiRegVals = mChipBetspotsArea.new ChipRegistryVals(
                                    mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).chipView,
                                    coOrds, mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).spotId, mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).value,
                                    mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).chipsStacked,
                                    mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).valueConfirmed);
                            mChipBetspotsArea.chipRegistry.spots.put(e.getValue().spotId, chiRegVals);
                            mChipBetspotsArea.addChipToBoard(e.getValue().spotId, coOrds, mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).value, chiRegVals);

                        }

                        for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.confirmedSpots.entrySet()) {

                            SicboBoardView.SicboSpotCoords coOrds = mSicboBoard.getSpotCoords(e.getValue().spotId);
                            SicboBetSpotsGroupView.ChipRegistryVals chiRegVals = mChipBetspotsArea.new ChipRegistryVals(
                                    mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).chipView,
                                    coOrds, mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).spotId, mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).value,
                                    mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).chipsStacked,
                                    mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).valueConfirmed);
                            mChipBetspotsArea.chipRegistry.confirmedSpots.put(e.getValue().spotId, chiRegVals);
                        }

                        updateBetCounter(mChipBetspotsArea_big.getBetTotalExposure());
                    } else {
                        mChipBetspotsArea.chipRegArr.clear();
                        mChipBetspotsArea.removeUnconfirmed();
                    }

                    isBigBoard = false;
                }
            });


            refreshVideo = (ImageButton) findViewById(R.id.btnVideoRefresh);
            refreshVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshStream();
                }
            });

            zoomVideo = (ImageButton) findViewById(R.id.btnVideoZoom);


            mChipBetspotsArea.setChipView(chipSelector);
            mChipBetspotsArea.setBoardView(mSicboBoard);
            // Tapping the small layer opens the big board. The big layer's old chip views and
            // unconfirmed chips are removed, then the small layer's spots and confirmed spots are
            // copied in at big-board coordinates. After that the big board is shown, the close
            // button appears, isBigBoard becomes true and the green circle background is set.
            mChipBetspotsArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    if (mChipBetspotsArea.chipRegistry.spots.size() > 0) {

                        mChipBetspotsArea_big.chipRegArr.clear();
                        mChipBetspotsArea_big.removeUnconfirmed();

                        for (Map.Entry<Integer, SicboBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea.chipRegistry.spots.entrySet()) {

                            SicboBigBoardView.SicboSpotCoords coOrds = mSicboBoard_big.getSpotCoords(e.getValue().spotId);
                            SicboBigBetSpotsGroupView.ChipRegistryVals chiRegVals = mChipBetspotsArea_big.new ChipRegistryVals(
                                    mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).chipView,
                                    coOrds, mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).spotId, mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).value, mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).chipsStacked,
                                    mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).valueConfirmed);
                            mChipBetspotsArea_big.chipRegistry.spots.put(e.getValue().spotId, chiRegVals);
                            // addChipToBoard receives isBigBoard before it is set to true further
                            // down, so it sees the value from before the board opened.
                            mChipBetspotsArea_big.addChipToBoard(e.getValue().spotId, coOrds, mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).value, chiRegVals, isBigBoard);

                        }


                        for (Map.Entry<Integer, SicboBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea.chipRegistry.confirmedSpots.entrySet()) {
                            SicboBigBoardView.SicboSpotCoords coOrds = mSicboBoard_big.getSpotCoords(e.getValue().spotId);
                            SicboBigBetSpotsGroupView.ChipRegistryVals chiRegVals = mChipBetspotsArea_big.new ChipRegistryVals(
                                    mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).chipView,
                                    coOrds, mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).spotId, mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).value,
                                    mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).chipsStacked,
                                    mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).valueConfirmed);
                            mChipBetspotsArea_big.chipRegistry.confirmedSpots.put(e.getValue().spotId, chiRegVals);
                        }


                    } else {
                        mChipBetspotsArea_big.chipRegArr.clear();
                        mChipBetspotsArea_big.removeUnconfirmed();
                    }


                    // bring up the big table
                    mSicboBoard_big.setVisibility(View.VISIBLE);
                    mChipBetspotsArea_big.setVisibility(View.VISIBLE);

                    xclose.setVisibility(View.VISIBLE);

                    isBigBoard = true;
                    boardview_sicbo.setBackgroundResource(R.drawable.bg_green_circle);

                }
            });


            mChipBetspotsArea_big.setChipView(chipSelector);
            mChipBetspotsArea_big.setBoardView(mSicboBoard_big);

            // On each chip placed or removed on the big layer, the counter shows the layer's
            // amount plus its unconfirmed amount. Confirm and Cancel are recomputed only while the
            // big board is open, and Repeat is recomputed every time.
            mChipBetspotsArea_big.setOnChipPlaced(new SicboBigBetSpotsGroupView.OnChipPlaced() {


                @Override
                public void onChipPlaced(double chipValue, boolean isDelchip, int spotId) {
                    Log.v("getAmount", "" + mChipBetspotsArea_big.getAmount());
                    Log.v("unconfirmedAmount", "" + mChipBetspotsArea_big.unconfirmedAmount());
                    double d = mChipBetspotsArea_big.getAmount() + mChipBetspotsArea_big.unconfirmedAmount();
                    updateBetCounter(d);
                    Log.v("betcounter chipplace", "" + mTxtCounter.getText());

                    if (isBigBoard)
                        checkConfirmButton();
                    // redo button enable when update the amount
                    redoButton();
                }

            });

        }
    }

    /**
     * Switches the video stream, then swaps the button icon and flips its Boolean tag. A tag of
     * false shows video_view_2 and becomes true; the next tap restores video_view_1.
     */
    public void toggleVideos(View v) {
        toggleStreamIndex();
        if (!(Boolean) v.getTag()) {

            toggleView.setBackgroundResource(R.drawable.video_view_2);
            v.setTag(new Boolean(true));
        } else {

            toggleView.setBackgroundResource(R.drawable.video_view_1);
            v.setTag(new Boolean(false));
        }
    }


    /**
     * Wires the bet buttons, the limits and the timer after onCreate. Confirm, Cancel and Repeat
     * each act on the layer chosen by isBigBoard. Limits and the shared buttons are handed to both
     * layers, and a failure there sends the user back to the lobby. Chips and boards start
     * disabled with the timer hidden until onTimer opens betting, and auto-confirm hides the
     * Confirm button.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


        // Confirm copies the active layer's spots into the other layer so both hold the same bets,
        // and snapshots them as confirmed spots. It then sends one request built from the small
        // layer, refreshes the amounts, the balance and Repeat, and sets saveFlag. Nothing happens
        // when the active layer's spotsAmount is zero.
        mBtnConfirmBets.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {

                if (isBigBoard) {
                    if (mChipBetspotsArea_big.spotsAmount() > 0) {


                        // Chips are marked confirmed and Confirm, Cancel and Repeat are disabled
                        // before sending, so further taps do nothing until the buttons are enabled
                        // again.
                        mChipBetspotsArea_big.setConfirmedChips();

                        mBtnCancelBets.setEnabled(false);
                        mBtnRepeatBets.setEnabled(false);
                        v.setEnabled(false);


                        // The small spots map is cleared first, so it holds exactly the big
                        // layer's spots.
                        mChipBetspotsArea.chipRegistry.spots.clear();
                        for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.spots.entrySet()) {

                            SicboBoardView.SicboSpotCoords coOrds = mSicboBoard.getSpotCoords(e.getValue().spotId);
                            SicboBetSpotsGroupView.ChipRegistryVals chiRegVals = mChipBetspotsArea.new ChipRegistryVals(
                                    mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).chipView,
                                    coOrds, mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).spotId, mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).value, mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).chipsStacked,
                                    mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).valueConfirmed);
                            mChipBetspotsArea.chipRegistry.spots.put(e.getValue().spotId, chiRegVals);
                        }
                        mChipBetspotsArea.chipRegistry.confirmedSpots.clear();

                        // HashMap.clone is shallow, so confirmedSpots and spots share the same
                        // entry objects. When onResponse sets valueConfirmed on a confirmed entry,
                        // the matching spot entry changes too.
                        mChipBetspotsArea.chipRegistry.confirmedSpots.putAll((HashMap<Integer, SicboBetSpotsGroupView.ChipRegistryVals>) mChipBetspotsArea.chipRegistry.spots.clone());

                        for (Map.Entry<Integer, SicboBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea.chipRegistry.spots.entrySet()) {
                            Log.v("crspots",
                                    "mChipBetspotsArea.spots: " + String.valueOf(e.getKey()) + ", "
                                            + String.valueOf(e.getValue()));
                        }

                        for (Map.Entry<Integer, SicboBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea.chipRegistry.confirmedSpots.entrySet()) {
                            Log.v("crconfirmedSpots",
                                    "mChipBetspotsArea.confirmedSpots: " + String.valueOf(e.getKey()) + ", "
                                            + String.valueOf(e.getValue()));
                        }
                        // The request always comes from the small layer, with isBigBoard passed
                        // along.
                        PlaceBetSicboRequest betRequest = mChipBetspotsArea.getAsBetRequest(getService().getSessionId(), getTableId(), getTableType().getBetTypeForBets(), mGameId, isBigBoard);

                        // A send failure is only logged, and the steps below still run.
                        try {
                            requestDialog(getResources().getString(R.string.sendingBets));
                            getService().sendData(betRequest);
                        } catch (IOException e) {
                            Log.e(TAG, "Sending Bet Request Data Failed", e);
                        }

                        updateBetAmount(mChipBetspotsArea.getConfirmedAmount());

                        updateBalanceFromServer();
                        redoButton();
                        saveFlag = true;
                    }
                } else {
                    if (mChipBetspotsArea.spotsAmount() > 0) {


                        mChipBetspotsArea.setConfirmedChips();

                        mBtnCancelBets.setEnabled(false);
                        mBtnRepeatBets.setEnabled(false);
                        v.setEnabled(false);


                        for (Map.Entry<Integer, SicboBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea.chipRegistry.spots.entrySet()) {

                            SicboBigBoardView.SicboSpotCoords coOrds = mSicboBoard_big.getSpotCoords(e.getValue().spotId);
                            SicboBigBetSpotsGroupView.ChipRegistryVals chiRegVals = mChipBetspotsArea_big.new ChipRegistryVals(
                                    mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).chipView,
                                    coOrds, mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).spotId, mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).value, mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).chipsStacked,
                                    mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).valueConfirmed);
                            mChipBetspotsArea_big.chipRegistry.spots.put(e.getValue().spotId, chiRegVals);
                        }

                        mChipBetspotsArea_big.chipRegistry.confirmedSpots.clear();
                        // The same shallow clone as in the big branch, so the big layer's
                        // confirmed and placed entries are shared objects.
                        mChipBetspotsArea_big.chipRegistry.confirmedSpots.putAll((HashMap<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals>) mChipBetspotsArea_big.chipRegistry.spots.clone());


                        PlaceBetSicboRequest betRequest = mChipBetspotsArea.getAsBetRequest(getService().getSessionId(), getTableId(), getTableType().getBetTypeForBets(), mGameId, isBigBoard);

                        try {
                            requestDialog(getResources().getString(R.string.sendingBets));
                            getService().sendData(betRequest);
                        } catch (IOException e) {
                            Log.e(TAG, "Sending Bet Request Data Failed", e);
                        }

                        updateBetAmount(mChipBetspotsArea.getConfirmedAmount());

                        updateBalanceFromServer();
                        redoButton();
                        saveFlag = true;


                    }
                }

            }
        });

        // Cancel always resets the small board, whichever layer is active, and sets the counter to
        // the small layer's confirmed amount. It removes unconfirmed chips from the active layer
        // only, then recomputes Confirm, Cancel and Repeat from what remains.
        mBtnCancelBets.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSlidingMenu.setGameInProgess(false);
                mSicboBoard.resetBoard();
                if (mChipBetspotsArea.getConfirmedAmount() == 0)
                    updateBetCounter(0d);
                else
                    updateBetCounter(mChipBetspotsArea.getConfirmedAmount());

                if (isBigBoard)
                    mChipBetspotsArea_big.removeUnconfirmed();
                else
                    mChipBetspotsArea.removeUnconfirmed();

                updateBetAmount(mChipBetspotsArea.getConfirmedAmount());
                checkConfirmButton();

                redoButton();


            }

        });

        // Repeat puts the last bets back on the active layer and shows its new exposure in the
        // counter before the buttons are recomputed.
        mBtnRepeatBets.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isBigBoard) {
                    mChipBetspotsArea_big.repeatBets();
                    updateBetCounter(mChipBetspotsArea_big.getBetTotalExposure());
                } else {
                    mChipBetspotsArea.repeatBets();
                    updateBetCounter(mChipBetspotsArea.getBetTotalExposure());
                }

                redoButton();
                checkConfirmButton();
            }
        });

        // Repeat starts off; redoButton decides when it comes on.
        mBtnRepeatBets.setEnabled(false);
        // Limits come from the table type. With the cap limit on, the big layer's maximum is the
        // table maximum; with it off, it is the registry's total max bet. The counter and the
        // three buttons are handed to both layers so each can update them directly.
        try {
            mChipBetspotsArea.setMinBet(getTableType().getMin());
            if (mChipBetspotsArea_big.isCaplimit)
                mChipBetspotsArea_big.setMaxBet(getTableType().getMax());
            else {
                Log.v("maxtotal", "maxTotal: " + mChipBetspotsArea_big.chipRegistry.getTotalMaxBet());
                mChipBetspotsArea_big.setMaxBet(mChipBetspotsArea_big.chipRegistry.getTotalMaxBet());
            }
            mChipBetspotsArea.setTxtCounter(mTxtCounter);
            mChipBetspotsArea.setConfirmB(mBtnConfirmBets);
            mChipBetspotsArea.setCancelB(mBtnCancelBets);
            mChipBetspotsArea.setRepeatB(mBtnRepeatBets);

            mChipBetspotsArea_big.setMinBet(getTableType().getMin());
            if (mChipBetspotsArea_big.isCaplimit)
                mChipBetspotsArea_big.setMaxBet(getTableType().getMax());
            mChipBetspotsArea_big.setTxtCounter(mTxtCounter);
            mChipBetspotsArea_big.setConfirmB(mBtnConfirmBets);
            mChipBetspotsArea_big.setCancelB(mBtnCancelBets);
            mChipBetspotsArea_big.setRepeatB(mBtnRepeatBets);

        } catch (Exception e1) {
            //Toast Error
            gameToast.cancel();

            // If any of this throws, a toast is shown and the board and layers release their
            // resources. The lobby then starts with NEW_TASK and CLEAR_TASK, which clears this
            // task's activity stack.
            gameToast = Toast.makeText(getContext(), getApplicationContext().getResources().getString(R.string.rulBetsSaveError),
                    Toast.LENGTH_SHORT);
            gameToast.show();
            //Return to Lobby
            if (mSicboBoard != null)
                mSicboBoard.recycle();

            if (mChipBetspotsArea != null)
                mChipBetspotsArea.clean();

            if (mChipBetspotsArea_big != null)
                mChipBetspotsArea_big.clean();

            Intent intent = new Intent(this, LobbyFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
            System.gc();
        }

        // Betting stays closed until onTimer starts a round.
        mChipBetspotsArea.setEnabled(false);
        mChipBetspotsArea_big.setEnabled(false);
        mSicboBoard.setEnabled(false);
        container_progress.setVisibility(View.INVISIBLE);
        timerBar.setVisibility(View.INVISIBLE);

        // With auto-confirm on, betConfirm is set and the Confirm button is hidden. The
        // end-of-betting runnable in onTimer then calls performClick on it, which runs the
        // listener even on a hidden button.
        if (mSlidingMenu.autoConfirmSelected()) {
            betConfirm = true;
            mBtnConfirmBets.setVisibility(View.GONE);

        } else {
            betConfirm = false;
            mBtnConfirmBets.setVisibility(View.VISIBLE);
            mBtnConfirmBets.setBackgroundResource(R.drawable.button_green);
        }


        mChipBetspotsArea.setGiInfo(getGiInfo());
        mChipBetspotsArea_big.setGiInfo(getGiInfo());


        // onTick shows the remaining seconds, with negatives shown as 0, so a tick of -2 displays
        // "0". onComplete hides the timer and any open dialog.
        timerBar.setOnTimerCompleted(new ITimerProgressBar.OnTimerCompleted() {

            @Override
            public void onComplete() {
                timerBar.setVisibility(View.INVISIBLE);
                container_progress.setVisibility(View.INVISIBLE);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onTick(int secondsRemain) {
                if (secondsRemain < 0)
                    gameTimerValue.setText(String.format("%d", 0));
                else
                    gameTimerValue.setText(String.format("%d", secondsRemain));
            }

        });
        // GameBets is static, so bets saved by an earlier instance in the same process make this
        // instance eligible for the onTimer restore.
        if (!GameBets.confirmedBets.isEmpty())
            saveFlag = true;
    }


    /**
     * Shows the timer and its container and runs the bar for the given duration; onTimer passes
     * the remaining betting time in milliseconds.
     */
    @Override
    protected void showTimerBar(long timerValueMillis) {
        timerBar.setVisibility(View.VISIBLE);
        container_progress.setVisibility(View.VISIBLE);

        timerBar.setDurationMillis(timerValueMillis);

    }


    /**
     * The base class is destroyed first, then exitGame runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitGame();
    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Sets Repeat for the active layer. The three checks run in order, and the last one sets the
     * button in every branch, so it alone decides. Repeat is on only when the layer has no spots,
     * is not on its first game, and the balance is above a non-zero lastConfirmedBets. With
     * lastConfirmedBets 50, a balance of 200 and an empty layer, Repeat is on; a balance of 40, or
     * any chip already on the layer, turns it off.
     */
    public void redoButton() {

        if (isBigBoard) {
            if (mChipBetspotsArea_big.isFirstGame()) {
                mBtnRepeatBets.setEnabled(false);
            } else {
                if (lastConfirmedBets > 0)
                    mBtnRepeatBets.setEnabled(true);
                else
                    mBtnRepeatBets.setEnabled(false);
            }

            if (mChipBetspotsArea_big.getAmount() > 0) {
                mBtnRepeatBets.setEnabled(false);

            } else {
                if (lastConfirmedBets > 0)
                    mBtnRepeatBets.setEnabled(true);
                else
                    mBtnRepeatBets.setEnabled(false);
            }

            if (mChipBetspotsArea_big.isSpotsEmpty() && !mChipBetspotsArea_big.isFirstGame()) {
                if (getGiInfo().getUserBalance() > lastConfirmedBets && lastConfirmedBets != 0) {
                    Log.v("mChipArea_big", "isSpotsEmpty");
                    mBtnRepeatBets.setEnabled(true);
                } else {
                    mBtnRepeatBets.setEnabled(false);
                }
            } else {
                mBtnRepeatBets.setEnabled(false);
            }
        } else {
            if (mChipBetspotsArea.isFirstGame()) {
                mBtnRepeatBets.setEnabled(false);
            } else {
                if (lastConfirmedBets > 0)
                    mBtnRepeatBets.setEnabled(true);
                else
                    mBtnRepeatBets.setEnabled(false);
            }

            if (mChipBetspotsArea.getAmount() > 0) {
                mBtnRepeatBets.setEnabled(false);

            } else {
                if (lastConfirmedBets > 0)
                    mBtnRepeatBets.setEnabled(true);
                else
                    mBtnRepeatBets.setEnabled(false);
            }

            if (mChipBetspotsArea.isSpotsEmpty() && !mChipBetspotsArea.isFirstGame()) {
                if (getGiInfo().getUserBalance() > lastConfirmedBets && lastConfirmedBets != 0) {
                    mBtnRepeatBets.setEnabled(true);
                } else {
                    mBtnRepeatBets.setEnabled(false);
                }
            } else {
                mBtnRepeatBets.setEnabled(false);
            }
        }

    }


    /**
     * Marks the activity stopped and stops the sliding menu updates. When bound, it stops the
     * socket service and unbinds, clearing mBound so this happens once per binding.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        mSlidingMenu.stopUpdates();

        if (mBound) {
            mService.stopSelf();
            unbindService(mConnection);
            mBound = false;
        }

    }

    /**
     * Unsubscribes from the table, ignoring a failed send, and records onPauseTime for the
     * 20-minute check in onResume. isFromPausedState makes the next resume call
     * onResumeFromPaused, and an open dialog is dismissed and dropped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MiteNixApp.activityPaused();
        Log.v("onPause", "onPause");
        isFromPausedState = true;
        isPaused = true;
        if (mService != null) {
            try {
                mService.sendUnsubscribe(getTableId());
            } catch (IOException e) {
            }
        }
        onPauseTime = new Date();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onExit() {
        super.onExit();
    }


    /**
     * Closes the big board after moving its bets to the small layer. The small registry is emptied
     * and the big entries are logged. When the big layer has spots, their chips are drawn on the
     * small layer with addChipRepeat before the entries are copied in, so the copies replace any
     * entry added for the same spot id. Confirmed spots are copied without drawing, and the big
     * board is hidden with isBigBoard cleared whether or not anything was copied.
     */
    public void closeBoard() {
        mChipBetspotsArea.chipRegistry.spots.clear();
        mChipBetspotsArea.chipRegistry.confirmedSpots.clear();
        for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.spots.entrySet()) {
            Log.v("mChipBetspotsArea_big",
                    "spots spotId: " + e.getValue().spotId + " getSpotCoords: "
                            + mSicboBoard.getSpotCoords(e.getValue().spotId) + "value: " + e.getValue().value);

        }

        for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.confirmedSpots.entrySet()) {
            Log.v("mChipBetspotsArea_big",
                    "confirmedSpots spotId: " + e.getValue().spotId + " getSpotCoords: "
                            + mSicboBoard.getSpotCoords(e.getValue().spotId) + "value: " + e.getValue().value);

        }


        if (mChipBetspotsArea_big.chipRegistry.spots.size() > 0) {

            for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.spots.entrySet()) {
                mChipBetspotsArea.addChipRepeat(e.getValue().spotId, mSicboBoard.getSpotCoords(e.getValue().spotId),
                        e.getValue().value);

            }

            for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.spots.entrySet()) {
                SicboBoardView.SicboSpotCoords coOrds = mSicboBoard.getSpotCoords(e.getValue().spotId);
                SicboBetSpotsGroupView.ChipRegistryVals chiRegVals = mChipBetspotsArea.new ChipRegistryVals(
                        mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).chipView,
                        coOrds, mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).spotId, mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).value,
                        mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).chipsStacked,
                        mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).valueConfirmed);
                mChipBetspotsArea.chipRegistry.spots.put(e.getValue().spotId, chiRegVals);
            }


            for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.confirmedSpots.entrySet()) {

                SicboBoardView.SicboSpotCoords coOrds = mSicboBoard.getSpotCoords(e.getValue().spotId);
                SicboBetSpotsGroupView.ChipRegistryVals chiRegVals = mChipBetspotsArea.new ChipRegistryVals(
                        mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).chipView,
                        coOrds, mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).spotId, mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).value,
                        mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).chipsStacked,
                        mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).valueConfirmed);
                mChipBetspotsArea.chipRegistry.confirmedSpots.put(e.getValue().spotId, chiRegVals);

            }


            for (Map.Entry<Integer, SicboBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea.chipRegistry.confirmedSpots.entrySet()) {
            }

        }

        mSicboBoard_big.setVisibility(View.GONE);
        mChipBetspotsArea_big.setVisibility(View.GONE);
        xclose.setVisibility(View.INVISIBLE);
        isBigBoard = false;
        boardview_sicbo.setBackgroundResource(0);
    }


    /**
     * Receives the parsed socket messages for this sic bo table. Each callback calls the base
     * handler first, then updates this activity's views and bet layers. A new instance is made for
     * every service connection, so mBetsPlacedCount and mBetsPlacedTotalValue count only the bets
     * accepted during one connection.
     */
    public class LocalMessageHandler extends XmlSocketMessageHandler.MessageListenerImpl {

        int mBetsPlacedCount = 0;
        private Double mBetsPlacedTotalValue = 0.0;

        public LocalMessageHandler(GameTypeEnum gameType) {
            super(gameType);
        }


        /**
         * When the dealer name is "No Dealer", ignoring case, and the message is for this table,
         * the bet buttons and chips are hidden and the dealer change dialog is shown. For any
         * other name, only mDealername changes.
         */
        @Override
        protected void onDealer(DealerTag dealer) {
            super.onDealer(dealer);

            mDealername = dealer.getDealerName().toString();

            // Dealer = No Dealer Section
            if ((mDealername.equalsIgnoreCase("No Dealer"))
                    && dealer.getTableId().equalsIgnoreCase(mTableId)) {
                mBetConfirmButtonsLayout.setVisibility(View.INVISIBLE);
                mChipsArea.setVisibility(View.INVISIBLE);
                requestDialog(getResources().getString(R.string.gameDealerChange));
            }

        }

        /**
         * A game message that carries an id updates mGameId, its label and the sliding menu.
         * onCanceledTag and the GameBets restore in onTimer compare against this id.
         */
        @Override
        protected void onGame(GameTag game) {
            super.onGame(game);
            Log.v("game", "" + game.toString());

            if (game != null) {
                // set the current game id
                if (game.getGameId() != null) {
                    mGameId = game.getGameId();
                    mTxtGameId.setText(mGameId);
                    mSlidingMenu.setCurrentGameId(mGameId);
                }
            }


        }


        /**
         * Shows the round's dice, total and label, and builds the history row. Only messages
         * without a table id are handled. The work is posted with runOnUiThread, so the view
         * updates run on the UI thread.
         */
        @Override
        protected void onGameSicboResult(final GameSicboResultTag result) {
            super.onGameSicboResult(result);
            Log.v("sicboResult", "" + result.toString());

            if (result.getTableId() == null && result != null) {


                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // The list is read in order, with at most three entries, one per result
                        // image view.
                        ArrayList<String> list_resultval = result.getdice_total();

                        int diceTotal = 0;
                        for (int i = 0; i < list_resultval.size(); i++) {

                            Bitmap bmp_dice = getSicboImage(Integer.parseInt(list_resultval.get(i)));
                            BitmapDrawable drawable_dice = new BitmapDrawable(LoginActivity.context.getResources(), bmp_dice);
                            image.get(i).setImageDrawable(drawable_dice);
                            diceTotal += Integer.parseInt(list_resultval.get(i));

                            // From the second die on, each die is compared with the one before it
                            // while isTriple holds. For 3, 3, 3 it stays true; for 3, 3, 5 it
                            // turns false at the third die.
                            if (i > 0) {
                                if (isTriple) {

                                    int resval1 = Integer.parseInt(list_resultval.get(i));
                                    int resval2 = Integer.parseInt(list_resultval.get(i - 1));
                                    isTriple = resval1 == resval2;

                                }
                            }

                        }

                        // Builds the dash-joined dice string: [2, 5, 4] becomes "[2-5-4]", then
                        // "2-5-4" once the brackets are removed.
                        String res_value = Arrays.toString(list_resultval.toArray()).replace(", ", "-").replaceAll("\\[", "").replaceAll("\\]", "");
                        Log.v("res_value", "" + res_value);

                        histTag = new SicboHistoryTag();
                        histTag.setmyResultSicbo(res_value);
                        histTag.setResultSicbo(diceTotal + "");

                        if (!isTriple) {
                            // A non-triple total of 11 or more is Big and anything less is Small.
                            // 2, 5, 4 sums to 11 and is Big, and 1, 2, 3 sums to 6 and is Small;
                            // 3, 3, 3 is Triple even though it sums to 9.
                            if (diceTotal >= 11) {
                                diceResultType = "Big";

                            } else {
                                diceResultType = "Small";

                            }

                        } else {
                            diceResultType = "Triple";
                        }

                        tv_resultText.setText(diceResultType);
                        tv_resultVal.setText("" + diceTotal);

                        balanceViewLayout.setVisibility(View.INVISIBLE);
                        resultArea_rl.setVisibility(View.VISIBLE);
                        resultArea_rl.bringToFront();
                        sessionState();

                        // Only the small board gets the winning total and the spot data.
                        mSicboBoard.setWinningNumber(diceTotal, result.getSpot_total());
                        // Reset so the next result starts from true.
                        isTriple = true;
                    }

                });
            }

        }

        /**
         * Maps a die value to a freshly decoded bitmap. 0 gives the plain die, 1 to 6 the faces,
         * and 7 the cancel image; any other value returns null.
         */
        public Bitmap getSicboImage(Integer diceValue) {
            Bitmap b = null;
            switch (diceValue) {
                case 0: {
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_plain);
                    break;
                }
                case 1: {
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_1);
                    break;
                }
                case 2: {
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_2);
                    break;
                }
                case 3: {
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_3);
                    break;
                }
                case 4: {
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_4);
                    break;
                }
                case 5: {
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_5);
                    break;
                }
                case 6: {
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_6);
                    break;
                }

                case 7: {
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_cancel);
                    break;
                }
            }
            return b;

        }

        /**
         * Handles the server's reply to a bet request. On success, every confirmed entry on both
         * layers gets valueConfirmed set to its value, and each layer's lastBets becomes a
         * snapshot of its confirmed spots. The balance is taken from the reply when present, and
         * analytics and counters record the small layer's totals. On error, a localized message is
         * shown and the confirmed bets are redrawn. The balance is refreshed from the server after
         * either outcome.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void onResponse(final ResponseTag response) {
            super.onResponse(response);
            Log.v("response", "" + response.toString());
            if (response.getStatus().equals(ResponseTag.RESPONSE_STATUS.SUCCESS)) {
                requestDialog(getString(R.string.bets_sent_successfully));

                for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.confirmedSpots.entrySet()) {
                    // Mark them as confirmed
                    e.getValue().valueConfirmed = e.getValue().value;
                    Log.v("cr.spots",
                            "mChipBetspotsArea_big" + String.valueOf(e.getKey()) + ", "
                                    + String.valueOf(e.getValue()));
                }
                for (Map.Entry<Integer, SicboBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea.chipRegistry.confirmedSpots.entrySet()) {
                    // Mark them as confirmed
                    e.getValue().valueConfirmed = e.getValue().value;
                    Log.v("cr.spots",
                            "mChipBetspotsArea_big" + String.valueOf(e.getKey()) + ", "
                                    + String.valueOf(e.getValue()));
                }
                // Again a shallow clone, so lastBets shares entry objects with confirmedSpots.
                mChipBetspotsArea_big.chipRegistry.lastBets.clear();
                mChipBetspotsArea_big.chipRegistry.lastBets.putAll((HashMap<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals>) mChipBetspotsArea_big.chipRegistry.confirmedSpots.clone());

                mChipBetspotsArea.chipRegistry.lastBets.clear();
                mChipBetspotsArea.chipRegistry.lastBets.putAll((HashMap<Integer, SicboBetSpotsGroupView.ChipRegistryVals>) mChipBetspotsArea.chipRegistry.confirmedSpots.clone());

                mIsGameProgress = true;
                mChipBetspotsArea.setBetSuccessfullyPlaced(true);
                mChipBetspotsArea_big.setBetSuccessfullyPlaced(true);
                if (response.getBalance() != null) {
                    // Update the balance
                    getGiInfo().setUserBalance(response.getBalance());
                    updateBalance(response.getBalance());
                }


                // The analytics value is the small layer's exposure, cut to a long for the event,
                // so a total of 25.5 is reported as 25.
                Double totalBetValue = mChipBetspotsArea.getBetTotalExposure().doubleValue();

                tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "place_bet", "success", 1L).build());
                tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "place_bet (by currency)", getGiInfo().getCurrencyCode().toString(), totalBetValue.longValue()).build());
                mBetsPlacedCount++;
                mBetsPlacedTotalValue += totalBetValue;
                mSlidingMenu.setGameInProgess(true);
                updateBetCounter(mChipBetspotsArea.getConfirmedAmount());

                updateBetAmount(mChipBetspotsArea.getConfirmedAmount());
            } else if (response.getStatus().equals(ResponseTag.RESPONSE_STATUS.ERROR)) {
                tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "place_bet", "error", 1L).build());
                tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "place_bet (error codes)", response.getErrorCode().toString(), 1L).build());

                String strErrorMessage;
                // The error code's name is used as the name of a string resource. When no such
                // resource exists, getIdentifier returns 0 and the getString calls here throw.
                int resId = getResources().getIdentifier(response.getErrorCode().toString(), "string", getPackageName());
                getResources().getString(resId);

                // For these three codes, the message is a format string filled with an amount
                // taken from the server description. HL003 and C037 show the server's own
                // description, and any other code shows its localized text.
                if (response.getErrorCode().equals(ErrorCodesEnum.BA003) || response.getErrorCode().equals(ErrorCodesEnum.BA004) || response.getErrorCode().equals(ErrorCodesEnum.THBP004)) {
                    // The first number, with an optional decimal part, in the server text is taken as the amount.
                    // For example, "... 500.00" gives 500.0, which is shortened and passed as the
                    // format argument of the localized message.
                    Pattern pattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    Matcher matcher = pattern.matcher(response.getErrorDescription());
                    if (matcher.find()) {
                        Double val = Double.valueOf(matcher.group(1));
                        String txtValue = Utils.getNumberShortened(val);
                        strErrorMessage = getString(resId, txtValue);
                    } else {
                        // no such amount
                        strErrorMessage = getString(resId, "");
                    }

                } else if (response.getErrorCode().equals(ErrorCodesEnum.HL003)) {
                    strErrorMessage = response.getErrorDescription();
                } else if (response.getErrorCode().equals(ErrorCodesEnum.C037)) {
                    strErrorMessage = response.getErrorDescription();
                } else {
                    strErrorMessage = getString(resId);
                }

                gameToast.cancel();

                gameToast = Toast.makeText(getContext(), strErrorMessage,
                        Toast.LENGTH_SHORT);
                gameToast.show();
                Log.v("getBetTotalConfirmedBet", "" + mChipBetspotsArea.getBetTotalConfirmedBet());
                Log.v("getMax", "" + getTableType().getMax());

                // After an error, the small board is disabled and both layers drop chips through
                // removeforBigBoard. Each big confirmed spot whose valueConfirmed is above zero is
                // put into the small layer's lastBets and drawn again on both layers, so entries
                // with a zero confirmed value are not redrawn.
                mSicboBoard.setEnabled(false);
                mChipBetspotsArea.removeforBigBoard();

                mChipBetspotsArea_big.removeforBigBoard();
                if (mChipBetspotsArea_big.chipRegistry.confirmedSpots.size() > 0) {

                    mChipBetspotsArea.chipRegArr.clear();
                    mChipBetspotsArea.removeUnconfirmed();

                    for (Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> e : mChipBetspotsArea_big.chipRegistry.confirmedSpots.entrySet()) {

                        if (mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).valueConfirmed > 0) {

                            SicboBoardView.SicboSpotCoords coOrds = mSicboBoard.getSpotCoords(e.getValue().spotId);
                            SicboBetSpotsGroupView.ChipRegistryVals chiRegVals = mChipBetspotsArea.new ChipRegistryVals(
                                    mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).chipView,
                                    coOrds, mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).spotId, mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).value,
                                    mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).chipsStacked,
                                    mChipBetspotsArea_big.chipRegistry.confirmedSpots.get(e.getKey()).valueConfirmed);
                            mChipBetspotsArea.chipRegistry.lastBets.put(e.getValue().spotId, chiRegVals);

                            // The value is read from the small layer's confirmedSpots under the
                            // same key, so that map must already hold the spot.
                            mChipBetspotsArea.addChipToBoard(e.getValue().spotId, coOrds, mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).value, chiRegVals);

                            mChipBetspotsArea_big.addChipToBoard(e.getValue().spotId, e.getValue().spotCoords, e.getValue().value, e.getValue(), isBigBoard);

                        }

                    }
                }

                // Counters take the big layer's confirmed amount, and the saved GameBets and
                // saveFlag are cleared so onTimer does not restore them.
                updateBalanceFromServer();
                updateBetCounter(mChipBetspotsArea_big.getConfirmedAmount());
                updateBetAmount(mChipBetspotsArea_big.getConfirmedAmount());
                GameBets.confirmedBets.clear();
                saveFlag = false;
            }

            updateBalanceFromServer();
        }

        /**
         * Shows the payoff for this player's seat when the result has points for mSeatNo, and
         * always clears the saved GameBets so a finished round is not restored.
         */
        @Override
        protected void onResult(final ResultTag result) {
            super.onResult(result);
            ResultPointsTag resultPoints = result.getResultPointsBySeatNo(mSeatNo);
            if (resultPoints != null) {
                showWinResults(resultPoints.getPayoff(), resultPoints.getStatus());
            }

            GameBets.confirmedBets.clear();
        }


        /**
         * Updates the history list. When a row from the last result is waiting and the list
         * exists, the row goes to the top and the adapter is notified. When the list does not
         * exist yet, the server's history becomes the list and the waiting row is kept. Without a
         * waiting row, the server's history replaces the list; any exception is only printed.
         */
        @Override
        protected void onSicboHistory(SicboHistory result) {
            super.onSicboHistory(result);
            Log.v("histResult", result.toString());
            try {
                if (histTag != null) {

                    if (histData != null) {
                        Log.v("histData", "histData not null");
                        histData.add(0, histTag);
                        statsAdapter.notifyDataSetChanged();
                        histTag = null;


                    } else {

                        Log.v("histData", "histData null");
                        histData = new ArrayList<SicboHistoryTag>();
                        histData = result.getHistory();
                        statsAdapter = new SicboResultAdapter(getContext(), histData);

                        list_stats.setAdapter(statsAdapter);

                    }

                } else {

                    // The adapter is rebuilt so the list shows the new histData.
                    Log.v("statsAdapter", "statsAdapter");
                    histData = result.getHistory();
                    statsAdapter = new SicboResultAdapter(getContext(), histData);
                    list_stats.setAdapter(statsAdapter);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A close message that reports the table closed shows the RL001 critical error dialog.
         */
        @Override
        protected void onClose(CloseTag closeTag) {
            super.onClose(closeTag);
            if (closeTag.isClosed()) {
                requestCriticalErrorDialog(R.string.RL001);
            }
        }

        // Percentages of trends
        @Override
        protected void onSicboHistoryPercentage(SicboHistoryPercentageTag historyPercentage) {
            // Fills the percentage texts and bars from a live update. ".00" is cut from the texts
            // as in the trend task. Each bar is set from the integer part of its value only when
            // that value is present, so a missing value leaves the bar where it was.
            super.onSicboHistoryPercentage(historyPercentage);


            String bigValue = historyPercentage.getbig();
            String smallValue = historyPercentage.getsmall();
            String threeOfKind;
            if (bigValue != null) {
                bigValue = (bigValue).replace(".00", "");
            } else
                bigValue = "%";

            if (smallValue != null) {
                smallValue = (smallValue).replace(".00", "");
            } else
                smallValue = "%";

            if (historyPercentage.getthreeofkind() != null) {
                threeOfKind = (historyPercentage.getthreeofkind()).replace(".00", "");
            } else
                threeOfKind = "%";


            tv1.setText(bigValue + "%");
            tv2.setText(smallValue + "%");
            tv3.setText(threeOfKind + "%");

            if (historyPercentage.getbig() != null) {
                Double dbl_tv1 = Double.parseDouble(historyPercentage.getbig());
                pb1.setProgress(dbl_tv1.intValue());
            }
            if (historyPercentage.getsmall() != null) {
                Double dbl_tv2 = Double.parseDouble(historyPercentage.getsmall());
                pb2.setProgress(dbl_tv2.intValue());
            }
            if (historyPercentage.getthreeofkind() != null) {
                Double dbl_tv3 = Double.parseDouble(historyPercentage.getthreeofkind());
                pb3.setProgress(dbl_tv3.intValue());
            }


            tv_dice1.setText(historyPercentage.getdice1() + "%");
            tv_dice2.setText(historyPercentage.getdice2() + "%");
            tv_dice3.setText(historyPercentage.getdice3() + "%");
            tv_dice4.setText(historyPercentage.getdice4() + "%");
            tv_dice5.setText(historyPercentage.getdice5() + "%");
            tv_dice6.setText(historyPercentage.getdice6() + "%");

        }


        /**
         * A STAND event for the seat number that getStartProcess waited for shows the game timeout
         * dialog; other seats and events are ignored.
         */
        @Override
        protected void onSeat(SeatTag seat) {
            super.onSeat(seat);
            if (HTTPHelper.stateSeatNo == seat.getSeatNo().intValue() && seat.getEvent().equals(SeatTag.SeatEventType.STAND)) {
                requestGameTimeoutedDialog();
            }

        }

        @Override
        protected void onSubscribe(SubscribeTag subscribe) {
            super.onSubscribe(subscribe);


        }

        /**
         * Handles a cancel only for the current game, comparing ids without regard to case. It
         * adds a "CANCELLED" row at the top of the history and shows "C" with empty dice in the
         * result area. It then resets isTriple and histTag so the next result starts clean.
         * histData and statsAdapter must already have been set by the trend task or a history
         * message.
         */
        @Override
        protected void onCanceledTag(CanceledTag canceled) {
            super.onCanceledTag(canceled);
            Log.v("canceled", "" + canceled.toString());
            Log.v("mGameId", "" + mGameId);

            if (canceled.getId().equalsIgnoreCase(mGameId)) {
                requestDialog("Game Cancelled");
                histTag = new SicboHistoryTag();
                histTag.setmyResultSicbo("CANCELLED");
                histData.add(0, histTag);
                statsAdapter.notifyDataSetChanged();

                tv_resultVal.setText("C");
                iv_dice1result.setImageDrawable(null);
                iv_dice2result.setImageDrawable(null);
                iv_dice3result.setImageDrawable(null);
                tv_resultText.setText("");

                balanceViewLayout.setVisibility(View.INVISIBLE);
                resultArea_rl.setVisibility(View.VISIBLE);
                resultArea_rl.bringToFront();
                sessionState();
                isTriple = true;
                histTag = null;
            }

        }

        /**
         * A subscribe timeout from the socket shows the socket timeout dialog.
         */
        @Override
        public void onSubscribeTimeout() {
            super.onSubscribeTimeout();
            requestSocketTimeoutDialog();
        }

        /**
         * Drives the round from the server timer. First, bets saved in GameBets are put back on
         * the big layer when the table, bet type and game id all match and saveFlag is set. Then,
         * for messages without a table id, a negative value closes betting and the big board, and
         * a value above four starts a new round. Values from 0 to 4 change nothing further. A new
         * round schedules exe for the end of betting, and exe posts afterExe three seconds later.
         */
        @Override
        protected void onTimer(TimerTag timer) {


            super.onTimer(timer);

            mResultSlideLayout.setVisibility(View.INVISIBLE);
            mSicboBoard.setEnabled(false);
            timerBar.setVisibility(View.VISIBLE);
            container_progress.setVisibility(View.VISIBLE);

            // If there are existing confirmed bets, use them is possible
            if (GameBets.tableId.equalsIgnoreCase(mTableId)) {
                // This check runs before initNewGameStart below, which clears GameBets, so a
                // restore can only use bets saved before this message.
                if (!GameBets.confirmedBets.isEmpty() && GameBets.gameType == getTableType().getBetTypeForBets()
                        && GameBets.gameId.equals(mGameId) && saveFlag) {
                    // With auto-confirm on, the bet amount then shows the big layer's exposure.
                    // saveFlag is cleared so later timer messages do not restore the same bets
                    // again.
                    mChipBetspotsArea_big.repeatExsisting(GameBets.confirmedBets);
                    if (mSlidingMenu.autoConfirmSelected())
                        updateBetAmount(mChipBetspotsArea_big.getBetTotalExposure());
                    mChipBetspotsArea.disableChips();

                    mGameIdLayout.setVisibility(View.VISIBLE);
                    mTxtGameId.setText(GameBets.gameId);
                    saveFlag = false;
                }
            }

            if (timer.getTableId() == null) {
                // A negative value hides the timer, closes the big board, clears isBigBoard and
                // dismisses any dialog.
                if (timer.getTimerValue() < 0) {

                    timerBar.setVisibility(View.INVISIBLE);
                    container_progress.setVisibility(View.INVISIBLE);

                    mSicboBoard_big.setVisibility(View.GONE);
                    mChipBetspotsArea_big.setVisibility(View.GONE);
                    xclose.setVisibility(View.INVISIBLE);
                    boardview_sicbo.setBackgroundResource(0);

                    isBigBoard = false;
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();


                } else if (timer.getTimerValue() > 4) {

                    timerBar.setVisibility(View.VISIBLE);
                    container_progress.setVisibility(View.VISIBLE);

                    initNewGameStart();
                    sessionState();

                    // exe runs when betting time ends. With auto-confirm on and no phone call, it
                    // hides the timer. When betConfirm is set, it clicks Confirm only if the
                    // active layer passes the same minimum, added-bets and balance checks as
                    // checkConfirmButton. It then counts the call, requests game state and posts
                    // afterExe.
                    Runnable exe = new Runnable() {
                        @Override
                        public void run() {
                            if (!phoneCall && mSlidingMenu.autoConfirmSelected()) {


                                timerBar.setVisibility(View.INVISIBLE);
                                container_progress.setVisibility(View.INVISIBLE);

                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                                if (betConfirm) {
                                    if (isBigBoard) {
                                        if (mChipBetspotsArea_big.getBetTotalExposure() >= getTableType().getMin()
                                                && mChipBetspotsArea_big.hasAddedBets() && mChipBetspotsArea_big.getBetTotalExposure() <= getGiInfo().getUserBalance()) {
                                            mBtnConfirmBets.performClick();
                                        }
                                    } else {
                                        if (mChipBetspotsArea.getBetTotalExposure() >= getTableType().getMin()
                                                && mChipBetspotsArea.hasAddedBets() && mChipBetspotsArea.getBetTotalExposure() <= getGiInfo().getUserBalance()) {
                                            mBtnConfirmBets.performClick();
                                        }
                                    }
                                }

                            }

                            counter++;
                            Log.v("sendGameState", "sendGameState");
                            Log.v("counter", "counter: " + counter);
                            sendGameState(getTableId());

                            // Do something after 3s = 3000ms
                            handler.postDelayed(afterExe, 3000);
                        }

                    };

                    // runs when the betting time is over
                    getHandler().postDelayed(exe, timer.getRemainingMillis());

                    // The timer bar runs for the same remaining time that exe waits for.
                    showTimerBar(timer.getRemainingMillis());

                    // exe reads afterExe only when it runs, after this assignment. afterExe moves
                    // the screen to play; with auto-confirm on but betConfirm off, it shows the
                    // small layer's confirmed bet and amount.
                    afterExe = new Runnable() {
                        @Override
                        public void run() {

                            initGameInProgress();

                            if (!betConfirm && mSlidingMenu.autoConfirmSelected()) {

                                updateBetAmount(mChipBetspotsArea.getBetTotalConfirmedBet());
                                updateBetCounter(mChipBetspotsArea.getConfirmedAmount());
                            }
                        }
                    };


                }
            }
        }

        /**
         * Both run overloads only pass messages on to the base listener.
         */
        @Override
        public void run(DelayedXMLMessage message) {
            super.run(message);
        }

        @Override
        protected void run(String xmlMessage) {
            super.run(xmlMessage);

        }
    }

}
