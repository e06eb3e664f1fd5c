// Stand-in for Play Services' GooglePlayServicesUtil: the stand-in games client is always present,
// so the availability check reports success (0); an error code other than 0 gets a plain dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return errorCode == 0 ? null : new AlertDialog.Builder(activity).setMessage(getErrorString(errorCode)).create();
    }

    public static String getErrorString(int errorCode) {
        // Play services names each code, but this stub gives a fixed phrase with the number.
        return "Google Play services error " + errorCode;
    }
}
