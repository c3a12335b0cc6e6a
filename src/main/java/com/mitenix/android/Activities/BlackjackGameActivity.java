/*
 * Runs one live blackjack table screen on Android. It binds to a socket service, receives table
 * events through the inner LocalMessageHandler, sends seat requests and bets over HTTP in
 * background tasks, and sends hit, stand, double, split and insurance answers over the socket.
 * Every incoming event and button press goes through changeState, a local state machine that
 * decides which bars, buttons and seats are visible. Card, result and decision updates are held
 * back by VIDEO_DELAY so the table graphics trail the server messages. Views are looked up in
 * onCreate and onPostCreate, and the service is bound in onResume, whose connection callback
 * registers the listener and then asks for the game frame and state.
 */
package com.mitenix.android.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mitenix.android.DataObjects.BetTag;
import com.mitenix.android.DataObjects.BlackjackRequest;
import com.mitenix.android.DataObjects.BlackjackResultTag;
import com.mitenix.android.DataObjects.CanceledTag;
import com.mitenix.android.DataObjects.CardTag;
import com.mitenix.android.DataObjects.CloseTag;
import com.mitenix.android.DataObjects.DealerTag;
import com.mitenix.android.DataObjects.DecisionIncTag;
import com.mitenix.android.DataObjects.DecisionTag;
import com.mitenix.android.DataObjects.DelayedXMLMessage;
import com.mitenix.android.DataObjects.GameTag;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.HandResultTag;
import com.mitenix.android.DataObjects.InsuredTag;
import com.mitenix.android.DataObjects.OfferTag;
import com.mitenix.android.DataObjects.ResultTag;
import com.mitenix.android.DataObjects.SeatTag;
import com.mitenix.android.DataObjects.SessionLogout;
import com.mitenix.android.DataObjects.SubscribeTag;
import com.mitenix.android.DataObjects.TableTag;
import com.mitenix.android.DataObjects.TimerTag;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.Helpers.XmlSocketMessageHandler;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.SocketService;
import com.mitenix.android.Views.BlackjackBetSpotsView;
import com.mitenix.android.Views.BlackjackCardsView;
import com.mitenix.android.Views.BlackjackHistoryView;
import com.mitenix.android.Views.BlackjackPlayersInfo;
import com.mitenix.android.Views.ChipView;
import com.mitenix.android.Views.CountingBetAmt;
import com.mitenix.android.interfaces.ITimerProgressBar;
import com.mitenix.android.interfaces.IToastObserver;

import io.vov.vitamio.LibsChecker;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Shared state that every callback reads and writes includes mCurrentSeat, where a negative value
 * means not seated, the bet amount fields, mState and mGameStage. Timers and background tasks post
 * their changes back through runOnUiThread.
 */
public class BlackjackGameActivity extends GamingActivity {
    protected static final String TAG1 = BlackjackGameActivity.class
	    .getSimpleName();
    /**
     * Set in onCreate, so getInstance returns the most recently created instance of this screen.
     */
    private static BlackjackGameActivity mThis;
    /**
     * Static flag that is true while a seat request is waiting for its answer. While it is set,
     * showSeats leaves the seat choices hidden.
     */
    public static boolean mIsHighlightedSeat = Boolean.FALSE;
    private MyPagerAdapter mAdapter;
    private BlackjackCardsView mDealerCardsView;
    private BlackjackCardsView mPlayerCardsView;
    private BlackjackHistoryView mHistoryView;

    protected CountingBetAmt mTxtBetAmount;
    protected BlackjackBetSpotsView mBetSpotsView;
    private BlackjackPlayersInfo mPlayersInfo;
    private LinearLayout mDecisionBar;
    private LinearLayout mInsuranceBar;

    private ImageButton mBtnHitBet;
    private ImageButton mBtnStandBet;
    private ImageButton mBtnDoubleBets;
    private ImageButton mBtnSplitBets;
    private ImageButton mBtnInsuranceYes;
    private ImageButton mBtnInsuranceNo;
    private ImageButton mBtnvpcards;
    private ImageButton mBtnvphistory;
    protected ImageButton mBtnDoubleLastBet;

    private ViewPager mMyPager;
    private View mView;
    View view;

    /**
     * Milliseconds between showing the result slide and running endGame.
     */
    private static final int END_GAME_TIMEOUT = 4000;
    /**
     * Sentinel for mRequestedSeat when no seat request is pending. It sits far below every real or
     * dealer seat number.
     */
    private static final int INVALID_SEAT = -1000;
    /**
     * Milliseconds by which card, result, hand-result and decision updates are held back in
     * delayedUiUpdate.
     */
    private static final int VIDEO_DELAY = 4000;

    /**
     * Id of the latest decision prompt for the current seat, exposed through getDecisionIncId.
     */
    private String mDecisionIncId;
    /**
     * Countdown for the current decision or insurance prompt. Each new prompt replaces it, and
     * sendDecision cancels it.
     */
    private Timer mDecisionTimer;

    private TextView mPlayerScore;
    private TextView mDealerScore;
    private String mDealername;
    /**
     * Set by onInsuredTag. The next STATE_DECISION or a declined insurance removes the insurance
     * chip and clears it.
     */
    private boolean mIsInsured = Boolean.FALSE;
    /**
     * Stays true until the first bet is accepted. While true, addBet copies the server's bet for
     * this seat onto the table, and endGame leaves the repeat buttons alone.
     */
    private boolean isfirstgame = true;
    protected boolean changeseat = false;

    /* current state of the local state machine */
    protected GameState mState = GameState.STATE_UNKNOWN;
    /**
     * Remembered on STATE_SEAT_REQUESTED so that a failed sit can roll back to it.
     */
    private GameState mStateBeforeSeatRequest = GameState.STATE_UNKNOWN;

    /**
     * Coarse phase of the round, set from changeState. It decides whether STATE_SIT moves on to
     * betting and whether STATE_SIT_FAILED rolls back.
     */
    private GameStage mGameStage = GameStage.STAGE_UNKNOWN;
    private boolean mConnected = false; // true once the table name was
					// received
    private boolean isAcecard = false;

    boolean mGameInProgress = false;
    protected boolean isNewgame = true;

    /**
     * Set to now when a card, seat or bet message arrives. In split handling the gap between
     * time_split and time_card decides whether to delay the split animation.
     */
    Time time_card = new Time();
    Time time_seat = new Time();
    Time time_bet = new Time();
    Time time_split = new Time();

    private int mRequestedSeat = INVALID_SEAT;

    /**
     * Seat total captured when Confirm is pressed. Repeat, double-last, double-down, split and
     * insurance amounts are all derived from it.
     */
    protected double mLastBetAmount = 0d;
    /**
     * Last amount the server accepted. Unlike mConfirmedBetAmt, resetTable does not clear it, so
     * it carries into the next round for the Cancel and Repeat buttons.
     */
    private double mLastConfirmedBetAmount = 0d;
    /**
     * Amount accepted in the current round. Confirm sends only the part of the seat total above
     * it, and resetTable sets it back to zero.
     */
    private double mConfirmedBetAmt = 0d;
    private double mLastPlayedBetAmount = 0d;
    private boolean mCardShuffle = false;
    private double mTotalBetAmount = 0d;

    /**
     * Cleared on Confirm, Cancel with nothing confirmed and resetBets. endGame reads it to decide
     * whether repeat buttons may be enabled.
     */
    protected boolean mBetsPlaced = false;
    private boolean mIsBetsPlaced = false;
    /**
     * True from STATE_BETS_SENT until a send failure or resetTable. initGameInProgress keeps the
     * seat's chips only while it is true.
     */
    protected boolean mBetsSent = false;
    private boolean mBetsConfirmed = false;
    /**
     * Sent with every place-bet request. It counts up on each accepted bet and resetTable sets it
     * back to zero.
     */
    private int mContinuousBetCounter = 0;
    /**
     * Runs the five-minute game state poll started in onResume. onPause clears it.
     */
    final Handler handler_session = new Handler();
    final Handler handler_notinsure = new Handler();
    /**
     * Scores of hand 0 and hand 1 of the current seat, indexed by CardTag.getHand. Hand 1 is used
     * only after a split.
     */
    private int[] mScoreHand = new int[2];

    int mLastCardSeat = INVALID_SEAT;
    /**
     * Number of dealer cards this round. onCard counts them and addCard passes the count to the
     * history view. initNewGameStart resets it.
     */
    int cardcount = 0;

    private boolean mSplit = false;

    private int mSplitIndex = 0;

    private int mHiddenCardIndex = -1;

    private int mLastCardIndex = -1;
    Locale locale = null;

    /**
     * Analytics tracker used for the screen name and the socket and seat events.
     */
    Tracker tracker = GoogleAnalytics.getInstance(this).getTracker(
	    "UA-XXXXXXXX-X");

    // Connects to the socket service, registers the message handler and
    // requests the game frame and state for the table
    private ServiceConnection mConnection = new ServiceConnection() {
	// The order matters: the service handler is reset, the socket is connected, then this
	// activity's listener is added along with its game type. Only after that do the frame and
	// state requests go out, so the replies have a listener to reach.
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
	    SocketService.LocalBinder binder = (SocketService.LocalBinder) service;
	    mService = binder.getService();
	    mServiceHandler = mService.getHandler();
	    mServiceHandler.removeHandlers();
	    mServiceHandler.setDelayed(false);
	    mBound = true;
	    mService.connect();
	    XmlSocketMessageHandler.MessageListenerImpl handler = getLocalMessageHandler();
	    mServiceHandler.addOnMessageListener(handler);
	    mServiceHandler.setGameType(handler.getGameType());
	    String tableId = getTableId();
	    sendGameFrame(tableId, getTableType().getBetTypeForGameFrame());
	    sendGameState(tableId);
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
	    // Only the bound flag is cleared. mService keeps its last reference.
	    mBound = false;
	}
    };

    public static BlackjackGameActivity getInstance() {
	return mThis;
    }

    @Override
    protected LocalMessageHandler getLocalMessageHandler() {
	return new LocalMessageHandler(GameTypeEnum.BLACKJACK);

    }

    @Override
    protected String getGameStateUrl() {
	return "/cgibin/blackjack/state.jsp";
    }

    @Override
    protected void processGameState(final HashMap<String, String> gameState) {
	LOG("processGameState: " + gameState);

	super.processGameState(gameState);
	// The only error acted on here is "User Blocked", which opens the logout dialog. Other errors
	// fall through to the seat list.
	if (gameState.containsKey("error")) {

	    String err = gameState.get("error");
	    if ("User Blocked".equals(err)) {
		requestLogOutDialog(getString(R.string.login_blockedUser));

	    }
	}

	if (gameState.containsKey("seatlist")) {
	    String seatlist = gameState.get("seatlist");
	    LOG("processGameState: seatlist = " + seatlist);
	    String[] seats = seatlist.split(",");
	    for (String s : seats) {
		final int seat = Integer.valueOf(s);
		if (seat == getCurrentSeat()) {
		    mBetSpotsView.sitOnSeat(seat, "highlight");
		} else {
		    mBetSpotsView.sitOnSeat(seat, "selected");
		}
	    }
	}
    }

    @Override
    protected void initGameInProgress() {
	super.initGameInProgress();

	mChipsArea.setVisibility(View.INVISIBLE);
	hideBetButtons();

	if (isSeated()) {
	    mBetSpotsView.hideSeats();
	}

	isTimerRunning = false;
	mIsGameProgress = Boolean.TRUE;

	if (!mBetsSent) {
	    resetBets();
	}

	changeState(GameState.STATE_GAME_IN_PROGRESS);
    }

    @Override
    protected void initNewGameStart() {

	updateBalanceFromServer();
	mGameInProgress = Boolean.TRUE;
	isNewgame = false;

	cardcount = 0;

	super.initNewGameStart();

	if (isSeated()) {
	    changeState(GameState.STATE_BETS);
	} else {
	    changeState(GameState.STATE_GAME_IN_PROGRESS);
	}

	// This is set after the state change. The STATE_BETS branch therefore sees the earlier value
	// when it decides whether to hide Confirm, and onTimer sets the Confirm visibility again right
	// after this call.
	isTimerRunning = Boolean.TRUE;
    }

    @Override
    protected void showTimerBar(final long timerValueMillis) {
	timerBar.setVisibility(View.VISIBLE);
	timerBar.setDurationMillis(timerValueMillis);

    }

    /*
     * Showing the game result slide at the bottom of the screen, which displays
     * the total amount won by the player
     */
    protected void showResult(final double payOffAmount,
	    final BlackjackResultTag result) {
	Log.v(BlackjackGameActivity.TAG1 + " endGame state", "showResult");
	runOnUiThread(new Runnable() {

	    @Override
	    public void run() {
		TextView txtResult = (TextView) findViewById(R.id.txtResultSlide);

		mResultSlideLayout.setVisibility(View.VISIBLE);
		// Display the result
		String winAmountFormatted;

		if (!(getResources().getBoolean(R.bool.useCurrency))) {
		    winAmountFormatted = String.valueOf(payOffAmount);
		} else {
		    winAmountFormatted = formatCurrency(payOffAmount);
		}

		if (payOffAmount > 0) {
		    if ("Push".equalsIgnoreCase(result.getResult())
			    || "Lose".equalsIgnoreCase(result.getResult())) {
			mResultSlideLayout
				.setBackgroundResource(R.color.bjResultBackgroundPush);
		    } else {
			mResultSlideLayout
				.setBackgroundResource(R.color.bjResultBackgroundWin);
		    }
		} else {
		    mResultSlideLayout
			    .setBackgroundResource(R.color.bjResultBackgroundLose);
		}

		txtResult.setText(getResources().getString(
			R.string.bjResultYouWon)
			+ " " + winAmountFormatted);

		getGiInfo().increaseUserBalance(payOffAmount);
		updateBalance(getGiInfo().getUserBalance());
	    }

	});

	// Scheduled from the calling thread right away rather than from inside the UI runnable.
	// endGame therefore follows END_GAME_TIMEOUT after this call.
	delayedEndGame();
    }

    /*
     * Hiding the game result slide which is displayed at the bottom of the
     * screen
     */

    protected void hideResult() {
	// Touches a view directly, so it must be called on the UI thread.
	mResultSlideLayout.setVisibility(View.GONE);
    }

    @Override
    protected void updateBalance(Double newBalance) {
	super.updateBalance(newBalance);
    }

    @Override
    protected void onPause() {

	super.onPause();
	MiteNixApp.activityPaused();
	handler_session.removeCallbacksAndMessages(null);
	isFromPausedState = true;
	isPaused = true;
	if (mService != null) {
	    try {
		mService.sendUnsubscribe(getTableId());
	    } catch (IOException e) {
		Log.d(TAG, "onPause Unable to sendData", e);
	    }
	}
	onPauseTime = new Date();
    }

    @Override
    protected void onResume() {
	super.onResume();

	MiteNixApp.activityResumed();
	isPaused = false;
	if (isFromPausedState) {
	    onResumeFromPaused();
	}
	onInitActivity();
	handler_session.postDelayed(new Runnable() {

	    @Override
	    public void run() {
		checksession = true;
		BlackjackGameActivity.this
			.sendGameState(BlackjackGameActivity.this.getTableId());
		handler_session.postDelayed(this, 300000);
	    }
	}, 300000);

    }

    /**
     * The service is started as well as bound, so it survives unbinding. onStop ends it with
     * stopSelf before unbinding.
     */
    private void onInitActivity() {

	tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
		"Socket Connection yet to start ", "", 1L).build());
	// Binding the game service with the current activity
	Intent intent = new Intent(this, SocketService.class);
	startService(intent);
	bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	tracker.set("&cd", "BlackJack Game Screen");
	mThis = this;
	if (isTablet(getContext())) {
	    setContentView(R.layout.blackjack);
	} else {
	    setContentView(R.layout.blackjack_small);
	}

	super.onCreate(savedInstanceState);

	// Setting the language for translation
	SplashScreenActivity.langPrefs = PreferenceManager
		.getDefaultSharedPreferences(this);
	String langSelected = SplashScreenActivity.langPrefs.getString(
		SplashScreenActivity.langPrefKey, "");
	if (langSelected.equalsIgnoreCase("en"))
	    locale = Locale.ENGLISH;
	else if (langSelected.equalsIgnoreCase("zh"))
	    locale = Locale.SIMPLIFIED_CHINESE;
	else if (langSelected.equalsIgnoreCase("zh-rTW"))
	    locale = Locale.TRADITIONAL_CHINESE;
	else if (langSelected.equalsIgnoreCase("ko"))
	    locale = Locale.KOREAN;
	else if (langSelected.equalsIgnoreCase("ja"))
	    locale = Locale.JAPANESE;
	else if (langSelected.equalsIgnoreCase("th"))
	    locale = new Locale("th");
	else if (langSelected.equalsIgnoreCase("es"))
	    locale = new Locale("es");
	else if (langSelected.equalsIgnoreCase("in"))
	    locale = new Locale("in");
	else if (langSelected.equalsIgnoreCase("vi"))
	    locale = new Locale("vi");
	else
	    locale = Locale.getDefault();

	Configuration config = new Configuration();
	config.locale = locale;

	// Changes both the JVM default locale and the base context configuration, so string lookups
	// from here on use the chosen language.
	Locale.setDefault(locale);
	getBaseContext()
		.getResources()
		.updateConfiguration(config,
			getBaseContext().getResources().getDisplayMetrics());

	// If the video library check fails, onCreate stops here and none of the listeners below are
	// attached.
	if (!LibsChecker.checkVitamioLibs(BlackjackGameActivity.this))
	    return;
	final ImageButton copyGameID = (ImageButton) findViewById(R.id.gameIdCopy);
	copyGameID.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		ClipboardManager cm = (ClipboardManager) getContext()
			.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the displayed game id with the translated "game id" label text removed, leaving
		// only the id itself.
		cm.setText(mTxtGameId
			.getText()
			.toString()
			.replace(
				getResources().getString(R.string.gameId),
				""));
		Toast.makeText(getContext(),
			getResources().getString(R.string.str_copygameID),
			Toast.LENGTH_SHORT).show();
	    }
	});
	setGameTitle(getTableInfo().getGameTitle().toString());

	// Sliding Menu
	ImageButton btnMenuToggle = (ImageButton) findViewById(R.id.btnMenuToggle);
	btnMenuToggle.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		mSlidingMenu.toggle();
	    }
	});

	mSlidingMenu.setGameType(0);

	// Updating the game min and max limit to UI
	TextView txtGameLimits = (TextView) findViewById(R.id.gameLimit);
	// Shows the table limits as currency code plus shortened number for min and max, joined by " -
	// ".
	txtGameLimits.setText(String.format("%s - %s", getGiInfo()
		.getCurrencyCode()
		+ (Utils.getNumberShortened(getTableType().getMin().doubleValue())),
		getGiInfo()
			.getCurrencyCode()
			+ (Utils.getNumberShortened(getTableType().getMax().doubleValue()))));
	// Setting the adapter for the Viewpager
	mAdapter = new MyPagerAdapter();
	// Pager with two pages, cards at position 0 and history at position 1, created by
	// MyPagerAdapter.
	mMyPager = (ViewPager) findViewById(R.id.myfivepanelpager);
	mMyPager.setAdapter(mAdapter);
	mMyPager.setCurrentItem(0);

	mMyPager.setOnTouchListener(new View.OnTouchListener() {

	    @SuppressLint("ClickableViewAccessibility")
	    @Override
	    public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning false leaves the touch unconsumed, so the pager still handles swipes.
		return false;
	    }
	});
	mLastBetAmount = 0d;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
	super.onPostCreate(savedInstanceState);

	timerBar.setOnTimerCompleted(new ITimerProgressBar.OnTimerCompleted() {
	    @Override
	    public void onTick(int secondsRemain) {
	    }

	    @Override
	    public void onComplete() {
		timerBar.setVisibility(View.INVISIBLE);
	    }
	});

	mBetSpotsView = (BlackjackBetSpotsView) findViewById(R.id.betSpotsView);
	mBetSpotsView.setObserver(new IToastObserver() {

	    @Override
	    public void callback(String title, Double val, Double max) {
		if (val == 0) {
		    showToast(getString(R.string.insufficientBalance));
		} else if (val == 1) { // show max bet amount
		    showToast(String.format(getString(R.string.BA004),
			    Utils.formatCurrency(BlackjackGameActivity.this,
				    getTableType().getMax())));

		} else if (val == 2) {
		    showToast(String.format(getString(R.string.BA003),
			    Utils.formatCurrency(BlackjackGameActivity.this,
				    getTableType().getMax())));
		} else if (val == 3) {
		    showToast(getString(R.string.maxbet));

		}
	    }
	});

	mTxtBetAmount = (CountingBetAmt) findViewById(R.id.txtBetAmount);

	mDecisionBar = (LinearLayout) findViewById(R.id.decisionBarLayout);
	mInsuranceBar = (LinearLayout) findViewById(R.id.insuranceBarLayout);

	mPlayersInfo = (BlackjackPlayersInfo) findViewById(R.id.tableSeatsInfoLayout);
	mBtnDoubleLastBet = (ImageButton) findViewById(R.id.btnDoubleLastBet);

	initButtons();

	// Each chip change on the spot view updates the shown seat total and recomputes which bet
	// buttons are enabled.
	mBetSpotsView.setOnChangeListener(new Runnable() {
	    @Override
	    public void run() {
		updateBetAmount(mBetSpotsView.getTotalBetForSeat(mCurrentSeat));
		checkConfirmButton();
	    }
	});
	updateFields();
	updateBetAmount(0d);
	// The spot view receives the table limits so it can check chip placements against them.
	mBetSpotsView.setMaxBet(getTableType().getMax());
	mBetSpotsView.setMinBet(getTableType().getMin());

    }

    @Override
    protected void onStart() {

	super.onStart();
    }

    @Override
    protected void onExit() {
	super.onExit();
    }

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

    @Override
    protected void onDestroy() {
	super.onDestroy();
	exitGame();

    }

    /*
     * Initializing the buttons
     */
    private void initButtons() {
	mBtnDoubleBets = (ImageButton) findViewById(R.id.btnDoubleBets);
	mBtnHitBet = (ImageButton) findViewById(R.id.btnHitBet);
	mBtnStandBet = (ImageButton) findViewById(R.id.btnStandBet);
	mBtnSplitBets = (ImageButton) findViewById(R.id.btnSplitBets);
	mBtnInsuranceYes = (ImageButton) findViewById(R.id.btnInsuranceYes);
	mBtnInsuranceNo = (ImageButton) findViewById(R.id.btnInsuranceNo);
	mBtnvpcards = (ImageButton) findViewById(R.id.vp_card);
	mBtnvphistory = (ImageButton) findViewById(R.id.vp_history);

	mDealerScore = (TextView) findViewById(R.id.scoreDealer);
	mPlayerScore = (TextView) findViewById(R.id.scorePlayer);
	mHistoryView = (BlackjackHistoryView) findViewById(R.id.historyView);

	mBtnRepeatBets.setEnabled(false);
	mBtnDoubleLastBet.setEnabled(false);
	mBtnConfirmBets.setEnabled(false);
	mBtnCancelBets.setEnabled(false);

	mBtnConfirmBets.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Confirm disables the bet buttons first, so a second tap cannot send the same chips while
		// the request runs.
		mBtnRepeatBets.setEnabled(false);
		mBtnDoubleBets.setEnabled(false);
		mBtnConfirmBets.setEnabled(false);
		mBtnCancelBets.setEnabled(false);
		mLastBetAmount = mBetSpotsView
			.getTotalBetForSeat(mCurrentSeat);
		Log.v(BlackjackGameActivity.TAG1 + " bet mLastBetAmount",
			"" + mLastBetAmount);
		// Only the part of the seat not yet accepted is sent. For example, a seat holding 30 with
		// 10 already confirmed sends 20.
		double currentBet = mLastBetAmount - mConfirmedBetAmt;
		Log.v(BlackjackGameActivity.TAG1 + " bet mLastCfdBetAmt", ""
			+ mConfirmedBetAmt);
		Log.v(BlackjackGameActivity.TAG1 + " bet currentBet", ""
			+ currentBet);
		// sendPlaceBet returns true once the request is queued, so the per-chip values are zeroed
		// before the server answers.
		if (sendPlaceBet(currentBet)) {
		    for (int i = 0; i < mBetSpotsView.mBetAmtValues.size(); i++) {
			mBetSpotsView.mBetAmtValues.set(i, 0.0);

		    }
		}

		showNotification(getResources().getString(R.string.sendingBets));
		mBetsPlaced = Boolean.FALSE;
	    }
	});

	mBtnRepeatBets.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Adds the last confirmed-at amount on top of whatever is on the seat, going through the
		// same limit checks as a chip click.
		placeBetOnSeat(mCurrentSeat, mLastBetAmount);
	    }
	});

	mBtnDoubleBets.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		sendDecision(BlackjackRequest.DECISION_DOUBLE); // double
	    }
	});

	mBtnDoubleLastBet.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Same as Repeat but with twice the amount. placeBetOnSeat still trims the total to the
		// table maximum when a chip is selected.
		placeBetOnSeat(mCurrentSeat, mLastBetAmount * 2);
	    }
	});
	mBtnHitBet.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		sendDecision(BlackjackRequest.DECISION_HIT); // hit
	    }
	});

	mBtnStandBet.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		sendDecision(BlackjackRequest.DECISION_STAND); // stand
	    }
	});
	mBtnDoubleBets.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		sendDecision(BlackjackRequest.DECISION_DOUBLE); // double
	    }
	});
	mBtnSplitBets.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		sendDecision(BlackjackRequest.DECISION_SPLIT); // split
	    }
	});

	mBtnCancelBets.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Log.v(BlackjackGameActivity.TAG1 + " betmBetsConfirmed", ""
			+ mBetsConfirmed);
		betConfirm = false;
		// Cancel clears the seat. If a bet was already accepted this round, the accepted amount is
		// drawn back on it. Otherwise the seat stays empty and the repeat buttons are
		// re-evaluated.
		mBetSpotsView.resetBetSpot(mCurrentSeat);
		mBtnConfirmBets.setEnabled(false);
		mBtnCancelBets.setEnabled(false);
		Log.v(BlackjackGameActivity.TAG1 + " betmLastConfirmedBetA1",
			"" + mLastConfirmedBetAmount);
		if (mLastConfirmedBetAmount > 0 && mBetsConfirmed) {
		    updateBetAmount(mLastConfirmedBetAmount);
		    mBetSpotsView.placeBetOnSeat(mCurrentSeat,
			    mLastConfirmedBetAmount);
		} else {
		    updateBetAmount(0d);
		    enableLastBetButtons();
		    mBetsPlaced = false;
		}

		// Seats are offered again only when nothing was accepted, since a player with a confirmed
		// bet stays put.
		if (!mBetsConfirmed) {
		    showSeats();
		}
	    }
	});

	mBtnInsuranceYes.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		sendDecision(BlackjackRequest.INSURANCE_YES); // take insurance
	    }
	});

	mBtnInsuranceNo.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		sendDecision(BlackjackRequest.INSURANCE_NO); // decline insurance
	    }
	});

	mBtnvpcards.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// The pager buttons jump straight to the cards page (0) or the history page (1).
		mMyPager.setCurrentItem(0);
	    }
	});
	mBtnvphistory.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		mMyPager.setCurrentItem(1);
	    }
	});

    }

    /**
     * Recomputes the bet buttons from the current seat's amount. The first block enables Confirm
     * for an amount between the table minimum and the balance. The second block runs afterwards
     * and, when chips were added, sets both Confirm and Cancel from whether the amount differs
     * from mConfirmedBetAmt, so its result is the one that stands.
     */
    private void checkConfirmButton() {
	if ((mBetSpotsView.mBetsAmount[mCurrentSeat] >= getTableType().getMin())
		&& mBetSpotsView.hasAddedBets()
		&& (mBetSpotsView.mBetsAmount[mCurrentSeat] <= getGiInfo()
			.getUserBalance())) {

	    mBtnConfirmBets.setEnabled(true);
	    Log.v(BlackjackGameActivity.TAG1 + " place confirmbet 1",
		    "confirmbet 1");
	} else {
	    mBtnConfirmBets.setEnabled(false);
	}
	if ((mBetSpotsView.hasAddedBets())) {
	    Log.v(BlackjackGameActivity.TAG1 + " chip confirmbet 2",
		    "confirmbet 2");
	    if (mBetSpotsView.mBetsAmount[mCurrentSeat] != mConfirmedBetAmt) {
		mBtnCancelBets.setEnabled(true);
		mBtnConfirmBets.setEnabled(true);
	    } else {
		mBtnCancelBets.setEnabled(false);
		mBtnConfirmBets.setEnabled(false);
	    }
	} else {

	    mBtnCancelBets.setEnabled(false);
	}

	// Repeat and double-last are offered only on an empty seat. Any amount on the seat disables
	// them.
	if (mBetSpotsView.mBetsAmount[mCurrentSeat] > 0) {
	    mBtnRepeatBets.setEnabled(false);
	    mBtnDoubleLastBet.setEnabled(false);
	} else {
	    Log.v(BlackjackGameActivity.TAG1 + " bet enableLastBetBtn",
		    "enableLastBetButtons");
	    enableLastBetButtons();
	}
    }

    /**
     * Posts to the UI thread, so timer threads and socket callbacks can call it. It hides the
     * betting, decision and insurance bars and the seat choices.
     */
    private void hideBetButtons() {
	// Update buttons state in the UI thread (otherwise we will get
	// CalledFromWrongThreadException)
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		if (isSeated()) {
		    mBetSpotsView.hideSeats();
		}

		mBtnConfirmBets.setEnabled(false);
		mBtnCancelBets.setEnabled(false);
		mBtnDoubleLastBet.setEnabled(false);
		mBtnRepeatBets.setEnabled(false);

		mBetConfirmButtonsLayout.setVisibility(View.GONE);
		mDecisionBar.setVisibility(View.GONE);
		mInsuranceBar.setVisibility(View.GONE);
	    }

	});

    }

    private void hideChipSelector() {
	// Update buttons state in the UI thread (otherwise we will get
	// CalledFromWrongThreadException)
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		mChipsArea.setVisibility(View.GONE);
	    }
	});

    }

    /**
     * Repeat needs both a last bet and a last accepted bet above zero. Double-last also needs
     * twice the last bet to fit the table maximum. For example, with last 60 and max 100, Repeat
     * is enabled and double-last is not.
     */
    private void enableLastBetButtons() {

	boolean canRepeatLastBet = (mLastBetAmount > 0 && mLastConfirmedBetAmount > 0);

	boolean canDoubleLastBet = canRepeatLastBet
		&& (2 * mLastBetAmount <= getTableType().getMax())
		&& mLastConfirmedBetAmount > 0;

	mBtnRepeatBets.setEnabled(canRepeatLastBet);
	mBtnDoubleLastBet.setEnabled(canDoubleLastBet);

    }

    /**
     * Sending to the server the player decision - HIT, DOUBLE, STAND, SPLIT or
     * the insurance answer
     */
    private void sendDecision(int decision) {
	mDecisionTimer.cancel();
	timerBar.setVisibility(View.INVISIBLE);
	BlackjackRequest bjRequest = new BlackjackRequest(getTableId());
	bjRequest.setDecision(decision);
	try {
	    mService.sendData(bjRequest);
	    changeState(GameState.STATE_DECISION_SENT);
	} catch (Exception e) {
	    Log.e(TAG, "Sending decision request failed", e);
	}
    }

    /**
     * Adds the selected chip only for the player's own seat, in one of the three betting states,
     * and while the chip area is visible. Clicks on other seats are ignored here.
     */
    public void clickOnSeat(int seat) {
	LOG("clickOnSeat(" + seat + ")");
	// Player can place a bet while betting is open, replace an existing
	// bet or cancel it
	if (isSeated() && mCurrentSeat == seat
		&& (mState == GameState.STATE_BETS
			|| mState == GameState.STATE_BETS_SENT_CONFIRMED
			|| mState == GameState.STATE_BETS_SENT)
		&& mChipsArea.getVisibility() == View.VISIBLE) {
	    placeBetOnSeat(seat, getValueForSelectedChip());
	}

    }

    /**
     * Acts only on a seat that the spot view reports as free. A seated player can move only to a
     * different seat during betting, between games, after sitting or at game end. A player who is
     * not seated can sit once any state beyond STATE_UNKNOWN has been reached.
     */
    public void sitOnSeat(int seat) {
	if (mBetSpotsView.isSeatAvailable(seat)) {
	    if (isSeated()) {
		if (mCurrentSeat != seat
			&& (mState == GameState.STATE_BETS
				|| mState == GameState.STATE_BETWEEN_GAMES
				|| mState == GameState.STATE_SIT || 
			mState == GameState.STATE_END_GAME)) {
		    // Change seat option
		    sitDown(seat, "changeseat");
		    changeseat = true;
		    // The old seat is marked removed right away, before the server has answered the change
		    // request.
		    mBetSpotsView.seatPlacing(mCurrentSeat, "remove");
		}
	    } else {
		if (mState != GameState.STATE_UNKNOWN) {
		    sitDown(seat, "sitdown");
		}
	    }
	}
    }

    /*
     * Placing the bet on the seat based on current selection of the table seat
     * and the chip value selected
     * 
     * @param seat
     * 
     * @param betAmount
     */

    private void placeBetOnSeat(int seat, double betAmount) {
	Log.v(BlackjackGameActivity.TAG1 + " bet placeBetOnSeat", "seat: "
		+ seat + "betAmount: " + betAmount);
	// Bets are measured on mCurrentSeat whatever seat was passed in, and the seat argument is used
	// only when drawing.
	double lastTotalBet = mBetSpotsView.getTotalBetForSeat(mCurrentSeat);
	double d = mBetSpotsView.getTotalBetForSeat(mCurrentSeat)
		- mConfirmedBetAmt;
	double totalBet = lastTotalBet + betAmount;
	Log.v(BlackjackGameActivity.TAG1 + " bet lastTotalBet", "seat: " + seat
		+ "lastTotalBet: " + lastTotalBet + "totalBet" + totalBet
		+ "betAmount: " + betAmount);

	// A zero-value chip on an empty seat places nothing. With a confirmed bet, a zero chip stops
	// here only when the seat already equals the confirmed amount.
	if (getValueForSelectedChip() == 0 && totalBet == 0) {
	    betConfirm = false;
	    mBtnCancelBets.setEnabled(false);
	} else {
	    if (getValueForSelectedChip() == 0 && mConfirmedBetAmt > 0) {
		mBtnCancelBets.setEnabled(false);
		mBtnConfirmBets.setEnabled(false);
		if (lastTotalBet == mConfirmedBetAmt) {
		    betConfirm = false;
		    return;
		}
	    } else {
		// The confirmed amount was already taken off the local balance when the server accepted
		// it, so it is added back here. For example, balance 70 with 30 confirmed allows a seat
		// total of up to 100.
		if (totalBet > (getGiInfo().getUserBalance() + mConfirmedBetAmt)) {
		    showNotification(getString(R.string.insufficientBalance));
		    return; // Not enough money
		} else if (lastTotalBet == getTableType().getMax()
			&& getValueForSelectedChip() != 0) {
		    showNotification(String.format(getString(R.string.BA004),
			    Utils.formatCurrency(this, getTableType().getMax())));
		    return;

		} else if (getValueForSelectedChip() != 0) {
		    // A total below the minimum is raised to it. For example, with minimum 10, an empty
		    // seat and a chip of 5, betAmount becomes 10.
		    if ((totalBet < getTableType().getMin())) {
			showNotification(getString(R.string.minbet));
			betAmount = getTableType().getMin() - lastTotalBet;
			if (betAmount > getGiInfo().getUserBalance()) {
			    showNotification(getString(R.string.insufficientBalance));
			    return;
			}

		    } else if (totalBet > getTableType().getMax()) {
			// A total above the maximum is trimmed. For example, with maximum 100, a seat at 90
			// and a chip of 25, betAmount becomes 10.
			betAmount = getTableType().getMax() - lastTotalBet;
			showNotification(getString(R.string.maxbet));
		    }
		}
	    }

	    mBetSpotsView.hideSeats();
	    // The spot view returns the seat's new total, which becomes the displayed bet amount.
	    updateBetAmount(mBetSpotsView.placeBetOnSeat(seat, betAmount));
	    checkConfirmButton();

	    if (betAmount > 0) {
		betConfirm = true;
	    }

	    hideResult();

	}

    }

    /*
     * Sitting to the user to the player seats
     */

    /**
     * Redraws the seat with the last confirmed amount after a bet that did not go through. With
     * nothing confirmed it is left empty.
     */
    private void restoreConfirmedBet() {
	// Also resets mLastBetAmount, so the next Confirm works out its difference from the accepted
	// figure.
	mLastBetAmount = mLastConfirmedBetAmount;
	updateBetAmount(mLastBetAmount);
	mBetSpotsView.resetBetSpot(mCurrentSeat);
	if (mLastBetAmount > 0) {
	    mBetSpotsView.placeBetOnSeat(mCurrentSeat, mLastBetAmount);
	}
    }

    /**
     * Releases the current seat in the UI first when changing seats. The user type codes PLST and
     * ROBT are refused with the code_159 message. Any other user gets the seat highlighted,
     * STATE_SEAT_REQUESTED, and an HTTP request in the background.
     */
    public void sitDown(final int seat, final String Seatopn) {

	LOG("sitDown(" + seat + ")");
	if (isSeated()) {

	    mPlayersInfo.setPlayerName(mCurrentSeat, "");
	    mBetSpotsView.selectSeat(mCurrentSeat, Boolean.FALSE);
	    mBetSpotsView.standOnSeat(mCurrentSeat);
	}

	if (!(getGiInfo().getUserTypeCode().equalsIgnoreCase("PLST") || getGiInfo()
		.getUserTypeCode().equalsIgnoreCase("ROBT"))) {

	    Log.v("giinfo", getGiInfo().getUserTypeCode());
	    mBetSpotsView.highlightSeat(seat);
	    mIsHighlightedSeat = Boolean.TRUE;
	    changeState(GameState.STATE_SEAT_REQUESTED);

	    AsyncTask<Void, Void, HashMap<String, String>> task = new AsyncTask<Void, Void, HashMap<String, String>>() {
		Exception exception;

		@Override
		protected HashMap<String, String> doInBackground(
			Void... params) {
		    try {
			// Written on the background thread. onSeat resets it once the server reports the sit.
			mRequestedSeat = seat;
			return HTTPHelper.postBlackjackSitdown(getContext(),
				getTableId(), seat, Seatopn);
		    } catch (Exception e) {
			exception = e;
			Log.e(GamingActivity.TAG, "Exception in sitDown", e);
		    }
		    // An exception also yields a null result, so onPostExecute ends in STATE_SIT_FAILED
		    // for it as well.
		    return null;

		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
		    super.onPostExecute(result);
		    if (exception != null) {
			mIsHighlightedSeat = Boolean.FALSE;
		    }

		    if (result != null) {
			int seatnumber = 0;
			int resultseatnumber = 0;

			mIsHighlightedSeat = Boolean.FALSE;
			if (result.containsKey("seatnum")) {
			    seatnumber = Integer.valueOf(result.get("seatnum"));
			    // The message counts seats the other way round from the server. seatnum 0 shows 7
			    // and 6 shows 1, so seatnum 2 reads "seated on 5". A value outside 0 to 6 shows 0.
			    if (seatnumber == 0) {
				resultseatnumber = 7;
			    } else if (seatnumber == 1) {
				resultseatnumber = 6;
			    } else if (seatnumber == 2) {
				resultseatnumber = 5;
			    } else if (seatnumber == 3) {
				resultseatnumber = 4;
			    } else if (seatnumber == 4) {
				resultseatnumber = 3;
			    } else if (seatnumber == 5) {
				resultseatnumber = 2;
			    } else if (seatnumber == 6) {
				resultseatnumber = 1;
			    }
			    showNotification("You are seated on "
				    + resultseatnumber);
			    mCurrentSeat = seatnumber;

			    // Seat choices stay open only while no game and no betting timer is running.
			    if (!mIsGameProgress && !isTimerRunning) {
				mBetSpotsView.showSeats();
			    } else {
				mBetSpotsView.hideSeats();
			    }
			    mBetSpotsView.seatPlacing(seatnumber, "highlight");
			} else if (result.containsKey("error")) {

			    mIsHighlightedSeat = Boolean.FALSE;
			    showNotification(result.get("error"));
			    // When the error text contains the seat-occupied string, the seat is redrawn as
			    // taken by someone else.
			    if (result.get("error").contains(
				    getString(R.string.bjSeatAlreadyOccupied))) {
				mBetSpotsView.highlightSeat(seat);
				mBetSpotsView.seatPlacing(seat,
					"selected");

			    }
			    changeState(GameState.STATE_SIT_FAILED);
			}
		    } else {
			Log.e(GamingActivity.TAG,
				"sitDown result is null!");
			changeState(GameState.STATE_SIT_FAILED);
		    }
		}
	    };
	    task.execute();

	} else {
	    showNotification(getResources().getString(R.string.code_159));
	}

    }

    /*
     * Placing the user bet on server send bets request to the server for
     * processing
     * 
     * @param bet
     * 
     * @return
     */
    public boolean sendPlaceBet(final double bet) {
	AsyncTask<Void, Void, HashMap<String, String>> task = new AsyncTask<Void, Void, HashMap<String, String>>() {
	    Exception exception;

	    @Override
	    protected HashMap<String, String> doInBackground(Void... params) {
		try {
		    return HTTPHelper.postBlackjackPlaceBet(getContext(),
			    getTableId(), mCurrentSeat, bet,
			    mContinuousBetCounter);
		} catch (Exception e) {
		    exception = e;
		    Log.e(GamingActivity.TAG, "Exception in sendPlaceBet", e);
		}
		return null;

	    }

	    @Override
	    protected void onPostExecute(HashMap<String, String> result) {
		super.onPostExecute(result);
		// On an exception the result is null, so only this block runs. It rolls the seat back to
		// the last accepted amount and enters the failed state, which leads to
		// STATE_GAME_IN_PROGRESS.
		if (exception != null) {
		    showToast(exception.toString());
		    restoreConfirmedBet();
		    changeState(GameState.STATE_BETS_SENT_FAILED);
		}
		if (result != null) {
		    if (result.containsKey("error")) {

			String err = result.get("error");
			if ("User Blocked".equals(err)) {
			    requestLogOutDialog(getString(R.string.login_blockedUser));

			} else {
			    showToast(err);
			}

			mBetsConfirmed = Boolean.FALSE;
			// A "There is no operator" error requests STATE_BETS and leaves the seat's chips as
			// they are. Other errors redraw the accepted amount and go through
			// STATE_BETS_SENT_FAILED.
			if (err.contains("There is no operator")) {
			    changeState(GameState.STATE_BETS);
			} else {

			    restoreConfirmedBet();

			    changeState(GameState.STATE_BETS_SENT_FAILED);
			}
		    } else {
			// On success the bet is taken off the local balance, and both confirmed amounts become
			// the seat total captured at Confirm.
			mContinuousBetCounter += 1;
			getGiInfo().increaseUserBalance(-bet);
			updateBalance(getGiInfo().getUserBalance());
			updateBetAmount(mLastBetAmount);
			mBetsConfirmed = Boolean.TRUE;
			isfirstgame = false;
			betConfirm = false;
			mConfirmedBetAmt = mLastBetAmount;
			mLastConfirmedBetAmount = mLastBetAmount;
			requestDialog(getString(R.string.bets_sent_successfully));
			seatkickoutcount = 0;
			mSlidingMenu.setGameInProgess(true);
			Log.v(BlackjackGameActivity.TAG1,
				"mLastConfirmedBetAmount-confirm"
					+ mLastConfirmedBetAmount);
		    }
		}
	    }
	};
	task.execute();
	changeState(GameState.STATE_BETS_SENT);
	return true;
    }

    /**
     * Seats are shown only after the table name has arrived and while no seat request is pending.
     */
    private void showSeats() {
	if (mConnected && !mIsHighlightedSeat) {
	    mBetSpotsView.showSeats();
	}
    }

    /*
     * Reset game states and go to the next game cycle
     */
    private void endGame() {
	hideResult();
	changeState(GameState.STATE_END_GAME);

	if (mLastBetAmount > 0 && !isfirstgame) {
	    if (mBetsPlaced) {
		mBtnRepeatBets.setEnabled(false);
		mBtnDoubleLastBet.setEnabled(false);

	    } else {
		mBtnRepeatBets.setEnabled(true);
		if ((2 * mLastBetAmount <= getTableType().getMax())) {
		    mBtnDoubleLastBet.setEnabled(true);
		}
	    }
	}
    }

    /**
     * Uses a fresh single-shot Timer for each call and runs endGame on the UI thread after
     * END_GAME_TIMEOUT.
     */
    private void delayedEndGame() {
	Timer updateTimer = new Timer();
	updateTimer.schedule(new TimerTask() {
	    @Override
	    public void run() {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			endGame();
		    }
		});
	    }
	}, END_GAME_TIMEOUT);
    }

    // Shows the timer bar for the decision time and returns to the game in
    // progress state once it elapses
    private void delayedBackToGame(int delay) {
	if (delay < 0) {
	    delay = 0;
	}

	showTimerBar(delay * 1000);
	if (mDecisionTimer != null) {
	    mDecisionTimer.cancel();
	}
	mDecisionTimer = new Timer();
	mDecisionTimer.schedule(new TimerTask() {
	    @Override
	    public void run() {
		// Update buttons state in the UI thread (otherwise we will get
		// CalledFromWrongThreadException)
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			changeState(GameState.STATE_GAME_IN_PROGRESS);
		    }
		});
	    }
	}, delay * 1000);
    }

    /**
     * Runs the runnable on the UI thread after VIDEO_DELAY, keeping card and result graphics in
     * step with the delayed video.
     */
    private void delayedUiUpdate(final Runnable r) {
	Timer updateTimer = new Timer();
	updateTimer.schedule(new TimerTask() {
	    @Override
	    public void run() {
		runOnUiThread(r);
	    }
	}, VIDEO_DELAY);
    }

    /**
     * Clears cards, scores, the shown amount and the game id for a new round, along with the
     * accepted amount and the bet counter. The seat choices are shown again unless the dealer is
     * "No Dealer". If no dealer name has arrived yet, their visibility is left unchanged.
     */
    private void resetTable() {
	mBetSpotsView.resetBetSpots();
	mDealerCardsView.resetCards();
	mPlayerCardsView.resetCards();
	mPlayersInfo.resetScores();
	mDealerScore.setText("");
	mPlayerScore.setText("");
	mTxtBetAmount.setText("");
	mGameIdLayout.setVisibility(View.GONE);
	mScoreHand[0] = 0;
	mScoreHand[1] = 0;
	isAcecard = Boolean.FALSE;

	if (!mBetsPlaced) {
	    mBetsPlaced = Boolean.FALSE;
	}

	mBetsSent = Boolean.FALSE;
	mBetsConfirmed = Boolean.FALSE;
	mConfirmedBetAmt = 0d;
	mContinuousBetCounter = 0;

	checksession = false;
	if (mDealername != null) {
	    if ((mDealername.equalsIgnoreCase("No Dealer"))) {
		mBetSpotsView.hideSeats();
	    } else {

		showSeats();
	    }
	}
    }

    /**
     * Clears only the current seat's chips and the shown amount. The accepted amounts are kept.
     */
    private void resetBets() {
	mBetSpotsView.resetBetSpot(mCurrentSeat);
	updateBetAmount(0d);
	mBetsPlaced = Boolean.FALSE;
    }

    /**
     * mState is updated before the switch, so nested changeState calls see the new state as their
     * old state. Calls for the state already held do nothing.
     */
    private void changeState(final GameState newState) {

	if (mState == newState) {
	    return; // Already that state
	}
	GameState oldState = mState;
	mState = newState;

	switch (newState) {
	case STATE_CONNECTED:
	    mConnected = Boolean.TRUE;
	    mBetSpotsView.resetSeats();
	    break;

	// Remembers the previous state so that STATE_SIT_FAILED can roll back past the request.
	case STATE_SEAT_REQUESTED:
	    // Sit request sent
	    mStateBeforeSeatRequest = oldState;
	    mBetSpotsView.hideSeats();

	    showNotification(getString(R.string.seat_requested));

	    break;
	// After a sit, betting opens at once only if the round is between games or already taking
	// bets.
	case STATE_SIT:
	    if (mGameStage == GameStage.STAGE_BETWEEN_GAMES
		    || mGameStage == GameStage.STAGE_BETS) {
		changeState(GameState.STATE_BETS);
	    }
	    break;
	case STATE_SIT_FAILED:
	    if (mGameStage != GameStage.STAGE_GAME_IN_PROGRESS) {
		// Rolls straight back to the state before the sit request, but only outside a running
		// game, and then shows the seats, which a return to STATE_CONNECTED resets. During a
		// game the state stays STATE_SIT_FAILED.
		changeState(oldState == GameState.STATE_SEAT_REQUESTED ? mStateBeforeSeatRequest
			: oldState); // return to the original state
		showSeats();
	    }
	    break;
	// Entering STATE_BETS is withdrawn when coming from a betting or in-progress state, so the
	// chips and controls of a running round are not reset. In other cases a seated player gets a
	// reset table and the betting controls.
	case STATE_BETS:
	    mGameStage = GameStage.STAGE_BETS;
	    if (oldState == GameState.STATE_BETS
		    || oldState == GameState.STATE_BETS_SENT
		    || oldState == GameState.STATE_BETS_SENT_CONFIRMED
		    || oldState == GameState.STATE_GAME_IN_PROGRESS) {
		mState = oldState; // Withdraw the state transition
		return;
	    }

	    if (isSeated()) { // Seated
		resetTable();

		mDecisionBar.setVisibility(View.GONE);
		mInsuranceBar.setVisibility(View.GONE);
		mBetConfirmButtonsLayout.setVisibility(View.VISIBLE);
		mChipsArea.setVisibility(View.VISIBLE);

		mSlidingMenu.setGameInProgess(false);

		// With auto-confirm on and the betting timer running, Confirm is hidden because the timer
		// callback in onTimer presses it.
		if (mSlidingMenu.autoConfirmSelected() && isTimerRunning) {
		    mBtnConfirmBets.setVisibility(View.GONE);

		} else {
		    mBtnConfirmBets.setVisibility(View.VISIBLE);
		}

		if (mIsBetsPlaced) {
		    mBtnConfirmBets.setEnabled(true);
		    mBtnCancelBets.setEnabled(true);
		    mIsBetsPlaced = false; // Reset it
		} else {
		    mBtnConfirmBets.setEnabled(false);
		    mBtnCancelBets.setEnabled(false);
		    mIsBetsPlaced = false;// Reset it
		}

	    }
	    break;
	case STATE_BETS_SENT:
	    mBetsSent = Boolean.TRUE;
	    break;
	case STATE_BETS_SENT_CONFIRMED:
	    mBetConfirmButtonsLayout.setVisibility(View.VISIBLE);
	    mBtnConfirmBets.setEnabled(false);
	    mBtnCancelBets.setEnabled(false);
	    mBtnRepeatBets.setEnabled(false);
	    mBtnDoubleLastBet.setEnabled(false);
	    break;
	// Ends in STATE_GAME_IN_PROGRESS with mBetsSent cleared, so initGameInProgress discards the
	// unsent chips.
	case STATE_BETS_SENT_FAILED:
	    changeState(GameState.STATE_GAME_IN_PROGRESS);
	    mBetsSent = Boolean.FALSE;
	    break;
	// Each card passes through this state and lands in STATE_GAME_IN_PROGRESS, which hides the bet
	// buttons.
	case STATE_GAME_DEALING:
	    mGameStage = GameStage.STAGE_GAME_IN_PROGRESS;
	    changeState(GameState.STATE_GAME_IN_PROGRESS); // change the state
	    break;
	case STATE_GAME_IN_PROGRESS:
	    mGameStage = GameStage.STAGE_GAME_IN_PROGRESS;
	    hideBetButtons();
	    break;
	case STATE_DECISION:
	    // An insurance chip left from the offer is removed when the first decision arrives. The
	    // amount -1 is the spot view's removal value.
	    if (mIsInsured) {
		mBetSpotsView.placeAdditionalBetOnSeat(mCurrentSeat, -1d);
		mIsInsured = Boolean.FALSE;
	    }
	    mBetConfirmButtonsLayout.setVisibility(View.GONE);
	    mInsuranceBar.setVisibility(View.GONE);
	    mDecisionBar.setVisibility(View.VISIBLE);

	    break;
	case STATE_DECISION_SENT:
	    hideBetButtons();
	    break;
	case STATE_GAME_RESULT:
	    hideBetButtons();
	    break;
	// Withdrawn during betting so an old game end cannot wipe fresh chips. The history view is
	// told the game ended in either case.
	case STATE_END_GAME:
	    if (oldState == GameState.STATE_BETS
		    || oldState == GameState.STATE_BETS_SENT
		    || oldState == GameState.STATE_BETS_SENT_CONFIRMED) {
		mState = oldState; // Withdraw the state transition
	    } else {
		hideBetButtons();
		resetTable();
		mBetSpotsView.mBetAmtValues.clear();
	    }
	    mHistoryView.endGame();
	    break;
	// A seated player goes straight on to STATE_BETS.
	case STATE_BETWEEN_GAMES:
	    mGameStage = GameStage.STAGE_BETWEEN_GAMES;
	    if (isSeated()) {
		changeState(GameState.STATE_BETS);
	    }
	    
	    break;
	case STATE_INSURANCE_OFFER:
	    Log.v(BlackjackGameActivity.TAG1 + " bet mBetsConfirmed",
		    "insurance" + mBetsConfirmed);
	    // The insurance bar appears only if this player's bet was accepted this round.
	    if (mBetsConfirmed) {
		hideBetButtons();
		mInsuranceBar.setVisibility(View.VISIBLE);
	    }
	   
	    break;
	}
    }

    private void exitOnInactivity(boolean seated) {
	// Shows the inactivity dialog only when no alert is already on screen.
	if (!is_alertshown) {
	    gameInactivityDialog(seated);
	}
    }

    /**
     * Cancel all the cards result
     */
    protected void cardCancelled() {
	LOG("cardCancelled");
	mDealerCardsView.resetCards();
	mPlayerCardsView.resetCards();
	mDealerScore.setText("");
	mPlayerScore.setText("");
	if (isSeated()) {
	    mBetSpotsView.resetBetSpot(mCurrentSeat);
	}
	isAcecard = Boolean.FALSE;
    }

    public int getCurrentSeat() {
	return mCurrentSeat;
    }

    /**
     * Any negative seat, including the initial one, counts as not seated.
     */
    public boolean isSeated() {
	return mCurrentSeat >= 0;
    }

    public String getDecisionIncId() {
	return mDecisionIncId;
    }

    public int getResourceForSelectedChip() {
	return mBetChips.getChipSelected().getResourceForSelectedChip();
    }

    /**
     * intValue truncates, so a chip worth 2.5 counts as 2 in the checks of placeBetOnSeat.
     */
    public int getValueForSelectedChip() {
	return mBetChips.getChipSelected().getChipValue().intValue();
    }

    public int getChipResourceForValue(Double value) {
	return mBetChips.getChipForValue(value).getResourceForSelectedChip();
    }

    public ChipView getChipViewForValue(Double val) {
	return getChipView().getChipForValue(val);
    }

    private void updateFields() {
	updateBalance(getGiInfo().getUserBalance());
	mBetSpotsView.setUserBalance(getGiInfo().getUserBalance());
    }

    private void showToast(String msg) {

	Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	LOG(msg);
    }

    private void showToastLong(String msg) {
	Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
	LOG(msg);
    }

    /**
     * Empty body: LOG calls produce no output.
     */
    public static void LOG(String msg) {
    }

    /**
     * Pager adapter that creates the cards page and the history page.
     */
    private class MyPagerAdapter extends PagerAdapter {
	public int getCount() {
	    return 2;
	}

	public Object instantiateItem(View collection, int position) {
	    LayoutInflater inflater = (LayoutInflater) collection.getContext()
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    int pgn = position;
	    switch (pgn) {
	    // Blackjack Card view
	    case 0:
		if (isTablet(getContext())) {
		    view = inflater.inflate(R.layout.cardsviewlayout, null);
		} else {
		    view = inflater.inflate(R.layout.cardsviewlayout_small, null);
		}

		LinearLayout ll_cardsview = (LinearLayout) view
			.findViewById(R.id.cardsViewLayout);
		mDealerScore = (TextView) ll_cardsview
			.findViewById(R.id.scoreDealer);
		mPlayerScore = (TextView) ll_cardsview
			.findViewById(R.id.scorePlayer);
		mDealerCardsView = (BlackjackCardsView) ll_cardsview
			.findViewById(R.id.cardsAreaDealer);
		mPlayerCardsView = (BlackjackCardsView) ll_cardsview
			.findViewById(R.id.cardsAreaPlayer);

		break;

	    // Blackjack History
	    case 1:

		if (isTablet(getContext())) {
		    view = inflater.inflate(R.layout.historyviewlayout, null);
		} else {
		    view = inflater.inflate(R.layout.historyviewlayout_small,
			    null);
		}
		LinearLayout ll_historyview = (LinearLayout) view
			.findViewById(R.id.historyViewLayout);
		mHistoryView = (BlackjackHistoryView) ll_historyview
			.findViewById(R.id.historyView);

		break;
	    }
	    ((ViewPager) collection).addView(view, 0);

	    return view;
	}

	public void destroyItem(View arg0, int arg1, Object arg2) {
	    ((ViewPager) arg0).removeView((View) arg2);

	}

	public void finishUpdate(View arg0) {
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
	    return arg0 == ((View) arg1);
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	public Parcelable saveState() {
	    return null;
	}

	public void startUpdate(View arg0) {
	}
    }

    /**
     * True for large and extra-large screen layouts. It chooses the tablet layouts here and in the
     * pager pages.
     */
    public static boolean isTablet(Context context) {
	return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Local message handler class.
     */

    public class LocalMessageHandler extends XmlSocketMessageHandler.MessageListenerImpl {
	public LocalMessageHandler(GameTypeEnum gameType) {
	    super(gameType);
	}

	@Override
	protected void onBet(BetTag bet) {
	    super.onBet(bet);
	    time_bet.setToNow();
	    addBet(bet);
	}

	/**
	 * The seat number arrives as text. The player's own seat is mirrored from the server only
	 * while isfirstgame is set, and a positive mLastBetAmount is drawn there in place of the
	 * server's value. Other seats get the -1 marker.
	 */
	protected void addBet(BetTag bet) {
	    Log.v(BlackjackGameActivity.TAG1 + " game Bet tag: ",
		    bet.toString());
	    Log.v(BlackjackGameActivity.TAG1 + " Bet tag seatno: ",
		    bet.getSeatNo());
	    Log.v(BlackjackGameActivity.TAG1 + " Bet tag betvalue: ",
		    bet.getBetValue());
	    Log.v(BlackjackGameActivity.TAG1 + " Bet tag stateSeatNo: ",
		    "" + HTTPHelper.stateSeatNo);
	    Log.v(BlackjackGameActivity.TAG1 + " bet get current seat", ""
		    + mCurrentSeat);

	    if ((bet.getSeatNo() == null) || bet.getSeatNo().isEmpty()) {
		Log.v(BlackjackGameActivity.TAG1 + " Bet tag seatno: ",
			"no seat number");
	    } else if (Integer.valueOf(bet.getSeatNo()).intValue() == mCurrentSeat) {
		if (isfirstgame) { // first game start
		    int seat = Integer.valueOf(bet.getSeatNo()).intValue();
		    double betvalue = Double.parseDouble(bet.getBetValue());
		    mBetSpotsView.resetBetSpot(seat);
		    updateBalanceFromServer();
		    if (mLastBetAmount > 0) {
			Log.v(BlackjackGameActivity.TAG1
				+ " Bet tag seatno1: ", " Bet tag seatno1: ");
			updateBetAmount(mBetSpotsView.placeBetOnSeat(seat,
				mLastBetAmount));
			mBetsConfirmed = Boolean.TRUE;
		    } else {
			Log.v(BlackjackGameActivity.TAG1
				+ " Bet tag seatno2: ", " Bet tag seatno2: ");
			updateBetAmount(mBetSpotsView.placeBetOnSeat(seat,
				betvalue));
			mLastBetAmount = betvalue;
			mBetsConfirmed = Boolean.TRUE;
		    }
		    mSlidingMenu.setGameInProgess(true);

		}
	    } else {
		// Bet of another player
		int seat = Integer.valueOf(bet.getSeatNo());
		mBetSpotsView.placeBetOnSeatforOther(seat, -1d);
	    }

	    // A bet arriving outside the betting timer means a game is running, so the game id is
	    // shown and the in-progress flag set.
	    if (!isTimerRunning) {
		mGameIdLayout.setVisibility(View.VISIBLE);
		mTxtGameId.setVisibility(View.VISIBLE);
		mTxtGameId.setText(getResources()
			.getString(R.string.gameId)
			+ " " + mGameId);
		mIsGameProgress = Boolean.TRUE;
	    }
	}

	@Override
	protected void onCard(final CardTag card) {
	    super.onCard(card);
	    time_card.setToNow();
	    try {
		// Dealer cards have negative seats and are counted here, before addCard, so the history
		// view gets the count including this card.
		if (card.getSeat() < 0) {
		    cardcount++;
		}

		addCard(card);

	    } catch (Exception e) {
		e.printStackTrace();
		Log.v(BlackjackGameActivity.TAG1 + " addCard", e.toString());
	    }
	}

	/*
	 * Handling the card dealt to the players and the dealer and updating
	 * the players score
	 * 
	 * @param card
	 */
	protected void addCard(final CardTag card) {
	    // Drawing waits for VIDEO_DELAY, but the state moves to dealing at once, which hides the
	    // bet buttons right away.
	    mLastCardSeat = card.getSeat();
	    delayedUiUpdate(new Runnable() {
		@Override
		public void run() {
		    LOG("...delayed onCard: " + card.toString());
		    if (card.getSeat() < 0) { // Dealer
			mDealerCardsView.addCard(card, mCurrentSeat);
			mDealerScore.setText("" + card.getScore());
			mHistoryView.setDealerResult(card.getScore(), cardcount);
		    } else { // Player
			int cardvalue = 0;
			if (card.getCardNumericValue() != null) {
			    cardvalue = card.getCardNumericValue().intValue();
			}

			// Marks an ace on the player's own seat when the numeric card value is one of the four
			// listed values. A split reads the flag to set both hands to 11.
			if (card.getSeat().intValue() == mCurrentSeat
				&& (cardvalue == 12 || cardvalue == 25 || cardvalue == 38 || cardvalue == 51)) {
			    isAcecard = true;
			}

			if (card.getSeat().intValue() == mCurrentSeat) {
			    mPlayerCardsView.addCard(card, mCurrentSeat);
			    mScoreHand[card.getHand().intValue()] = card.getScore()
				    .intValue();
			    // Shows "hand0 / hand1" once hand 1 has a score or the card is for hand 1. For
			    // example, hand 0 at 14 with no split shows "14", and after a split shows "8 /
			    // 11".
			    if (!(card.getHand().intValue() == 0 && mScoreHand[1] == 0)) {
				mPlayerScore.setText(mScoreHand[0] + " / "
					+ mScoreHand[1]);
			    } else

				mPlayerScore.setText("" + card.getScore());
			}

			mPlayersInfo.setPlayerScore(card.getSeat(),
				card.getHand(), card.getScore());
		    }

		}
	    });

	    changeState(GameState.STATE_GAME_DEALING);
	}

	@Override
	protected void onTableTag(TableTag table) {
	    // Only table messages without a table id are handled. Configured words are removed from
	    // the name, and for a blackjack table the title is taken from bj_tablename at the same
	    // index where bj_tableid holds this table's id, so both arrays must stay in the same
	    // order.
	    if ((table.getTableId() == null)) {
		final String tableName = table
			.getTableName()
			.replace(
				getResources().getString(R.string.str_Casino),
				"")
			.replace(
				getResources().getString(R.string.str_Mobile),
				"")
			.replace(
				getResources().getString(R.string.str_Estonia),
				"")
			.replace(getResources().getString(R.string.str_MV), "")
			.replace(
				getResources().getString(R.string.str_Euro),
				"");
		TextView gameTitle = (TextView) findViewById(R.id.gameTitle);
		if (gameTitle != null && tableName.contains("Blackjack")) {
		    String mtableid = getTableId();
		    int i = -1;
		    for (String tableID : getResources().getStringArray(
			    R.array.bj_tableid)) {
			i++;
			if (tableID.equals(mtableid)) {
			    gameTitle.setText(getResources().getStringArray(
				    R.array.bj_tablename)[i]);
			    return;
			}
		    }
		}
	    }
	}

	@Override
	protected void onClose(CloseTag closeTag) {

	    super.onClose(closeTag);

	    // A close message for this table opens a critical error dialog.
	    if (closeTag.isClosed()
		    && closeTag.getTableId().equalsIgnoreCase(getTableId())) {
		requestCriticalErrorDialog(R.string.RL001);

	    }
	}

	@Override
	protected void onDealer(final DealerTag dealer) {
	    Log.v(BlackjackGameActivity.TAG1 + " getDealerName", dealer
		    .toString());

	    super.onDealer(dealer);
	    Log.v(BlackjackGameActivity.TAG1 + " getDealerName", dealer
		    .getDealerName().toString());
	    mDealername = dealer.getDealerName().toString();

	    // "No Dealer" on this table hides the seats, chips and bet buttons. Any other dealer
	    // reopens them, but only when no game is in progress.
	    if ((mDealername.equalsIgnoreCase("No Dealer"))) {
		if ((dealer.getTableId().equalsIgnoreCase(GamingActivity.mTableId))) {
		    mBetSpotsView.hideSeats();
		    mBetConfirmButtonsLayout.setVisibility(View.GONE);
		    mChipsArea.setVisibility(View.GONE);
		    showNotification(getString(R.string.gameDealerChange));
		}
	    }

	    else {
		if (!mIsGameProgress) {
		    showSeats();
		    if (isSeated()) {
			mBetConfirmButtonsLayout.setVisibility(View.VISIBLE);
			mChipsArea.setVisibility(View.VISIBLE);
		    }
		}
	    }
	}

	@Override
	protected void onCardShuffle() {
	    super.onCardShuffle();
	    // The shuffle flag is set only when a subscription state string exists.
	    if ((HTTPHelper.stateSubscribe.length() != 0)) {
		mCardShuffle = true;
	    }

	}

	@Override
	protected void onGame(GameTag game) {

	    super.onGame(game);

	    // A message with no game or no table id passes this filter. Only a game id leads to any
	    // action.
	    if (game == null || game.getTableId() == null
		    || getTableId().equals(game.getTableId())) {
		if (game != null && game.getGameId() != null) {
		    GamingActivity.mGameId = game.getGameId();
		    game.getValu();
		    mSlidingMenu.setCurrentGameId(mGameId);

		    if (game.getGameStatus() == GameTag.GameStatus.IN_PLAY) {

			LOG("onGame: in the middle of the game");

			if (!isSeated()) {
			    showSeats();
			}
		    } else if (game.getGameStatus() == GameTag.GameStatus.BETWEEN_GAMES) {
			LOG("onGame: between the games");

			// Between games, a value of "1" means the last card was cancelled. Any other value
			// ends the game, unless the player has just sat, and then moves between games, which
			// reopens betting for a seated player.
			if ("1".equals(game.getValu())) {
			    showToast(getString(R.string.lastCardCancel));
			    cardCancelled();
			    mIsGameProgress = Boolean.FALSE;

			} else {
			    if (mState == GameState.STATE_SIT) {
				changeState(GameState.STATE_BETWEEN_GAMES);
			    } else {
				endGame();
				changeState(GameState.STATE_BETWEEN_GAMES);
			    }

			}
		    }
		} else {
		    LOG("onGame: between the games?");

		}
	    }
	}

	@Override
	protected void onHandResult(final HandResultTag handResult) {
	    Log.v(BlackjackGameActivity.TAG1 + " game socket handResult",
		    handResult.toString());
	    super.onHandResult(handResult);
	    // Only results for the current game id are drawn, after the same video delay as the cards.
	    if (mGameId != null && mGameId.equals(handResult.getGameId())) {
		delayedUiUpdate(new Runnable() {
		    @Override
		    public void run() {
			Log.v(BlackjackGameActivity.TAG1 + " addResult state",
				"addResult");
			mHistoryView.addResult(handResult);
			mPlayersInfo.showResult(handResult);

		    }
		});
	    }
	}

	// Socket update: result handling
	@Override
	protected void onResult(final ResultTag result) {
	    // Clears the progress flags at once. If there is a result for this seat, the slide appears
	    // after VIDEO_DELAY and endGame follows END_GAME_TIMEOUT later, 8000 ms after the message
	    // in all.
	    mGameInProgress = Boolean.FALSE;
	    mIsGameProgress = Boolean.FALSE;
	    super.onResult(result);
	    final BlackjackResultTag bjResult = result
		    .getBlackjackResult(mCurrentSeat);

	    if (bjResult == null) {
		Log.v(BlackjackGameActivity.TAG1 + " onResult state",
			"showResult");
	    } else {
		changeState(GameState.STATE_GAME_RESULT);
		delayedUiUpdate(new Runnable() {

		    @Override
		    public void run() {
			LOG("...delayed onResult: " + result.toString());
			showResult(bjResult.getPayouts(), bjResult);
			mPlayersInfo.showScores(mCurrentSeat);
		    }
		});
	    }
	}

	/*
	 * Socket Seat release and booked
	 */

	@Override
	protected void onSeat(SeatTag seat) {
	    super.onSeat(seat);
	    Log.v(BlackjackGameActivity.TAG1 + " game seat", seat.toString());
	    time_seat.setToNow();

	    // Only seats 0 to 6 are handled. A seat message carrying this user's email while not
	    // seated adopts that seat.
	    if (seat.getSeatNo() != null && seat.getSeatNo() >= 0
		    && seat.getSeatNo() <= 6) {
		if (seat.getEmailId() != null
			&& seat.getEmailId().equalsIgnoreCase(
				getGiInfo().getEmailId()) && !isSeated()) {
		    mCurrentSeat = seat.getSeatNo();
		    mBetSpotsView.sitOnSeat(mCurrentSeat, "selected");
		}
		// Reset scores
		final int seatNo = seat.getSeatNo();
		mPlayersInfo.setPlayerScore(seatNo, 0);

		// A stand on this player's own seat triggers a fresh state request. A stand on another
		// seat clears that seat's name and marks.
		if (seat.getEvent().equals(SeatTag.SeatEventType.STAND)) {
		    if (seatNo == mCurrentSeat) {

			sendGameState(getTableId());

		    } else {
			mPlayersInfo.setPlayerName(seatNo, "");
			mBetSpotsView.selectSeat(seatNo, Boolean.FALSE);
			mBetSpotsView.standOnSeat(seatNo);

			LOG("Received the Seat Stand event. mCurrentSeat="
				+ mCurrentSeat + ", mRequestedSeat="
				+ mRequestedSeat);

			tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
				"seat stand (by tableId)", getTableId(), 1L)
				.build());

		    }

		}

		else if (seat.getEvent().equals(SeatTag.SeatEventType.SIT)) {

		    mPlayersInfo.setPlayerName(seatNo, seat.getUserName());

		    // A sit by this user sets the seat, clears the pending request and enters STATE_SIT. A
		    // sit by anyone else only marks the seat taken.
		    if (seat.getEmailId().equalsIgnoreCase(
			    getGiInfo().getEmailId())) {
			// Current user was seated on the table
			if (!isSeated()) {
			    mCurrentSeat = seatNo; // Current player
			    mIsHighlightedSeat = Boolean.FALSE;
			    mRequestedSeat = INVALID_SEAT; // Reset
			}

			if (seatNo == mCurrentSeat) {
			    mBetSpotsView.sitOnSeat(seatNo, "highlight"); // Current
			} else {
			    mBetSpotsView.sitOnSeat(seatNo, "selected");// Others
			}

			tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
				"seat sit (by tableId)", getTableId(), 1L)
				.build());

			changeState(GameState.STATE_SIT);

			if (seatNo == mCurrentSeat) {
			    mBetSpotsView.selectSeat(seatNo, Boolean.TRUE);
			    updateBalance(getGiInfo().getUserBalance());
			}
		    } else {
			mBetSpotsView.sitOnSeat(seatNo, "selected");// Others
		    }

		}
	    }
	}

	@Override
	protected void onSubscribe(SubscribeTag subscribe) {
	    super.onSubscribe(subscribe);
	}

	@Override
	public void onSubscribeTimeout() {
	    super.onSubscribeTimeout();
	    requestSocketTimeoutDialog();

	}

	/*
	 * Shows a critical error dialog and exits the game once it is confirmed
	 */
	private void notSittingTable(final String message) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(
		    BlackjackGameActivity.this);
	    builder.setTitle(R.string.game_dialog_critical_error);
	    builder.setMessage(message);
	    builder.setCancelable(Boolean.FALSE);

	    builder.setPositiveButton(R.string.ok,
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			    exitGame();
			}
		    });

	    if (!((Activity) getContext()).isFinishing()) {
		builder.create().show();
	    }
	}

	@Override
	public void run(DelayedXMLMessage message) {
	    super.run(message);
	}

	@Override
	protected void run(final String xmlMessage) {
	    super.run(xmlMessage);
	    // The text between the seven-character "<table>" prefix and "</table>" is the table name.
	    // For example, "<table>BJ 1</table>" gives "BJ 1". Its arrival moves the state machine to
	    // STATE_CONNECTED.
	    if (xmlMessage.startsWith("<table>")) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {

			final String tableName = xmlMessage.substring(7,
				xmlMessage.indexOf("</table>"));

			LOG("At the table " + tableName);
			changeState(GameState.STATE_CONNECTED);

		    }
		});

	    }
	}

	/**
	 * Timer handling for the server client synchronization
	 */
	@Override
	protected void onTimer(TimerTag timer) {
	    super.onTimer(timer);
	    // Only timers without a table id are handled. A negative value closes betting. A value
	    // above 1 starts a round and its countdown. A value above 2 also schedules the end of
	    // betting after the remaining time. A value of 0 or 1 does nothing here.
	    if (timer.getTableId() == null) {
		if (timer.getTimerValue() < 0) {
		    // timer bar is complete hide time bar here
		    mIsGameProgress = Boolean.TRUE;

		    if (isSeated()) {
			mBetSpotsView.hideSeats();
		    }

		    timerBar.setVisibility(View.INVISIBLE);

		} else if (timer.getTimerValue() > 1) {
		    sessionState();
		    initNewGameStart();

		    if (isSeated()) {
			changeseat = false;
			mBetSpotsView.hideSeats();
		    }
		    showTimerBar((int) timer.getRemainingMillis());

		    if (mSlidingMenu.autoConfirmSelected()) {
			mBtnConfirmBets.setVisibility(View.GONE);
		    } else {
			mBtnConfirmBets.setVisibility(View.VISIBLE);
		    }

		    if (timer.getTimerValue() > 2) {
			// When the countdown ends, auto-confirm presses Confirm if there are unsent chips.
			// Otherwise the seat is redrawn with mLastBetAmount. In both cases the game then moves
			// to in progress and the state is requested again.
			getHandler().postDelayed(new Runnable() {
			    @Override
			    public void run() {

				if (mSlidingMenu.autoConfirmSelected()) {
				    if (betConfirm && mBetSpotsView.hasAddedBets()) {
					mBtnConfirmBets.performClick();
				    }
				} else {
				    mBetSpotsView.resetBetSpot(mCurrentSeat);
				    updateBetAmount(mBetSpotsView
					    .placeBetOnSeat(mCurrentSeat,
						    mLastBetAmount));
				}

				initGameInProgress();
				checksession = false;
				sendGameState(getTableId());
				handler.postDelayed(afterExe, 0);
			    }
			}, timer.getRemainingMillis());

		    }
		}

	    }

	}

	/**
	 * Server and client decision handling of insurance case, hit, stand,
	 * split and double
	 */

	@Override
	protected void onDecisionIncTag(final DecisionIncTag decisionIncTag) {
	    super.onDecisionIncTag(decisionIncTag);
	    int predecSeat = decisionIncTag.getSeat();
	    // Display only for the current seat
	    if (decisionIncTag.getSeat() == mCurrentSeat
		    || mCurrentSeat == predecSeat) {
		Log.v("predecSeat", "predecSeat: " + predecSeat);
		Log.v("mCurrentSeat", "mCurrentSeat: " + mCurrentSeat);

		mDecisionIncId = decisionIncTag.getId();

		delayedUiUpdate(new Runnable() {
		    @Override
		    public void run() {
			// Enabling the buttons
			mBtnDoubleBets.setEnabled(decisionIncTag.getCanDouble()
				&& mLastBetAmount <= getGiInfo()
					.getUserBalance());
			mBtnSplitBets.setEnabled(decisionIncTag.getCanSplit()
				&& mLastBetAmount <= getGiInfo()
					.getUserBalance());

			mPlayersInfo.showHandScore(decisionIncTag.getSeat(),
				decisionIncTag.getHand());

			changeState(GameState.STATE_DECISION);

			// The prompt time is in seconds. When it runs out, the state returns to in progress
			// and the decision bar is hidden.
			delayedBackToGame(decisionIncTag.getTime());
		    }
		});
	    }
	}

	@Override
	protected void onDecisionTag(final DecisionTag decisionTag) {
	    Log.v(BlackjackGameActivity.TAG1
		    + " game card decisiontag", ""
		    + decisionTag.toString());

	    final int seat = decisionTag.getSeat();
	    switch (decisionTag.getCode()) {
	    case DecisionTag.CODE_STAND:
		mPlayersInfo.showScores(seat);
		break;

	    // Insurance declined
	    case DecisionTag.CODE_NO_INSURANCE:
		// After one second the insurance chip is removed with the -1 marker and the balance
		// reloaded from the server.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
			mBetSpotsView.placeAdditionalBetOnSeat(mCurrentSeat, -1d);
			updateBalanceFromServer();
			mIsInsured = Boolean.FALSE;
		    }
		}, 1000);
		break;

	    // Double down bets
	    case DecisionTag.CODE_DOUBLE:
		// A double adds the last bet again, takes it off the local balance and shows twice the
		// amount, so a bet of 25 shows 50.
		if (seat == mCurrentSeat) {

		    mBetSpotsView.placeAdditionalBetOnSeat(seat, mLastBetAmount);
		    getGiInfo().increaseUserBalance(-(mLastBetAmount));
		    updateBetAmount(2 * (mLastBetAmount));
		    updateBalance(getGiInfo().getUserBalance());
		}
		break;

	    // Hidden Card
	    case DecisionTag.CODE_HIDDEN_CARD:
		// Only the dealer's hidden card is shown
		if (seat < 0) {

		    delayedUiUpdate(new Runnable() {
			@Override
			public void run() {

			    mDealerCardsView.addCard(null, mCurrentSeat);
			}
		    });
		}
		break;

	    // Split bet
	    case DecisionTag.CODE_SPLIT:
		Log.v(BlackjackGameActivity.TAG1
			+ " CODE_SPLIT", "CODE_SPLIT"
			+ decisionTag.toString());
		mPlayerCardsView.mSplit = Boolean.TRUE;
		Log.v(BlackjackGameActivity.TAG1
			+ "CODE_SPLIT seat", "seat: " + seat);
		Log.v(BlackjackGameActivity.TAG1
			+ "CODE_SPLIT mCurrentSeat", "mCurrentSeat: "
			+ mCurrentSeat);

		// A split charges one more mLastBetAmount, like a double.
		if (seat == mCurrentSeat) {
		    mBetSpotsView.placeAdditionalBetOnSeat(seat, mLastBetAmount);
		    getGiInfo().increaseUserBalance(-(mLastBetAmount));
		    updateBetAmount(2 * (mLastBetAmount));
		    updateBalance(getGiInfo().getUserBalance());
		    time_split.setToNow();
		    // If the last card came less than a second ago, its drawing is still waiting on
		    // VIDEO_DELAY, so the split animation waits 7000 ms.
		    if (((TimeUnit.MILLISECONDS.toSeconds(time_split
			    .toMillis(Boolean.TRUE) - time_card
			    .toMillis(Boolean.TRUE)))) < 1) {
			Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
			    @Override
			    public void run() {
				Log.v(BlackjackGameActivity.TAG1
					+ " splitCards", "splitCards");
				mPlayerCardsView.splitCards(Boolean.TRUE);
			    }
			}, 7000);
		    } else {
			Log.v(BlackjackGameActivity.TAG1
				+ " splitCards1", "splitCards1");
			mPlayerCardsView.splitCards(Boolean.FALSE);
		    }
		    // A split ace pair scores 11 on each hand. Otherwise each hand gets half of hand 0's
		    // score, so 16 becomes 8 / 8.
		    if (isAcecard) {
			mScoreHand[0] = mScoreHand[1] = 11;
			isAcecard = Boolean.FALSE;
		    } else {
			mScoreHand[0] = mScoreHand[1] = (mScoreHand[0] / 2);
		    }
		    mPlayerScore.setText(mScoreHand[0] + " / " + mScoreHand[1]);
		    mPlayersInfo.setPlayerScores(mCurrentSeat, mScoreHand[0],
			    mScoreHand[1]);
		}

		break;

	    default:
		break;
	    }
	}

	/**
	 * Handles the insurance offer
	 */
	@Override
	protected void onOfferTag(final OfferTag offerTag) {
	    Log.v("offerTag", offerTag.toString() + "");

	    super.onOfferTag(offerTag);

	    // An offer with negative time is ignored. Otherwise the insurance bar opens with a
	    // countdown of that many seconds.
	    if (offerTag.getTime() < 0)
		;
	    else {

		changeState(GameState.STATE_INSURANCE_OFFER);
		delayedBackToGame(offerTag.getTime());

	    }

	}

	@Override
	protected void onInsuredTag(final InsuredTag insured) {
	    // Insurance costs half the last bet. With a bet of 20, a chip of 10 is placed and 10 taken
	    // off the local balance.
	    if (insured.getSeat() == mCurrentSeat) {

		mIsInsured = Boolean.TRUE;
		if ((mCurrentSeat) == insured.getSeat()) {
		    mBetSpotsView.placeAdditionalBetOnSeat(mCurrentSeat,
			    mLastBetAmount / 2);
		}
		getGiInfo().increaseUserBalance(-mLastBetAmount / 2);
		updateBalance(getGiInfo().getUserBalance());
	    }
	}

	@Override
	protected void onCanceledTag(CanceledTag canceled) {

	    // Gives mTotalBetAmount back to the local balance, reloads the balance from the server,
	    // clears the round and, for a seated player, reopens betting.
	    showToastLong(getString(R.string.lastGameCancel));
	    getGiInfo().increaseUserBalance(mTotalBetAmount);
	    updateBalanceFromServer();
	    endGame();
	    resetBets();
	    isAcecard = Boolean.FALSE;
	    // go to the next game
	    if (isSeated()) {
		changeState(GameState.STATE_BETS);
	    }
	}

	@Override
	protected void onSessionLogout(SessionLogout session) {
	    // Only the "table_Logout" message opens the timeout logout dialog.
	    if (session.getLogoutMessage().equalsIgnoreCase("table_Logout")) {
		requestLogOutDialog(getResources().getString(
			R.string.game_dialog_server_time_out));
	    }
	}
    }

    /**
     * Coarse round phases that decide how STATE_SIT and STATE_SIT_FAILED react.
     */
    private enum GameStage {
	STAGE_UNKNOWN, STAGE_BETWEEN_GAMES, STAGE_BETS, STAGE_GAME_IN_PROGRESS, STAGE_GAME_RESULT
    }

    /**
     * Fine-grained states that changeState switches on. Some transitions are withdrawn or
     * forwarded, so mState may end up different from the state requested.
     */
    protected enum GameState {
	STATE_UNKNOWN, // initial state
	STATE_CONNECTED, // table name received
	STATE_BETWEEN_GAMES, // between games
	STATE_SIT, // sit on seat
	STATE_SEAT_REQUESTED, // seat sit request was sent
	STATE_SIT_FAILED, // sit on seat failed
	STATE_BETS, // bets are accepted

	STATE_BETS_SENT, // bets were sent by the user
	STATE_BETS_SENT_CONFIRMED,
	STATE_BETS_SENT_FAILED, // bets failed to send

	STATE_GAME_IN_PROGRESS, // Game was started but not dealt
	STATE_GAME_DEALING, // Some cards were dealt
	STATE_DECISION, // player has to make a decision
	STATE_DECISION_SENT, // decision was sent to the server
	STATE_INSURANCE_OFFER, // insurance question was offered
	STATE_GAME_RESULT, // game results

	STATE_END_GAME, // game is ended

    }

}
