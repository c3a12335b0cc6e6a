/*
 * Fetches the player's favourites through HTTPHelper.getPlayerFavourite. When no exception
 * occurred, it stores a non-null result on MiteNixApp and then runs an optional callback. The
 * callback is set with the chainable onComplete method, which must be called before execute for
 * the callback to run.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mitenix.android.DataObjects.PlayerFavData;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;

public class PlayerFavTask extends AsyncTask<Void, Void, PlayerFavData> {

	// Prefs
	private SharedPreferences mPrefs;
	public static final String PREFKEY_VALUES = "cache.tableInfo";
	public static final String PREFKEY_EXPIRES = "cache.tableInfoUpdated";

	// Control variables
	private final long MAX_CACHE_SECONDS = 3600;

	private Context context;
	protected static final String TAG = PlayerFavTask.class.getSimpleName();
	private Runnable onComplete;
	private Exception exception;

	public PlayerFavTask(final Context context) {
		this.context = context;
		this.mPrefs = PreferenceManager.getDefaultSharedPreferences(context);

	}

	@Override
	protected void onPostExecute(final PlayerFavData result) {
		super.onPostExecute(result);

		// On failure neither the app data nor the callback is touched, so a caller waiting on
		// onComplete gets no signal.
		if (this.exception != null) {

		} else {
			if (result != null) {
				

				final MiteNixApp app = (MiteNixApp) this.context.getApplicationContext();
				app.setPlayerFavourite(result);
			}
			// Runs even when the result is null, as long as no exception was thrown.
			if (this.onComplete != null) {
				this.onComplete.run();
			}
		}

	}

	@Override
	protected PlayerFavData doInBackground(final Void... arg0) {

		PlayerFavData results = null;
		try {
			results = HTTPHelper.getPlayerFavourite(this.context);
		} catch (final Exception e) {
			Log.e(TAG, "Failed to fetch player favourites", e);
			this.exception = e;
		}

		return results;
	}

	/**
	 * Returns this so it can be chained, for example new
	 * PlayerFavTask(ctx).onComplete(r).execute().
	 */
	public PlayerFavTask onComplete(final Runnable onComplete) {
		this.onComplete = onComplete;
		return this;
	}

}
