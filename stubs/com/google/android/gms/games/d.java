// Stand-in for the Play Games popup placement (Games' set-view-for-popups, named d.a as the code
// calls it): it keeps the view that the client's popups are shown over.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.ref.WeakReference;

public final class d {
    public static WeakReference<View> viewForPopups;

    private d() {
    }

    public static void a(GoogleApiClient client, View view) {
        viewForPopups = new WeakReference<View>(view);
    }
}
