/*
 * Fetches the player's balance info through HTTPHelper.getplayercashbalance_info, which takes no
 * context, on a background thread. A non-null result is stored on MiteNixApp in onPostExecute.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;

public class PlayercashbalanceInfoTask extends AsyncTask<Void, Void, PlayerBonusbalance_Info> {

	private Context context;

	public PlayercashbalanceInfoTask(Context context) {
		this.context = context;
	}

	
	@Override
	protected PlayerBonusbalance_Info doInBackground(Void... params) {

		/*
		 * Run the worker thread just above background priority.
		 */
		android.os.Process.setThreadPriority(9);

		PlayerBonusbalance_Info results = null;

		try {
			results = HTTPHelper.getplayercashbalance_info();
			
		} catch (Exception e) {
				// Errors are only logged. The resulting null makes onPostExecute keep the balance
				// info already stored on the app.
				Log.e("Task", "Player cash balance error",e);
		}

		return results;
	}

	@Override
	protected void onPostExecute(PlayerBonusbalance_Info result) {
		super.onPostExecute(result);

		if (result != null) {

			MiteNixApp app = (MiteNixApp) this.context.getApplicationContext();
			app.setPlayerBonusbalance_info(result);
			
		} else {
			Log.e("Playercashbalance_info", "Unable to update GiInfo");
		}
	}
	
}
