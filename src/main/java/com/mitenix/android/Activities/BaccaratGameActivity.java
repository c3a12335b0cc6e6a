/*
 * Runs a baccarat table screen driven by socket messages. Each resume starts and binds
 * SocketService; on connection this activity's LocalMessageHandler becomes the only listener, then
 * the game frame and game state are requested. Timer tags open and close betting rounds, and chips
 * placed on the bet spots are sent as one bet request. Response, result, history and seat tags
 * update the balance, buttons, cards and trends. betBlock, repeatVisibility and trendArray are
 * statics shared with other code, alongside HTTPHelper's static fields. onPostCreate must assign
 * mCardsView and mBetSpots before onResume uses them, which Android's lifecycle order provides.
 */
package com.mitenix.android.Activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenix.android.Animations.OnCompleteAnimListener;
import com.mitenix.android.DataObjects.BaccaratHistoryTag;
import com.mitenix.android.DataObjects.BaccaratTrend;
import com.mitenix.android.DataObjects.BetTag;
import com.mitenix.android.DataObjects.BonusIngameTag;
import com.mitenix.android.DataObjects.CanceledTag;
import com.mitenix.android.DataObjects.CardTag;
import com.mitenix.android.DataObjects.CloseTag;
import com.mitenix.android.DataObjects.DealerTag;
import com.mitenix.android.DataObjects.ErrorCodesEnum;
import com.mitenix.android.DataObjects.GameBaccaratResultTag;
import com.mitenix.android.DataObjects.GameTag;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.PlaceBetBaccaratRequest;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.ResponseTag;
import com.mitenix.android.DataObjects.ResultPointsTag;
import com.mitenix.android.DataObjects.ResultTag;
import com.mitenix.android.DataObjects.SeatTag;
import com.mitenix.android.DataObjects.StateBaccarat;
import com.mitenix.android.DataObjects.TableTag;
import com.mitenix.android.DataObjects.TimerTag;
import com.mitenix.android.DataObjects.TrendDataBaccarat;
import com.mitenix.android.Helpers.HTTPHelper;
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
import com.mitenix.android.Views.BaccaratTrendView;
import com.mitenix.android.Views.ChipView;
import com.mitenix.android.interfaces.IToastObserver;

import io.vov.vitamio.LibsChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Baccarat game screen. Same flow as NCBaccaratGameActivity, with the Baccarat bet spots, trends
 * and history.
 */
public class BaccaratGameActivity extends GamingActivity
{
	protected static final String TAG = BaccaratGameActivity.class
			.getSimpleName();

	/**
	 * Set while a bet request is in flight. Static and shared across instances, so onCreate
	 * resets it to false.
	 */
	public static boolean betBlock = false;

	/**
	 * Set true by a successful bet response and false whenever a timer bar starts. While it is
	 * true, cancel does not re-enable the repeat button.
	 */
	public static boolean repeatVisibility = false;

	/** Player (1) and Banker (0) results in order, read by BaccaratTrendView. */
	public static ArrayList<Integer> trendArray = new ArrayList<Integer>();

	/**
	 * Assigned in onPostCreate, which Android runs before onResume, where onInitActivity first
	 * uses it.
	 */
	private BaccaratCardView mCardsView;

	/**
	 * Five trend views held in a HashSet, so the order in which they are updated is not defined.
	 */
	private HashSet<BaccaratTrendView> mTrends;

	/**
	 * Counts of Player, Banker and Tie outcomes; trendsUpdate writes them and trendsReset sets
	 * them to 0.
	 */
	TextView bankerScore, playerScore, tieScore;

	/**
	 * Assigned in onPostCreate, which also wires its observer, listeners and bet limits.
	 */
	private BaccaratBetSpotsGroupView mBetSpots;

	/**
	 * Per instance, unlike the static trendArray, so each new activity's first trendsUpdate again
	 * keeps the history in its given order.
	 */
	int mTrendI = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		betBlock = false;
		// HTTPHelper.betSpot is another static that survives between screens; initGameInProgress
		// also clears it once the chips area has slid out.
		HTTPHelper.betSpot = false;
		// When the library check fails, onCreate returns before setting the layout, so mTrends and
		// the score views stay null.
		if (!LibsChecker.checkVitamioLibs(this))
		{
			return;
		}
		setContentView(R.layout.baccarat);

		mTrends = new HashSet<BaccaratTrendView>();
		mTrends.add((BaccaratTrendView) findViewById(R.id.gameTrend1));
		mTrends.add((BaccaratTrendView) findViewById(R.id.gameTrend2));
		mTrends.add((BaccaratTrendView) findViewById(R.id.gameTrend3));
		mTrends.add((BaccaratTrendView) findViewById(R.id.gameTrend4));
		mTrends.add((BaccaratTrendView) findViewById(R.id.gameTrend5));

		playerScore = (TextView) findViewById(R.id.baccart_player_score_text);
		bankerScore = (TextView) findViewById(R.id.baccart_banker_score_text);
		tieScore = (TextView) findViewById(R.id.baccart_tie_score_text);

		ImageButton btnMenuToggle = (ImageButton) findViewById(R.id.btnMenuToggle);
		btnMenuToggle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mSlidingMenu.toggle();
			}
		});

		// Trends already stored in the table info are drawn at once. mTrendI is still 0 here, so
		// this history keeps its order, while later socket histories are reversed.
		TrendDataBaccarat trend = (TrendDataBaccarat) getTableInfo()
				.getTableData(TrendDataBaccarat.class);
		if (trend != null)
		{
			trendsUpdate(trend.getHistory());
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		exitGame();
	}

	// SERVICE CONNECTION
	public ServiceConnection mConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// The cast holds only for the in-process LocalBinder that SocketService returns from
			// onBind.
			SocketService.LocalBinder binder = (SocketService.LocalBinder) service;
			mService = binder.getService();
			mServiceHandler = mService.getHandler();
			// Only this activity's handler receives socket messages.
			mServiceHandler.removeHandlers();
			mServiceHandler.setDelayed(true);
			mBound = true;

			// A fresh handler is built on each connection, and its game type is also set on the
			// service handler.
			final LocalMessageHandler handler = getLocalMessageHandler();
			mServiceHandler.addOnMessageListener(handler);
			mServiceHandler.setGameType(handler.getGameType());
			String tableId = getTableId();
			// The frame and state requests go out only after the listener is registered, so their
			// replies reach this handler.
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
	 * Called from every onResume, so each resume starts and binds the service again and restarts
	 * the state polling; onStop undoes the binding.
	 */
	protected void onInitActivity()
	{
		mCardsView.resetCardValues();
		setGameTitle(getTableInfo().getGameTitle().toString());

		// Started and bound; onStop ends it with stopSelf and unbind.
		Intent intent = new Intent(this, SocketService.class);
		startService(intent);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		getStartProcess();
	}

	/**
	 * Requests the game state until the task has set a nonzero seat.
	 */
	public void getStartProcess()
	{
		// Each call runs one StateBaccaratTask. Its onPostExecute starts another while
		// HTTPHelper.stateSeatNo is still 0, so requests follow one after another until a task has
		// set a seat.
		new StateBaccaratTask(getContext(), getTableId())
		{
			@Override
			protected void onPostExecute(StateBaccarat result)
			{
				super.onPostExecute(result);
				if (HTTPHelper.stateSeatNo == 0)
				{
					getStartProcess();
				}
			}
		}.execute();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// isFromPausedState makes the next onResume call onResumeFromPaused.
		isFromPausedState = true;
		isPaused = true;

		// Stops the table's socket updates while paused; an IOException from the send is ignored.
		if (mService != null)
			try
			{
				mService.sendUnsubscribe(getTableId());
			}
			catch (IOException ie)
			{
			}
		// Start of the background interval that onResume measures.
		onPauseTime = new Date();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MiteNixApp.activityResumed();
		isPaused = false;

		// Log out after 20 minutes in the background
		if (onPauseTime != null
				&& (onPauseTime.getTime() + DateUtils.MINUTE_IN_MILLIS * 20 < new Date()
						.getTime()))
		{
			Log.i(TAG, "User will be logged out due to inactivity");
			Intent intent = new Intent(getApplicationContext(),
					LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// startActivity is skipped when the activity is already finishing, but finish() always
			// runs, and onResume returns before touching any views.
			if (!(isFinishing()))
			{
				startActivity(intent);
			}
			finish();
			return;
		}

		if (mCardsView != null)
			mCardsView.hideCards();

		if (isFromPausedState)
			onResumeFromPaused();

		// Runs on every resume, including the first, after the pause-specific steps above.
		onInitActivity();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		mBetSpots = (BaccaratBetSpotsGroupView) findViewById(R.id.betspotsGroupLayout);
		mBetSpots.setObserver(new IToastObserver()
		{
			@Override
			public void callback(final String title, final Double min,
					final Double max)
			{
				// All five notice views are made visible first; each branch below hides the ones
				// it does not use.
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
				// "betlimit_alertLayout" shows min and max, "betlimit_alertLayout_1" only min.
				// Other keys show the toast text or the withdrawn popup.
				if (HTTPHelper.betSpotAlert.contains("betlimit_alertLayout"))
				{
					titleTxt.setText(title);
					toastTxt.setVisibility(View.GONE);
					minTxt.setText(getResources().getString(R.string.minbet)
							+ " : " + Utils.getNumberShortened(min));
					if (HTTPHelper.betSpotAlert
							.equalsIgnoreCase("betlimit_alertLayout"))
					{
						maxTxt.setText(getResources().getString(R.string.maxbet)
								+ " : " + Utils.getNumberShortened(max));
					}
					else
					{
						maxTxt.setVisibility(View.GONE);
					}
				}
				else
				{
					titleTxt.setVisibility(View.GONE);
					minTxt.setVisibility(View.GONE);
					maxTxt.setVisibility(View.GONE);
					// Only the three keys below set the toast text. Any other key leaves the toast
					// view visible with its previous text.
					if (HTTPHelper.betSpotAlert.equalsIgnoreCase("toastLayout_1"))
					{
						toastTxt.setText(getResources().getString(R.string.BA008));
					}
					else if (HTTPHelper.betSpotAlert
							.equalsIgnoreCase("toastLayout_2"))
					{
						toastTxt.setText(getResources().getString(R.string.BA004)
								+ " " + Utils.getNumberShortened(max) + " "
								+ getResources().getString(R.string.BA4));
					}
					else if (HTTPHelper.betSpotAlert
							.equalsIgnoreCase("BonustoastLayout_1"))
					{
						showWithdrawnPopup();
					}
				}
				// Slides up, stays 1.5 s, then fades out and hides.
				TranslateAnimation tAnim = new TranslateAnimation(0, 0, 100, 0);
				// The offsets are absolute pixels, so the layout starts 100 px below its place,
				// overshoots on the way up, and fillAfter keeps it at the end position.
				tAnim.setInterpolator(new OvershootInterpolator());
				tAnim.setDuration(500);
				tAnim.setFillAfter(true);
				tAnim.setAnimationListener(new OnCompleteAnimListener()
						.setOnComplete(new Runnable()
						{
							@Override
							public void run()
							{
								// The 1.5 s wait is counted from the end of the 500 ms slide, so
								// the fade starts about 2 s after the notice appears.
								getHandler().postDelayed(new Runnable()
								{
									@Override
									public void run()
									{
										AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
										anim.setDuration(150);
										anim.setFillAfter(true);
										ll.startAnimation(anim);
										ll.setVisibility(View.GONE);
									}
								}, 1500);
							}
						}));
				// setAnimation only attaches the animation; it starts when the layout is next
				// drawn, which the visibility change above brings about.
				ll.setAnimation(tAnim);
			}
		});

		mCardsView = (BaccaratCardView) findViewById(R.id.cardsView);

		// betConfirm keeps the auto-confirm setting read here. The confirm button is hidden when
		// auto-confirm is on, and the timer's end-of-round task reads betConfirm again.
		betConfirm = mSlidingMenu.autoConfirmSelected();
		mBtnConfirmBets.setVisibility(betConfirm ? View.GONE : View.VISIBLE);

		mBtnConfirmBets.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mBtnCancelBets.setEnabled(false);
				mBtnRepeatBets.setEnabled(false);
				mBetSpots.valuesOnPlayerPair.clear();
				mBetSpots.valuesOnPlayer.clear();
				mBetSpots.valuesOnTie.clear();
				mBetSpots.valuesOnBanker.clear();
				mBetSpots.valuesOnBankerPair.clear();
				// The button disables itself; an error response or a failed send, through
				// checkConfirmButton, can enable it again.
				v.setEnabled(false);
				PlaceBetBaccaratRequest betRequest = mBetSpots.getAsBetRequest(
						mService.getSessionId(),
						getTableId(),
						getTableType().getBetTypeForBets());
				try
				{
					// Cleared by updateChips, cancel and a new timer round.
					betBlock = true;
					mService.sendData(betRequest);
					showNotification(getResources().getString(
							R.string.sendingBets));
				}
				catch (IOException ie)
				{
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
				// Cancel also ends any pending betBlock, so change events update the amount again.
				// Repeat is re-enabled only if no bet response has succeeded since the last timer
				// bar.
				betBlock = false;
				mSlidingMenu.setGameInProgess(false);
				mBetSpots.removeAllChips();
				if (!repeatVisibility && mBetSpots.hasPreviousBet())
					mBtnRepeatBets.setEnabled(true);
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
		mBetSpots.setOnChangeListener(new Runnable()
		{
			@Override
			public void run()
			{
				// While a bet request is pending, chip changes update neither the shown amount nor
				// the buttons.
				if (!betBlock)
				{
					updateBetAmount(mBetSpots.getBetTotalExposure());
					checkConfirmButton();
				}
			}
		});
		mBetSpots.setMaxBet(getTableType().getMax());
		mBetSpots.setMinBet(getTableType().getMin());
		updateFields();
		updateBetAmount(0.0);
		mBetSpots.isCaplimit = getConfigBean().getBacCaplimit();
		mBetSpots.isBacEvenspot = getConfigBean().getbacEvenorOdd();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		isStopped = true;
		mSlidingMenu.stopUpdates();

		MiteNixApp.activityPaused();

		// The service was both started and bound in onInitActivity, so it is stopped and unbound
		// together. mBound keeps a second onStop from unbinding again.
		if (mBound)
		{
			mService.stopSelf();
			unbindService(mConnection);
			mBound = false;
		}
	}

	/**
	 * Confirm needs the total between the table minimum and the balance with some chips placed;
	 * cancel needs some chips; repeat only while no chips are placed.
	 */
	private void checkConfirmButton()
	{
		// Example: with a table minimum of 10 and a balance of 100, a total of 50 enables confirm,
		// while 5 or 120 does not; hasAddedBets must also be true.
		boolean canConfirm = mBetSpots.getBetTotalExposure() >= getTableType().getMin()
				&& mBetSpots.hasAddedBets()
				&& mBetSpots.getBetTotalExposure() <= getGiInfo().getUserBalance();
		mSlidingMenu.setGameInProgess(canConfirm);
		mBtnConfirmBets.setEnabled(canConfirm);
		mBtnCancelBets.setEnabled(mBetSpots.hasAddedBets());

		// When the total is 0 and there is no previous bet, the repeat button keeps its current
		// state.
		if (mBetSpots.getBetTotalExposure() > 0)
			mBtnRepeatBets.setEnabled(false);
		else if (mBetSpots.hasPreviousBet())
			mBtnRepeatBets.setEnabled(true);
	}

	/**
	 * Clears the trend views and the three counters but leaves trendArray as it is.
	 */
	public void trendsReset()
	{
		for (BaccaratTrendView t : mTrends)
			t.resetTrend();
		playerScore.setText("0");
		bankerScore.setText("0");
		tieScore.setText("0");
	}

	/**
	 * Rebuilds trendArray and the P/B/T counters from history and redraws every trend view.
	 * Every call after the first reverses history in place (socket histories).
	 */
	private void trendsUpdate(ArrayList<BaccaratTrend> history)
	{
		// trendArray is static, so this history replaces whatever another instance left in it.
		trendArray.clear();
		if (mTrendI != 0)
		{
			// The reversal changes the caller's list, and that same list is then handed to every
			// trend view.
			Collections.reverse(history);
		}
		// Ties add nothing to trendArray. Example: the history P, T, B gives p=1, b=1, z=1 and
		// trendArray [1, 0].
		int p = 0, b = 0, z = 0;
		for (BaccaratTrend t : history)
		{
			if (t.getTrend() == BaccaratTrend.BACCARAT_TREND.PLAYER)
			{
				p++;
				trendArray.add(1);
			}
			else if (t.getTrend() == BaccaratTrend.BACCARAT_TREND.BANKER)
			{
				b++;
				trendArray.add(0);
			}
			else if (t.getTrend() == BaccaratTrend.BACCARAT_TREND.TIE)
			{
				z++;
			}
		}
		playerScore.setText(String.valueOf(p));
		bankerScore.setText(String.valueOf(b));
		tieScore.setText(String.valueOf(z));

		mTrendI = 1;
		for (BaccaratTrendView t : mTrends)
		{
			t.setTrend(history);
		}
		// Runs once, after every view has been given the new history.
		BaccaratTrendView.createBigPathTrend();
		updateBalanceFromServer();
	}

	private void updateFields()
	{
		updateBalance(getGiInfo().getUserBalance());
		mBetSpots.setUserBalance(getGiInfo().getUserBalance());
	}

	@Override
	protected void showTimerBar(long timerValueMillis)
	{
		// A new round clears repeatVisibility, so cancel can enable repeat again, and clears the
		// spots' bet values.
		timerBar.setVisibility(View.VISIBLE);
		timerBar.setDurationMillis(timerValueMillis);
		repeatVisibility = false;
		mBetSpots.clearBetValues();
	}

	@Override
	protected LocalMessageHandler getLocalMessageHandler()
	{
		return new LocalMessageHandler(GameTypeEnum.BACCARAT);
	}

	/**
	 * Receives the socket tags for the game type given to it; each override lets the base class
	 * handle the tag first.
	 */
	public class LocalMessageHandler extends XmlSocketMessageHandler.MessageListenerImpl
	{
		public LocalMessageHandler(GameTypeEnum gameType)
		{
			super(gameType);
		}

		@Override
		protected void onBaccaratHistory(BaccaratHistoryTag history)
		{
			super.onBaccaratHistory(history);
			// runOnUiThread runs the menu refresh at once when already on the UI thread and posts
			// it otherwise; trendsUpdate below is called directly.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mSlidingMenu.updateTrends();
				}
			});
			trendsUpdate(history.getHistory());
			// Refresh the cash balance, then the bonus history.
			new PlayercashbalanceInfoTask(BaccaratGameActivity.this)
			{
				@Override
				protected void onPostExecute(PlayerBonusbalance_Info result)
				{
					super.onPostExecute(result);
					// The bonus history request starts only after the balance task has finished.
					// Both tasks use THREAD_POOL_EXECUTOR, so they do not wait behind other
					// AsyncTasks on the serial executor.
					callHistory();
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		private void callHistory()
		{
			// Uses the user_id entry of the user info map; a missing entry passes null to the
			// task.
			Map<String, String> map = getGiInfo().getMap();
			new BonusHistoryTask(BaccaratGameActivity.this, map.get("user_id"))
			{
				@Override
				protected void onPostExecute(BonusIngameTag result)
				{
					super.onPostExecute(result);
					// A null result leaves the bonus chips unchanged.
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
			super.onCard(card);
			// setBetSpot is called on every card, on every result and in the shuffle reset.
			mBetSpots.setBetSpot();
			mCardsView.fillCard(card);
		}

		@Override
		protected void onCardShuffle()
		{
			super.onCardShuffle();
			// A shuffle resets the table (after 5 s) only when the subscribe state is non-empty.
			if (HTTPHelper.stateSubscribe.length() != 0)
			{
				// The reset goes through getHandler, so it still runs 5 s later even if other
				// messages arrive in the meantime.
				requestCardShuffleDialog();
				getHandler().postDelayed(new Runnable()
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
		}

		@Override
		protected void onDealer(DealerTag dealer)
		{
			super.onDealer(dealer);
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
			// In the between-games state, valu "1" means the last card was cancelled.
			if (GameTag.GameStatus.BETWEEN_GAMES.equals(game.getGameStatus())
					&& "1".equals(game.getValu()))
			{
				requestDialog("Last Card Cancelled");
				mCardsView.hideCards();
				mCardsView.resetCardValues();
			}

			// A null game id keeps the previous mGameId, which onBet and onCanceledTag compare
			// against and display.
			if (game.getGameId() == null)
				Log.e(TAG, "onGame() => GameId is null!");
			else
			{
				mGameId = game.getGameId();
				hideCardShuffleDialog();
				mSlidingMenu.setCurrentGameId(mGameId);
			}
		}

		@Override
		protected void onGameBaccaratResult(GameBaccaratResultTag result)
		{
			super.onGameBaccaratResult(result);
			// The card view shows the result before the winning spot is marked.
			mCardsView.onGameResult(result);
			mBetSpots.setBetSpot();
			mBetSpots.setWinningSpot(result);
		}

		@Override
		protected void onBet(BetTag bet)
		{
			super.onBet(bet);
			// A bet for our seat, received before our own bets are confirmed, restores them.
			if (bet.getPlayer() != null
					&& !TextUtils.isEmpty(bet.getSeatNo())
					&& (Integer.valueOf(bet.getSeatNo()).intValue() == mCurrentSeat)
					&& mBetSpots.getBetTotalConfirmedBet() == 0)
			{
				// The five static spot totals are overwritten from the message. Example: player 10
				// and banker 20 with the other spots 0 set the bet amount to 30, and confirmedBets
				// marks these bets as already placed.
				BaccaratBetSpotsGroupView.betSpotOnPlayer = Double.valueOf(bet.getPlayer());
				BaccaratBetSpotsGroupView.betSpotOnPlayerPair = Double.valueOf(bet.getPlayerPair());
				BaccaratBetSpotsGroupView.betSpotOnTie = Double.valueOf(bet.getTie());
				BaccaratBetSpotsGroupView.betSpotOnBanker = Double.valueOf(bet.getBanker());
				BaccaratBetSpotsGroupView.betSpotOnBankerPair = Double.valueOf(bet.getBankerPair());

				updateBetAmount(BaccaratBetSpotsGroupView.betSpotOnPlayer
						+ BaccaratBetSpotsGroupView.betSpotOnPlayerPair
						+ BaccaratBetSpotsGroupView.betSpotOnTie
						+ BaccaratBetSpotsGroupView.betSpotOnBanker
						+ BaccaratBetSpotsGroupView.betSpotOnBankerPair);
				mBetSpots.confirmedBets();
				mGameIdLayout.setVisibility(View.VISIBLE);
				mTxtGameId.setVisibility(View.VISIBLE);
				mTxtGameId.setText(getResources().getString(R.string.gameId)
						+ " " + mGameId);
			}
		}

		@Override
		protected void onResponse(ResponseTag response)
		{
			super.onResponse(response);
			// On success the round counts as in progress, and the balance is updated only when the
			// response carries one.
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
				mSlidingMenu.setGameInProgess(true);
			}
			else if (response.getStatus().equals(ResponseTag.RESPONSE_STATUS.ERROR))
			{
				// The error code's name is the string resource name.
				int resId = getResources().getIdentifier(
						response.getErrorCode().toString(), "string",
						getPackageName());
				// getIdentifier returns 0 when no string resource has the error code's name.
				String strErrorMessage;
				if (response.getErrorCode().equals(ErrorCodesEnum.BA003)
						|| response.getErrorCode().equals(ErrorCodesEnum.BA004))
				{
					// The first number in the description is the amount, e.g. "Minimum 50.00".
					Matcher matcher = Pattern.compile("(\\d+(?:\\.\\d+)?)").matcher(
							response.getErrorDescription());
					// When the description has no number, an empty string is used as the format
					// argument.
					strErrorMessage = getString(resId, matcher.find() ? Utils
							.getNumberShortened(Double.valueOf(matcher.group(1))) : "");
				}
				else if (response.getErrorCode().equals(ErrorCodesEnum.C037))
				{
					// C037 shows the server's description unchanged.
					strErrorMessage = response.getErrorDescription();
				}
				else
					strErrorMessage = getResources().getString(resId);
				showNotification(strErrorMessage);

				// Confirm is offered again only while the confirmed total is below the table
				// maximum; cancel and repeat always come back.
				if (mBetSpots.getBetTotalConfirmedBet() < getTableType().getMax())
					mBtnConfirmBets.setEnabled(true);
				mBtnCancelBets.setEnabled(true);
				mBtnRepeatBets.setEnabled(true);
			}
			// Both outcomes refresh the balance from the server. updateChips then ends betBlock
			// and drops the chips that were never confirmed.
			updateBalanceFromServer();
			updateChips();
		}

		@Override
		protected void onResult(ResultTag result)
		{
			super.onResult(result);
			// The payoff for mSeatNo is shown and added to the locally held balance.
			if (result.getResultPoints().containsKey(mSeatNo))
			{
				ResultPointsTag resultPoints = result.getResultPointsBySeatNo(mSeatNo);
				if (resultPoints != null)
				{
					showWinResults(resultPoints.getPayoff(), resultPoints.getStatus());
					getGiInfo().increaseUserBalance(resultPoints.getPayoff());
				}
			}
		}

		@Override
		protected void onSeat(SeatTag seat)
		{
			super.onSeat(seat);
			// Only events for the seat in HTTPHelper.stateSeatNo count. STAND clears mCurrentSeat
			// and shows the timeout dialog; SIT sets it only when the email matches this user,
			// ignoring case.
			if (HTTPHelper.stateSeatNo == seat.getSeatNo().intValue())
			{
				if (seat.getEvent().equals(SeatTag.SeatEventType.STAND))
				{
					mCurrentSeat = INVALID_SEAT;
					requestGameTimeoutedDialog();
				}
				else if (seat.getEvent().equals(SeatTag.SeatEventType.SIT)
						&& (seat.getEmailId().equalsIgnoreCase(getGiInfo().getEmailId())))
				{
					mCurrentSeat = seat.getSeatNo();
				}
			}
		}

		@Override
		public void onSubscribeTimeout()
		{
			super.onSubscribeTimeout();
			requestSocketTimeoutDialog();
		}

		@Override
		protected void onCanceledTag(CanceledTag canceled)
		{
			super.onCanceledTag(canceled);
			// Only a cancellation of the current game id resets the spots and cards.
			if (canceled.getId().equalsIgnoreCase(mGameId))
			{
				mBetSpots.initNewGame();
				mCardsView.resetCardValues();
				mCardsView.hideCards();
				requestDialog("Game Cancelled");
			}
		}

		@Override
		protected void onTableTag(TableTag table)
		{
			super.onTableTag(table);
			// A table tag without an id refreshes the title from the stored table info.
			if (table.getTableId() == null)
			{
				setGameTitle(getTableInfo().getGameTitle().toString());
			}
		}

		@Override
		protected void onClose(CloseTag closeTag)
		{
			super.onClose(closeTag);
			if (closeTag.isClosed()
					&& closeTag.getTableId().equalsIgnoreCase(getTableId()))
				requestCriticalErrorDialog(R.string.RL001);
		}

		/**
		 * Only timers without a table id count. Above 3 starts a betting round, 0 to 3 hides the
		 * timer bar.
		 */
		@Override
		protected void onTimer(TimerTag timer)
		{
			super.onTimer(timer);
			// A negative value is ignored, as is any timer carrying a table id. Example: value 10
			// runs the round start below, while value 2 only hides the bar.
			if (timer.getTableId() != null || timer.getTimerValue() < 0)
				return;
			if (timer.getTimerValue() <= 3)
			{
				timerBar.setVisibility(View.INVISIBLE);
				return;
			}
			// Round start: reset the screen, refresh the session, end any pending betBlock, then
			// drop all chips.
			initNewGameStart();
			sessionState();
			betBlock = false;
			mBetSpots.removeAllChips();
			findViewById(R.id.emptyCardProgress).setVisibility(View.GONE);
			// At the end of the betting time: auto confirm, then close betting.
			getHandler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Auto-confirm applies the same limits as checkConfirmButton, and both the
					// menu option and betConfirm must be set.
					if (mSlidingMenu.autoConfirmSelected()
							&& betConfirm
							&& mBetSpots.getBetTotalExposure() >= getTableType().getMin()
							&& mBetSpots.hasAddedBets()
							&& mBetSpots.getBetTotalExposure() <= getGiInfo().getUserBalance())
					{
						mBtnConfirmBets.performClick();
					}
					sendGameState(getTableId());
					initGameInProgress();
					// afterExe is read when this task runs, so it gets the Runnable assigned at
					// the end of this onTimer, 2 s after betting closes.
					handler.postDelayed(afterExe, 2000);
				}
			}, timer.getRemainingMillis());

			// The bar runs for the same remaining time that the end-of-round task waits.
			showTimerBar(timer.getRemainingMillis());
			// Without a confirmed bet, the unconfirmed chips are removed.
			afterExe = new Runnable()
			{
				public void run()
				{
					// betConfirm holds the auto-confirm setting from onPostCreate. When it is off,
					// the amount falls back to the confirmed total.
					if (!betConfirm)
					{
						updateBetAmount(mBetSpots.getBetTotalConfirmedBet());
						mBetSpots.removeAllChips();
					}
				}
			};
		}
	}

	public ChipView getChipViewForValue(Double val)
	{
		return getChipView().getChipForValue(val);
	}

	@Override
	protected void initGameInProgress()
	{
		// The slide-out runs only when the chips area is visible; the timer bar is hidden and the
		// base class runs in either case.
		if (isChipAreaVisible())
		{
			Animation anim = AnimationUtils.loadAnimation(getContext(),
					R.anim.slide_out_left);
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
							// HTTPHelper.betSpot is cleared only after the slide-out animation
							// ends.
							HTTPHelper.betSpot = false;
						}
					}));
			mBetConfirmButtonsLayout.startAnimation(anim);

			Animation anim2 = AnimationUtils.loadAnimation(getContext(),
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
			// Leave the chips alone while a bet request is pending.
			if (!betBlock)
			{
				mBetSpots.removeAllChipsOnlyWhenNotConfirmed();
				mBetSpots.setEnabled(false);
			}
		}
		timerBar.setVisibility(View.GONE);
		super.initGameInProgress();
	}

	protected void updateChips()
	{
		// Called after every bet response; it ends betBlock and removes the chips that were not
		// confirmed.
		betBlock = false;
		mBetSpots.removeAllChipsOnlyWhenNotConfirmed();
	}

	@Override
	protected void initNewGameStart()
	{
		super.initNewGameStart();
		updateBalanceFromServer();

		((ViewGroup) findViewById(R.id.CardView)).setVisibility(View.VISIBLE);
		// The confirm button's visibility is read again from the menu each round, while betConfirm
		// keeps the value read in onPostCreate.
		mBtnConfirmBets.setVisibility(mSlidingMenu.autoConfirmSelected() ? View.GONE
				: View.VISIBLE);

		mBetConfirmButtonsLayout.setVisibility(View.VISIBLE);
		mBetConfirmButtonsLayout.startAnimation(AnimationUtils.loadAnimation(
				getContext(), android.R.anim.slide_in_left));
		mBetSpots.initNewGame();
		// Repeat is enabled only when the spots hold a previous bet.
		mBtnRepeatBets.setEnabled(mBetSpots.hasPreviousBet());
		mChipsArea.startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_in_right));
		mCardsView.resetCardValues();
		mCardsView.hideCards();
	}

}
