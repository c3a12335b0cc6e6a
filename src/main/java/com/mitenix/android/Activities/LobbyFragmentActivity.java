/*
 * Builds the lobby from the app's shared TableCollection and keeps each table card current from
 * two sources. onCreate adds a card for each active table of each switched-on game type, keyed by
 * table id in mCards; socket callbacks use that id to find their card. Binding SocketService leads
 * to startQuickLaunch, which registers the lobby listener, connects and sends START; onStart
 * repeats this once bound, and onStop sends STOP. While resumed, a Timer runs TrendTimerTask every
 * 30 seconds: its tick callback enables or disables cards, and mTrendHandler refreshes every card
 * from the collection.
 */
package com.mitenix.android.Activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.mitenix.android.DataObjects.CloseTag;
import com.mitenix.android.DataObjects.DealerTag;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.LobbyInfo;
import com.mitenix.android.DataObjects.LobbyQuickLaunchRequest;
import com.mitenix.android.DataObjects.LobbyQuickLaunchRequest.LobbyQuickLaunchEnum;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableCollection;
import com.mitenix.android.DataObjects.TableData;
import com.mitenix.android.DataObjects.TimerTag;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.XmlSocketMessageHandler.MessageListenerImpl;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.SocketService;
import com.mitenix.android.Tasks.TrendTimerTask;
import com.mitenix.android.Views.HistoryDialog;
import com.mitenix.android.Views.changePassword;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Timer;

/**
 * The lobby: hosts a card (a LobbyFragment of AbstractLobbyFragment) for each table of each game
 * type whose bool resource is on, keeps their timers live through the socket's quick launch and
 * their trends through TrendTimerTask, and opens the player's history, change of password and
 * logout.
 */
public class LobbyFragmentActivity extends TrackedActivity {

	private static final String TAG = LobbyFragmentActivity.class.getSimpleName();
	/**
	 * GAMES and GAME_SWITCHES are parallel arrays: index i pairs a game type with the bool
	 * resource that switches it on, so both must keep the same length and order.
	 */
	private static final GameTypeEnum[] GAMES = {GameTypeEnum.BACCARAT, GameTypeEnum.BACCARAT_NC,
			GameTypeEnum.BLACKJACK, GameTypeEnum.DRAGON_TIGER, GameTypeEnum.ROULETTE, GameTypeEnum.SICBO};
	private static final int[] GAME_SWITCHES = {R.bool.baccarat, R.bool.ncbaccarat, R.bool.blackjack,
			R.bool.dragontiger, R.bool.roulette, R.bool.sicbo};
	/**
	 * 30 * 1000 = 30000 ms between trend runs, with the first run at once (delay 0) in each
	 * onResume.
	 */
	private static final long TREND_PERIOD_MS = 30 * 1000;

	/**
	 * Only onCreate fills this map, and LinkedHashMap keeps that insertion order for the trend
	 * refresh.
	 */
	private final LinkedHashMap<String, AbstractLobbyFragment> mCards = new LinkedHashMap<String, AbstractLobbyFragment>();
	/**
	 * Null until the binding completes, so onStart and onStop check it before use.
	 */
	private SocketService mService;
	/**
	 * A cancelled java.util.Timer cannot be rescheduled, so onResume makes a new one after every
	 * onPause.
	 */
	private Timer mTrendTimer;

	/**
	 * Each callback looks up the card by the message's table id and ignores tables without a card,
	 * such as those of switched-off game types.
	 */
	private final MessageListenerImpl mListener = new MessageListenerImpl(GameTypeEnum.LOBBY) {
		@Override
		protected void onTimer(TimerTag timer) {
			AbstractLobbyFragment card = mCards.get(timer.getTableId());
			if (card != null) {
				card.setTimer(timer);
			}
		}

		@Override
		protected void onClose(CloseTag closeTag) {
			// The close is recorded in the shared collection whether or not this lobby shows a
			// card for the table.
			getTables().setTableClosed(closeTag.getTableId());
			AbstractLobbyFragment card = mCards.get(closeTag.getTableId());
			if (card != null) {
				card.setEnabled(false);
			}
		}

		@Override
		protected void onDealer(DealerTag dealer) {
			Table table = getTables().getByTableId(dealer.getTableId());
			AbstractLobbyFragment card = mCards.get(dealer.getTableId());
			// The dealer name goes into the table's TableData, then the whole card redraws from
			// the table; a table without TableData drops the message.
			if (table != null && card != null && table.getTableData(TableData.class) != null) {
				((TableData) table.getTableData(TableData.class)).setDealerName(dealer.getDealerName());
				card.setData(table);
			}
		}

		@Override
		protected void onLobbyInfo(LobbyInfo lobbyInfo) {
			AbstractLobbyFragment card = mCards.get(lobbyInfo.getTableId());
			// Only blackjack cards show seats, so LobbyInfo for other tables has no effect.
			if (card instanceof LobbyFragmentBlackjack) {
				((LobbyFragmentBlackjack) card).updateSeats(lobbyInfo, lobbyInfo.getTableId());
			}
		}
	};

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((SocketService.LocalBinder) service).getService();
			startQuickLaunch();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	/**
	 * Created on the main thread, so handleMessage runs there; it ignores the message content and
	 * redraws every card from the current collection.
	 */
	private final Handler mTrendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			for (String tableId : mCards.keySet()) {
				mCards.get(tableId).setData(getTables().getByTableId(tableId));
			}
		}
	};

	private TableCollection getTables() {
		return MiteNixApp.getApp(this).getTableInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lobby);

		MiteNixApp app = MiteNixApp.getApp(this);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// HTTPHelper.tableIds is static; clearing it first leaves only this lobby's tables, in the
		// same order as mCards.
		HTTPHelper.tableIds.clear();
		for (int i = 0; i < GAMES.length; i++) {
			if (!getResources().getBoolean(GAME_SWITCHES[i])) {
				continue;
			}
			for (Table table : getTables().getActiveByType(GAMES[i], app.getConfigBean().getTableIdsByType(GAMES[i]))) {
				AbstractLobbyFragment card = newCard(GAMES[i]);
				card.setData(table);
				transaction.add(R.id.lobbyTables, card, table.getTableId());
				mCards.put(table.getTableId(), card);
				HTTPHelper.tableIds.add(table.getTableId());
			}
		}
		// The commit is asynchronous; onResume runs executePendingTransactions before it touches
		// the cards.
		transaction.commit();

		findViewById(R.id.lobbyHistory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HistoryDialog history = new HistoryDialog(LobbyFragmentActivity.this);
				history.show();
				history.create(0);
			}
		});
		findViewById(R.id.lobbyPassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new changePassword(LobbyFragmentActivity.this).show();
			}
		});
		findViewById(R.id.lobbyLogout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});

		bindService(new Intent(this, SocketService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Any type not listed, SICBO among them, gets a sic bo card.
	 */
	private static AbstractLobbyFragment newCard(GameTypeEnum gameType) {
		switch (gameType) {
			case BACCARAT:
				return new LobbyFragmentBaccarat();
			case BACCARAT_NC:
				return new LobbyFragmentNCBaccarat();
			case BLACKJACK:
				return new LobbyFragmentBlackjack();
			case DRAGON_TIGER:
				return new LobbyFragmentDragonTiger();
			case ROULETTE:
				return new LobbyFragmentRoulette();
			default:
				return new LobbyFragmentSicbo();
		}
	}

	/**
	 * A table's activity clears the socket's listeners and connects anew, so the lobby joins
	 * again each time it comes back. Like a table, it first drops the last screen's listeners and
	 * waiting messages: a left table's unsubscribe answer would close the new connection.
	 */
	private void startQuickLaunch() {
		mService.getHandler().removeHandlers();
		mService.getHandler().addOnMessageListener(mListener);
		mService.getHandler().setGameType(mListener.getGameType());
		mService.connect();
		sendQuickLaunch(LobbyQuickLaunchEnum.START);
	}

	private void sendQuickLaunch(LobbyQuickLaunchEnum command) {
		try {
			// A failed send is only logged, so lifecycle callbacks don't see the exception.
			mService.sendData(new LobbyQuickLaunchRequest(MiteNixApp.getApp(this).getGiInfo().getUserId(), command));
		} catch (Exception e) {
			Log.e(TAG, "Quick launch " + command + " not sent", e);
		}
	}

	private void logout() {
		// checkLogout runs off the main thread; whether it succeeds or throws, the login screen
		// opens afterwards.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HTTPHelper.checkLogout(LobbyFragmentActivity.this);
				} catch (Exception e) {
					Log.e(TAG, "Logout", e);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(LobbyFragmentActivity.this, LoginActivity.class);
						// CLEAR_TASK with NEW_TASK empties the back stack, so Back from login
						// cannot return to the lobby.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				});
			}
		}).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On the first start the service is not bound yet; onServiceConnected starts the quick
		// launch instead.
		if (mService != null) {
			startQuickLaunch();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mService != null) {
			// Stops the lobby feed while hidden; onStart sends START again.
			sendQuickLaunch(LobbyQuickLaunchEnum.STOP);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MiteNixApp.activityResumed();
		// Back from a table: the cards refresh again and Play opens the limits.
		HTTPHelper.setGame = -1;
		HTTPHelper.playBtnClk = 0;
		// Runs the commit from onCreate now, so each card is attached before setEnabled and
		// updateInfo.
		getSupportFragmentManager().executePendingTransactions();
		for (AbstractLobbyFragment card : mCards.values()) {
			card.setEnabled(card.mTable.isEnabled());
			if (card instanceof LobbyFragmentBlackjack) {
				((LobbyFragmentBlackjack) card).updateInfo();
			}
		}
		TrendTimerTask trends = new TrendTimerTask(this, getTables());
		trends.setOnCompletedTick(new TrendTimerTask.onCompleteTimerTask() {
			@Override
			public void onTickComplete(GameTypeEnum type, final LinkedHashSet<TableData> data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (TableData tableData : data != null ? data : new LinkedHashSet<TableData>()) {
							if (mCards.containsKey(tableData.getTableId())) {
								// A card is enabled exactly when its table's close flag is false;
								// a null set counts as empty and ids without a card are skipped.
								mCards.get(tableData.getTableId()).setEnabled(!tableData.getCloseFlag());
							}
						}
					}
				});
			}
		});
		trends.setOnCompletedHandler(mTrendHandler);
		mTrendTimer = new Timer();
		mTrendTimer.schedule(trends, 0, TREND_PERIOD_MS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiteNixApp.activityPaused();
		// Stops trend runs while paused; onResume schedules a fresh task on a new Timer.
		mTrendTimer.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mService != null) {
			mService.getHandler().getHandlers().remove(mListener);
		}
		unbindService(mConnection);
	}
}
