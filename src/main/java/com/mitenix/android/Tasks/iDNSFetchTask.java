/*
 * Fetches a list of strings from the iDNS endpoint and, when the app's config bean exists, stores
 * the list in it. The store happens on the background thread, inside doInBackground. Any failure
 * is logged and sent to Google Analytics as a non-fatal exception event. After a failure the task
 * returns null and the config is left unchanged.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;

import java.util.ArrayList;

public class iDNSFetchTask extends AsyncTask<Void, Void, ArrayList<String>>  {
    private Context context;
    private static final String TAG = iDNSFetchTask.class.getSimpleName();
    protected Exception exception;
    /**
     * Static and replaced by each new instance's constructor, so all instances report through the
     * tracker of the most recent context.
     */
    private static EasyTracker mEasyTracker;

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        super.onPostExecute(result);

        if (exception != null) {
        }
    }

    public iDNSFetchTask(Context context) {
        this.context = context;
        mEasyTracker = EasyTracker.getInstance(context);
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {

        ArrayList<String> result = null;

        try {
            result = HTTPHelper.getiDNS(context);
            if (result != null) {
                MiteNixApp ho = (MiteNixApp) context.getApplicationContext();
                if (ho.getConfigBean() != null) {
                    ho.getConfigBean().setiDNSList(result);
                }
            }
        }catch(Exception ex) {
            exception = ex;
            StandardExceptionParser exceptionParser = new StandardExceptionParser(context, null);
            // The description comes from StandardExceptionParser using this class's tag. The false
            // flag marks the event as non-fatal.
            mEasyTracker.send(MapBuilder.createException(exceptionParser.getDescription(TAG, ex), false).build());
            Log.e(TAG, "iDNS Fetch Error", ex);
            result = null;
        }

        return result;
    }
}
