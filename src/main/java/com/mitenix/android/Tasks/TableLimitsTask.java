/*
 * Loads the casino table bet limits in the background and publishes them to the app, using default
 * shared preferences as a one-hour cache. On a cache miss it fetches over HTTP and stores the JSON
 * along with the fetch time. On a hit it rebuilds the collection from the stored JSON. Results and
 * callbacks reach the main thread through onPostExecute.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.mitenix.android.DataObjects.TableCollection;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;

import java.util.Date;

public class TableLimitsTask extends AsyncTask<Void, Void, TableCollection> {
    private Context context;
    private Exception exception;
    private Runnable onComplete;
    protected static final String TAG = TableLimitsTask.class.getSimpleName();
    private SharedPreferences mPrefs;

    private final long MAX_CACHE_SECONDS = 60 * 60;

    public static final String PREFKEY_VALUES = "cache.tableInfo";
    public static final String PREFKEY_EXPIRES = "cache.tableInfoUpdated";

    public TableLimitsTask(Context context) {
        this.context = context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected void onPostExecute(TableCollection tables) {
        super.onPostExecute(tables);

        // On failure, nothing is stored in the app and the completion callback is skipped, so
        // callers get no signal at all.
        if (exception == null) {
            if (tables != null) {
                MiteNixApp app = (MiteNixApp) context.getApplicationContext();
                app.setTableInfo(tables);
            }
            if (onComplete != null)
                onComplete.run();
        }
    }

    @Override
    protected TableCollection doInBackground(Void... params) {
        TableCollection result = null;

        try {
            // tDiff is in milliseconds
            long tDiff = new Date().getTime() - mPrefs.getLong(PREFKEY_EXPIRES, 0);
            // A refresh happens if no value is cached, if the cache is at least 3,600,000 ms old,
            // or if tDiff is zero or negative because the clock moved back. A missing timestamp
            // reads as 0, so tDiff is huge and a refresh follows. Example: stored at 10:00, now
            // 10:30, tDiff is 1,800,000, so the cache is used.
            if (!mPrefs.contains(PREFKEY_VALUES) || tDiff >= MAX_CACHE_SECONDS * 1000 || tDiff <= 0) {
                result = HTTPHelper.getCasinoBetLimits(context);

                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString(PREFKEY_VALUES, result.toJson());
                editor.putLong(PREFKEY_EXPIRES, new Date().getTime());
                editor.apply();
            } else {
                String cachedStr = mPrefs.getString(PREFKEY_VALUES, "{}");
                result = TableCollection.fromJson(cachedStr);
            }
        }catch (Exception ex) {
            exception = ex;
            result = null;
        }

        return result;
    }

    /**
     * Returns this so the callback can be chained before execute().
     */
    public TableLimitsTask onComplete(Runnable runnable) {
        onComplete = runnable;
        return this;
    }

}
