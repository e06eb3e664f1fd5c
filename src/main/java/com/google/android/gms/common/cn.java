/*
 * Holds a static two-element l array, built once when the class initializes.
 */
package com.google.android.gms.common;

final class cn {
    static final l[] a = new l[]{
            new co(l.a("")),
            new cp(l.a(""))
    };
}
