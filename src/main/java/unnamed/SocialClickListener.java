/*
 * Handles clicks on the sign-in, leaderboards and achievements views bound by SocialSignIn. A
 * click on the sign-in view goes to onSignInClicked. The other two, only while signed in, open the
 * Play Games leaderboards or achievements screen; otherwise they show a toast saying sign-in is
 * needed.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.games.Games;

import eu.bl.common.base.BaseActivity;
import eu.bl.common.base.BaseApplication;

public class SocialClickListener implements View.OnClickListener {

	protected SocialClickListener() {
		super();
	}
	
    @Override
    public void onClick(View view) {
        SocialSignIn mgr = GameSession.instance.socialApi;
        int id = view.getId();
        if(id == ViewIds.google_sign) {
        	mgr.onSignInClicked(view);
        }  else if (id == ViewIds.button_leaderboards || id == ViewIds.button_achievements) {
            synchronized (mgr) {
                // Checked under the manager's lock, the same one its synchronized methods use;
                // state 1 means signed in.
                if (mgr.state != 1) {
            		String reason = BaseApplication.instance.getString(StringIds.social_google_signin_needed);
                	String message = BaseApplication.instance.getString((id == ViewIds.button_leaderboards) ? StringIds.social_leaderboards_not_available : StringIds.social_achievements_not_available);
            		GameSession.instance.showItemToast(reason, message, null, CustomAttrs.SocialImageAndLongTextToast, 0, false);	
                	return;
                }
            }

            Intent intent;
            // Request code 3 is used for leaderboards and 2 for achievements;
            // SocialSignIn.handleActivityResult handles only code 1 and returns false for these.
            try {
                if (id == ViewIds.button_leaderboards) {
                    intent = Games.Leaderboards.getAllLeaderboardsIntent(mgr.apiClient);
                } else {
                	intent = Games.Achievements.getAchievementsIntent(mgr.apiClient);
                }
                ((BaseActivity) view.getContext()).startActivityForResult(intent, (id == ViewIds.button_leaderboards) ? 3 : 2);
            } catch (Throwable t) {
                // If the intent cannot be built or started, a signed-in manager whose client has
                // dropped falls back to signed out.
                mgr.checkConnectionLost();
            }
        }
    } 
}
