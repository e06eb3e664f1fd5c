/*
 * Holds a static two-element l array, built once when the class initializes.
 */
package com.google.android.gms.common;

final class ck {
    static final l[] a = new l[]{
            new cl(l.a("")),
            new cm(l.a(""))
    };
}
