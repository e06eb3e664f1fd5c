/*
 * Gathers string resource ids into one class in package unnamed so code there can name them
 * without importing R directly.
 */
package unnamed;

import eu.tordarel.R;

/**
 * String resource identifiers used by the shell, the about list and the games session.
 */
public final class StringIds {
    /**
     * Each constant takes its value from the matching R.string field when this class is
     * initialized.
     */
    public static final int netstate_toast = R.string.netstate_toast;
    public static final int about_market_rate = R.string.about_market_rate;
    public static final int about_market_others = R.string.about_market_others;
    /**
     * The social_google_ strings label the sign-in and sign-out states and the messages shown
     * while each is in progress.
     */
    public static final int social_google_signin_needed = R.string.social_google_signin_needed;
    public static final int social_need_internet = R.string.social_need_internet;
    public static final int social_google_signin = R.string.social_google_signin;
    public static final int social_google_signout = R.string.social_google_signout;
    public static final int social_google_signingin = R.string.social_google_signingin;
    public static final int social_google_signingout = R.string.social_google_signingout;
    /**
     * Format string taking the result code as its one argument.
     */
    public static final int social_signin_failed = R.string.social_signin_failed;
    public static final int social_leaderboards_not_available = R.string.social_leaderboards_not_available;
    public static final int social_achievements_not_available = R.string.social_achievements_not_available;
    public static final int word_unknown = R.string.word_unknown;
    public static final int social_hidden = R.string.social_hidden;
    public static final int social_unlock = R.string.social_unlock;
    /**
     * FacebookClickListener reads this string and opens it as a VIEW intent in the BROWSABLE
     * category; AboutTest checks the started intent's data against Uri.parse of the same string.
     */
    public static final int facebook_url = R.string.facebook_url;
}
