/*
 * Fetches in-game bonus data for one user through HTTPHelper.getbonusIngame on a background
 * thread, then on the UI thread stores a non-null result on the MiteNixApp application object.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mitenix.android.DataObjects.BonusIngameTag;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;

public class BonusHistoryTask extends AsyncTask<Void, Void, BonusIngameTag>
{
	

	private Context context;
	private String userId;
	
	public BonusHistoryTask(Context context, String userId) {
		this.context = context;
		this.userId = userId;
	}
	
	@Override
	protected BonusIngameTag doInBackground(Void... params) {
		
		/*
		 * Run the worker thread just above background priority.
		 */
		android.os.Process.setThreadPriority(9);
		
		BonusIngameTag results = null;
		
		try {
			results = HTTPHelper.getbonusIngame(userId);

			 
		} catch (Exception e) {
			// Any failure is logged and swallowed, leaving results null so onPostExecute skips the
			// update.
			Log.e("Task","BonusbalanceIngame error" +e);

		}
		
		return results;
		
		
	}

	 
	@Override
	protected void onPostExecute(BonusIngameTag result) {
		
		super.onPostExecute(result);
		 Log.e("BonusHistory",""+result);
			// A null result leaves the previously stored bonus tag on the app untouched.
			if (result != null) {
				
				MiteNixApp app = (MiteNixApp) this.context.getApplicationContext();
				app.setBonusIngameTag(result);
				
			} else {
				Log.e("BonusHistory_info", "Unable to update BonusHistory");
			}
			
	}
}
