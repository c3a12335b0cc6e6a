package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.TableCollection;
import com.mitenix.android.DataObjects.TableData;
import com.mitenix.android.DataObjects.TrendDataBaccarat;
import com.mitenix.android.DataObjects.TrendDataBlackjack;
import com.mitenix.android.DataObjects.TrendDataDragonTiger;
import com.mitenix.android.DataObjects.TrendDataNCBaccarat;
import com.mitenix.android.DataObjects.TrendDataRoulette;
import com.mitenix.android.DataObjects.TrendDataSicbo;

import java.util.LinkedHashSet;
import java.util.TimerTask;

/**
 * Each run fetches trends for six game types one after another, reports each result, then signals
 * the handler.
 */
public class TrendTimerTask extends TimerTask {
    public interface onCompleteTimerTask {
        public void onTickComplete(GameTypeEnum type, LinkedHashSet<TableData> data);
    }

    /**
     * Sent as the message "what" once all six types have been fetched.
     */
    public static final int MESSAGE_TREND_UPDATE = -8001;
    private final String TAG = TrendTimerTask.class.getSimpleName();
    private TableCollection tables;
    private Context context;
    private onCompleteTimerTask onComplete;
    private Handler onCompleteHandler;

    public TrendTimerTask(Context context, TableCollection tables) {
        this.context = context;
        this.tables = tables;
    }

    private Context getContext() {
        return context;
    }

    @Override
    public void run() {
        try {
            // get() blocks this timer thread until the background work has finished, so the six
            // requests never overlap. get() returns before onPostExecute has run on the main
            // thread, so the app's tables may not yet reflect this result when onTickComplete sees
            // it.
            AsyncTask<TableCollection, Void, LinkedHashSet<TableData>> res1 = new TrendTask(getContext(), TrendDataBaccarat.class).execute(tables.getActiveByType(GameTypeEnum.BACCARAT));
            // The result is null when the type had no active tables or the request failed.
            if (onComplete != null)
                onComplete.onTickComplete(GameTypeEnum.BACCARAT, res1.get());

            AsyncTask<TableCollection, Void, LinkedHashSet<TableData>> res2 = new TrendTask(getContext(), TrendDataRoulette.class).execute(tables.getActiveByType(GameTypeEnum.ROULETTE));
            if (onComplete != null)
                onComplete.onTickComplete(GameTypeEnum.ROULETTE, res2.get());

            AsyncTask<TableCollection, Void, LinkedHashSet<TableData>> res3 = new TrendTask(getContext(), TrendDataBlackjack.class).execute(tables.getActiveByType(GameTypeEnum.BLACKJACK));
            if (onComplete != null)
                onComplete.onTickComplete(GameTypeEnum.BLACKJACK, res3.get());

            AsyncTask<TableCollection, Void, LinkedHashSet<TableData>> res4 = new TrendTask(getContext(), TrendDataNCBaccarat.class).execute(tables.getActiveByType(GameTypeEnum.BACCARAT_NC));
            if (onComplete != null)
                onComplete.onTickComplete(GameTypeEnum.BACCARAT_NC, res4.get());

            // Sicbo
            AsyncTask<TableCollection, Void, LinkedHashSet<TableData>> res5 = new TrendTask(getContext(), TrendDataSicbo.class).execute(tables.getActiveByType(GameTypeEnum.SICBO));
            if (onComplete != null)
                onComplete.onTickComplete(GameTypeEnum.SICBO, res5.get());

            AsyncTask<TableCollection, Void, LinkedHashSet<TableData>> res6 = new TrendTask(getContext(), TrendDataDragonTiger.class).execute(tables.getActiveByType(GameTypeEnum.DRAGON_TIGER));
            if (onComplete != null)
                onComplete.onTickComplete(GameTypeEnum.DRAGON_TIGER, res6.get());


            // Reached only if all six fetches returned without throwing. An exception from any
            // get() skips the remaining types and this message.
            if (onCompleteHandler != null) {
                onCompleteHandler.sendEmptyMessage(MESSAGE_TREND_UPDATE);
            }

        } catch (Exception ex) {
            // Catching everything keeps the exception out of the Timer thread, which would
            // otherwise stop and end all later runs.
            Log.e(TAG, "Lobby Timer Task Exception", ex);
        }
    }

    public void setOnCompletedTick(onCompleteTimerTask onCompleteTimerTask) {
        onComplete = onCompleteTimerTask;
    }

    public void setOnCompletedHandler(Handler handler) {
        onCompleteHandler = handler;
    }
}
