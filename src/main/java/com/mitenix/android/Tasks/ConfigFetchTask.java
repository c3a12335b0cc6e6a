/*
 * Downloads the configuration bean through HTTPHelper.getConfig and stores it on MiteNixApp from
 * the worker thread itself. onPostExecute does nothing with the result. Failures are kept in
 * exception, reported to Google Analytics as non-fatal and logged.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.mitenix.android.DataObjects.ConfigBean;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;

public class ConfigFetchTask extends AsyncTask<Void, Void, ConfigBean> {

	private Context context;
	protected Exception exception;
	private static final String TAG = ConfigFetchTask.class.getSimpleName();

	@Override
	protected void onPostExecute(ConfigBean result) {
		super.onPostExecute(result);

		if (exception != null) {
		}

		/*
		 * do nothing
		 */
	}

	public ConfigFetchTask(Context context) {
		this.context = context;
		// mEasyTracker is static, so this assignment is shared by every instance. It must happen
		// before doInBackground can report an error through it.
		this.mEasyTracker = EasyTracker.getInstance(context);
	}

	@Override
	protected ConfigBean doInBackground(Void... params) {

		ConfigBean results = null;

		try {
			results = HTTPHelper.getConfig(context);
			
			Log.e("ConfigBean",results.toString());

			if (results != null) {

				MiteNixApp app = (MiteNixApp) this.context
						.getApplicationContext();
				// Stored here on the background thread, so the app holds the config before
				// onPostExecute runs.
				app.setConfigBean(results);
			}
		} catch (Exception e) {
			this.exception = e;
			mEasyTracker.send(MapBuilder.createException(
					new StandardExceptionParser(context, null) // Context and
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

		// Null whenever the fetch threw.
		return results;
	}

	/*
	 * send errors to Google Analytics
	 */
	private static EasyTracker mEasyTracker;
}
