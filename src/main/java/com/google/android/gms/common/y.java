/*
 * Holds a static two-element l array built by z and a0.
 */
package com.google.android.gms.common;

final class y {
    static final l[] a = new l[] {
            new z(l.a("")),
            new a0(l.a(""))
    };
}
