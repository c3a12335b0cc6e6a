/*
 * Fetches GiInfo through HTTPHelper.getGiInfo in the background. It stores the result on
 * MiteNixApp only when it is non-null and carries a currency code; otherwise it logs that the
 * update failed.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;

public class GiInfoTask extends AsyncTask<Void, Void, GiInfo> {

	private Context context;
	protected Exception exception;
	private static final String TAG = GiInfoTask.class.getSimpleName();

	@Override
	protected void onPostExecute(GiInfo result) {
		super.onPostExecute(result);
		Log.e("reult_GIinfo",""+result);
		if (exception != null || result != null) {
		}
		// A result without a currency code is discarded the same way as a null one.
		if (result != null && result.getCurrencyCode() != null) {
			MiteNixApp app = (MiteNixApp) this.context
					.getApplicationContext();
			app.setGiInfo(result);
		} else {
			Log.e(TAG, "Unable to update GiInfo");
		}
	}

	public GiInfoTask(Context context) {
		this.context = context;
	}

	@Override
	protected GiInfo doInBackground(Void... params) {
		
		GiInfo results = null;

		try {
			results = HTTPHelper.getGiInfo(this.context);
		} catch (Exception e) {
			// The decision in onPostExecute rests only on the result, which stays null after a
			// failure.
			this.exception = e;
			Log.e(TAG, "GiInfoTask Error", e);
		}

		return results;
	}

}
