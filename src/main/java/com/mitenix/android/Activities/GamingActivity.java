/*
 * Runs the shared part of every live-table game screen. Subclasses supply the socket message
 * listener and the timer bar. This class builds the common betting bar, plays the table's RTSP
 * video and shows the error, logout, inactivity, timeout and exit dialogs. onCreate reads the
 * table id and type, attaches the sliding menu and starts a bonus-history request; onPostCreate
 * looks up the shared views and throws if a required one is missing, and creating the video
 * surface starts playback. Game frame, game state and subscribe requests run as AsyncTasks whose
 * results go to processGameState or the socket subscribe. Bonus-chip mode lives in both the
 * Bonusflag preference and flag_val, and updateBetAmount and updateBetCounter feed flag_val so the
 * bonus chip handlers can tell whether a bet is placed.
 */
package com.mitenix.android.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mitenix.android.Animations.OnCompleteAnimListener;
import com.mitenix.android.DataObjects.BonusIngameHelper;
import com.mitenix.android.DataObjects.BonusIngameTag;
import com.mitenix.android.DataObjects.CashoutResponse;
import com.mitenix.android.DataObjects.ConfigBean;
import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.ResultPointsTag;
import com.mitenix.android.DataObjects.StateBaccarat;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableCollection;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.DataObjects.flagValue;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.Typefaces;
import com.mitenix.android.Helpers.XmlSocketMessageHandler;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.SocketService;
import com.mitenix.android.Tasks.BonusHistoryTask;
import com.mitenix.android.Tasks.PlayercashbalanceInfoTask;
import com.mitenix.android.Tasks.StateBaccaratTask;
import com.mitenix.android.Tasks.StatusSubscribeTask;
import com.mitenix.android.Views.ChannelSelectorDialog;
import com.mitenix.android.Views.ChipView;
import com.mitenix.android.Views.CountingBetAmt;
import com.mitenix.android.Views.CountingTextView;
import com.mitenix.android.Views.ProgressBarDialog;
import com.mitenix.android.interfaces.IChipSelector;
import com.mitenix.android.interfaces.ITimerProgressBar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.CenterLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class GamingActivity.
 */
@SuppressLint("ShowToast")
public abstract class GamingActivity extends TrackedActivity implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    /** The Constant INVALID_SEAT. */
    protected static final int INVALID_SEAT = -1000;
    /** The Constant TAG. */
    protected static final String TAG = GamingActivity.class.getSimpleName();
    /** The m loading progress bar. */
    protected ProgressBarDialog mLoadingProgressBar;
    /** The confirm, cancel, repeat and double bets buttons. */
    protected ImageButton mBtnConfirmBets, mBtnCancelBets, mBtnRepeatBets,
            mBtnDoubleBets;
    /** The m m service. */
    protected SocketService mService;
    /** The m m service handler. */
    protected XmlSocketMessageHandler<XmlSocketMessageHandler.MessageListenerImpl> mServiceHandler;
    /** The UI handler. */
    protected android.os.Handler handler = new android.os.Handler();
    protected Runnable afterExe;
    /** The m seat no. */
    protected Integer mSeatNo;
    /** The is from paused state. */
    protected boolean isFromPausedState = false;
    /** The is paused. */
    protected boolean isPaused = false;
    /** The is stopped. */
    protected boolean isStopped = false;
    /** The on pause time. */
    protected Date onPauseTime;
    /** The is timer running. */
    boolean isTimerRunning = false, isMediaPlayerPrepared = false;
    /** The m active seat. */
    public int mCurrentSeat = INVALID_SEAT;
    /** The m m bound. */
    protected boolean mBound = false;
    /**
     * Text view found by id toastTextNotify in onPostCreate; showWithdrawnPopup writes its message
     * into it.
     */
    TextView toastTxt;
    /** Which roulette video feed to use (1 = first). */
    protected int rouletteVideoFeed = 1;
    /**
     * Static, so one game id is shared by every game screen instance in the process; showGameId
     * shows it only when it is non-null and non-empty.
     */
    public static String mGameId;
    /** The m result msg. */
    protected TextView mTxtGameId, mTxtResultMessage;
    /** The result, chips and game id layouts. */
    protected ViewGroup mResultSlideLayout, mChipsArea,
            mChipsArea2, mGameIdLayout;
    /** The m chips area. */
    protected IChipSelector mBetChips, mBetChips2;
    /** The bottom Layout */
    protected LinearLayout mBetConfirmButtonsLayout;
    /**
     * Created in onPostCreate. It holds the bonus-chip mode flag and the latest bet amount and bet
     * counter, which the bonus chip click handlers read to decide whether a bet is already placed.
     */
    flagValue flag_val;
    /**
     * Buttons of the three bonus dialogs: switchYes and switchNo for the switch-chip dialog,
     * yesButton and noButton for the withdrawn dialog, and checkboxYes and checkboxNo for the
     * checkbox dialog.
     */
    Button switchYes, switchNo, yesButton, noButton, checkboxYes, checkboxNo;
    /**
     * List inside the checkbox dialog, filled by setWithdrawnCheckbox with one checkbox row per
     * bonus entry.
     */
    ListView checkList;
    /**
     * Dialog shown when bonus-chip mode is already on and nothing is bet; its yes button returns
     * to real chips and its no button only closes it.
     */
    RelativeLayout switchchipDialog;
    LinearLayout Chkbox;
    /**
     * Bonus balance parsed in BonusChipIngame. It keeps its earlier value, 0.0 at first, when the
     * player info has no bonus string; the checkbox dialog's confirm button floors it to choose
     * its branch.
     */
    double V4Bonus;
    /**
     * Static, so the bonus chip image is shared across instances; each onPostCreate reassigns it,
     * and BonusChipIngame sets its visibility and click handler.
     */
    public static ImageView BONUSCHIP;
    /**
     * Static dialog layouts reassigned in each onPostCreate. The error, logout, inactivity and
     * timeout paths hide the withdrawn dialog; the checkbox dialog is hidden by its own buttons,
     * by a failed cashout and by the bonus switch.
     */
    public static RelativeLayout checkbox_dialog,WithdrawnDialog;
    /**
     * Static list of bonus ids ticked in the checkbox dialog. The adapter adds and removes ids as
     * boxes change, and the confirm button starts one cashout task per entry.
     */
    public static ArrayList<String> SelectedCheckbox;
    /**
     * Layouts for the real balance and the bonus balance; the real-chip and bonus-chip methods
     * show one and hide the other.
     */
    LinearLayout mbonusLayer, mMainBalLayer;
    /** The balance and bonus balance views. */
    protected CountingTextView mTxtBalance,mbonusbal;
    /**
     * Bet total and, for roulette and sic bo, the bet counter; mTxtCounter stays null for other
     * games, which is why updateBetCounter and onPostCreate check it.
     */
    protected CountingBetAmt mTxtBetAmount, mTxtCounter;

    /** The m prefs. */
    protected SharedPreferences mPrefs;

    /** The m slidingmenu. */
    protected MySlidingMenu mSlidingMenu;

    /** The m table id. */
    public static String mTableId, userId, currencyCode;
    /**
     * Filled in onCreate from the user_id entry of the GiInfo map and passed to each
     * BonusHistoryTask; being static, it keeps its earlier value when the map has no such key.
     */
    private static String UserId = null;

    /** The m type of table */
    protected TableType mTableType;

    /** The m i dn s custom server. */
    protected String mIDNSCustomServer;

    /** The m s surface view. */
    protected SurfaceView mPreview;

    /** The holder of the video surface. */
    private SurfaceHolder holder;

    /** The m timer progress bar. */
    protected ITimerProgressBar timerBar;

    /** The txt count. */
    protected double txtCount = 0;

    /** The is game in progress. */
    protected boolean mIsGameProgress = false;

    /** Auto confirm and dialog state flags. */
    protected boolean betConfirm = false, checksession = false,
            is_alertshown = false, saveEnable = false;

    /** The media player. */
    protected MediaPlayer mMediaPlayer;

    /** The m type face bold. */
    protected Typeface mTypeFaceBold;

    /** The counter. */
    int counter = 0, seatkickoutcount = 0, idlekickoutcount = 0;

    /** The tracker. */
    Tracker tracker = GoogleAnalytics.getInstance(this)
            .getTracker("UA-35825049-3");

    /** The track category. */
    protected String TRACK_CATEGORY = "game_activity";

    /** The m progress bar. */
    protected ProgressBar mProgressBarVideo;

    /**
     * AlertDialog to inform the user about card shuffle game function status.
     */
    AlertDialog mCardShuffleDialog;

    /** The m bonustables. */
    ArrayList<String> mBonustables;

    /** The max chip toast. */
    public Toast maxChipToast;
    /** The game toast. */
    Toast gameToast;

    /**
     * Container around the video surface; VideosizeChange sets it to the measured size of the
     * video layout.
     */
    CenterLayout surface_container;
    /**
     * Height and width of the video layout, read once in VideosizeChange's layout listener.
     */
    int hgt = 0, wdt = 0;

    public boolean videoSurfaceFlag;

    /**
     * A RouletteGameActivity made with new in onCreate; updateRepeatchip reads its
     * lastConfirmedBets field.
     */
    RouletteGameActivity roul_game;

    /**
     * Poll limit for a seated blackjack player. processGameState compares seatkickoutcount with it
     * before incrementing, so the first timeout comes on the fourth qualifying poll and later ones
     * on every third.
     */
    private int mseatedKickout = 3;
    /**
     * Same limit for a blackjack player who is not seated, applied to idlekickoutcount with the
     * same check-then-increment order.
     */
    private int mnonseatedKickout = 3;

    /**
     * Gets the chip view.
     *
     * @return the chip view
     */
    protected IChipSelector getChipView() {
        return mBetChips;
    }

    /**
     * Formates Currency to String
     *
     * @param value
     * @return currency formatted value as String
     */
    protected String formatCurrency(Double value) {
        // Joins the currency code, a space and Double's default text, so 12.5 with code EUR gives
        // "EUR 12.5" and 10 gives "EUR 10.0".
        return getGiInfo().getCurrencyCode() + " " + value;
    }

    /**
     * Gets the config bean.
     *
     * @return the config bean
     */
    protected ConfigBean getConfigBean() {
        // Casts the application object, so MiteNixApp must be the application class declared for
        // the app.
        MiteNixApp app = (MiteNixApp) getApplication();
        return app.getConfigBean();
    }

    /**
     * Gets the info.
     *
     * @return the info
     */
    protected GiInfo getGiInfo() {
        // Same cast as getConfigBean; this is the GiInfo that onCreate may replace from saved
        // state.
        MiteNixApp app = (MiteNixApp) getApplication();
        return app.getGiInfo();
    }

    protected PlayerBonusbalance_Info getPlayerBonusbalance_info() {
        // Gets the player bonus info through MiteNixApp.getApp instead of a cast. onCreate reads
        // its table ids, and the bonus code reads its V4 bonus string.
        return MiteNixApp.getApp(this).getPlayerBonusbalance_info();

    }

    public BonusIngameTag getbonusIngametag() {
        MiteNixApp app = (MiteNixApp) getApplication();
        return app.getBonusIngameTag();
    }

    /**
     * Gets the handler.
     *
     * @return the handler
     */
    protected Handler getHandler() {
        return handler;
    }

    /**
     * Get Local Message handler
     *
     * @return
     */
    protected abstract XmlSocketMessageHandler.MessageListenerImpl getLocalMessageHandler();

    /**
     * Gets the service.
     *
     * @return the service
     */
    protected SocketService getService() {
        return mService;
    }

    /**
     * Gets the service handler.
     *
     * @return the service handler
     */
    protected XmlSocketMessageHandler<XmlSocketMessageHandler.MessageListenerImpl> getServiceHandler() {
        return mServiceHandler;
    }

    /**
     * Returns the high stream name
     *
     * @return
     */
    private String getStream() {
        // Picks the high-quality stream name for the current table at streamIndex, which
        // toggleStreamIndex cycles and increaseIndex raises.
        String b = getConfigBean().getStreamNameHighForTableId(mTableId,
                streamIndex);
        Log.v("streamUri-b", b);
        return b;
    }

    /**
     * Gets the tid.
     *
     * @return the tid
     */
    protected TableCollection getTableCollection() {
        MiteNixApp app = (MiteNixApp) getApplication();
        return app.getTableInfo();
    }

    /**
     * Gets the table id.
     *
     * @return the table id
     */
    protected String getTableId() {
        // Log.v rejects a null message, so mTableId must be set from the intent or saved state
        // before this is called.
        Log.v("getTableId", mTableId);
        return mTableId;
    }

    /**
     * Gets the table info.
     *
     * @return the table info
     */
    protected Table getTableInfo() {
        // Looks the table up in the application's table collection by the current table id.
        return getTableCollection().getByTableId(getTableId());
    }

    /**
     * Gets the table type.
     *
     * @return the table type
     */
    protected TableType getTableType() {
        return mTableType;
    }

    /**
     * Returns the video stream url using information from the server config
     *
     * @return
     */
    protected String getVideoStreamingUrl() {
        // Index into the iDNS server list; it is fixed at 0, so the first server is used.
        int i = 0;
        // Stays empty, so nothing is placed between the host and the stream name.
        String portAppended = "";
        ConfigBean configBean = getConfigBean();
        // A null config is handled like an empty list and sends the method down the JSON fallback.
        ArrayList<String> iDNSList = configBean != null ? configBean.getiDNSList() : null;
        Log.v("idnsList", String.valueOf(iDNSList));
        String server;
        String n = "";
        // Without a server list, the address comes from the cached config JSON at settings, video,
        // the table id, rtsp, high.
        if (iDNSList == null || iDNSList.size() < 1) {
            // Any missing key or JSON error below is caught and ignored, leaving n as it was
            // before the failed read, which is empty if nothing was read.
            try {
                JSONObject resp = new JSONObject(HTTPHelper.configJSON);
                JSONObject settings = resp.getJSONObject("settings");
                JSONObject video = settings.getJSONObject("video");
                JSONObject table_idJsonObj = video.getJSONObject(mTableId);
                JSONObject rtsp = table_idJsonObj.getJSONObject("rtsp");
                JSONArray high = rtsp.getJSONArray("high");
                for (int j = 0; j < high.length(); j++) {
                    if (rouletteVideoFeed == 1) {
                        JSONObject childJSONObject = high.getJSONObject(0);
                        n = childJSONObject.getString("ip") + ":"
                                + childJSONObject.getString("port")
                                + childJSONObject.getString("feed");
                    } else {
                        JSONObject childJSONObject = high.getJSONObject(1);
                        n = childJSONObject.getString("ip") + ":"
                                + childJSONObject.getString("port")
                                + childJSONObject.getString("feed");
                    }
                }
            } catch (Exception e) {
            }
        } else {
        	// The first list entry becomes the server only while no channel has been chosen; a
        	// channel picked in the sliding menu is stored in mIDNSCustomServer and kept across
        	// reloads.
        	server = iDNSList.get(i);
        	if (mIDNSCustomServer == null) {
        		mIDNSCustomServer = server;
        	}
        	n = "rtsp://" + mIDNSCustomServer + portAppended + getStream();
        	Log.v("streamUri-n", n);
        	
        }
        return n;
    }

    /**
     * Checks for alternate video view.
     *
     * @return true, if successful
     */
    protected boolean hasAlternateVideoView() {
        // True when the config lists more than one video view for this table, the case in which
        // toggleStreamIndex has another view to switch to.
        return getConfigBean().getVideoViewCount(mTableId) > 1;
    }

    /**
     * Hide card shuffle dialog.
     */
    protected void hideCardShuffleDialog() {
        // Returns early when no shuffle dialog was ever created.
        if (mCardShuffleDialog == null) {
            return;
        }
        if (mCardShuffleDialog.isShowing()) {
        }
    }

    /**
     * Inits the game in progress.
     */
    protected void initGameInProgress() {
        // Entering a round already in progress only reveals the game id row and reports it to
        // analytics through showGameId.
        showGameId();
    }

    /**
     * Initialize any values which are required to start a new game.
     */
    protected void initNewGameStart() {
        // Tells the sliding menu that no round is running before the betting controls are reset.
        mSlidingMenu.setGameInProgess(false);
        // Show chips area
        if (this instanceof BlackjackGameActivity) {
            // Blackjack shows chips only to a seated player; BlackjackGameActivity.getInstance()
            // must already refer to the live screen.
            if (BlackjackGameActivity.getInstance().isSeated()) {
                mChipsArea.setVisibility(View.VISIBLE);
            } else {
                mChipsArea.setVisibility(View.INVISIBLE);
            }
        } else {
            mChipsArea.setVisibility(View.VISIBLE);
        }
        // Hide game id
        if (this instanceof SicboGameActivity) {
            mGameIdLayout.setVisibility(View.INVISIBLE);
        } else {
            mGameIdLayout.setVisibility(View.GONE);
        }
        mIsGameProgress = false;

        // Update Play/Cancel/Repeat buttons
        if ((this instanceof BlackjackGameActivity)) {
            // Blackjack re-enables confirm and cancel only when bets are already placed and leaves
            // repeat as it is; other games disable confirm and cancel until new chips go down, and
            // allow repeat.
            if (BlackjackGameActivity.getInstance().mBetsPlaced == true) {
                mBtnConfirmBets.setEnabled(true);
                mBtnCancelBets.setEnabled(true);
            }
        } else {
            mBtnConfirmBets.setEnabled(false);
            mBtnCancelBets.setEnabled(false);
            mBtnRepeatBets.setEnabled(true);
            mChipsArea.setVisibility(View.VISIBLE);
        }

        // Hide result layout and update bet amount
        mResultSlideLayout.setVisibility(View.GONE);
        // Blackjack keeps its bet amount across the reset. Every other game zeroes it, which also
        // stores 0 in flag_val for the bonus chip checks.
        if (!(this instanceof BlackjackGameActivity)) {
            updateBetAmount(0.0);
        }
        // Only roulette and sic bo own a counter view; updateBetCounter would skip a null counter
        // anyway.
        if (this instanceof RouletteGameActivity
                || this instanceof SicboGameActivity) {
            updateBetCounter(0.0);
        }

    }

    /**
     * Show game id.
     */
    protected void showGameId() {
        // Needs a non-empty static mGameId; otherwise the row keeps its current visibility and
        // nothing is tracked.
        if ((mGameId != null) && mGameId.length() > 0) {
            mGameIdLayout.setVisibility(View.VISIBLE);
            // Each displayed game id is sent as an analytics event with value 1.
            tracker.send(MapBuilder.createEvent(TRACK_CATEGORY, "GameId = "
                    + mGameId, "GameId", 1L).build());
            mTxtGameId.setVisibility(View.VISIBLE);
            mTxtGameId.setText(getResources().getString(R.string.gameId) + " "
                    + mGameId);
        }
    }

    public boolean isChipAreaVisible() {
        // Uses the confirm-buttons bar as the signal, not the chips area itself.
        return (mBetConfirmButtonsLayout.getVisibility() == View.VISIBLE) ? true
                : false;
    }

    /**
     * Checks if is paused.
     *
     * @return true, if is paused
     */
    protected boolean isPaused() {
        return isPaused;
    }

    /**
     * Checks for resumed from paused state.
     *
     * @return true, if successful
     */
    protected boolean isResumedFromPausedState() {
        return isFromPausedState;
    }

    @Override
    public void onBackPressed() {
        // The back key does not finish the screen directly; it asks for confirmation first.
        requestExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Game activity", "Gameactivity created");
        // A freshly created screen is not a resume from pause.
        isFromPausedState = false;
        tracker.set("&cd", "Game Activity Screen");
        // The in-progress toast is built once here and reused through gameToast.
        gameToast = Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.in_progress),
                Toast.LENGTH_SHORT);
        mBonustables = new ArrayList<String>();
        // The empty list is replaced at once by the bonus info's table id list, which is what the
        // sliding menu receives below.
        mBonustables = getPlayerBonusbalance_info().getTableids();
        mPrefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // Bold font for the balance, bet and result texts; onPostCreate applies it only when it is
        // non-null.
        mTypeFaceBold = Typefaces.get(getContext(), "OpenSans-ExtraBold.ttf");
        roul_game = new RouletteGameActivity();
        Bundle extras = getIntent().getExtras();
        // The table id and type come from the intent extras first.
        if (extras != null) {
            mTableId = extras.getString("TABLE_ID");
            mTableType = (TableType) extras.getSerializable("TABLE_TYPE");
        }
        // A saved state overrides the extras and also puts GiInfo back into the application,
        // matching the three values onSaveInstanceState stores.
        if (savedInstanceState != null) {
            MiteNixApp app = (MiteNixApp) getApplication();
            mTableId = savedInstanceState.getString("tableId");
            mTableType = (TableType) savedInstanceState
                    .getSerializable("tableType");
            app.setGiInfo((GiInfo) savedInstanceState.getSerializable("giInfo"));
        }
        // The menu is built with the table id and bonus tables read above, so those reads must
        // stay before it.
        mSlidingMenu = new MySlidingMenu(this, mTableId, mBonustables);
        mSlidingMenu.attachToActivity(this, 0);
        mSlidingMenu.startUpdates();

        mSlidingMenu.setOnClickExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestExitDialog();
            }
        });

        mSlidingMenu.setOnChannelSelected(new ChannelSelectorDialog.OnOptionSelectedInterface() {

            @Override
            public void onSelected(String server) {
                // A chosen channel replaces the server that getVideoStreamingUrl uses, and
                // playback restarts on it.
                mIDNSCustomServer = server;
                refreshStream();
            }
        });

        mSlidingMenu.setOnClickReloadVideoListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshStream();
                tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                        "Interface Buttons", "Reload Video", 1L).build());
            }
        });

        mSlidingMenu.setOnClickDealerAudioListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToggleButton tb = (ToggleButton) v;
                // Checking the toggle sets the music stream to volume level 5 and unchecking sets
                // it to 0; both calls show the system volume UI.
                if (tb.isChecked()) {
                    ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                            .setStreamVolume(AudioManager.STREAM_MUSIC, 5,
                                    AudioManager.FLAG_SHOW_UI);
                    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                            "Interface Buttons", "Audio ON", 1L).build());
                } else {
                    ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                            .setStreamVolume(AudioManager.STREAM_MUSIC, 0,
                                    AudioManager.FLAG_SHOW_UI);
                    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                            "Interface Buttons", "Audio OFF", 1L).build());
                }
            }
        });

        mSlidingMenu.setOnClickDealerBetConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToggleButton tb = (ToggleButton) v;
                // Turning the toggle on hands off to setAutoConfirm, which may still turn it off
                // for blackjack; turning it off always shows the confirm button again.
                if (tb.isChecked()) {
                    setAutoConfirm();
                } else {
                    Log.v("bet confirm", "confirm");
                    betConfirm = false;
                    mBtnConfirmBets.setVisibility(View.VISIBLE);
                    tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                            "Interface Buttons", "Auto Confirm OFF", 1L).build());
                }
            }
        });
        Map<String, String> map = getGiInfo().getMap();
        // UserId is static and keeps its earlier value when this map has no user_id.
        if (map.containsKey("user_id")) {
            UserId = map.get("user_id");
            Log.e("user_id", "" + UserId);

        }
        // When the bonus history arrives, BonusChipIngame sets up the bonus chip; a null result
        // leaves the chip as it is.
        BonusHistoryTask bonusHistory = new BonusHistoryTask(this,
                UserId) {

            @Override
            protected void onPostExecute(BonusIngameTag result) {
                super.onPostExecute(result);
                Log.e("BonusHistoryInGame", "" + result);
                if (result != null) {
                    BonusChipIngame(result);
                }
            }
        };
        // Runs on the thread pool executor, in parallel with other AsyncTasks, rather than on the
        // default serial executor.
        bonusHistory.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Bonus entries from the last BonusIngameTag; the bonus chip click handlers read it and pass
     * it to the checkbox list.
     */
    ArrayList<BonusIngameHelper> BonusPaytpeList = null;
    /**
     * Amount already bet when the bonus chip is clicked, read from flag_val.
     */
    Double basebetamount;
    String BonusPayType = null;

    /**
     * Decides from the V4 bonus balance whether to show the bonus chip and what its click does. At
     * or above the table minimum, a click opens the switch-chip dialog when bonus mode is on,
     * otherwise the checkbox list when bonus entries exist or the withdrawn dialog when none do.
     * With a bonus that floors to zero, the chip appears only when entries exist; otherwise it is
     * hidden and the screen returns to real chips. Each click path acts only when nothing is bet.
     */
    public void BonusChipIngame(final BonusIngameTag result) {

        // A null bonus string leaves V4Bonus unchanged and newValue null.
        String v4 = getPlayerBonusbalance_info().getV4bonus();
        String newValue = null;
        if (v4 != null) {
            Log.e("BonusChipIngame_notNull", "true");
            V4Bonus = Double.parseDouble(v4);
            // Flooring turns 0.75 into "0.0" and 12.9 into "12.0", the text the zero check below
            // compares.
            newValue = Double.toString(Math.floor(V4Bonus));
        }
        // The table minimum is the threshold; with a minimum of 5, a bonus of 5.0 shows the chip
        // and 4.99 does not.
        double betMin = this.getTableType().getMin();
        Log.e("V4Bonus", "" + V4Bonus);
        Log.e("betMin", "" + betMin);
        Log.e("newValue", "" + newValue);
        if (V4Bonus >= betMin) {
            Log.e("V4Bonus", "Greater");
            BONUSCHIP.setVisibility(View.VISIBLE);
            BONUSCHIP.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The bonus list is read at click time from the result captured when the chip
                    // was set up.
                    BonusPaytpeList = result.getBonusListIngame();
                	int size = BonusPaytpeList.size();
                    Log.e("paylist.size", "" + size);
                    // Set to true on each click; the buttons of the three bonus dialogs set it
                    // back to false.
                    HTTPHelper.betSpot = true;
                    if (size > 0) {
                        Log.e("enter_TO", ".....");
                        // For the two listed table ids the bet counter counts as the amount bet,
                        // and for every other table the bet amount; updateBetCounter and
                        // updateBetAmount keep both in flag_val.
                        if (getTableId().equals("x9i3jxq3kiyxx670") || getTableId().equals("nwrou1ut6ewswyug")) {
                            basebetamount = flag_val.getUpdatedBetCounter();
                            Log.e("basebetamount", "" + basebetamount);
                        } else{
                            basebetamount = flag_val.getUpdatedBetamount();
                            Log.e("basebetamount", "" + basebetamount);
                        }
                        // Bonus mode on and nothing bet offers the switch back to real chips;
                        // bonus mode off and nothing bet lists the bonus entries. With a bet
                        // placed, the click does nothing beyond setting betSpot.
                        if (flag_val.isFlag() && basebetamount <= 0) {
                            switchchipDialog.setVisibility(View.VISIBLE);
                            Log.e("flag", "changed");
                        } else if (basebetamount <= 0) {
                            checkbox_dialog.setVisibility(View.VISIBLE);
                            setWithdrawnCheckbox(BonusPaytpeList);
                        }
                    } else {
                        if (getTableId().equals("x9i3jxq3kiyxx670") || getTableId().equals("nwrou1ut6ewswyug")) {
                            basebetamount = flag_val.getUpdatedBetCounter();
                            Log.e("basebetamount", "" + basebetamount);
                        } else{
                            basebetamount = flag_val.getUpdatedBetamount();
                            Log.e("basebetamount", "" + basebetamount);
                        }
                        // With no bonus entries, bonus mode on and nothing bet still offers the
                        // switch back to real chips.
                        if (flag_val.isFlag() && basebetamount <= 0) {
                            switchchipDialog.setVisibility(View.VISIBLE);
                            Log.e("flag", "changed");
                        } else {
                            Log.e("flag", "notchanged");
                            // With no entries and bonus mode off, the withdrawn dialog asks
                            // whether to switch to bonus chips.
                            if (basebetamount <= 0) {

                                Log.e("BonusPayType&Amount", "TRUE");
                                WithdrawnDialog.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });

        } else {
            // Runs only when the bonus string was present and floors to zero; a bonus below the
            // minimum that is not zero, or a missing one, changes nothing.
            if (newValue != null && (newValue.equals("0.0") || newValue.equals("0"))) {
                BonusPaytpeList = result.getBonusListIngame();
                int size = BonusPaytpeList.size();
                Log.e("bonuspaylist.size", "" + size);

                if (size > 0) {
                    // The chip is shown despite a zero bonus because entries exist; its click
                    // opens the checkbox list, never the withdrawn dialog.
                    BONUSCHIP.setVisibility(View.VISIBLE);
                    BONUSCHIP.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	HTTPHelper.betSpot = true;
                            Log.e("enter_IN", ".....");
                            if (getTableId().equals("x9i3jxq3kiyxx670") || getTableId().equals("nwrou1ut6ewswyug")) {
                                basebetamount = flag_val.getUpdatedBetCounter();
                                Log.e("basebetamount", "" + basebetamount);
                            } else{
                                basebetamount = flag_val.getUpdatedBetamount();
                                Log.e("basebetamount", "" + basebetamount);
                            }
                            if (flag_val.isFlag() && basebetamount <= 0) {
                                switchchipDialog.setVisibility(View.VISIBLE);
                                Log.e("flag", "changed");
                            } else if (basebetamount <= 0) {
                                checkbox_dialog.setVisibility(View.VISIBLE);
                                setWithdrawnCheckbox(BonusPaytpeList);
                            }
                        }
                    });

                } else if (size == 0) {
                    // No bonus and no entries: the chip is hidden and the screen forced back to
                    // real chips, which also writes Bonusflag 0.
                    BONUSCHIP.setVisibility(View.GONE);
                    updateToRealchip();
                }
            }
        }

    }


    public void showWithdrawnPopup() {
        // Only sets the text; this method does not change the view's visibility.
        toastTxt.setText("BonusBalance Insufficient");
    }

    public void setWithdrawnCheckbox(ArrayList<BonusIngameHelper> bonusPaytpeList) {
        // A new empty list replaces the static selection before the adapter is attached, so ids
        // ticked for an earlier list are dropped.
        SelectedCheckbox = new ArrayList<String>();
        withdrawnCheckboxAdapter adapter = new withdrawnCheckboxAdapter(this, R.layout.checkbox_row, bonusPaytpeList);
        checkList.setAdapter(adapter);

    }

    /**
     * Shows one checkbox per bonus entry, labelled with the static currency code and the entry's
     * bonus amount, and keeps the static SelectedCheckbox list in step with the ticked boxes by
     * bonus id.
     */
    public static class withdrawnCheckboxAdapter extends ArrayAdapter<BonusIngameHelper> {
        private Context context;
        private int layoutResourceId;
        private ArrayList<BonusIngameHelper> data = null;

        public withdrawnCheckboxAdapter(Context context, int layoutResourceId, ArrayList<BonusIngameHelper> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            BonusLevelHolder holder = null;

            // New rows are inflated with the activity's inflater, so context must be an Activity;
            // recycled rows reuse the holder stored in their tag.
            if (row == null) {

                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new BonusLevelHolder();
                holder.check = (CheckBox) row.findViewById(R.id.checkBox1);

            } else {
                holder = (BonusLevelHolder) row.getTag();
            }

            String totalBonusamount = data.get(position).getBonusAmount();
            // currencyCode is static and set in onPostCreate; the label has no space, so code USD
            // and amount 25 give "USD25".
            holder.check.setText(currencyCode + totalBonusamount);
            // The row position is stored on the checkbox so the listener reads the position of the
            // row it now shows, even after recycling.
            holder.check.setTag(position);
            final BonusLevelHolder finalHolder = holder;

            // SelectedCheckbox is static. setWithdrawnCheckbox starts it empty for each new list,
            // and it is created here only if it does not exist yet.
            if (SelectedCheckbox == null) {
                SelectedCheckbox = new ArrayList<String>();
            }

            // The listener is replaced on every bind, so it always reads the current row's tag and
            // data.
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                String bonusId;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == true) {
                        // Ticking appends the entry's bonus id; the label text read here is only
                        // logged.
                        int position = (Integer) buttonView.getTag();
                        Log.e("position", "" + position);

                        String text = finalHolder.check.getText().toString();
                        Log.e("selectedtext", "" + text);

                        bonusId = data.get(position).getBonusId();
                        Log.e("bonusId", "" + bonusId);

                        SelectedCheckbox.add(bonusId);

                        Log.e("SelectedCheckbox", "" + SelectedCheckbox);


                    } else {
                        int position = (Integer) buttonView.getTag();
                        bonusId = data.get(position).getBonusId();
                        Log.e("bonusId", "" + bonusId);
                        // Unticking removes one occurrence of the id through List.remove(Object),
                        // matched with equals.
                        SelectedCheckbox.remove(bonusId);
                        Log.e("SelectedCheckbox2", "" + SelectedCheckbox);
                    }
                }
            });
            // The holder is stored on each bind; for a recycled row it is the same object it
            // already carried.
            row.setTag(holder);
            return row;

        }

        /**
         * Keeps the row's checkbox so findViewById runs only when a row is inflated.
         */
        private class BonusLevelHolder {
            public CheckBox check;

        }

    }

    /**
     * Turns auto confirm on, or for blackjack only while its timer runs.
     */
    protected void setAutoConfirm() {
        // Blackjack follows its own timer flag: auto confirm turns on only while that timer runs,
        // and otherwise it is turned off and the confirm button shown, even though the toggle was
        // checked.
        if (this instanceof BlackjackGameActivity) {
            if (BlackjackGameActivity.getInstance().isTimerRunning) {
                betConfirm = true;
                mBtnConfirmBets.setVisibility(View.GONE);
                tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                        "Interface Buttons", "Auto Confirm ON", 1L).build());
            } else if (!BlackjackGameActivity.getInstance().isTimerRunning) {
                betConfirm = false;
                mBtnConfirmBets.setVisibility(View.VISIBLE);
                tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                        "Interface Buttons", "Auto Confirm OFF", 1L).build());
            }
        } else {
            // Other games always turn it on; the confirm button stays hidden while betConfirm is
            // true.
            betConfirm = true;
            mBtnConfirmBets.setVisibility(View.GONE);
            tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                    "Interface Buttons", "Auto Confirm ON", 1L).build());
        }
    }

    protected int getViewLayoutResourceId() {
        return R.layout.baccarat_chips;
    }

    /**
     * Switches to bonus chips after yes in the withdrawn dialog. It sets the flag in flag_val and
     * preferences, swaps the balance layers, checks the repeat button again for the two listed
     * tables, puts the straight-chip images on the eight chips and shows the bonus balance.
     */
    private void updateToBonuschip() {
        Log.e("Updating bonus chip", "updated..");

        // flag_val and the Bonusflag preference must agree: the chip click handlers read flag_val
        // and updateRepeatchip reads the preference, so both are set before updateRepeatchip runs.
        flag_val.setFlag(true);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("Bonusflag", 1);
        editor.apply();
        editor.commit();
        mMainBalLayer.setVisibility(View.GONE);
        mbonusLayer.setVisibility(View.VISIBLE);
        // For the two listed tables, the repeat button is checked again against the bonus balance
        // now that Bonusflag is 1.
        if (getTableId().equals("x9i3jxq3kiyxx670") || getTableId().equals("nwrou1ut6ewswyug")) {

            updateRepeatchip();

        }
        ChipView chip1;
        ChipView chip2;
        ChipView chip3;
        ChipView chip4;
        ChipView chip5;
        ChipView chip6;
        ChipView chip7;
        ChipView chip8;
        // Two chip sets exist: imageButton0 to imageButton7 for most tables and the
        // roule_imageButton ids for the two listed ones. The layout must contain the chosen ids,
        // or setImageDrawable throws on a null view.
        if ((!getTableId().equals("x9i3jxq3kiyxx670") && !getTableId().equals("nwrou1ut6ewswyug"))) {
            chip1 = (ChipView) findViewById(R.id.imageButton0);
            chip2 = (ChipView) findViewById(R.id.imageButton1);
            chip3 = (ChipView) findViewById(R.id.imageButton2);
            chip4 = (ChipView) findViewById(R.id.imageButton3);
            chip5 = (ChipView) findViewById(R.id.imageButton4);
            chip6 = (ChipView) findViewById(R.id.imageButton5);
            chip7 = (ChipView) findViewById(R.id.imageButton6);
            chip8 = (ChipView) findViewById(R.id.imageButton7);
            chip1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_1));
            chip2.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_2));
            chip3.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_3));
            chip4.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_4));
            chip5.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_5));
            chip6.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_6));
            chip7.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_7));
            // The eighth chip gets the x image in both sets.
            chip8.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_x));

        } else {
            chip1 = (ChipView) findViewById(R.id.roule_imageButton);
            chip2 = (ChipView) findViewById(R.id.roule_imageButton1);
            chip3 = (ChipView) findViewById(R.id.roule_imageButton2);
            chip4 = (ChipView) findViewById(R.id.roule_imageButton3);
            chip5 = (ChipView) findViewById(R.id.roule_imageButton4);
            chip6 = (ChipView) findViewById(R.id.roule_imageButton5);
            chip7 = (ChipView) findViewById(R.id.roule_imageButton6);
            chip8 = (ChipView) findViewById(R.id.roule_imageButton7);
            chip1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_1));
            chip2.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_2));
            chip3.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_3));
            chip4.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_4));
            chip5.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_5));
            chip6.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_6));
            chip7.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_7));
            chip8.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_x));

        }
        // The label joins the currency code and the raw bonus string with no space.
        mbonusbal.setText(getGiInfo().getCurrencyCode() + getPlayerBonusbalance_info().getV4bonus());
        mbonusbal.setTypeface(mTypeFaceBold);
        // Closes the withdrawn dialog that led here.
        WithdrawnDialog.setVisibility(View.GONE);
    }

    /**
     * Returns the screen to real chips. It writes Bonusflag 0 and clears flag_val's flag, checks
     * the repeat button again for the two listed tables, puts the chip_s images back, closes the
     * switch-chip dialog and shows the main balance layer.
     */
    private void updateToRealchip() {
        Log.e("Updating real chip", "updated..");
        // Here the preference is written before flag_val, but both are set before updateRepeatchip
        // reads the preference.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("Bonusflag", 0);
        editor.apply();
        editor.commit();
        flag_val.setFlag(false);
        if (getTableId().equals("x9i3jxq3kiyxx670") || getTableId().equals("nwrou1ut6ewswyug")) {
            updateRepeatchip();

        }
        ChipView chip1;
        ChipView chip2;
        ChipView chip3;
        ChipView chip4;
        ChipView chip5;
        ChipView chip6;
        ChipView chip7;
        ChipView chip8;
        // Unlike the bonus switch, sic bo also goes to the roule_imageButton ids here, so its
        // layout must contain those ids.
        if (!getTableId().equals("x9i3jxq3kiyxx670") && !getTableId().equals("nwrou1ut6ewswyug") && !(this instanceof SicboGameActivity)) {
            chip1 = (ChipView) findViewById(R.id.imageButton0);
            chip2 = (ChipView) findViewById(R.id.imageButton1);
            chip3 = (ChipView) findViewById(R.id.imageButton2);
            chip4 = (ChipView) findViewById(R.id.imageButton3);
            chip5 = (ChipView) findViewById(R.id.imageButton4);
            chip6 = (ChipView) findViewById(R.id.imageButton5);
            chip7 = (ChipView) findViewById(R.id.imageButton6);
            chip8 = (ChipView) findViewById(R.id.imageButton7);
            chip1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s0));
            chip2.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s1));
            chip3.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s2));
            chip4.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s3));
            chip5.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s4));
            chip6.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s5));
            chip7.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s6));
            chip8.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_sx));

        } else {
            chip1 = (ChipView) findViewById(R.id.roule_imageButton);
            chip2 = (ChipView) findViewById(R.id.roule_imageButton1);
            chip3 = (ChipView) findViewById(R.id.roule_imageButton2);
            chip4 = (ChipView) findViewById(R.id.roule_imageButton3);
            chip5 = (ChipView) findViewById(R.id.roule_imageButton4);
            chip6 = (ChipView) findViewById(R.id.roule_imageButton5);
            chip7 = (ChipView) findViewById(R.id.roule_imageButton6);
            chip8 = (ChipView) findViewById(R.id.roule_imageButton7);
            chip1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s0));
            chip2.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s1));
            chip3.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s2));
            chip4.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s3));
            chip5.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s4));
            chip6.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s5));
            chip7.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_s6));
            chip8.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.chip_sx));

        }
        // Closes the switch-chip dialog, whose yes button leads here.
        switchchipDialog.setVisibility(View.GONE);
        mMainBalLayer.setVisibility(View.VISIBLE);
        mbonusLayer.setVisibility(View.GONE);


    }

    /**
     * Switches to bonus chips after the withdrawal check and hides the checkbox dialog.
     */
    private void updatingBonuschip_withdrawn() {
        // Same steps as updateToBonuschip, except that the checkbox dialog, not the withdrawn
        // dialog, is closed at the end.
        Log.e("rule1", "myrule1");

        flag_val.setFlag(true);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("Bonusflag", 1);
        editor.apply();
        editor.commit();
        mMainBalLayer.setVisibility(View.GONE);
        mbonusLayer.setVisibility(View.VISIBLE);
        if (getTableId().equals("x9i3jxq3kiyxx670") || getTableId().equals("nwrou1ut6ewswyug")) {

            updateRepeatchip();

        }
        ChipView chip1;
        ChipView chip2;
        ChipView chip3;
        ChipView chip4;
        ChipView chip5;
        ChipView chip6;
        ChipView chip7;
        ChipView chip8;
        if ((!getTableId().equals("x9i3jxq3kiyxx670") && !getTableId().equals("nwrou1ut6ewswyug"))) {
            chip1 = (ChipView) findViewById(R.id.imageButton0);
            chip2 = (ChipView) findViewById(R.id.imageButton1);
            chip3 = (ChipView) findViewById(R.id.imageButton2);
            chip4 = (ChipView) findViewById(R.id.imageButton3);
            chip5 = (ChipView) findViewById(R.id.imageButton4);
            chip6 = (ChipView) findViewById(R.id.imageButton5);
            chip7 = (ChipView) findViewById(R.id.imageButton6);
            chip8 = (ChipView) findViewById(R.id.imageButton7);
            chip1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_1));
            chip2.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_2));
            chip3.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_3));
            chip4.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_4));
            chip5.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_5));
            chip6.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_6));
            chip7.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_7));
            chip8.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_x));

        } else {
            chip1 = (ChipView) findViewById(R.id.roule_imageButton);
            chip2 = (ChipView) findViewById(R.id.roule_imageButton1);
            chip3 = (ChipView) findViewById(R.id.roule_imageButton2);
            chip4 = (ChipView) findViewById(R.id.roule_imageButton3);
            chip5 = (ChipView) findViewById(R.id.roule_imageButton4);
            chip6 = (ChipView) findViewById(R.id.roule_imageButton5);
            chip7 = (ChipView) findViewById(R.id.roule_imageButton6);
            chip8 = (ChipView) findViewById(R.id.roule_imageButton7);
            chip1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_1));
            chip2.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_2));
            chip3.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_3));
            chip4.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_4));
            chip5.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_5));
            chip6.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_6));
            chip7.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_7));
            chip8.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.straightchip_x));

        }
        mbonusbal.setText(getGiInfo().getCurrencyCode() + getPlayerBonusbalance_info().getV4bonus());
        mbonusbal.setTypeface(mTypeFaceBold);
        checkbox_dialog.setVisibility(View.GONE);
    }

    /**
     * Switches to bonus chips and reloads the bonus history.
     */
    private void taketoMybonus() {
        // Bonus mode is switched on first; then the bonus history is fetched again, and its result
        // runs BonusChipIngame to set up the chip for the current bonus string.
        updatingBonuschip_withdrawn();
        BonusHistoryTask bonusHistory = new BonusHistoryTask(this,
                UserId) {

            @Override
            protected void onPostExecute(BonusIngameTag result) {
                super.onPostExecute(result);
                Log.e("BonusHistoryInGame", "" + result);
                if (result != null) {
                    BonusChipIngame(result);
                }
            }
        };
        // Runs on the thread pool executor, like the first history request in onCreate.
        bonusHistory.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        // Runs after onCreate has finished, so the layout set there is in place for the lookups
        // below.
        super.onPostCreate(savedInstanceState);
        mProgressBarVideo = (ProgressBar) findViewById(R.id.progressBarVideo);

        // Initialize Buttons for Confirm, Cancel bets, Repeat bets and Double
        // bets
        mBtnConfirmBets = (ImageButton) findViewById(R.id.btnConfirmBets);

        mBtnCancelBets = (ImageButton) findViewById(R.id.btnCancelBets);

        mBtnRepeatBets = (ImageButton) findViewById(R.id.btnRepeatBets);

        mBtnDoubleBets = (ImageButton) findViewById(R.id.btnDoubleBets);

        // Chip Area
        mBetChips = (IChipSelector) findViewById(R.id.chipAreaView);
        // Bonus balance layer, real balance layer and bonus balance text, which the chip switches
        // show and hide.
        mbonusLayer = (LinearLayout) findViewById(R.id.bonusLayer);
        Chkbox = (LinearLayout) findViewById(R.id.checkbox);
        mMainBalLayer = (LinearLayout) findViewById(R.id.mainBalLayer);
        mbonusbal = (CountingTextView) findViewById(R.id.bonusbal);
        mBetConfirmButtonsLayout = (LinearLayout) findViewById(R.id.bottomBetBarRelativeLayout);
        mChipsArea = (ViewGroup) findViewById(R.id.chipsScrollView);
        mTxtBetAmount = (CountingBetAmt) findViewById(R.id.txtBetAmount);
        mTxtBalance = (CountingTextView) findViewById(R.id.txtBalance);
        // The static bonus views are reassigned here for this instance's layout.
        BONUSCHIP = (ImageView) findViewById(R.id.BonusChip);
        WithdrawnDialog = (RelativeLayout) findViewById(R.id.BonuswithdrawnDialog);
        checkbox_dialog = (RelativeLayout) findViewById(R.id.checkbox_dialog);
        yesButton = (Button) findViewById(R.id.yesButton);
        noButton = (Button) findViewById(R.id.noButton);
        switchYes = (Button) findViewById(R.id.swithchYes);
        switchNo = (Button) findViewById(R.id.switchNo);
        switchchipDialog = (RelativeLayout) findViewById(R.id.swithchChipDialog);
        checkboxYes = (Button) findViewById(R.id.checkbox_yes);
        checkboxNo = (Button) findViewById(R.id.checkbox_no);
        checkList = (ListView) findViewById(R.id.checkboxList);

        // flag_val is created only here, so the bonus chip handlers and updateBetAmount need
        // onPostCreate to have run.
        flag_val = new flagValue();
        // Sets the static currency code that the checkbox adapter uses for its labels.
        currencyCode = getGiInfo().getCurrencyCode();

        toastTxt = (TextView) findViewById(R.id.toastTextNotify);

        // Each game screen starts in real-chip mode.
        SharedPreferences.Editor editor = mPrefs.edit();
        // Bonusflag 0 is written on each onPostCreate, matching the new flag_val whose flag has
        // not been set.
        editor.putInt("Bonusflag", 0);
        editor.apply();
        editor.commit();

        // Confirm in the checkbox dialog. Each ticked bonus id starts its own cashout task in
        // parallel. With none ticked, a bonus that floors to zero just closes the dialog, and any
        // other bonus switches to bonus chips.
        checkboxYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HTTPHelper.betSpot = false;
                // Same flooring as BonusChipIngame, so a bonus of 0.6 gives "0.0" and, with
                // nothing ticked, only closes the dialog.
                String converted = Double.toString(Math.floor(V4Bonus));
                Log.e("converted", "" + converted);
                Log.e("SelectedCheckbox1", "" + SelectedCheckbox);

                // SelectedCheckbox is created by setWithdrawnCheckbox, which each click path runs
                // as it shows this dialog.
                int size = SelectedCheckbox.size();

                if (size > 0) {
                    for (int i = 0; i < size; i++) {

                        String selectedBonusid = SelectedCheckbox.get(i);
                        Log.e("SelectedCheckbox_loop", "" + selectedBonusid);
                        CashoutValidate validateTask = new CashoutValidate(GamingActivity.this, selectedBonusid);
                        validateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                } else {
                    Log.e("SelectedCheckbox", "Size:0");

                    if (converted.equals("0.0")) {
                        Log.e("sucess>2", "sucess2");
                        checkbox_dialog.setVisibility(View.GONE);
                    } else {
                        Log.e("sucess>1", "sucess1");
                        updatingBonuschip_withdrawn();
                    }
                }

            }
        });

        checkboxNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HTTPHelper.betSpot = false;
                // Cancel only hides the dialog; the ticked ids stay in SelectedCheckbox until the
                // list is set up again.
                checkbox_dialog.setVisibility(View.GONE);
            }
        });

        switchYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching back to real chips also resets Bonusflag.
                HTTPHelper.betSpot = false;
                // Returns to real chips, which also hides this dialog.
                updateToRealchip();

            }
        });

        switchNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HTTPHelper.betSpot = false;
                // Keeps bonus chips and only hides the dialog.
                switchchipDialog.setVisibility(View.GONE);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("BUTTON", "YES");
                HTTPHelper.betSpot = false;
                // Switches to bonus chips, which also hides the withdrawn dialog.
                updateToBonuschip();

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("BUTTON", "NO");
                HTTPHelper.betSpot = false;
                // Keeps real chips and only hides the dialog.
                WithdrawnDialog.setVisibility(View.GONE);

            }
        });



        if (this instanceof SicboGameActivity) {
            // Marks the sic bo balance text selected, which a TextView needs before a marquee
            // ellipsis scrolls.
            mTxtBalance.setSelected(true);
        }

        // Game id
        mTxtGameId = (TextView) findViewById(R.id.txtBacGameId);
        mTxtGameId.setTypeface(mTypeFaceBold);

        // Timer Bar
        timerBar = (ITimerProgressBar) findViewById(R.id.timerBar);
        // The timer bar starts hidden until a subclass shows it through showTimerBar.
        timerBar.setVisibility(View.INVISIBLE);

        // TextView to display result message
        mTxtResultMessage = (TextView) findViewById(R.id.txtResultSlide);

        mGameIdLayout = (ViewGroup) findViewById(R.id.gameIdLayout);

        // The bottom notice starts hidden; showNotification sets its text and animates it in.
        findViewById(R.id.txtBottomTextNotify).setVisibility(View.INVISIBLE);

        // Size the Roulette video surface to its container
        if (this instanceof RouletteGameActivity) {
            // Roulette registers a one-time layout listener; mPreview and surface_container are
            // assigned below, before that listener can run on the next layout pass.
            VideosizeChange();
        }

        mPreview = (SurfaceView) findViewById(R.id.surface);

        surface_container = (CenterLayout)findViewById(R.id.surface_container);

        holder = mPreview.getHolder();

        // The activity is the surface callback, so surfaceCreated starts playVideoStream once the
        // surface exists.
        holder.addCallback(this);

        // The video surface uses 32-bit RGBA pixels.
        holder.setFormat(PixelFormat.RGBA_8888);

        // Counter Tray
        if (this instanceof RouletteGameActivity) {
            mTxtCounter = (CountingBetAmt) findViewById(R.id.txtBetCounter);
            txtCount = 0;
            mResultSlideLayout = (ViewGroup) findViewById(R.id.resultSlideLayout2);
        } else if (this instanceof SicboGameActivity) {
            mTxtCounter = (CountingBetAmt) findViewById(R.id.txtBetCounter);
            txtCount = 0;
            mResultSlideLayout = (ViewGroup) findViewById(R.id.resultSlideLayout2);
        } else {
            mResultSlideLayout = (ViewGroup) findViewById(R.id.resultSlideLayout1);
        }

        // A layout missing any of these views fails here with a clear message instead of a
        // NullPointerException later.
        boolean isMissingRequiredView = false;
        if ((mProgressBarVideo == null) || mTxtBetAmount == null
                || mTxtBalance == null || mChipsArea == null
                || mTxtResultMessage == null || mGameIdLayout == null
                || timerBar == null || mResultSlideLayout == null
                || mTxtGameId == null || mBetConfirmButtonsLayout == null) {
            isMissingRequiredView = true;
        }

        if (isMissingRequiredView) {
            throw new IllegalArgumentException(
                    "This Layout does not contain required element. Add missing items into your view");
        }



        // The useCurrency resource switches between a plain points label and currency-prefixed
        // amounts.
        if (!getResources().getBoolean(R.bool.useCurrency)) {
            TextView t = (TextView) findViewById(R.id.balanceStringTxt);
            t.setText("Points" + " ");

        } else {
            TextView t = (TextView) findViewById(R.id.balanceStringTxt);
            t.setText(getResources().getString(R.string.balance) + " ");
            mTxtBalance.setCurrency(getGiInfo().getCurrencyCode());
            mTxtBetAmount.setCurrency(getGiInfo().getCurrencyCode());
            if (mTxtCounter != null) {
                mTxtCounter.setCurrency(getGiInfo().getCurrencyCode());
            }
        }
        mTxtBalance.setShadowLayer(1, 0, 0, Color.BLACK);

        Log.v("game chip8 chiparea", "mChipsArea");
        // Betting controls, the withdrawn dialog, the game id and results start hidden, and repeat
        // starts disabled, until initNewGameStart or the subclass shows them.
        mChipsArea.setVisibility(View.INVISIBLE);
        mBetConfirmButtonsLayout.setVisibility(View.INVISIBLE);
        WithdrawnDialog.setVisibility(View.GONE);
        mGameIdLayout.setVisibility(View.INVISIBLE);
        mBtnRepeatBets.setEnabled(false);
        if (this instanceof BlackjackGameActivity) {
            // The double-last-bet button can be absent, hence the null check.
            if (BlackjackGameActivity.getInstance().mBtnDoubleLastBet != null) {
                BlackjackGameActivity.getInstance().mBtnDoubleLastBet.setEnabled(false);
            }
        }
        mResultSlideLayout.setVisibility(View.INVISIBLE);

        // Chip values come from the table type.
        mBetChips.setChipAmounts(getTableType());


        if (mTypeFaceBold != null) {
            mTxtResultMessage.setTypeface(mTypeFaceBold);
            mTxtBalance.setTypeface(mTypeFaceBold);
            mTxtBetAmount.setTypeface(mTypeFaceBold);
            if (mTxtCounter != null) {
                mTxtCounter.setTypeface(mTypeFaceBold);

            }
        }

        // Starting values are a zero bet, the stored user balance and a zero counter; the bet
        // values also seed flag_val.
        updateBetAmount(0.0);
        updateBalance(getGiInfo().getUserBalance());
        updateBetCounter(0.0);

        // Shows the video spinner, which hides itself after ten seconds.
        showVideoProgressBar();

    }

    /**
     * it is called when the game activity is resumed from pause state
     */
    protected void onResumeFromPaused() {
    }

    /**
     * Waits for the first layout pass of the video layout, removes its own listener so it runs
     * only once, copies the measured height and width to the surface container and has the surface
     * holder take its size from the layout.
     */
    private void VideosizeChange() {
        final RelativeLayout videoLayout1 = (RelativeLayout) findViewById(R.id.videoRelativeLayout);
        ViewTreeObserver vto = videoLayout1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps later layout passes from resizing again.
                videoLayout1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                hgt = videoLayout1.getHeight();
                wdt = videoLayout1.getWidth();
                surface_container.getLayoutParams().height = hgt;
                surface_container.getLayoutParams().width = wdt;
                mPreview.getHolder().setSizeFromLayout();

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the three values that onCreate restores; the table id is stored through
        // putSerializable and read back with getString, which works because the stored value is a
        // String.
        savedInstanceState.putSerializable("giInfo", getGiInfo());
        savedInstanceState.putSerializable("tableType", mTableType);
        savedInstanceState.putSerializable("tableId", mTableId);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * This method will play the rtsp video feed
     */
    protected void playVideoStream() {
        // Clears the size and ready flags first, so playback starts only after onPrepared and
        // onVideoSizeChanged have both fired for the new player.
        doCleanUp();
        try {
            String streamUri = getVideoStreamingUrl();
            Log.v("streamUri", streamUri);
            // refreshStream and toggleStreamIndex release the previous player before calling this.
            mMediaPlayer = new MediaPlayer(this);
            mMediaPlayer.reset();
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.setDataSource(streamUri);
            mMediaPlayer.setDisplay(holder);
            // prepareAsync returns at once; onPrepared and onVideoSizeChanged later start playback
            // through startVideoPlayback.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            // The volume keys now adjust the music stream the video plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

        } catch (Exception e) {
            // Any failure, such as an empty URL, is only logged, and no video plays.
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for both volume keys, so this handler does not consume them; it only
        // updates the dealer audio toggle.
        boolean isHandled = false;
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ToggleButton tb = (ToggleButton) findViewById(R.id.dealerAudioToggle);
        int volumeLevel = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeRatio = (float) volumeLevel / maxVolume;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume up checks the toggle only in normal ringer mode; volume down unchecks it
                // only in silent mode.
                if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    tb.setChecked(true);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    tb.setChecked(false);
                }
                break;
            default:
                isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    protected void positionVideo() {

    }

    /**
     * Which configured video view of the table to stream; increaseIndex raises it with no upper
     * limit and toggleStreamIndex wraps it back to 0.
     */
    private int streamIndex = 0;

    public void increaseIndex() {
        streamIndex++;
    }

    protected void reloadVideoStream() {
        // Unlike refreshStream, it neither stops nor releases the current player first.
        playVideoStream();
    }

    /**
     * Show the card shuffle toast.
     */
    protected void requestCardShuffleDialog() {

        // Shows a long, centred custom toast instead of an AlertDialog, so mCardShuffleDialog is
        // not touched.
        View layout = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_alert_layout, null);
        TextView title = (TextView) layout.findViewById(R.id.toastBetTextNotify);
        title.setText(getResources().getString(R.string.game_dialog_card_shuffle));
        // The toast is built on the application context.
        Toast mMaxBetToast = new Toast(getContext().getApplicationContext());
        mMaxBetToast.setGravity(Gravity.CENTER, 0, 0);
        mMaxBetToast.setView(layout);
        mMaxBetToast.setDuration(Toast.LENGTH_LONG);
        mMaxBetToast.show();
    }

    /**
     * Show the message ensuring client that server is online.
     *
     * @param msg
     *            the msg
     */
    protected void requestDialog(String msg) {
        // No toast is shown while the screen is finishing or paused.
        if (isFinishing() || isPaused()) {
            return;
        }
        View layout = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_alert_layout, null);
        TextView title = (TextView) layout.findViewById(R.id.toastBetTextNotify);
        title.setText(msg);
        Toast mMaxBetToast = new Toast(getContext().getApplicationContext());
        mMaxBetToast.setGravity(Gravity.CENTER, 0, 0);
        mMaxBetToast.setView(layout);
        mMaxBetToast.setDuration(Toast.LENGTH_LONG);
        mMaxBetToast.show();
    }

    /**
     * Show the message on critical socket error.
     *
     * @param resourceMessage
     *            the resource message
     */
    protected void requestCriticalErrorDialog(int resourceMessage) {
        // Tracks the error, then stops video, closes the socket and zeroes the timer before the
        // dialog; its OK button leaves through exitGame to the lobby.
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                "dialog: critical error", getTableId(), 1L).build());
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        if (mService != null) {
            mService.close();
        }
        if (timerBar != null) {
            timerBar.setDurationMillis(0);
        }

        // Roulette's video resize and trend flipper stop are posted through runOnUiThread.
        if (this instanceof RouletteGameActivity) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    RouletteGameActivity.getInstance().resizeVideo();
                    RouletteGameActivity.getInstance().mTrendViewFlipper.stopFlipping();
                }
            });
        }

        Log.v("game chip9 chiparea", "mChipsArea");
        mChipsArea.setVisibility(View.INVISIBLE);
        mBetConfirmButtonsLayout.setVisibility(View.INVISIBLE);
        WithdrawnDialog.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.game_dialog_critical_error);
        builder.setMessage(resourceMessage);
        // Not cancelable, so only OK closes it, and OK always leaves the game.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        exitGame();
                    }
                });
        // The dialog is shown only when the activity is not finishing.
        if (!((Activity) getContext()).isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Shows a log out dialog and returns to the login screen.
     * @param resourceMessage
     */
    protected void requestLogOutDialog(String resourceMessage) {
        // Same teardown as the critical error dialog, but OK opens the login screen in a new,
        // cleared task instead of the lobby.
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                "dialog: session log out", getTableId(), 1L).build());
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        if (mService != null) {
            mService.close();
        }
        if (timerBar != null) {
            timerBar.setDurationMillis(0);
        }

        // Unlike the other teardown dialogs, the roulette cleanup runs here directly on the
        // calling thread rather than through runOnUiThread.
        if (this instanceof RouletteGameActivity) {
            RouletteGameActivity.getInstance().resizeVideo();
            RouletteGameActivity.getInstance().mTrendViewFlipper.stopFlipping();
        }

        mChipsArea.setVisibility(View.INVISIBLE);
        mBetConfirmButtonsLayout.setVisibility(View.INVISIBLE);
        WithdrawnDialog.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.game_dialog_critical_error);
        builder.setMessage(resourceMessage);
        builder.setCancelable(false);
        // is_alertshown marks that a blocking dialog is up; pressing OK clears it.
        is_alertshown = true;
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);

                        // NEW_TASK with CLEAR_TASK removes every activity of the task before the
                        // login screen starts.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        if (!isFinishing()) {
                            startActivity(intent);

                        }
                        is_alertshown = false;
                        finish();

                    }


                });
        if (!((Activity) getContext()).isFinishing()) {
            builder.create().show();
        }
    }

    /** Show the message of confirmation exit.
     */
    protected void requestExitDialog() {

        // The exit request is tracked even when the dialog is then skipped for a finishing or
        // paused screen.
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                "dialog: user manual exit", getTableId(), 1L).build());
        if (isFinishing() || isPaused()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The title warns of a running game when mIsGameProgress is true, and for blackjack only
        // when the player is seated and has bets on the spots.
        if (mIsGameProgress) {
            if (GamingActivity.this instanceof BlackjackGameActivity) {
                if (BlackjackGameActivity.getInstance().isSeated() && BlackjackGameActivity.getInstance().mBetSpotsView.hasAddedBets()) {
                    builder.setTitle(R.string.gameInProgress);
                } else {
                    builder.setTitle(R.string.game_dialog_exit_game);
                }
            } else {
                builder.setTitle(R.string.gameInProgress);
            }
        } else {
            builder.setTitle(R.string.game_dialog_exit_game);
        }

        is_alertshown = true;

        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();


                        // Leaving goes through exitGame to the lobby.
                        exitGame();

                        is_alertshown = false;
                    }
                });
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        if (!((Activity) getContext()).isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Exit game.
     */
    protected void exitGame() {

        // betLimitAlert is reset to -1 on each exit.
        HTTPHelper.betLimitAlert = -1;

        Intent intent = new Intent(getApplicationContext(),LobbyFragmentActivity.class);

        // CLEAR_TOP brings back an existing lobby instance and finishes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // startActivity is skipped when already finishing, but finish always runs.
        if (!isFinishing()) {
            startActivity(intent);
        }
        finish();
    }

    /**
     * this method will be called before the user exits from game
     * note override if you want to run some code before user exits from game
     */
    protected void onExit() {
    }

    /**
     * Show a timeout message when user not sitting on seat.
     */
    protected void requestGameTimeoutedDialog() {
        // Treated as the seated case of gameInactivityDialog.
        gameInactivityDialog(true);
    }

    /**
     * Show a timeout message to User not sitting on seat.
     *
     * @param seated true if sitting and logic for blackjack
     */
    protected void gameInactivityDialog(boolean seated) {
        // The teardown runs even for a finishing or paused screen; only the dialog is skipped
        // then. The second teardown block repeats the first with the same null checks.
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                "dialog: seat inactivity", getTableId(), 1L).build());
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        if (mService != null) {
            mService.close();
        }
        if (timerBar != null) {
            timerBar.setDurationMillis(0);
        }
        if (this instanceof RouletteGameActivity) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    RouletteGameActivity.getInstance().resizeVideo();
                    RouletteGameActivity.getInstance().mTrendViewFlipper.stopFlipping();
                }
            });

        }

        mChipsArea.setVisibility(View.INVISIBLE);
        mBetConfirmButtonsLayout.setVisibility(View.INVISIBLE);
        WithdrawnDialog.setVisibility(View.GONE);

        if (isFinishing() || isPaused()) {
            return;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        if (mService != null) {
            mService.close();
        }
        if (timerBar != null) {
            timerBar.setDurationMillis(0);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.game_dialog_not_seated_game_title);

        // Blackjack picks the bj text when seated; dragon tiger formats its text with 5 when
        // seated; other games use the generic seated text. Players who are not seated get the
        // not-seated or inactivity text.
        if (this instanceof BlackjackGameActivity) {
            if (seated) {
                builder.setMessage(R.string.game_dialog_not_seated_game_content_bj);
            } else {
                builder.setMessage(R.string.game_dialog_not_seated_game_content);
            }
        } else {
            if (this instanceof DragonTigerGameActivity) {
                if (seated) {
                    builder.setMessage(String.format(getResources().getString(R.string.game_dialog_not_seated_game_content_dt), 5));
                } else {
                    builder.setMessage(R.string.game_dialog_not_seated_due_to_inactivity);
                }
            } else {
                builder.setMessage(seated ? R.string.game_dialog_not_seated_game_content : R.string.game_dialog_not_seated_due_to_inactivity);
            }
        }
        builder.setCancelable(false);
        // Set before the dialog is shown and cleared after OK leaves the game.
        is_alertshown = true;
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        exitGame();
                        is_alertshown = false;
                    }
                });

        if (!((Activity) getContext()).isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Abstract method called when timer bar is to be shown in game
     *
     * @param millis
     *            to complete countdown
     */
    protected abstract void showTimerBar(long millis);

    /**
     * Show the message on socket session timed out.
     */
    protected void requestSocketTimeoutDialog() {
        // The chips area and the dialog are posted through runOnUiThread, while the confirm bar
        // and the withdrawn dialog are hidden on the calling thread inside a try that only logs
        // failures.
        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                "dialog: socket session timeout", getTableId(), 1L).build());
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        if (mService != null) {
            mService.close();
        }
        if (timerBar != null) {
            timerBar.setDurationMillis(0);
        }
        if (this instanceof RouletteGameActivity) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    RouletteGameActivity.getInstance().resizeVideo();
                    RouletteGameActivity.getInstance().mTrendViewFlipper.stopFlipping();
                }
            });

        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the chips area only when it is visible.
                if (mChipsArea != null && mChipsArea.getVisibility() == View.VISIBLE) {
                    mChipsArea.setVisibility(View.INVISIBLE);
                }
            }
        });
        try {
            if (mBetConfirmButtonsLayout != null) {
                mBetConfirmButtonsLayout.setVisibility(View.INVISIBLE);
                WithdrawnDialog.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFinishing() || isPaused()) {
            return;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        if (mService != null) {
            mService.close();
        }
        if (timerBar != null) {
            timerBar.setDurationMillis(0);
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // This dialog keeps the default cancelable setting, unlike the other game dialogs;
                // cancelling it without OK does not leave the game.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.game_dialog_server_time_out_gametitle);

                builder.setMessage(getContext().getString(R.string.game_dialog_socket_timeout_content_gametitle));
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                exitGame();
                            }
                        });
                AlertDialog alert = builder.create();
                if (!((Activity) getContext()).isFinishing()) {
                    alert.show();
                }
            }
        });
    }

    /**
     * Requests the game frame for the given bet values, then subscribes to the table.
     *
     * @param tableId
     *            the tid
     * @param betValues
     *            the values
     */
    public void sendGameFrame(final String tableId, final String betValues) {
        // Initialize AsyncTask to return String when submitted
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            Exception exception;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // betValues must be a comma-separated pair, so "10,500" gives "10" and "500";
                    // fewer than two parts throws inside the try and ends in the critical error
                    // dialog.
                    String[] betValue = betValues.split(",");
                    HTTPHelper.getGameFrame(getContext(),
                            tableId, betValue[0], betValue[1]);
                } catch (Exception e) {
                    exception = e;
                    Log.e(TAG, "getGameFrame Exception", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (exception != null) {
                    requestCriticalErrorDialog(R.string.game_dialog_server_time_out);
                } else {

                    // Marks that the game frame was sent, before subscribing.
                    saveEnable = true;

                    // Subscribes with the current table id, not the tableId argument.
                    sendSubscribe(getTableId());
                }

            }
        };
        // execute() uses the default serial executor, so this waits behind other tasks started
        // with execute().
        task.execute();
    }



    /**
     * Send get game state url to server to check for session status and kicking out user in case of no action or seat inactivity.
     *
     * @param tableId
     *            the table id
     */
    public void sendGameState(final String tableId) {
        // A screen left behind the next table would send that table's id (mTableId); the
        // screen asks again in onServiceConnected when it comes back.
        if (isPaused()) {
            return;
        }
        // Initialize AsyncTask to return the game state when submitted
        AsyncTask<Void, Void, HashMap<String, String>> task = new AsyncTask<Void, Void, HashMap<String, String>>() {

            Exception exception;

            @Override
            protected HashMap<String, String> doInBackground(Void... params) {
                HashMap<String, String> gameState = null;
                try {
                    // Uses this game's state path from getGameStateUrl.
                    gameState = HTTPHelper.getGameState(getContext(),
                            getGameStateUrl(), tableId);
                } catch (Exception e) {
                    exception = e;
                    Log.e(TAG, "sendGameState Exception", e);
                }
                return gameState;
            }

            @Override
            protected void onPostExecute(HashMap<String, String> result) {
                super.onPostExecute(result);
                // After an exception the result is null, so processGameState is skipped and only
                // the critical error dialog appears.
                if (exception != null) {
                    requestCriticalErrorDialog(R.string.game_dialog_server_time_out);
                }
                if (result != null) {
                    processGameState(result);
                }

            }
        };
        task.execute();
    }

    /**
     * Process game state.
     *
     * @param gameState the game state
     */
    protected void processGameState(final HashMap<String, String> gameState) {
        Log.v("seat gameStateGamingact", "" + gameState.toString());
        // Errors are checked first: a blocked user is logged out and a not-sitting message times
        // the player out. Any response with an error skips the session branch, so its seat number
        // is not read.
        if (gameState.containsKey("error")) {
            final String err = gameState.get("error");
            if ("User Blocked".equals(err)) {
                requestLogOutDialog(getString(R.string.login_blockedUser));
            } else if(err.equalsIgnoreCase("You are not sitting at this table")){
                requestGameTimeoutedDialog();
            }
        } else if (gameState.containsKey("session")) {
            final String session = gameState.get("session");
            // An offline session shows the critical error dialog; the seat number is still read
            // below.
            if (session.equalsIgnoreCase("offline")) {
                requestCriticalErrorDialog(R.string.game_dialog_server_time_out);
            } else if (session.equalsIgnoreCase("online")) {
                if (GamingActivity.this instanceof BlackjackGameActivity) {

                    // Seated blackjack player: sitting false without a pending seat change is a
                    // critical error, and sitting true counts polls toward the seated limit.
                    if (BlackjackGameActivity.getInstance().isSeated()) {
                        if (gameState.containsKey("sitting")) {
                            String state = gameState.get("sitting");
                            Log.v(BlackjackGameActivity.TAG1 + " seat state",
                                    state);
                            Log.v(BlackjackGameActivity.TAG1 + " seat changeseat", ""
                                    + BlackjackGameActivity.getInstance().changeseat);
                            if (state.equalsIgnoreCase("false") && !BlackjackGameActivity.getInstance().changeseat) {
                                requestCriticalErrorDialog(R.string.RL001);
                                Log.v(BlackjackGameActivity.TAG1 + " seat idlekickoutcount", ""
                                        + idlekickoutcount);
                            } else if (state.equalsIgnoreCase("true") && !BlackjackGameActivity.getInstance().changeseat) {
                                Log.v(BlackjackGameActivity.TAG1 + " seat seatkickoutcount", ""
                                        + seatkickoutcount);

                                // checksession makes exactly one poll skip the count and is then
                                // cleared.
                                if (!checksession) {

                                    // Polls during a new game are not counted at all.
                                    if (!(BlackjackGameActivity.getInstance().isNewgame)) {
                                        // Trace with mseatedKickout 3: counts 0, 1 and 2 only
                                        // increment; the fourth poll finds 3, shows the dialog,
                                        // resets to 0 and increments to 1, so later dialogs come
                                        // every third poll.
                                        if (seatkickoutcount == mseatedKickout) {
                                            requestGameTimeoutedDialog();
                                            seatkickoutcount = 0;
                                        }
                                        seatkickoutcount++;
                                    }
                                } else {
                                    checksession = false;
                                }

                            }

                        }
                    } else {
                        // Blackjack player not seated: each sitting false poll counts toward
                        // mnonseatedKickout with the same check-then-increment order; the response
                        // must contain sitting here.
                        if (gameState.get("sitting").equalsIgnoreCase("false")) {
                            Log.v("seat idlekickoutcount", ""
                                    + idlekickoutcount);
                            if (idlekickoutcount == mnonseatedKickout) {
                                requestGameTimeoutedDialog();
                                idlekickoutcount = 0;
                            }
                            idlekickoutcount++;
                        }
                    }
                } else {
                    Log.v("sittingnonbj", "sittingnonbj");
                    // Other games time out on the first sitting false answer; the response must
                    // contain sitting.
                    if (gameState.get("sitting").equalsIgnoreCase("false")) {
                        requestGameTimeoutedDialog();
                    }

                }
                Log.v("sittingnonbj", "sittingnonbj");
            }
            if (gameState.containsKey("seatnum")) {
                // seatnum must parse as an integer, or Integer.valueOf throws
                // NumberFormatException.
                mSeatNo = Integer.valueOf(gameState.get("seatnum"));
                tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                        "Game State", String.valueOf(mSeatNo), 1L).build());
                if (this instanceof BlackjackGameActivity) {
                    // Blackjack moves the player to the seat the server reports.
                    BlackjackGameActivity.getInstance().sitOnSeat(mSeatNo);
                }
            }

        }
    }

    /**
     * Gets the game state url.
     *
     * @return the game state url
     */
    protected String getGameStateUrl() {
        String gamestate = null;
        // The path depends on the concrete game class, checked in this order; sic bo uses the
        // highlow path, and any other subclass gets null.
        if (this instanceof BaccaratGameActivity) {
            gamestate = "/cgibin/baccarat/state.jsp";
        } else if (this instanceof NCBaccaratGameActivity) {
            gamestate = "/cgibin/ncbaccarat/state.jsp";
        } else if (this instanceof RouletteGameActivity) {
            gamestate = "/cgibin/roulette/state.jsp";
        } else if (this instanceof BlackjackGameActivity) {
            gamestate = "/cgibin/blackjack/state.jsp";
        } else if (this instanceof DragonTigerGameActivity) {
            gamestate = "/cgibin/dragontiger/state.jsp";
        } else if (this instanceof SicboGameActivity) {
            gamestate = "/cgibin/highlow/state.jsp";
        }
        return gamestate;
    }

    // Subscribe the socket after the game frame is sent
    private void sendSubscribe(final String tableId) {
        // Gets a session id over HTTP on the thread pool executor, then subscribes the socket
        // service to the table with it.
        StatusSubscribeTask subscribeTask = new StatusSubscribeTask(
                getApplicationContext(), tableId) {
            @Override
            protected void onPostExecute(String sessionId) {
                super.onPostExecute(sessionId);

                // An IllegalAccessException from the task leads to logout; any other exception
                // shows the critical error dialog.
                if (exception != null) {
                    if (exception instanceof IllegalAccessException) {
                        requestLogOutDialog(getResources().getString(R.string.game_dialog_server_time_out));
                    } else
                        requestCriticalErrorDialog(R.string.game_dialog_server_time_out);

                }
                // A session id still subscribes even if an exception was also recorded; mService
                // must be set by then.
                if (sessionId != null) {
                    // Stores the user id in the static userId field.
                    userId = getGiInfo().getUserId();
                    getService().sendSubscribe(sessionId, getGiInfo().getUserId(), tableId);
                }
            }
        };
        subscribeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Send get session status url to server to check for session status.
     */
    public void sessionState() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            Exception exception;

            @Override
            protected String doInBackground(Void... params) {
                String sessionState = null;
                try {
                    sessionState = HTTPHelper.getSessionState(getContext());
                } catch (Exception e) {
                    exception = e;
                    Log.e(TAG, "sessionState Exception", e);
                }
                return sessionState;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // An exception starts a new sessionState request right away; only an "offline"
                // answer leads to the logout dialog.
                if (exception != null) {
                    sessionState();

                }
                if (result != null) {
                    if (result.equalsIgnoreCase("offline")) {
                        requestLogOutDialog(getResources().getString(
                                R.string.game_dialog_server_time_out));
                    }

                }

            }
        };
        task.execute();
    }

    /**
     * Show progress bar while the video is loading and dismiss it if after 10 secs
     */
    private void showVideoProgressBar() {
        if (mProgressBarVideo != null) {
            mProgressBarVideo.setVisibility(View.VISIBLE);
            // The spinner is hidden after 10000 ms whether or not video has started; the Handler
            // is tied to the looper of the calling thread.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBarVideo.setVisibility(View.INVISIBLE);
                }
            }, 10000);
        }
    }

    /**
     * Show how much user won on result of game.
     *
     * @param winningsAmount
     *            the winnings amount
     * @param winningsResult
     *            the winnings result
     */
    protected void showWinResults(final double winningsAmount,
                                  final ResultPointsTag.ResultStatusEnum winningsResult) {
        // The whole update is posted through runOnUiThread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Found by the same id as mTxtResultMessage, so the second setText below sets the
                // text that remains.
                TextView txtResult = (TextView) findViewById(R.id.txtResultSlide);

                mResultSlideLayout.setVisibility(View.VISIBLE);
                mResultSlideLayout.bringToFront();

                String winAmountFormatted = "";

                // Without currency the raw number shows, such as "12.5"; with currency,
                // formatCurrency gives the code, a space and "12.5".
                if (!getResources().getBoolean(R.bool.useCurrency)) {
                    winAmountFormatted = String.valueOf(winningsAmount);
                } else {
                    winAmountFormatted = formatCurrency(winningsAmount);
                }

                // Positive winnings get the win colour; zero and losses get the loss colour.
                if (winningsAmount > 0) {

                    mResultSlideLayout
                            .setBackgroundResource(R.color.winAmountBackgroundWin);

                } else {
                    mResultSlideLayout
                            .setBackgroundResource(R.color.winAmountBackgroundLoss);

                }
                mTxtResultMessage.setText(getResources()
                        .getString(R.string.payoff) + " " + winAmountFormatted);

                Animation anim = AnimationUtils.loadAnimation(getContext(),
                        R.anim.fade_in_out);
                // One play plus four repeats of 800 ms each, about four seconds in all.
                anim.setDuration(800);
                anim.setRepeatCount(4);
                mResultSlideLayout.startAnimation(anim);

                txtResult.setText(getResources().getString(
                        R.string.bacResultYouWon)
                        + " " + winAmountFormatted);


                // Adds the win to the stored balance, so 100 plus 25 gives 125, which
                // updateBalance writes back into GiInfo.
                updateBalance(getGiInfo().getUserBalance()
                        + winningsAmount);

                Log.v("showWinResults",""+ getGiInfo().getUserBalance());
            }
        });

    }

    /**
     * Switches to the next video stream view.
     */
    protected void toggleStreamIndex() {
        // Moves to the next configured video view.
        streamIndex = streamIndex + 1;
        // Wraps the index back to 0 after the last configured view. With 2 views it goes 0, 1, 0.
        if (streamIndex > getConfigBean().getVideoViewCount(mTableId) - 1) {
            streamIndex = 0;
        }
        // Stops and releases the current player before a new one starts for the new index.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        releaseMediaPlayer();
        playVideoStream();
        showVideoProgressBar();
    }

    /**
     * Refresh video stream
     */
    protected void refreshStream() {
        // Calls stop on mMediaPlayer only when a player exists, since onPause sets it to null.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        // The old player is released before playVideoStream creates a new one with the current
        // server and stream index.
        releaseMediaPlayer();
        playVideoStream();
        showVideoProgressBar();
    }

    protected void videoZoom() {
    }

    /**
     * Asks the server to cash out one bonus id off the UI thread. On success it shows a toast,
     * reloads player balance info and switches to bonus chips through taketoMybonus; on failure it
     * closes the checkbox dialog.
     */
    public class CashoutValidate extends AsyncTask<Void, Void, CashoutResponse> {
        private Context context;
        private String selectedBonusid;

        public CashoutValidate(Context context, String selectedBonusid) {
            this.context = context;
            this.selectedBonusid = selectedBonusid;
        }

        @Override
        protected CashoutResponse doInBackground(Void... params) {
            // Run slightly above background priority
            android.os.Process.setThreadPriority(9);

            CashoutResponse cashOutInfo = null;
            Log.e("doIn_", "cashout");
            try {
                // Any exception leaves the result null, which onPostExecute ignores without a
                // message.
                cashOutInfo = HTTPHelper.getCashOutInfo(selectedBonusid);
            } catch (Exception res) {

                Log.e("Task", "cashout error", res);
            }

            return cashOutInfo;
        }

        @Override
        protected void onPostExecute(CashoutResponse result) {
            super.onPostExecute(result);
            Log.e("cashoutResult", "" + result);
            if (result == null) {
                return;
            }
            String txt = result.getCashout_status();
            Log.e("txt", "" + txt);

            // Statuses other than "success" and "failed" are ignored.
            if (result.getCashout_status().equals("success")) {
                Log.e("*******", "sucess");
                Toast.makeText(context, "CashOut Successfully!!", Toast.LENGTH_SHORT).show();
                // With several ids ticked, each successful cashout runs this chain once.
                onRepeatBonus();

            } else if (result.getCashout_status().equals("failed")) {
                checkbox_dialog.setVisibility(View.GONE);
                Toast.makeText(context, "CashOut Failed!!", Toast.LENGTH_SHORT).show();
            }

        }

        public void onRepeatBonus() {
            // Refreshes the player's balance info, then runs taketoMybonus whether or not the
            // result is null.
            PlayercashbalanceInfoTask playercashbalanceinfo = new PlayercashbalanceInfoTask(GamingActivity.this) {
                @Override
                protected void onPostExecute(PlayerBonusbalance_Info result) {
                    super.onPostExecute(result);
                    Log.e("Update.PlayercashBalanceinfo", "" + result);
                    taketoMybonus();
                }
            };
            playercashbalanceinfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Enables repeat only when the active balance exceeds the last confirmed roulette bets and
     * those are non-zero. The active balance is the bonus when Bonusflag is 1 and the real balance
     * otherwise; a bonus of 50 with last bets of 20 enables it, while last bets of 0 or 50 disable
     * it.
     */
    public void updateRepeatchip() {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Bonusflag is read here on each call, which is why the chip switches write it before
        // calling this method.
        int myBonus = mPrefs.getInt("Bonusflag", 0);
        Log.e("myBonus1_repeat", "" + myBonus);

        double mainBalance_repeatbet2 = 0, lastbets = 0;
        // lastConfirmedBets comes from the roul_game instance made in onCreate.
        lastbets = roul_game.lastConfirmedBets;
        Log.e("lastbets", "" + lastbets);

        if (myBonus == 1) {
            String bonus = getPlayerBonusbalance_info().getV4bonus();
            // parseDouble throws if the bonus string is null or not a number.
            mainBalance_repeatbet2 = Double.parseDouble(bonus);
            Log.e("mainBalance_repeatbet2", "" + mainBalance_repeatbet2);
        } else {
            mainBalance_repeatbet2 = getGiInfo().getUserBalance();
            Log.e("mainBalance_repeatbet2", "" + mainBalance_repeatbet2);
        }
        if (mainBalance_repeatbet2 > roul_game.lastConfirmedBets && roul_game.lastConfirmedBets != 0.0) {
            mBtnRepeatBets.setEnabled(true);
        } else {

            mBtnRepeatBets.setEnabled(false);
        }

    }

    /**
     * This method will update the balance amount to all update areas.
     *
     * @param newBalance
     *            the new balance
     */
    protected void updateBalance(Double newBalance) {
        // Writes the new balance to the view and into GiInfo, so later getUserBalance calls see
        // it; the bonus label is also refreshed from the stored bonus info.
        mTxtBalance.setValue(newBalance);
        getGiInfo().setUserBalance(newBalance);

        mbonusbal.setText(getGiInfo().getCurrencyCode() + getPlayerBonusbalance_info().getV4bonus());

    }

    protected void updateBalanceFromServer() {

        // Two separate requests: bonus info on the thread pool updates the bonus label, and the
        // game state on the serial executor updates the main balance, in either order.
        PlayercashbalanceInfoTask playercash = new PlayercashbalanceInfoTask(GamingActivity.this) {
            @Override
            protected void onPostExecute(PlayerBonusbalance_Info result) {
                super.onPostExecute(result);
                Log.e("PlayercashUpdateserver", "" + result);
                if (result != null) {
                    if (result.getV4bonus() != null) {
                        mbonusbal.setText(getGiInfo().getCurrencyCode() + result.getV4bonus());
                        Log.e("valuesUpadting server", "" + result.getV4bonus());
                    }
                }
            }
        };
        playercash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        StateBaccaratTask stateTask = new StateBaccaratTask(getContext(),
                getTableId()) {

            @Override
            protected void onPostExecute(StateBaccarat result) {
                super.onPostExecute(result);

                // A missing result or balance leaves the shown balance unchanged.
                if (result != null) {
                    if (result.getBalance() != null) {

                        updateBalance(result.getBalance());
                        tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
                                "Balance ", String.valueOf(result.getBalance()), 1L).build());

                    }
                }
            }
        };
        stateTask.execute();

    }

    /**
     * This method will update the bet amount to all update areas.
     *
     * @param val
     *            the new bet amount
     */
    protected void updateBetAmount(Double val) {
        // Each bet amount change is mirrored into flag_val, which the bonus chip click uses to
        // tell whether a bet is placed.
        mTxtBetAmount.setVisibility(View.VISIBLE);
        mTxtBetAmount.setValue(val);
        flag_val.setUpdatedBetamount(val);
    }

    /**
     * This method will update the bet counter to all update areas for roulette
     * and sicbo.
     *
     * @param val
     *            the new bet counter
     */
    protected void updateBetCounter(Double val) {
        // Does nothing for games without a counter view, so flag_val's counter is not updated for
        // them.
        if (mTxtCounter != null) {
            mTxtCounter.setVisibility(View.VISIBLE);
            mTxtCounter.setValue(val);
            txtCount = val;
            flag_val.setUpdatedBetCounter(val);
        }
    }

    @Override
    public void onBufferingUpdate(io.vov.vitamio.MediaPlayer arg0, int arg1) {
    }

    @Override
    public void onCompletion(io.vov.vitamio.MediaPlayer arg0) {
    }

    /**
     * Video size from the last onVideoSizeChanged, used by startVideoPlayback.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Readiness flags; doCleanUp clears both before each new player.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;

    @Override
    public void onVideoSizeChanged(io.vov.vitamio.MediaPlayer mp, int width,
                                   int height) {
        // Zero sizes are ignored, so setFixedSize never receives 0.
        if (width == 0 || height == 0) {
            return;
        }
        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;
        // Playback starts on whichever of the two callbacks arrives second.
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    @Override
    public void onPrepared(io.vov.vitamio.MediaPlayer mp) {
        // Same check as onVideoSizeChanged, from the prepared side.
        mIsVideoReadyToBePlayed = true;
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Playback starts only once the surface exists, because the player draws into this holder.
        playVideoStream();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases and clears the player; surfaceCreated builds a new one when the surface
        // is created again.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a task still waiting (end of betting) would act on the next table, whose id mTableId holds
        handler.removeCallbacksAndMessages(null);
        // Releases the player and clears the video flags as the screen is destroyed.
        releaseMediaPlayer();
        doCleanUp();
    }

    /**
     * Release media player. You must do this every time you play any video
     */
    private void releaseMediaPlayer() {
        // Leaves mMediaPlayer null, so later null checks skip stop and release.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * do clean up. You must do this every time you play any video
     */
    private void doCleanUp() {
        // Resets the size and readiness state so the next player waits for its own callbacks.
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }

    /**
     * starts video stream playback.
     */
    private void startVideoPlayback() {
        // Sizes the surface buffer to the video, such as 1280 by 720, before playback starts.
        holder.setFixedSize(mVideoWidth, mVideoHeight);
        mMediaPlayer.start();
    }

    /**
     * sets the game title in game screen
     *
     */
    protected void setGameTitle(String title) {
        // Maps the lobby title to a localized one: Baccarat 1 on the listed table id gets the VIP
        // name, other Baccarat 1 and 3 titles the speed name, the named variants their own
        // strings, and other baccarat, roulette and dragon tiger titles generic strings.
        Log.e("Lobby titles", "" + title);
        TextView gameTitle = (TextView) findViewById(R.id.gameTitle);
        // Checks run in order; "NCBaccarat 1" contains "Baccarat", so it enters this branch and
        // then matches its own case.
        if (title.contains("Baccarat")) {
            if (title.equalsIgnoreCase("Baccarat 1") || title.equalsIgnoreCase("Baccarat 3")) {
                if (title.equalsIgnoreCase("Baccarat 1") && getTableId().equalsIgnoreCase("bc7ire5oi4uhetfd")) {
                    title = title.replace("Baccarat", getResources().getString(R.string.vip_baccarat));
                } else {
                    title = title.replace("Baccarat", getResources().getString(R.string.speed_baccarat));
                }
            } else if (title.equalsIgnoreCase("NCBaccarat 1")) {
                title = title.replace("NCBaccarat 1", getResources().getString(R.string.str_super6baccarat));
            } else if (title.equalsIgnoreCase("NCBaccarat 2")) {
                title = title.replace("NCBaccarat 2", getResources().getString(R.string.str_super6baccarat2));
            } else if (title.equalsIgnoreCase("A 4 Baccarat")) {
                title = title.replace("A 4 Baccarat", getResources().getString(R.string.str_premiumbaccarat));
            } else if (title.equalsIgnoreCase("Baccarat 4")) {
                title = title.replace("Baccarat 4", getResources().getString(R.string.str_premiumbaccarat));
            } else {
                title = title.replace("Baccarat", getResources().getString(R.string.baccarat));
            }
        } else if (title.contains("Roulette")) {
            title = title.replace("Roulette", getResources().getString(R.string.roulette));
        } else if (title.contains("Black")) {
            // Blackjack names come from two parallel arrays, taking the name at the index of the
            // matching table id; with no match the title stays unchanged.
            String mtableid = getTableInfo().getTableId();
            int i = -1;

            for (String tableID : getResources().getStringArray(R.array.bj_tableid)) {
                i++;
                if (tableID.equals(mtableid)) {
                    title = getResources().getStringArray(R.array.bj_tablename)[i];
                    break;
                }
            }
        } else if (title.contains("Dragon")) {
            title = getResources().getString(R.string.dragontiger);
        }

        gameTitle.setText(title);
    }

    /**
     * Shows a notification text that slides up from the bottom and then
     * fades out.
     *
     * @param txt
     */
    protected void showNotification(String txt) {
        // Slides the text up 100 pixels with an overshoot over 500 ms, waits 1000 ms, then fades
        // it out over 300 ms and keeps it hidden.
        final TextView bottomText = (TextView) findViewById(R.id.txtBottomTextNotify);
        bottomText.setText(txt);
        TranslateAnimation _tAnim = new TranslateAnimation(0, 0, 100, 0);
        _tAnim.setInterpolator(new OvershootInterpolator());
        _tAnim.setDuration(500);
        _tAnim.setFillAfter(true);
        _tAnim.setAnimationListener(new OnCompleteAnimListener().setOnComplete(new Runnable() {

            @Override
            public void run() {
                // Posted on the activity handler, which onDestroy clears, so a pending fade is
                // dropped when the screen is destroyed.
                getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                        anim.setDuration(300);
                        anim.setFillAfter(true);
                        bottomText.startAnimation(anim);

                    }
                }, 1000);

            }
        }));

        // setAnimation only attaches the animation; it starts when the view is next drawn, unlike
        // startAnimation.
        bottomText.setAnimation(_tAnim);
    }

}
