/*
 * Requests the subscription status for a table through HTTPHelper.getStatusSubscribe and publishes
 * the returned string in the static HTTPHelper.stateSubscribe. Failures are reported to Google
 * Analytics as non-fatal. Unless a failure is an IllegalAccessException, its message is also
 * logged in onPostExecute.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.mitenix.android.Helpers.HTTPHelper;

public class StatusSubscribeTask extends AsyncTask<Void, Void, String> {

	private Context context;
	protected Exception exception;
	private static final String TAG = StatusSubscribeTask.class.getSimpleName();

	private String tableId;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.v("result", "" + result);

		// Assigned unconditionally, so a failed request replaces any earlier value with null.
		HTTPHelper.stateSubscribe = result;

		if (exception != null) {
			// IllegalAccessException is only left out of this log; it is still sent to analytics
			// in doInBackground.
			if (!(exception instanceof IllegalAccessException)) {
				Log.v("errormessage", "" + exception.getMessage());
			}
		}
	}

	public StatusSubscribeTask(Context context, String tableId) {
		this.context = context;
		this.tableId = tableId;
		// The tracker is static, so it is shared by every instance and overwritten by each
		// constructor. It must be set before doInBackground reports an error.
		this.mEasyTracker = EasyTracker.getInstance(context);
	}

	@Override
	protected String doInBackground(Void... params) {

		String result = null;

		try {
			result = HTTPHelper.getStatusSubscribe(this.context, this.tableId);
		} catch (Exception e) {
			this.exception = e;
			mEasyTracker.send(MapBuilder.createException(
					new StandardExceptionParser(this.context, null)
							.getDescription(TAG, e), false) // False marks
															// the exception as non-fatal
					.build());
		}

		return result;
	}

	/* send errors to Google Analytics */
	private static EasyTracker mEasyTracker;
}
