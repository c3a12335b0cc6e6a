/*
 * Drives a live baccarat table screen: it sets the UI language, builds the bet spots, card view
 * and five trend views, then on each resume starts and binds SocketService and reruns a state task
 * until HTTPHelper.stateSeatNo is nonzero. Socket messages arrive in LocalMessageHandler, whose
 * timer, card, bet, response, result and history callbacks move each round through betting,
 * dealing and settlement and redraw the trends. Chips are collected by mBetSpots and sent as one
 * request when confirm is pressed, by the player or automatically when the timer runs out. The
 * static betBlock flag is set while a request is in flight and cleared by updateChips, by cancel
 * or at the next round start. While it is set, chip changes do not update the totals or buttons.
 * onPostCreate assigns mBetSpots and mCardsView after onCreate and before onResume, which relies
 * on both.
 */
package com.mitenix.android.Activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mitenix.android.Animations.OnCompleteAnimListener;
import com.mitenix.android.DataObjects.BetTag;
import com.mitenix.android.DataObjects.BonusIngameTag;
import com.mitenix.android.DataObjects.CanceledTag;
import com.mitenix.android.DataObjects.CardTag;
import com.mitenix.android.DataObjects.CloseTag;
import com.mitenix.android.DataObjects.DealerTag;
import com.mitenix.android.DataObjects.DelayedXMLMessage;
import com.mitenix.android.DataObjects.ErrorCodesEnum;
import com.mitenix.android.DataObjects.GameBaccaratResultTag;
import com.mitenix.android.DataObjects.GameTag;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.NCBaccaratHistoryTag;
import com.mitenix.android.DataObjects.NCBaccaratTrend;
import com.mitenix.android.DataObjects.PlaceBetBaccaratRequest;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.ResponseTag;
import com.mitenix.android.DataObjects.ResultPointsTag;
import com.mitenix.android.DataObjects.ResultTag;
import com.mitenix.android.DataObjects.SeatTag;
import com.mitenix.android.DataObjects.StateBaccarat;
import com.mitenix.android.DataObjects.SubscribeTag;
import com.mitenix.android.DataObjects.TableTag;
import com.mitenix.android.DataObjects.TimerTag;
import com.mitenix.android.DataObjects.TrendDataNCBaccarat;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.Hacks;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.Helpers.XmlSocketMessageHandler;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.SocketService;
import com.mitenix.android.Tasks.BonusHistoryTask;
import com.mitenix.android.Tasks.PlayercashbalanceInfoTask;
import com.mitenix.android.Tasks.StateBaccaratTask;
import com.mitenix.android.Views.BaccaratBetSpotsGroupView;
import com.mitenix.android.Views.BaccaratCardView;
import com.mitenix.android.Views.ChipView;
import com.mitenix.android.Views.NCBaccaratBetSpotsGroupView;
import com.mitenix.android.Views.NCBaccaratTrendView;
import com.mitenix.android.Views.ResponsiveScrollView;
import com.mitenix.android.interfaces.IToastObserver;

import io.vov.vitamio.LibsChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields such as mService, mSlidingMenu, mBtnConfirmBets, timerBar and the dialog helpers are
 * inherited from GamingActivity or its ancestors, not declared here.
 */
public class NCBaccaratGameActivity extends GamingActivity
{
	protected static final String TAG = NCBaccaratGameActivity.class
			.getSimpleName();

	/**
	 * Static, so it is shared by every instance and outlives one; true from the moment a bet
	 * request is sent until updateChips, cancel or a new round clears it, and while true the chip
	 * change listener does nothing.
	 */
	public static boolean betBlock = false;

	/**
	 * Static; set true after a successful bet response and false whenever the timer bar is shown,
	 * and while true the cancel button does not re-enable repeat.
	 */
	public static boolean repeatVisibility = false;

	/**
	 * Rebuilt on every trend redraw: one entry per player result (1) or banker result (0), in the
	 * order of the list drawn, with ties left out.
	 */
	public static ArrayList<Integer> trendArray = new ArrayList<Integer>();

	/**
	 * Current trend history; the blinking previews append a temporary entry to it, draw it, then
	 * remove that entry, so it must hold only real results between calls.
	 */
	ArrayList<NCBaccaratTrend> orginal = new ArrayList<NCBaccaratTrend>();

	private BaccaratCardView mCardsView;

	/**
	 * A HashSet, so the five trend views are visited in no fixed order; each receives the same
	 * history list.
	 */
	private HashSet<NCBaccaratTrendView> mTrends;

	/**
	 * Reset in onStart and increased by one for each successful bet response.
	 */
	private Integer mBetsPlacedCount = 0;

	TextView bankerScore, playerScore, tieScore;

	/**
	 * Running sum of the exposure of each successful bet since onStart; it starts as null until
	 * onStart sets it to 0.0.
	 */
	public Double mBetsPlacedTotalValue;

	private NCBaccaratBetSpotsGroupView mBetSpots;

	TranslateAnimation _tAnim;

	LinearLayout mBalanceViewFlipper;

	/**
	 * When nonzero, the next trend redraw reverses the list it is given in place; every redraw
	 * leaves it at 1 after its loop, so the blink code sets it to 0 first to draw in the stored
	 * order.
	 */
	int mTrendI = 0;
	private String tableId = null;
	Button Ask_player, Ask_banker;

	/**
	 * Blink round counter shared by both preview sides; reset to 0 by each ask button.
	 */
	int decrement;
	Locale locale = null;
	protected static final String TRACK_CATEGORY = "game_baccarat";

	/**
	 * Text form of the last bet request sent, cleared at each new round start.
	 */
	String savedBets;

	/**
	 * One pair of handlers per preview side: the main handler ends a flash after 400 ms and the
	 * sub handler starts the next one 600 ms later.
	 */
	Handler Mainhandler_B, Mainhandler_P;

	Handler subhandler_B, subhandler_P;
	String langSelected = null;
	/**
	 * Analytics tracker built at field initialisation; each event below is sent under
	 * TRACK_CATEGORY.
	 */
	Tracker tracker = GoogleAnalytics.getInstance(this).getTracker(
			"UA-00000000-0");

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		tracker.set("&cd", "Baccarat Game Screen");
		// Both flags are static and may still hold values from an earlier instance, so they are
		// cleared before any view or message can read them.
		betBlock = false;
		HTTPHelper.betSpot = false;
		SplashScreenActivity.langPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		langSelected = SplashScreenActivity.langPrefs.getString(
				SplashScreenActivity.langPrefKey, "");

		// "zh" and "zh-rTW" map to the Chinese locale constants; any other stored value is passed
		// straight to the Locale constructor.
		if (langSelected.equalsIgnoreCase("zh"))
		{
			locale = Locale.SIMPLIFIED_CHINESE;
		}
		else if (langSelected.equalsIgnoreCase("zh-rTW"))
		{
			locale = Locale.TRADITIONAL_CHINESE;
		}
		else
		{
			locale = new Locale(langSelected);
		}
		// The new locale is applied to the base context resources before setContentView, so the
		// layout inflates with strings in the chosen language.
		Configuration config = new Configuration();
		config.locale = locale;
		Locale.setDefault(locale);
		this.getBaseContext()
				.getResources()
				.updateConfiguration(config,
						this.getBaseContext().getResources().getDisplayMetrics());
		// If the Vitamio libraries are not ready, onCreate returns here and none of the views
		// below are set up.
		if (!LibsChecker.checkVitamioLibs(this))
		{
			return;
		}
		setContentView(R.layout.ncbaccarat);
		ImageButton copyGameID = (ImageButton) findViewById(R.id.gameIdCopy);

		copyGameID.setOnClickListener(new View.OnClickListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0)
			{
				ClipboardManager cm = (ClipboardManager) getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the game id text with the gameId label removed; onBet writes the label, a
				// space and the id, so the copied text keeps that leading space.
				cm.setText(mTxtGameId
						.getText()
						.toString()
						.replace(getResources().getString(R.string.gameId), ""));
				Toast.makeText(getContext(),
						getResources().getString(R.string.str_copygameID),
						Toast.LENGTH_SHORT).show();
			}
		});

		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

		// Set of Trends
		mTrends = new HashSet<NCBaccaratTrendView>();
		mTrends.add((NCBaccaratTrendView) findViewById(R.id.ncgameTrend1));
		mTrends.add((NCBaccaratTrendView) findViewById(R.id.ncgameTrend2));
		mTrends.add((NCBaccaratTrendView) findViewById(R.id.ncgameTrend3));
		mTrends.add((NCBaccaratTrendView) findViewById(R.id.ncgameTrend4));
		mTrends.add((NCBaccaratTrendView) findViewById(R.id.ncgameTrend5));

		// Text View for trend
		playerScore = (TextView) findViewById(R.id.baccart_player_score_text);
		bankerScore = (TextView) findViewById(R.id.baccart_banker_score_text);
		tieScore = (TextView) findViewById(R.id.baccart_tie_score_text);

		Ask_player = (Button) findViewById(R.id.player_ask);
		Ask_banker = (Button) findViewById(R.id.banker_ask);
		Mainhandler_B = new Handler();
		subhandler_B = new Handler();

		subhandler_P = new Handler();
		Mainhandler_P = new Handler();

		Ask_player.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Log.e("ask_player", "clicked");
				// Stops a running banker preview before starting a player preview; a player
				// preview already running is not cancelled, so two chains can share decrement.
				Mainhandler_B.removeCallbacksAndMessages(null);
				subhandler_B.removeCallbacksAndMessages(null);
				// Restarting at 0 gives five flashes: rounds with decrement 0 to 3 each schedule
				// another, and the round that sees 4 stops.
				decrement = 0;
				Trendblinking_player();
			}
		});
		Ask_banker.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Log.e("ask_banker", "clicked");
				Mainhandler_P.removeCallbacksAndMessages(null);
				subhandler_P.removeCallbacksAndMessages(null);
				decrement = 0;
				Trendblinking_banker();
			}
		});

		ImageButton btnMenuToggle = (ImageButton) findViewById(R.id.btnMenuToggle);
		btnMenuToggle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mSlidingMenu.toggle();
			}
		});
		mSlidingMenu.setGameType(0);

		ResponsiveScrollView scrollLayout = (ResponsiveScrollView) findViewById(R.id.scrollPageLayout);
		scrollLayout
				.setOnScrollChangeListener(new ResponsiveScrollView.OnScrollChangeListener()
				{
					@Override
					public void onScroll(int x, int y)
					{
						// The sliding menu and its toggle work only when the page is scrolled
						// within 10 pixels of the top, so horizontal swipes lower down are left to
						// the page.
						if (y < 10)
						{
							mSlidingMenu.setSlidingEnabled(true);
							btnMenuToggle.setEnabled(true);
						}
						else
						{
							mSlidingMenu.setSlidingEnabled(false);
							btnMenuToggle.setEnabled(false);
						}
					}
				});

		// Init Set Game Limits
		TextView txtGameLimits = (TextView) findViewById(R.id.gameLimit);
		// Shows the table limits as "<code><min> - <code><max>", each amount shortened by
		// Utils.getNumberShortened.
		txtGameLimits
				.setText(String
						.format("%s - %s",
								getGiInfo()
										.getCurrencyCode()
										+ Utils.getNumberShortened(getTableType()
												.getMin()),
								getGiInfo()
										.getCurrencyCode()
										+ Utils.getNumberShortened(getTableType()
												.getMax())));
		// Init Trend
		TrendDataNCBaccarat trend = (TrendDataNCBaccarat) getTableInfo()
				.getTableData(TrendDataNCBaccarat.class);
		Log.e("TrendDataBaccarat trend", "" + trend);

		// Without stored trend data, orginal stays empty until onNCBaccaratHistory assigns it.
		if (trend != null)
		{
			// Uses the table's stored history both as the base for the blink previews and for the
			// first trend draw; mTrendI is still 0 here, so it is drawn unreversed.
			orginal = trend.getHistory();
			trendsUpdate(trend.getHistory());
		}
	}

	/**
	 * Previews the trend as if the next result were banker: draws orginal plus one BANKER entry,
	 * restores orginal, redraws the real trend 400 ms later and repeats 600 ms after that while
	 * decrement allows.
	 */
	private void Trendblinking_banker()
	{

		NCBaccaratTrend bct = new NCBaccaratTrend();
		Log.e("Value_Before_added", "" + orginal);

		bct.setTrend(NCBaccaratTrend.NCBACCARAT_TREND.BANKER);
		mTrendI = 0;
		// Add, draw and remove happen in one call on the same list, so orginal ends with exactly
		// its previous entries; mTrendI is 0, so the list is not reversed first.
		orginal.add(bct);
		Log.e("Value_After_added", "" + orginal);
		trendsUpdate_duplicate(orginal);
		orginal.remove(orginal.size() - 1);
		Log.e("Index_value_removed", "" + orginal);
		// This redraw shows the real history, producing the blink; trendsUpdate also counts scores
		// and refreshes the balance each time.
		Mainhandler_B.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				mTrendI = 0;
				trendsUpdate(orginal);
				// Each round adds one to decrement; with a start of 0 the checks see 0, 1, 2, 3
				// and then 4, so one click yields five one-second flashes.
				if (decrement <= 3)
				{
					Log.e("t_loop", "" + decrement);
					decrement++;
					subhandler_B.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							Trendblinking_banker();

						}
					}, 600);
				}
			}

		}, 400);

	}

	/**
	 * Same drawing as trendsUpdate but for previews: the score labels change only to zero on an
	 * empty list, so the player, banker and tie counts keep showing the real history, and no
	 * balance refresh is made.
	 */
	private void trendsUpdate_duplicate(ArrayList<NCBaccaratTrend> history)
	{

		trendArray.clear();
		// Reverses the caller's list in place; when a blink passes orginal, orginal itself would
		// be reordered, which is why the blink code sets mTrendI to 0 first.
		if (mTrendI != 0)
		{
			Collections.reverse(history);
		}
		if (history.size() != 0)
		{
			int p = 0, b = 0, z = 0;
			for (int i = 0; i < history.size(); i++)
			{

				String historyValue = String.valueOf(history.get(i));
				if ("P".equalsIgnoreCase(historyValue))
				{
					p++;
					trendArray.add(1);
				}
				else if ("B".equalsIgnoreCase(historyValue))
				{
					trendArray.add(0);
					b++;
				}
				else if ("T".equalsIgnoreCase(historyValue))
				{
					z++;
				}
			}
		}
		else
		{
			playerScore.setText("0");
			bankerScore.setText("0");
			tieScore.setText("0");
		}
		// mTrendI becomes 1 inside the loop, so any later redraw that does not reset it will
		// reverse its list.
		for (NCBaccaratTrendView t : mTrends)
		{
			mTrendI = 1;

			t.setTrend(history);
		}
		NCBaccaratTrendView.createBigPathTrend();

	}

	/**
	 * Mirror of Trendblinking_banker with a PLAYER entry and the player handler pair; the blink
	 * timing and five-flash count are the same.
	 */
	private void Trendblinking_player()
	{

		NCBaccaratTrend bct = new NCBaccaratTrend();
		Log.e("Value_Before_added", "" + orginal);

		bct.setTrend(NCBaccaratTrend.NCBACCARAT_TREND.PLAYER);
		mTrendI = 0;
		orginal.add(bct);
		Log.e("Value_After_added", "" + orginal);
		trendsUpdate_duplicate(orginal);
		orginal.remove(orginal.size() - 1);
		Log.e("Index_value_removed", "" + orginal);
		Mainhandler_P.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				mTrendI = 0;
				trendsUpdate(orginal);
				if (decrement <= 3)
				{
					Log.e("t_loop", "" + decrement);
					decrement++;
					subhandler_P.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							Trendblinking_player();

						}
					}, 600);
				}
			}

		}, 400);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// exitGame runs after the superclass teardown, on every destroy, including ones caused by
		// a configuration change.
		exitGame();
	}

	/**
	 * Returns counts below 1000 unchanged, including negative ones; larger counts are scaled by
	 * the largest power of 1000 not above them and given one decimal and a letter from "kMGTPE".
	 */
	public static String withSuffix(long count)
	{
		String s;

		if (count < 1000)
		{
			s = "" + count;
		}
		else
		{
			// Base-1000 exponent by logarithms: 1500 gives exp 1 and "1.5 k"; 2,500,000 gives exp
			// 2 and "2.5 M".
			int exp = (int) (Math.log(count) / Math.log(1000));
			s = String
					.format("%.1f %c", count / Math.pow(1000, exp), "kMGTPE"
							.charAt(exp - 1));
		}
		return s;
	}

	// SERVICE CONNECTION
	public ServiceConnection mConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// Runs on each bind: stores the service and its message handler, then registers a
			// fresh LocalMessageHandler so socket messages reach this screen.
			SocketService.LocalBinder binder = (SocketService.LocalBinder) service;
			mService = binder.getService();
			mServiceHandler = mService.getHandler();
			// Listeners from earlier screens are removed before this one is added, so no two
			// listeners act on the same message; delayed mode is switched on for this table.
			mServiceHandler.removeHandlers();
			mServiceHandler.setDelayed(true);
			mBound = true;

			final LocalMessageHandler handler = getLocalMessageHandler();
			mServiceHandler.addOnMessageListener(handler);
			mServiceHandler.setGameType(handler.getGameType());
			tableId = getTableId();
			// The game frame request goes out before the game state request, and both go only
			// after the listener is registered, so their replies are not lost.
			sendGameFrame(tableId, getTableType().getBetTypeForGameFrame());
			sendGameState(tableId);
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0)
		{
			mBound = false;
		}
	};

	/**
	 * Called from every onResume, so each resume resets the cards, starts and binds the socket
	 * service again and restarts the seat state polling.
	 */
	protected void onInitActivity()
	{
		// Reset Card Values
		mCardsView.resetCardValues();
		// Init Table Name
		setGameTitle(getTableInfo().getGameTitle().toString());

		tracker.send(MapBuilder.createEvent(
				TRACK_CATEGORY,
				"Socket Connection yet to start ",
				"",
				1L).build());

		// Connect to Service
		Intent intent = new Intent(this, SocketService.class);
		// Started as well as bound, so the service keeps running between unbind and the stopSelf
		// call in onStop.
		startService(intent);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		getStartProcess();

	}

	/**
	 * Runs a StateBaccaratTask and, when it finishes with HTTPHelper.stateSeatNo still 0, launches
	 * a new one right away; polling ends only once a nonzero seat number is set, with no delay and
	 * no limit on attempts.
	 */
	public void getStartProcess()
	{
		StateBaccaratTask state = new StateBaccaratTask(getContext(),
				getTableId())
		{
			@Override
			protected void onPostExecute(StateBaccarat result)
			{
				super.onPostExecute(result);
				if (HTTPHelper.stateSeatNo != 0)
				{
					tracker.send(MapBuilder.createEvent(
							TRACK_CATEGORY,
							"Socket Connection yet to start ",
							String.valueOf(result.getBalance()),
							1L).build());
				}
				else
				{
					getStartProcess();
				}
			}
		};
		state.execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			requestExitDialog();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Unsubscribes from the table and records when the pause happened; onResume uses that time for
	 * the 20 minute inactivity logout.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		isFromPausedState = true;
		isPaused = true;

		// A failed unsubscribe is ignored; the pause time is recorded in either case.
		if (mService != null)
			try
			{
				mService.sendUnsubscribe(getTableId());
			}
			catch (IOException ie)
			{
			}
		onPauseTime = new Date();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MiteNixApp.activityResumed();
		isPaused = false;

		// Handle Session Time-Outs here
		if (onPauseTime != null
				&& onPauseTime.before(new Date())
				&& (onPauseTime.getTime() + DateUtils.MINUTE_IN_MILLIS * 20 < new Date()
						.getTime()))
		{
			// Reached only when the pause began more than 20 minutes ago; paused 21 minutes ago
			// logs out, paused 19 minutes ago continues. The before() test skips the check if the
			// clock now reads earlier than the pause.
			Log.i(TAG, "User will be logged out due to inactivity");
			// Logout and go to the login screen
			Intent intent = new Intent(getApplicationContext(),
					LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (!(isFinishing()))
			{
				startActivity(intent);
			}
			// The activity always finishes here and returns, so onInitActivity does not run and
			// the service is not rebound.
			finish();
			return;
		}

		// mCardsView is null until onPostCreate assigns it.
		if (mCardsView != null)
			mCardsView.hideCards();

		if (isFromPausedState)
			onResumeFromPaused();

		// Rebinds the service and restarts state polling on each resume.
		onInitActivity();

	}

	/**
	 * Wires the bet spots, card view and the confirm, cancel and repeat buttons; it runs after
	 * onCreate and before the first onResume, which relies on these fields.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		mBetSpots = (NCBaccaratBetSpotsGroupView) findViewById(R.id.betspotsGroupLayout);
		mBetSpots.setObserver(new IToastObserver()
		{
			@Override
			public void callback(final String title, final Double min,
					final Double max)
			{
				// Shows the bet limit alert; which texts appear depends on the
				// HTTPHelper.betSpotAlert key left by the bet spots view.
				final LinearLayout ll = (LinearLayout) findViewById(R.id.betlimit_alertlayout);
				ll.setVisibility(View.VISIBLE);
				TextView titleTxt = (TextView) findViewById(R.id.titleBetTextNotify);
				titleTxt.setVisibility(View.VISIBLE);
				TextView minTxt = (TextView) findViewById(R.id.minBetTextNotify);
				minTxt.setVisibility(View.VISIBLE);
				TextView maxTxt = (TextView) findViewById(R.id.maxBetTextNotify);
				maxTxt.setVisibility(View.VISIBLE);

				TextView toastTxt = (TextView) findViewById(R.id.toastTextNotify);
				toastTxt.setVisibility(View.VISIBLE);
				// contains() lets both "betlimit_alertLayout" and "betlimit_alertLayout_1" into
				// this branch; the exact match then picks min and max or min only.
				if (HTTPHelper.betSpotAlert.contains("betlimit_alertLayout"))
				{
					titleTxt.setText(title);
					toastTxt.setVisibility(View.GONE);
					if (HTTPHelper.betSpotAlert
							.equalsIgnoreCase("betlimit_alertLayout"))
					{
						minTxt.setText(getResources().getString(R.string.minbet)
								+ " : "
								+ Utils.getNumberShortened(min));
						maxTxt.setVisibility(View.VISIBLE);
						maxTxt.setText(getResources().getString(R.string.maxbet)
								+ " : "
								+ Utils.getNumberShortened(max));
					}
					else if (HTTPHelper.betSpotAlert
							.equalsIgnoreCase("betlimit_alertLayout_1"))
					{
						minTxt.setText(getResources().getString(R.string.minbet)
								+ " : "
								+ Utils.getNumberShortened(min));
						maxTxt.setVisibility(View.GONE);
					}
				}
				else
				{
					titleTxt.setVisibility(View.GONE);
					minTxt.setVisibility(View.GONE);
					maxTxt.setVisibility(View.GONE);
					if (HTTPHelper.betSpotAlert
							.equalsIgnoreCase("toastLayout_1"))
					{
						toastTxt.setText(getResources().getString(
								R.string.BA008));
					}
					else if (HTTPHelper.betSpotAlert
							.equalsIgnoreCase("toastLayout_2"))
					{
						toastTxt.setText(getResources().getString(
								R.string.BA004)
								+ " "
								+ Utils.getNumberShortened(max)
								+ " "
								+ getResources().getString(R.string.BA4));
					}
					else if (HTTPHelper.betSpotAlert
							.equalsIgnoreCase("BonustoastLayout_1"))
					{
						showWithdrawnPopup();

					}

				}
				// Slides the alert up 100 pixels with an overshoot over 500 ms; on completion it
				// waits 1.5 s, then fades it out in 150 ms.
				_tAnim = new TranslateAnimation(0, 0, 100, 0);
				_tAnim.setInterpolator(new OvershootInterpolator());
				_tAnim.setDuration(500);
				_tAnim.setFillAfter(true);

				_tAnim.setAnimationListener(new OnCompleteAnimListener()
						.setOnComplete(new Runnable()
						{
							@Override
							public void run()
							{
								getHandler().postDelayed(new Runnable()
								{
									@Override
									public void run()
									{
										AlphaAnimation anim = new AlphaAnimation(
												1.0f,
												0.0f);
										anim.setDuration(150);
										anim.setFillAfter(true);
										ll.startAnimation(anim);
										// Visibility is set to GONE as soon as the fade starts;
										// the 150 ms fade still runs because the view has an
										// animation attached.
										ll.setVisibility(View.GONE);
									}
								}, 1500);
							}
						}));

				ll.setAnimation(_tAnim);
			}
		});

		mCardsView = (BaccaratCardView) findViewById(R.id.cardsView);

		// In auto-confirm mode the confirm button is hidden and the timer callback presses it for
		// the player when time runs out.
		if (mSlidingMenu.autoConfirmSelected())
		{
			betConfirm = true;
			mBtnConfirmBets.setVisibility(View.GONE);
		}
		else
		{
			betConfirm = false;
			mBtnConfirmBets.setVisibility(View.VISIBLE);
		}

		mBtnConfirmBets.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Cancel and repeat are disabled and the per-spot value lists are cleared before
				// the request is built, so the request and the buttons cannot be changed while it
				// is sent.
				mBtnCancelBets.setEnabled(false);
				mBtnRepeatBets.setEnabled(false);
				mBetSpots.valuesOnPlayerPair.clear();
				mBetSpots.valuesOnPlayer.clear();
				mBetSpots.valuesOnTie.clear();
				mBetSpots.valuesOnBanker.clear();
				mBetSpots.valuesOnBankerPair.clear();
				v.setEnabled(false);
				PlaceBetBaccaratRequest betRequest = mBetSpots.getAsBetRequest(
						mService.getSessionId(),
						getTableId(),
						getTableType().getBetTypeForBets());
				// set old Bet Request
				savedBets = betRequest.toString();
				try
				{
					// Set before sending so chip change events are ignored until updateChips or
					// the next round clears it.
					betBlock = true;
					mService.sendData(betRequest);
					tracker.send(MapBuilder.createEvent(
							TRACK_CATEGORY,
							"confirm_bet ",
							String.valueOf(betRequest), 1L).build());
					showNotification(getResources().getString(
							R.string.sendingBets));
				}
				catch (IOException ie)
				{
					// On a send failure the block is lifted and the buttons are re-evaluated, so
					// the player can confirm again.
					Log.e(TAG, "Sending Bet Request Data Failed", ie);
					betBlock = false;
					checkConfirmButton();
				}
			}
		});

		mBtnCancelBets.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clears every chip and the block flag, then recomputes the total, which is
				// normally zero now, and the button states.
				betBlock = false;
				mSlidingMenu.setGameInProgess(false);
				mBetSpots.removeAllChips();

				// Repeat is offered again only before any successful bet this round and only when
				// a previous bet exists.
				if (!repeatVisibility)
				{
					if (mBetSpots.hasPreviousBet())
						mBtnRepeatBets.setEnabled(true);
				}

				tracker.send(MapBuilder.createEvent(
						TRACK_CATEGORY,
						"cancel_bet ",
						"cancel bet",
						1L).build());
				updateBetAmount(mBetSpots.getBetTotalExposure());
				checkConfirmButton();
			}
		});

		mBtnRepeatBets.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mBetSpots.repeatBets();
			}
		});
		// Init Chip View Values and Chip Listener Event
		mBetSpots.setOnChangeListener(new Runnable()
		{
			@Override
			public void run()
			{
				// While a bet request is in flight, chip changes do not touch the displayed total
				// or the buttons.
				if (!betBlock)
				{
					updateBetAmount(mBetSpots.getBetTotalExposure());
					checkConfirmButton();
				}
			}
		});
		// Set the table bet limits in the Bet Spots
		mBetSpots.setMaxBet(getTableType().getMax());
		mBetSpots.setMinBet(getTableType().getMin());
		updateFields();
		// Init Bet Amount
		updateBetAmount(0.0);
		// Set Spot Checking Condition
		mBetSpots.isCaplimit = getConfigBean().getBacCaplimit();
		mBetSpots.isBacEvenspot = getConfigBean().getbacEvenorOdd();
		Log.v("placeisCaplimit", "" + mBetSpots.isCaplimit);
		Log.v("placeisBacEvenspot", "" + mBetSpots.isBacEvenspot);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// The video frame is resized to the full screen width and the screen height minus the
		// status bar, so all contents fit below it.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Increase the height to show all contents
		LinearLayout.LayoutParams fa = new LinearLayout.LayoutParams(
				metrics.widthPixels,
				metrics.heightPixels - Hacks.getStatusBarHeight(getContext()));
		((FrameLayout) findViewById(R.id.videoFrameLayout))
				.setLayoutParams(fa);

		// The per-session bet counters restart at zero on every start.
		mBetsPlacedTotalValue = 0.0;
		mBetsPlacedCount = 0;

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Stops the side menu updates and, if bound, stops the socket service and unbinds;
		// onResume will start and bind it again.
		isStopped = true;
		mSlidingMenu.stopUpdates();

		MiteNixApp.activityPaused();

		if (mBound)
		{
			// stopSelf comes before unbind so the started service does not keep running once this
			// screen is gone.
			mService.stopSelf();
			unbindService(mConnection);
			mBound = false;
		}
	}

	/**
	 * Confirm needs total exposure between the table minimum and the user balance and at least one
	 * placed chip. With minimum 10 and balance 100, exposure 25 enables it; 5 or 150 disables it.
	 * Cancel needs at least one placed chip.
	 */
	private void checkConfirmButton()
	{
		// Enable the confirm button, if the total bet value is greater than min
		// bet table value
		// and the user has at least one chip placed correctly on the bet spots
		if (mBetSpots.getBetTotalExposure() >= getTableType().getMin()
				&& mBetSpots.hasAddedBets()
				&& mBetSpots.getBetTotalExposure() <= getGiInfo()
						.getUserBalance())
		{
			mSlidingMenu.setGameInProgess(true);
			mBtnConfirmBets.setEnabled(true);
		}
		else
		{
			mSlidingMenu.setGameInProgess(false);
			mBtnConfirmBets.setEnabled(false);
		}
		// Enable the Cancel Button, if the user has atleast one chip placed
		// correctly on the bet spots
		if (mBetSpots.hasAddedBets())
			mBtnCancelBets.setEnabled(true);
		else
			mBtnCancelBets.setEnabled(false);

		// Repeat is only available while no chips are placed
		if (mBetSpots.getBetTotalExposure() > 0)
		{

			// With zero exposure and no previous bet, the repeat button keeps whatever state it
			// already had.
			mBtnRepeatBets.setEnabled(false);
		}
		else if (mBetSpots.hasPreviousBet())
			mBtnRepeatBets.setEnabled(true);

	}

	/**
	 * Clears the trend views and score labels only; orginal and trendArray keep their contents
	 * until the next history message.
	 */
	public void trendsReset()
	{
		for (NCBaccaratTrendView t : mTrends)
			t.resetTrend();
		playerScore.setText("0");
		bankerScore.setText("0");
		tieScore.setText("0");
	}

	/**
	 * Counts results, sets the three score labels and gives the same list to every trend view,
	 * then asks the server for the balance; this is the redraw for real history.
	 */
	private void trendsUpdate(ArrayList<NCBaccaratTrend> history)
	{
		trendArray.clear();
		// Reverses the caller's list in place on every call after the first unless mTrendI is
		// reset, so repeated redraws of one list alternate its order.
		if (mTrendI != 0)
		{
			Collections.reverse(history);
		}
		if (history.size() != 0)
		{
			int p = 0, b = 0, z = 0;
			// Entries are matched by their string form; for P, B, T, P the labels read 2, 1 and 1
			// and trendArray becomes [1, 0, 1].
			for (int i = 0; i < history.size(); i++)
			{

				String historyValue = String.valueOf(history.get(i));
				if ("P".equalsIgnoreCase(historyValue))
				{
					p++;
					trendArray.add(1);
				}
				else if ("B".equalsIgnoreCase(historyValue))
				{
					trendArray.add(0);
					b++;
				}
				else if ("T".equalsIgnoreCase(historyValue))
				{
					z++;
				}
			}

			playerScore.setText(String.valueOf(p));
			bankerScore.setText(String.valueOf(b));
			tieScore.setText(String.valueOf(z));

		}
		else
		{
			playerScore.setText("0");
			bankerScore.setText("0");
			tieScore.setText("0");
		}
		for (NCBaccaratTrendView t : mTrends)
		{
			mTrendI = 1;
			t.setTrend(history);
		}
		// Called once after every view has the history.
		NCBaccaratTrendView.createBigPathTrend();
		// Every trend redraw, including each blink frame, triggers a balance refresh.
		updateBalanceFromServer();
	}

	/**
	 * Shows the stored user balance and gives the same value to the bet spots, so their balance
	 * checks match the display.
	 */
	private void updateFields()
	{
		// Update User Balance
		updateBalance(getGiInfo().getUserBalance());
		// Set User Balance
		mBetSpots.setUserBalance(getGiInfo().getUserBalance());
	}

	/**
	 * Starts the betting countdown and clears the bet values and repeatVisibility, so cancel can
	 * offer repeat again in the new round.
	 */
	@Override
	protected void showTimerBar(long timerValueMillis)
	{
		// Show the Timer Bar
		timerBar.setVisibility(View.VISIBLE);

		timerBar.setDurationMillis(timerValueMillis);
		// Clear Bet Values
		repeatVisibility = false;
		mBetSpots.clearBetValues();
	}

	@Override
	protected LocalMessageHandler getLocalMessageHandler()
	{
		return new LocalMessageHandler(GameTypeEnum.BACCARAT_NC);
	}

	/**
	 * Receives parsed socket messages for this game type; each override calls the superclass first
	 * and then updates this screen.
	 */
	public class LocalMessageHandler extends XmlSocketMessageHandler.MessageListenerImpl
	{
		public LocalMessageHandler(GameTypeEnum gameType)
		{
			super(gameType);
		}

		@Override
		protected void onNCBaccaratHistory(NCBaccaratHistoryTag history)
		{
			super.onNCBaccaratHistory(history);
			Log.e("Baccarat_History_result", "+==" + history);
			Log.e("onBaccaratHistory", "+classnames");
			// Replaces orginal with the server history, so the blink previews afterwards build on
			// the latest results.
			orginal = history.getHistory();
			// The side menu trend refresh is posted to the UI thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mSlidingMenu.updateTrends();
				}
			});
			trendsUpdate(history.getHistory());
			Log.e("OVERALL", "" + orginal);
			// After the trend redraw, the cash balance task runs, and only when it finishes is the
			// bonus history requested.
			new PlayercashbalanceInfoTask(NCBaccaratGameActivity.this)
			{

				@Override
				protected void onPostExecute(PlayerBonusbalance_Info result)
				{
					super.onPostExecute(result);
					Log.e("PlayercashBalanceinfo_Nc", "" + result);
					callHistory();
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

		/**
		 * Takes the user id from the game info map; when the key is missing the task still runs,
		 * with a null id.
		 */
		private void callHistory()
		{

			String UserId = null;
			Map<String, String> map = getGiInfo().getMap();
			if (map.containsKey("user_id"))
			{
				UserId = map.get("user_id");
				Log.e("user_id", "" + UserId);
			}

			new BonusHistoryTask(NCBaccaratGameActivity.this, UserId)
			{

				@Override
				protected void onPostExecute(BonusIngameTag result)
				{
					super.onPostExecute(result);
					Log.e("BonusHistoryInGame_roul", "" + result);
					// Bonus chips are applied only when the history task returns a result.
					if (result != null)
					{
						BonusChipIngame(result);
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

		@Override
		protected void onCard(CardTag card)
		{
			// Marks the bet spots before the card view shows the new card.
			super.onCard(card);
			// Show the Card View
			mBetSpots.setBetSpot();
			mCardsView.fillCard(card);
		}

		@Override
		protected void onCardShuffle()
		{
			super.onCardShuffle();

			// Runs only when HTTPHelper.stateSubscribe is not empty; otherwise a shuffle message
			// is ignored here.
			if (HTTPHelper.stateSubscribe.length() != 0)
			{

				requestCardShuffleDialog();
				// The Handler is tied to the looper of the thread that creates it here, so the
				// reset posted from the new thread runs on that looper five seconds later. That
				// reset closes betting, hides the result panel, clears chips and trends.
				final Handler threadHandler = new Handler();
				new Thread()
				{

					public void run()
					{
						threadHandler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								initGameInProgress();
								mResultSlideLayout.setVisibility(View.INVISIBLE);
								mBetSpots.removeAllChips();
								mBetSpots.setBetSpot();
								trendsReset();
							}
						}, 5000);
					}
				}.start();
			}
		}

		@Override
		protected void onDealer(DealerTag dealer)
		{
			super.onDealer(dealer);

			// Notifies only when the message is for this table and the dealer name is "No Dealer",
			// compared without regard to case.
			String dealerTableId = dealer.getTableId();
			if (dealerTableId != null
					&& dealerTableId.equalsIgnoreCase(mTableId)
					&& dealer.getDealerName().equalsIgnoreCase("No Dealer"))

			{
				showNotification(getString(R.string.gameDealerChange));
			}

		}

		@Override
		protected void onGame(GameTag game)
		{
			super.onGame(game);
			Log.v("GameTag", "" + game.getGameId());
			Log.v("mGameId", "" + mGameId);
			// A between-games message with value "1" reports a cancelled last card and clears the
			// card view.
			if (GameTag.GameStatus.BETWEEN_GAMES.equals(game.getGameStatus())
					&& "1".equals(game.getValu()))
			{
				requestDialog("Last Card Cancelled");
				mCardsView.hideCards();
				mCardsView.resetCardValues();
			}

			if (game == null || game.getGameId() == null)
				Log.e(TAG, "onGame() => GameId is null!");
			else
			{
				// Stores the new game id used by onBet and onCanceledTag, closes any shuffle
				// dialog and passes the id to the side menu.
				mGameId = game.getGameId();
				hideCardShuffleDialog();
				mSlidingMenu.setCurrentGameId(mGameId);
			}
		}

		@Override
		protected void onGameBaccaratResult(GameBaccaratResultTag result)
		{
			super.onGameBaccaratResult(result);
			// Show Results based on the win of the player
			mCardsView.onGameResult(result);
			mBetSpots.setBetSpot();
			mBetSpots.setWinningSpot(result);
		}

		@Override
		protected void onBet(BetTag bet)
		{
			super.onBet(bet);
			if (bet.getPlayer() != null)
			{
				// Check if the Bet Tag is the recent bet request sent by the
				// player
				if (!TextUtils.isEmpty(bet.getSeatNo())
						&& (Integer.valueOf(bet.getSeatNo()).intValue() == mCurrentSeat)
						&& mBetSpots.getBetTotalConfirmedBet() == 0)
				{
					// Taken only for this player's seat and only before any confirmed bet this
					// round, so a repeated echo of the bet is not applied twice.
					BaccaratBetSpotsGroupView.betSpotOnPlayer = Double
							.valueOf(bet.getPlayer());
					BaccaratBetSpotsGroupView.betSpotOnPlayerPair = Double
							.valueOf(bet.getPlayerPair());
					BaccaratBetSpotsGroupView.betSpotOnTie = Double.valueOf(bet
							.getTie());
					BaccaratBetSpotsGroupView.betSpotOnBanker = Double
							.valueOf(bet.getBanker());
					BaccaratBetSpotsGroupView.betSpotOnBankerPair = Double
							.valueOf(bet.getBankerPair());

					// Sum of the five spot amounts; player 20, banker 30 and the rest 0 show a bet
					// amount of 50.
					Double val = BaccaratBetSpotsGroupView.betSpotOnPlayer
							+ BaccaratBetSpotsGroupView.betSpotOnPlayerPair
							+ BaccaratBetSpotsGroupView.betSpotOnTie
							+ BaccaratBetSpotsGroupView.betSpotOnBanker
							+ BaccaratBetSpotsGroupView.betSpotOnBankerPair;
					// Set the Bet values
					updateBetAmount(val);
					mBetSpots.confirmedBets();
					mGameIdLayout.setVisibility(View.VISIBLE);
					mTxtGameId.setVisibility(View.VISIBLE);
					// Shows the game id under its label; the copy button removes the label again.
					mTxtGameId.setText(getResources()
							.getString(R.string.gameId)
							+ " "
							+ mGameId);
				}
			}
		}

		@Override
		protected void onResponse(ResponseTag response)
		{
			super.onResponse(response);
			// Success marks the game in progress, applies the balance sent with the response if
			// present and adds this round's exposure to the session counters.
			if (response.getStatus().equals(ResponseTag.RESPONSE_STATUS.SUCCESS))
			{
				requestDialog(getString(R.string.bets_sent_successfully));
				repeatVisibility = true;
				mIsGameProgress = true;
				mBetSpots.setBetSuccessfullyPlaced(true);
				if (response.getBalance() != null)
				{
					getGiInfo().setUserBalance(response.getBalance());
					updateFields();
				}

				Double totalBetValue = mBetSpots.getBetTotalExposure();
				mBetsPlacedCount++;
				mBetsPlacedTotalValue = mBetsPlacedTotalValue + totalBetValue;
				mSlidingMenu.setGameInProgess(true);
				updateBalanceFromServer();
				updateChips();
				tracker.send(MapBuilder.createEvent(
						TRACK_CATEGORY,
						"place_bet ",
						String.valueOf(response.getStatus()),
						1L).build());
			}

			else if (response.getStatus().equals(
					ResponseTag.RESPONSE_STATUS.ERROR))
			{
				// The error code's name is looked up as a string resource, so each error code the
				// server sends needs a string resource of the same name.
				int resId = getResources().getIdentifier(
						response.getErrorCode().toString(),
						"string",
						getPackageName());
				String strErrorDesc = getResources()
						.getString(resId);

				String strErrorMessage = null;
				if (response.getErrorCode()
						.equals(ErrorCodesEnum.BA003)
						||
						response.getErrorCode().equals(
								ErrorCodesEnum.BA004))
				{
					// For BA003 and BA004 the first number, with an optional decimal part, in the
					// server description is taken as the amount. For example, "Minimum 50.00" yields
					// 50.0, which is shortened and passed to the format string. With no match, an
					// empty argument is used.
					Pattern pattern = Pattern
							.compile("(\\d+(?:\\.\\d+)?)");
					Matcher matcher = pattern.matcher(response
							.getErrorDescription());
					if (matcher.find())
					{
						Double val = Double
								.valueOf(matcher
										.group(1));
						String txtValue = Utils
								.getNumberShortened(val);
						strErrorMessage = getString(
								resId,
								txtValue);
					}
					else
						strErrorMessage = getString(
								resId,
								"");
				}
				else if (response.getErrorCode()
						.equals(ErrorCodesEnum.C037))
				{
					strErrorMessage = response
							.getErrorDescription();
				}
				else
					strErrorMessage = strErrorDesc;
				showNotification(strErrorMessage);

				if (mBetSpots.getBetTotalConfirmedBet() < getTableType()
						.getMax())
					// Enable the confirm button again while the confirmed
					// bets are below the table maximum
					mBtnConfirmBets.setEnabled(true);
				// Cancel and repeat are enabled after every error, whatever the confirmed total.
				mBtnCancelBets.setEnabled(true);
				mBtnRepeatBets.setEnabled(true);
				updateBalanceFromServer();
				updateChips();
			}
			else
			{
				// Other responses, no dialog popups on this
				updateBalanceFromServer();
				// updateChips also clears betBlock, so chip changes update totals again after any
				// response.
				updateChips();
			}
		}

		@Override
		protected void onResult(ResultTag result)
		{
			super.onResult(result);
			// We show results when the player's seat has result points
			if (result.getResultPoints().containsKey(mSeatNo))
			{
				ResultPointsTag resultPoints = result
						.getResultPointsBySeatNo(mSeatNo);
				if (resultPoints != null)
				{
					// Shows this seat's payoff and status, then adds the payoff to the stored
					// balance.
					showWinResults(resultPoints.getPayoff(),
							resultPoints.getStatus());

					// Increase the user balance
					getGiInfo().increaseUserBalance(resultPoints.getPayoff());
					tracker.send(MapBuilder.createEvent(
							TRACK_CATEGORY,
							"bet_result ",
							resultPoints.getStatus()
									+ ","
									+ resultPoints.getPayoff(),
							1L).build());

				}
			}
		}

		@Override
		protected void onSeat(SeatTag seat)
		{
			super.onSeat(seat);
			Log.v("seat", "seat" + seat.toString());
			Log.v("stateSeatNo", "stateSeatNo" + HTTPHelper.stateSeatNo);
			// Acts only on seat events for the seat number from the state task.
			if (HTTPHelper.stateSeatNo == seat.getSeatNo().intValue())
			{
				if (seat.getEvent().equals(SeatTag.SeatEventType.STAND))
				{
					// Standing up marks the seat invalid, so onBet stops matching it, and shows
					// the timeout dialog.
					mCurrentSeat = INVALID_SEAT;
					requestGameTimeoutedDialog();
				}
				else if (seat.getEvent().equals(SeatTag.SeatEventType.SIT)
						&& (seat.getEmailId().equalsIgnoreCase(getGiInfo()
								.getEmailId())))
				{
					// We have got a seat
					mCurrentSeat = seat.getSeatNo();
				}
			}

		}

		@Override
		protected void onSubscribe(SubscribeTag subscribe)
		{
			super.onSubscribe(subscribe);
		}

		@Override
		public void onSubscribeTimeout()
		{
			super.onSubscribeTimeout();
			// A subscribe timeout shows the socket timeout dialog.
			requestSocketTimeoutDialog();
		}

		@Override
		protected void onCanceledTag(CanceledTag canceled)
		{
			super.onCanceledTag(canceled);
			// Only a cancel for the current game id clears chips and cards.
			if (canceled.getId().equalsIgnoreCase(mGameId))
			{
				// Clear Chips
				mBetSpots.initNewGame();
				// Clear Cards
				mCardsView.resetCardValues();
				mCardsView.hideCards();
				requestDialog("Game Cancelled");
			}
		}

		@Override
		protected void onTableTag(TableTag table)
		{
			super.onTableTag(table);
			// A table message without a table id refreshes the game title.
			if (table.getTableId() == null)
			{
				// Init Table Name
				setGameTitle(getTableInfo().getGameTitle().toString());
			}
		}

		@Override
		protected void onClose(CloseTag closeTag)
		{
			super.onClose(closeTag);

			// Closing this table is critical and shows the RL001 error dialog.
			if (closeTag.isClosed()
					&& closeTag.getTableId().equalsIgnoreCase(
							NCBaccaratGameActivity.this.getTableId()))
				requestCriticalErrorDialog(R.string.RL001);
		}

		@Override
		protected void onTimer(TimerTag timer)
		{
			super.onTimer(timer);

			// Only timers without a table id and with a value of 0 or more are handled.
			if (timer.getTableId() == null)
			{
				if (timer.getTimerValue() >= 0)
				{
					// More than 3 opens a new round, for example a value of 10; 0 to 3 only hides
					// the timer bar.
					if (timer.getTimerValue() > 3)
					{
						// Init New Game Values
						initNewGameStart();
						sessionState();

						// A new round lifts any block left from the last request and removes every
						// chip.
						betBlock = false;

						mBetSpots.removeAllChips();

						findViewById(R.id.emptyCardProgress).setVisibility(
								View.GONE);
						// Update the game view regarding to the game
						// status (game in play or waiting)
						getHandler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								// When the countdown ends, auto-confirm presses confirm only if
								// the same checks as checkConfirmButton pass; then it asks for
								// game state and closes betting.
								if (mSlidingMenu.autoConfirmSelected()
										&& betConfirm
										&& mBetSpots
												.getBetTotalExposure() >= getTableType()
												.getMin()
										&& mBetSpots.hasAddedBets()
										&& mBetSpots.getBetTotalExposure() <= getGiInfo()
												.getUserBalance())

								{
									mBtnConfirmBets.performClick();

								}

								sendGameState(getTableId());

								initGameInProgress();
								// The delayed callback reads afterExe when it fires, not when it
								// is posted, so it runs the Runnable assigned after the post.
								handler.postDelayed(afterExe, 2000);

							}
						}, timer.getRemainingMillis());

						showTimerBar(timer.getRemainingMillis());
						// Two seconds after betting closes, in manual mode, shows the confirmed
						// total and drops any chips left unconfirmed.
						afterExe = new Runnable()
						{
							public void run()
							{
								if (!betConfirm)

								{
									updateBetAmount(mBetSpots
											.getBetTotalConfirmedBet());
									mBetSpots.removeAllChips();
								}
							}
						};

					}
					else
					{
						timerBar.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		/**
		 * Pass-through overrides; delayed and raw XML messages are handled by the superclass
		 * alone.
		 */
		@Override
		public void run(DelayedXMLMessage message)
		{
			super.run(message);
		}

		@Override
		protected void run(String xmlMessage)
		{
			super.run(xmlMessage);
		}
	}

	/**
	 * Delegates to the chip view for the chip of the given value.
	 */
	public ChipView getChipViewForValue(Double val)
	{
		return getChipView().getChipForValue(val);
	}

	/**
	 * Closes betting: if the chip area is showing, slides out the buttons and chips, hides the
	 * open dialogs when the slide ends and, unless a request is in flight, drops unconfirmed chips
	 * and disables the spots.
	 */
	@Override
	protected void initGameInProgress()
	{
		if (isChipAreaVisible())
		{
			Animation anim = AnimationUtils
					.loadAnimation(getContext(), R.anim.slide_out_left);
			anim.setAnimationListener(new OnCompleteAnimListener()
					.setOnComplete(new Runnable()
					{

						@Override
						public void run()
						{
							mBetConfirmButtonsLayout.setVisibility(View.INVISIBLE);
							switchchipDialog.setVisibility(View.GONE);
							WithdrawnDialog.setVisibility(View.GONE);
							checkbox_dialog.setVisibility(View.GONE);
							HTTPHelper.betSpot = false;
						}
					}));
			mBetConfirmButtonsLayout.startAnimation(anim);

			Animation anim2 = AnimationUtils.loadAnimation(
					getContext(),
					android.R.anim.slide_out_right);
			anim2.setAnimationListener(new OnCompleteAnimListener()
					.setOnComplete(new Runnable()
					{
						@Override
						public void run()
						{
							mChipsArea.setVisibility(View.INVISIBLE);
						}
					}));

			mChipsArea.setAnimation(anim2);
			// While a request is in flight the chips stay, so the bet being sent is not cleared
			// from view.
			if (!betBlock)
			{
				mBetSpots.removeAllChipsOnlyWhenNotConfirmed();
				mBetSpots.setEnabled(false);
			}
		}
		// The timer bar is hidden whether or not the chip area was showing.
		timerBar.setVisibility(View.GONE);
		super.initGameInProgress();
	}

	/**
	 * Called after each bet response: lifts the block and removes chips that were never confirmed.
	 */
	protected void updateChips()
	{

		betBlock = false;

		mBetSpots.removeAllChipsOnlyWhenNotConfirmed();
	}

	/**
	 * Opens betting for a new round: clears savedBets, refreshes the balance, shows the cards area
	 * and slides in the buttons and chips.
	 */
	@Override
	protected void initNewGameStart()
	{
		super.initNewGameStart();
		savedBets = null;
		updateBalanceFromServer();

		ViewGroup cardLayout = (ViewGroup) findViewById(R.id.CardView);
		cardLayout.setVisibility(View.VISIBLE);
		// The confirm button stays hidden in auto-confirm mode, matching onPostCreate.
		if (mSlidingMenu.autoConfirmSelected())
			mBtnConfirmBets.setVisibility(View.GONE);
		else
			mBtnConfirmBets.setVisibility(View.VISIBLE);

		mBetConfirmButtonsLayout.setVisibility(View.VISIBLE);
		mBetConfirmButtonsLayout.startAnimation(AnimationUtils.loadAnimation(
				getContext(),
				android.R.anim.slide_in_left));
		mBetSpots.initNewGame();
		// Repeat is enabled at round start only when a previous bet exists.
		mBtnRepeatBets.setEnabled(mBetSpots.hasPreviousBet());
		mChipsArea.startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_in_right));
		// Card values are reset and hidden so the last round's cards do not show during betting.
		mCardsView.resetCardValues();
		mCardsView.hideCards();

	}

}
