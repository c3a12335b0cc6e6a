/*
 * Fetches the dragon-tiger state for one table through HTTPHelper.getStateDragonTiger. When no
 * exception occurred, it writes the seat number into the static HTTPHelper.stateSeatNo. Unlike the
 * baccarat task, it copies the seat number even when it is zero.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.mitenix.android.DataObjects.StateDragonTiger;
import com.mitenix.android.Helpers.HTTPHelper;

public class StateDragonTigerTask extends AsyncTask<Void, Void, StateDragonTiger> {

	private Context context;
	protected Exception exception;
	private static final String TAG = iDNSFetchTask.class.getSimpleName();

	private String tableId;

	@Override
	protected void onPostExecute(StateDragonTiger result) {
		super.onPostExecute(result);

		if (exception != null) {
		}else{
			HTTPHelper.stateSeatNo = result.getSeatNum();
		}
	}

	public StateDragonTigerTask(Context context, String tableId) {
		this.context = context;
		this.tableId = tableId;
		// The tracker is static, so it is shared by every instance and overwritten by each
		// constructor. It must be set before doInBackground reports an error.
		this.mEasyTracker = EasyTracker.getInstance(context);
	}

	@Override
	protected StateDragonTiger doInBackground(Void... params) {

		StateDragonTiger result = null;
		
		try {
			result = HTTPHelper.getStateDragonTiger(context, tableId);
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
