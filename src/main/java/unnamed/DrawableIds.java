package unnamed;

import eu.tordarel.R;

/**
 * Drawable resource identifiers used by the shell, the about list and the games session.
 */
public final class DrawableIds {
    /**
     * Each mirrors the R id of the same name; renaming a drawable means updating it here.
     */
    public static final int sn_checkbox_checked = R.drawable.sn_checkbox_checked;
    public static final int about_rate = R.drawable.about_rate;
    public static final int about_market = R.drawable.about_market;
    public static final int common_signin_btn_text_dark = R.drawable.common_signin_btn_text_dark;
    public static final int sn_user_noimage = R.drawable.sn_user_noimage;
    public static final int sn_user_notloaded = R.drawable.sn_user_notloaded;
}
