/*
 * Fetches a list of XML node data over HTTP in a background thread and hands it to the application
 * object on the main thread. Then it runs an optional completion callback. A failure is logged and
 * stored, and in that case neither the app update nor the callback happens. Unlike the
 * table-limits task, this one reads and writes no preferences despite holding them.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mitenix.android.DataObjects.XMLNodeData;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;

import java.util.ArrayList;

public class XMLNotesTask extends AsyncTask<Void, Void, ArrayList<XMLNodeData>> {
    private Context context;
    private Exception exception;
    private Runnable onComplete;
    protected static final String TAG = XMLNotesTask.class.getSimpleName();
    private SharedPreferences mPrefs;

    private final long MAX_CACHE_SECONDS = 60 * 60;

    public static final String PREFKEY_VALUES = "cache.tableInfo";
    public static final String PREFKEY_EXPIRES = "cache.tableInfoUpdated";

    public XMLNotesTask(Context context) {
        this.context = context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected void onPostExecute(ArrayList<XMLNodeData> nodeDatas) {
        super.onPostExecute(nodeDatas);

        // A null list with no exception still runs the callback, but it leaves the app's notes
        // unchanged.
        if (exception == null) {
            if (nodeDatas != null) {
                MiteNixApp app = (MiteNixApp) context.getApplicationContext();
                app.setXMLNotes(nodeDatas);
            }
            if (onComplete != null)
                onComplete.run();
        }
    }

    @Override
    protected ArrayList<XMLNodeData> doInBackground(Void... params) {
        ArrayList<XMLNodeData> result = null;

        try {
            result = HTTPHelper.getXMLNodes(context);
        }catch (Exception ex) {
            exception = ex;
            Log.e(TAG, "Fetching XML nodes failed", ex);
        }

        return result;
    }

    /**
     * Sets the callback run after a successful fetch and returns this so the call can be chained
     * before execute().
     */
    public XMLNotesTask onComplete(Runnable runnable) {
        onComplete = runnable;
        return this;
    }

}
