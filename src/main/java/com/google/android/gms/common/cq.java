/*
 * Holds a static two-element l array, built once when the class initializes.
 */
package com.google.android.gms.common;

final class cq {
    static final l[] a = new l[]{
            new cr(l.a("")),
            new cs(l.a(""))
    };
}
