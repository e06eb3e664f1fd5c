/*
 * Handles broadcasts registered by BaseApplication. User-present resumes music and screen-off
 * pauses it. A connectivity change refreshes app.online, which isAdsEnabled reads, and reports the
 * session once setPlacement has set appState to 7.
 */
package eu.bl.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.GameSession;

/**
 * Receiver for user-present, screen-off and connectivity broadcasts.
 * <br/><br/>
 * 
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
	final BaseApplication app;
	
	protected ConnectivityReceiver(BaseApplication app) {
		this.app = app;
	}
	
	@Override
	public final void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		
		if (action.equals(Intent.ACTION_USER_PRESENT)) {
			SoundManager.playMusic();
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			SoundManager.pauseMusic();
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// check connectivity
			NetworkInfo ni = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// A connecting network already counts as online.
			app.online = ni != null && ni.isConnectedOrConnecting();
			
			if (app.appState == 7) {
				GameSession.checkAndReport();
				app.currentActivityRef.get();
			}
		}
	}
}
