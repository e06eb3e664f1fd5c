// Stand-in for the Play Games client (Games): the games service is not served, so the scores and
// achievements it is handed are kept in the public static maps below, where a test can read them
// back; the screens it is asked for are plain intents; the account is the device's first Google
// account and the player a local one with an id kept in the app's preferences. As with the real
// client, every call needs a connected client.
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    // The view that the client's popups are shown over.
    public static WeakReference<View> viewForPopups;

    private Games() {
    }

    static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected");
        }
    }

    public static void setViewForPopups(GoogleApiClient client, View view) {
        viewForPopups = new WeakReference<View>(view);
    }

    public static String getCurrentAccountName(GoogleApiClient client) {
        checkConnected(client);
        Account[] accounts = AccountManager.get(client.getContext()).getAccountsByType("com.google");
        return accounts.length == 0 ? null : accounts[0].name;
    }

    public static PendingResult<Status> signOut(GoogleApiClient client) {
        checkConnected(client);
        // Nothing is signed out here, and the status is always success (0).
        return new PendingResult<Status>(new Status(0));
    }

    public static final class Leaderboards {
        // leaderboard id -> last score submitted, and the tag it came with
        public static final HashMap<String, Long> scores = new HashMap<String, Long>();
        public static final HashMap<String, String> scoreTags = new HashMap<String, String>();

        private Leaderboards() {
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score, String scoreTag) {
            checkConnected(client);
            // This keeps the last score, even a lower one, while the real leaderboard keeps the
            // player's best.
            scores.put(leaderboardId, score);
            scoreTags.put(leaderboardId, scoreTag);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            checkConnected(client);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }

    public static final class Achievements {
        // achievement ids unlocked, and achievement id -> steps added so far
        public static final HashSet<String> unlocked = new HashSet<String>();
        public static final HashMap<String, Integer> steps = new HashMap<String, Integer>();

        private Achievements() {
        }

        public static void unlock(GoogleApiClient client, String achievementId) {
            checkConnected(client);
            unlocked.add(achievementId);
        }

        public static void increment(GoogleApiClient client, String achievementId, int numSteps) {
            checkConnected(client);
            Integer previous = steps.get(achievementId);
            // There is no cap here, while the real service stops at the achievement's total steps.
            steps.put(achievementId, (previous == null ? 0 : previous) + numSteps);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            checkConnected(client);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static final class Players {
        private Players() {
        }

        public static String getCurrentPlayerId(GoogleApiClient client) {
            checkConnected(client);
            SharedPreferences prefs = client.getContext().getSharedPreferences("games", 0);
            String playerId = prefs.getString("playerId", null);
            if (playerId == null) {
                playerId = UUID.randomUUID().toString();
                prefs.edit().putString("playerId", playerId).apply();
            }
            return playerId;
        }

        public static Player getCurrentPlayer(GoogleApiClient client) {
            checkConnected(client);
            return new Player();
        }
    }
}
