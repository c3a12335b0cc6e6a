package com.mitenix.android.Activities;

import com.mitenix.android.MiteNixApp;

/**
 * The lobby: hosts a card (a LobbyFragment of AbstractLobbyFragment) for each table.
 */
public class LobbyFragmentActivity extends TrackedActivity {

	@Override
	protected void onResume() {
		super.onResume();
		MiteNixApp.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiteNixApp.activityPaused();
	}
}
