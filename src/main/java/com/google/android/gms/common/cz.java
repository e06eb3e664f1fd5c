/*
 * Holds a static two-element l array, built once when the class initializes.
 */
package com.google.android.gms.common;

final class cz {
    static final l[] a = new l[]{
            new d0(l.a("")),
            new d1(l.a(""))
    };
}
