/*
 * Fetches the baccarat state for one table through HTTPHelper.getStateBaccarat. When no exception
 * occurred, it copies a non-zero seat number into the shared static HTTPHelper.stateSeatNo. Errors
 * are reported to Google Analytics as non-fatal and logged.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.mitenix.android.DataObjects.StateBaccarat;
import com.mitenix.android.Helpers.HTTPHelper;

public class StateBaccaratTask extends AsyncTask<Void, Void, StateBaccarat> {

	private Context context;
	protected Exception exception;
	private static final String TAG = iDNSFetchTask.class.getSimpleName();

	private String tableId;

	@Override
	protected void onPostExecute(StateBaccarat result) {
		super.onPostExecute(result);

		if (exception != null) {
		} else {
			// A seat number of 0 leaves the previous stateSeatNo in place; for example, 3
			// overwrites it while 0 does not.
			if(result.getSeatNum() != 0) {
				HTTPHelper.stateSeatNo = result.getSeatNum();
			}
		}
	}

	public StateBaccaratTask(Context context, String tableId) {
		this.context = context;
		this.tableId = tableId;
		// The tracker is static, so it is shared by every instance and overwritten by each
		// constructor. It must be set before doInBackground reports an error.
		this.mEasyTracker = EasyTracker.getInstance(context);
	}

	@Override
	protected StateBaccarat doInBackground(Void... params) {

		StateBaccarat result = null;

		try {
			result = HTTPHelper.getStateBaccarat(context, tableId);
		} catch (Exception e) {
			// Recorded so onPostExecute leaves the shared seat number alone after a failed fetch.
			this.exception = e;
			mEasyTracker.send(MapBuilder.createException(
					new StandardExceptionParser(context, null)
					.getDescription(TAG, e),
					false) // False marks the exception as non-fatal
					.build());
			Log.e(TAG, "StateBaccarat Fetch Error", e);
		}

		return result;
	}

	/* send errors to Google Analytics */
	private static EasyTracker mEasyTracker;
}
