// Stand-in for the Play Games Player: the local player, who has no hi-res image and no icon image.
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {
    Player() {
    }

    public boolean hasHiResImage() {
        return false;
    }

    public Uri getHiResImageUri() {
        return null;
    }

    public boolean hasIconImage() {
        return false;
    }

    public Uri getIconImageUri() {
        return null;
    }
}
