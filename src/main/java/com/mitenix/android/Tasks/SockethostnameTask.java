/*
 * Looks up the socket host name through HTTPHelper.getSocketHostname in the background and stores
 * a non-null response on MiteNixApp. Failures are logged and leave the stored value unchanged.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mitenix.android.DataObjects.SockethostnameResponse;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;

public class SockethostnameTask extends AsyncTask<Void, Void, SockethostnameResponse> {

	private Context context;

	public SockethostnameTask(Context context) {
		this.context = context;
	}

	@Override
	protected SockethostnameResponse doInBackground(Void... params) {

		/*
		 * Run the worker thread just above background priority.
		 */
		android.os.Process.setThreadPriority(9);

		// The task takes no inputs: it must be started with execute() and no arguments. Any
		// argument makes it throw before the request is made.
		if (params.length != 0) {
			throw new IllegalArgumentException("Expects just one set of parameters");
		}
		SockethostnameResponse results = null;

		try {
			results = HTTPHelper.getSocketHostname(context);

		} catch (Exception e) {
				Log.e("Task", " socketdomain error",e);
		}

		return results;
	}

	@Override
	protected void onPostExecute(SockethostnameResponse result) {
		super.onPostExecute(result);
		Log.e("results_SOCKETDOMAIN",""+result);

		if (result != null) {

			MiteNixApp app = (MiteNixApp) this.context.getApplicationContext();
			app.setSockethostnameResponse(result);

		} else {
			Log.e("SocketDomain_info", "Unable to update socketdomain_info");
		}
	}
}
