// Stand-in for the Play Games Player: the local player, who has no hi-res image (h, i) and no icon
// image (e, f).
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {
    Player() {
    }

    public boolean h() {
        return false;
    }

    public Uri i() {
        return null;
    }

    public boolean e() {
        return false;
    }

    public Uri f() {
        return null;
    }
}
