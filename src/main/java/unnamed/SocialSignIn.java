/*
 * Wraps a Google Play Games API client and tracks sign-in in an integer state that sets the
 * sign-in button label and gates score and achievement calls. signIn and clicks move the state to
 * silent (2) or interactive (3) sign-in, and onConnected promotes a connected client to signed in
 * (1). Failures, suspensions and finished sign-outs return it to 0. onConnectionFailed may instead
 * start a resolution activity whose result comes back through handleActivityResult. Most methods
 * lock the instance, and setState alone resets the counters, the sent-score cache and encodedKey
 * and refreshes the button.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.HashMap;

import eu.bl.common.base.BaseActivity;
import eu.bl.common.base.BaseApplication;

public class SocialSignIn implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Output of PayloadEncoder.digest over the account name and player id. It is set on entering
     * state 1 and cleared on every other state change.
     */
    protected byte[] encodedKey;
    // 0 signed out, 1 signed in, 2 silent sign-in, 3 interactive sign-in, 4 signing out
    protected int state;
    protected boolean autoSignIn;
    protected SignOutResultCallback signOutCallback;
    public SocialClickListener clickListener;
    public GoogleApiClient apiClient;
    /**
     * These counters are reset to zero whenever the state becomes 1 or 0.
     */
    protected int requestCount;
    protected int retryCount;
    protected int errorCount;
    /**
     * Last score sent per leaderboard id, so an unchanged score is not resent; cleared on entering
     * states 1 and 0.
     */
    protected HashMap sentValues;

    public SocialSignIn() {
    	state = 0;
    	autoSignIn = true;
    	clickListener = new SocialClickListener();
        BaseApplication app = BaseApplication.instance;
        String[] scopes = new String[] {"https://www.googleapis.com/auth/games", "https://www.googleapis.com/auth/appstate" };
        this.signOutCallback = new SignOutResultCallback(this);
        // 49 = popups at the top, horizontally centered
        this.apiClient = new GoogleApiClient.Builder(app, this, this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).setGravityForPopups(49).build();
        this.retryCount = 0;
        this.errorCount = 0;
        this.sentValues = new HashMap();
    }
    
    /**
     * Used after a failed API call: only state 1 with a client neither connected nor connecting
     * drops to 0, so a reconnect in progress keeps the player signed in.
     */
    protected final synchronized void checkConnectionLost() {
        boolean connected = this.apiClient.isConnected();
        boolean connecting = this.apiClient.isConnecting();
        if (this.state == 1 && !connected && !connecting) {
        	setState(0);
        }
    }

    public final synchronized boolean submitScore(String lbId, long score, String playerTag) {
        boolean ret = false;
        GoogleApiClient client;
        // Calls while not signed in, and zero scores, return false without contacting the API.
        if (this.state == 1 && score != 0) {
            try {
            	ret = true;
                client = this.apiClient;
            	Long previous = (Long) this.sentValues.get(lbId);
            	// Submitting 500 twice sends once; submitting 600 next sends again and replaces
            	// the cached 500. A skipped send still returns true.
            	if (previous == null || previous.longValue() != score) {
                	if (playerTag == null) {
                	    playerTag = "";
                	}
                    Games.Leaderboards.submitScore(client, lbId, score, playerTag);
                    sentValues.put(lbId, score);
            	}
            } catch (Throwable e) {
                checkConnectionLost();
                ret = false;
            }
        }
		return ret;
    }
    
    public final synchronized boolean incrementAchievement(String achId, int count) {
        boolean ret = false;
        if (this.state == 1 && count != 0) {
            try {
            	ret = true;
            	// true only means the call did not throw.
            	Games.Achievements.increment(this.apiClient, achId, count);
            } catch (Throwable e) {
                checkConnectionLost();
                ret = false;
            }
        }
		return ret;
    }
    
    public final synchronized boolean unlockAchievement(String achId)
    {
        boolean ret = false;
        if (this.state == 1) {
            try {
            	ret = true;
            	Games.Achievements.unlock(this.apiClient, achId);
            } catch (Throwable e) {
                checkConnectionLost();
                ret = false;
            }
        }
		return ret;
    }
    
    /**
     * Setting the current state again does nothing: counters and the cache are kept and the button
     * is not refreshed.
     */
    protected final synchronized void setState(int newState) {
    	if (state != newState) {
    		state = newState;
    		if (newState == 1) {
    			sentValues.clear();
                requestCount = 0;
    	        retryCount = 0;
    	        errorCount = 0;
    			// Builds the key from the account name and player id, which need a connected
    			// client. For that reason state 1 is set only after onConnected sees apiClient
    			// connected.
    			encodedKey = new PayloadEncoder().digest((Games.getCurrentAccountName(apiClient) + "/" + Games.Players.getCurrentPlayerId(apiClient)).getBytes());
    		} else {
    			encodedKey = null;
    		}
    		if (newState == 0) {
    			sentValues.clear();
                requestCount = 0;
    	        retryCount = 0;
    	        errorCount = 0;
    		}
            BaseActivity activity = BaseApplication.instance.getListener();
            if (activity != null && (activity.flags & 2) != 0) {
            	GameSession.instance.refreshSignInButton(activity);
            }
    	}
    }

    @Override
    public final synchronized void onConnected(Bundle connectionHint){
    	// Ignored unless a sign-in is in progress. If the client is not connected, one reconnect
    	// is attempted, and a failing connect drops to signed out.
    	if (this.state == 3 || this.state == 2) {
    		// signIn calls this directly with a null hint, so this test decides between using an
    		// already connected client and starting a connect.
    		if (this.apiClient.isConnected()) {
    			setState(1);
    			Player me = Games.Players.getCurrentPlayer(this.apiClient);
    			if (me.hasHiResImage()) {
    			    me.getHiResImageUri();
    			} else if (me.hasIconImage()) {
    				me.getIconImageUri();
    			}
    		} else {
    			try {
                    // A failing disconnect is ignored so the connect below is still tried.
                    this.apiClient.disconnect();
                } catch (Throwable e) {

                }
                try {
                    // The outcome arrives later through onConnected or onConnectionFailed; only a
                    // connect that throws at once drops to 0.
                    this.apiClient.connect();
                } catch (Throwable t) {
                	setState(0);
                }
    		}
    	}
    }
    
    @Override
    public final synchronized void onConnectionSuspended(int cause) {
    	// Only cause 2 shows the need-internet toast; every cause ends in state 0.
    	if (cause == 2) {
    		String reason = BaseApplication.instance.getString(StringIds.social_google_signin_needed);
        	String message = BaseApplication.instance.getString(StringIds.social_need_internet);
    		GameSession.instance.showItemToast(reason, message, null, CustomAttrs.SocialImageAndLongTextToast, 0, false);
    	}
		setState(0);
    }
    
    public final synchronized void onStatusResult(Status status) {
    	// Only a pending sign-out is finished. signOut also calls this with null when its request
    	// throws, which still completes because the state is then 4.
    	if (this.state == 4) {
            try {
                this.apiClient.disconnect();
            } catch (Throwable e) {

            }
    		setState(0);
    	}
    }
    
    @Override
    public final synchronized void onConnectionFailed(ConnectionResult result) {
    	BaseActivity activity = BaseApplication.instance.getListener();
    	// The instanceof test also rejects a null activity. Only interactive sign-in tries a
    	// resolution; silent sign-in just drops to 0, and other states ignore the failure.
    	if (this.state == 3 && (activity instanceof BaseActivity)) {
            if (result.hasResolution()) {
                try {
                    // Request code 1 brings the outcome to handleActivityResult. On RESULT_OK that
                    // calls onConnected, which starts a new connect while the state is still 3.
                    result.startResolutionForResult(activity, 1);
                } catch (IntentSender.SendIntentException e) {
                    onConnected(null);
                }
            } else {
                resetSignIn();
            }
    	} else if (this.state == 2) {
    		setState(0);
    	}
    }
    
    /**
     * Not synchronized; all three views share clickListener, which tells them apart by view id,
     * and missing views are skipped.
     */
    public final void bindButtons(final BaseActivity activity) {
        View view;
        view = activity.findViewById(ViewIds.google_sign);
        if(view != null) {
            if(view instanceof Button) {
                ((Button)view).setTextColor(BaseApplication.instance.getResources().getColorStateList(ColorIds.common_signin_btn_text_dark));
                ((Button)view).setTypeface(Typeface.DEFAULT_BOLD);
            }
            view.setBackgroundResource(DrawableIds.common_signin_btn_text_dark);
            view.setOnClickListener(clickListener);
        }
        view = activity.findViewById(ViewIds.button_achievements);
        if(view != null) {
            view.setOnClickListener(clickListener);
        }
        view = activity.findViewById(ViewIds.button_leaderboards);
        if(view != null) {
            view.setOnClickListener(clickListener);
        }
    }
    
    protected final synchronized void refreshSignInButton(BaseActivity activity) {
    	updateSignInButton(activity);
    }
    
    protected final synchronized void updateSignInButton(BaseActivity activity_) {
        BaseActivity activity = GameSession.instance.resolveActivity(activity_);
        if (activity != null) {
            Button signInButton;
            View view;
            view = activity.findViewById(ViewIds.google_sign);
            signInButton = null;
            if(view instanceof Button) {
                signInButton = (Button)view;
            }
            if (signInButton != null) {
                // Button label per state
                int[] ids = {
                		StringIds.social_google_signin, 
                		StringIds.social_google_signout, 
                		StringIds.social_google_signin, 
                		StringIds.social_google_signingin,
                		StringIds.social_google_signingout
                };
                // ids is indexed by state, so 0 and 2 both read sign in; the bound check skips
                // states of 5 or more.
                if(state < 5) {
                    signInButton.setText(ids[state]);
                }
            }
        }
    }

    /**
     * Clicks during interactive sign-in or sign-out are ignored. A click during silent sign-in
     * promotes it to interactive; when signed in, the click signs out.
     */
    protected final synchronized void onSignInClicked(final View view) {
		if (this.state != 3 && this.state != 4) {
			if (this.state == 2) {
				// Only the state changes: the connect already under way continues, and a later
				// failure now takes the resolution path in onConnectionFailed.
				setState(3);
			} else if (this.state == 0) {
				this.signIn(view, true);
			} else {
				this.signOut();
			}
		}
    }
    
    /**
     * autoSignIn is cleared before signing in, so later calls do nothing even if this attempt
     * fails.
     */
    protected final synchronized void startSignInOnce() {
    	if (autoSignIn) {
    		autoSignIn = false;
    		signIn(null, false);
    	}
    }

    protected final synchronized void signIn(final View view, boolean interactive) {
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(BaseApplication.instance);
        // A nonzero result means Play services cannot be used. The platform error dialog is shown
        // when there is an activity and a dialog; otherwise a toast shows the error string.
        if (errorCode != 0) {
        	boolean ret = false;
        	BaseActivity activity = BaseApplication.instance.getListener();
        	if (activity != null) {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, -1);
                if (dialog != null) {
                	ret = true;
                    dialog.show();
                }
        	} 
            if (!ret) {
        		String reason = BaseApplication.instance.getString(StringIds.social_google_signin_needed);
        		String message = GooglePlayServicesUtil.getErrorString(errorCode);
        		GameSession.instance.showItemToast(reason, message, null, CustomAttrs.SocialImageAndLongTextToast, 0, true);
            }
        } else if (interactive && !BaseApplication.instance.isAdsEnabled()) {
    		// Play services are available here: an interactive sign-in is refused with the
    		// need-internet toast while isAdsEnabled returns false, and a silent one goes on.
    		String reason = BaseApplication.instance.getString(StringIds.social_google_signin_needed);
        	String message = BaseApplication.instance.getString(StringIds.social_need_internet);
    		GameSession.instance.showItemToast(reason, message, null, CustomAttrs.SocialImageAndLongTextToast, 0, false);
        } else {
            // The state must be 2 or 3 before onConnected, which ignores any other state.
            setState(interactive ? 3 : 2);
            onConnected(null);
        }
    }
    
    protected final synchronized void signOut() {
        // State 4 is set before the request, so clicks are ignored meanwhile and onStatusResult
        // accepts the result.
        setState(4);
        try {
            Games.signOut(this.apiClient).setResultCallback(this.signOutCallback);
        } catch (Throwable e) {
            onStatusResult(null);
        }
    }
    
    protected final synchronized void resetSignIn() {
    	if (this.state == 2 || this.state == 3) {
    		setState(0);
    	}
    }
    
    /**
     * Not synchronized; returns true only for request code 1, so results for the screens opened
     * with codes 3 and 2 return false.
     */
    public final boolean handleActivityResult(int requestCode, int responseCode, Intent intent) {
    	boolean handled = false;
        if (requestCode == 1) {
            if (responseCode == Activity.RESULT_OK) {
                onConnected(null);
            } else {
                resetSignIn();
	    		String message = String.format(BaseApplication.instance.getString(StringIds.social_signin_failed), String.valueOf(responseCode));
	    		GameSession.instance.showItemToast(message, null, null, CustomAttrs.SocialImageAndLongTextToast, 0, true);
            }
			handled = true;
        }
        return handled;
    }
}
