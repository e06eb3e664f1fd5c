/*
 * Holds a static two-element l array, built once when the class initializes.
 */
package com.google.android.gms.common;

final class ct {
    static final l[] a = new l[]{
            new cu(l.a("")),
            new cv(l.a(""))
    };
}
