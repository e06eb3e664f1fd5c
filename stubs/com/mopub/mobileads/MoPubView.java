// Stand-in for the MoPub SDK's MoPubView: there is no ad server, so loadAd() with an ad unit id set
// shows a plain banner (a grey strip labelled "Ad") in place of a served one.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private Map localExtras;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setLocalExtras(Map localExtras) {
        this.localExtras = localExtras;
    }

    public void loadAd() {
        if (adUnitId == null) {
            return;
        }
        // Draws a local grey strip; MoPub requests and renders a served banner.
        removeAllViews();
        setBackgroundColor(Color.DKGRAY);
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setTextColor(Color.WHITE);
        banner.setGravity(Gravity.CENTER);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        removeAllViews();
        setBackgroundColor(Color.TRANSPARENT);
        localExtras = null;
    }
}
