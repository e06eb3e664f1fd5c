/*
 * Holds a static two-element l array, built once when the class initializes.
 */
package com.google.android.gms.common;

final class cw {
    static final l[] a = new l[]{
            new cx(l.a("")),
            new cy(l.a(""))
    };
}
