/*
 * Loads the user's history for one game type through HTTPHelper.getHistory. The constructor starts
 * the task itself: on the shared thread pool from Honeycomb on, and with execute() before that.
 * Callers therefore must not call execute again, since AsyncTask allows only one start.
 * onPostExecute does not use the returned list. Its only visible effect is a toast with the
 * empty-history text when the fetch threw. Failures are also reported to Google Analytics as
 * non-fatal.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.UserHistory;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.R;

import java.util.ArrayList;

public class HistoryTask extends AsyncTask<Void, Void, ArrayList<UserHistory>> {

	private Context context;
	private GameTypeEnum gameType;
	protected Exception exception;
	private static final String TAG = HistoryTask.class.getSimpleName();

	@Override
	protected void onPostExecute(ArrayList<UserHistory> result) {
		super.onPostExecute(result);

		Log.v("HistoryTask5", "HistoryTask5:");
		// Any thrown exception, not just an empty response, shows the empty-history toast. A null
		// result without an exception shows nothing.
		if (exception != null) {
			Toast.makeText(
					context,
					context.getResources()
					.getString(R.string.emptyHistory),
					Toast.LENGTH_SHORT).show();
		}
		 

	}

	public HistoryTask(Context context, GameTypeEnum gameType) {

		Log.v("HistoryTask", "HistoryTask:");
		this.context = context;
		this.gameType = gameType;
		// mEasyTracker is static and must be set before the task is started below, because
		// doInBackground uses it on failure.
		this.mEasyTracker = EasyTracker.getInstance(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// THREAD_POOL_EXECUTOR lets this run in parallel with other tasks instead of queuing
			// behind them on the default serial executor.
			HistoryTask.this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else{
			execute();	
		}
	}

	@Override
	protected ArrayList<UserHistory> doInBackground(Void... params) {
		Log.v("HistoryTask1", "HistoryTask1:");
		/*
		 * Run the worker thread just above background priority.
		 */
		android.os.Process.setThreadPriority(9);

		ArrayList<UserHistory> results = null;

		try {
			results = HTTPHelper.getHistory(this.context, this.gameType);
			
		} catch (Exception e) {
			this.exception = e;
			mEasyTracker.send(MapBuilder.createException(
					new StandardExceptionParser(this.context, null) // Context and
																	// optional
																	// collection of
																	// package names
																	// to be used in
																	// reporting the
																	// exception.
							.getDescription(TAG, e), // The context name and the
																// exception.
					false) // False marks the exception as non-fatal
					.build());

			Log.e(TAG, "HistoryTask Error", e);

		}

		return results;
	}

	/*
	 * send errors to Google Analytics
	 */
	private static EasyTracker mEasyTracker;
}
