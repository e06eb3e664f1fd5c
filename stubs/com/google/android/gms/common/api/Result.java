// Stand-in for Play Services' Result: the outcome of a PendingResult.
package com.google.android.gms.common.api;

public interface Result {
}
