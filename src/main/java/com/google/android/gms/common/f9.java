/*
 * Holds a shared static two-element l array built from f_ and fa instances.
 */
package com.google.android.gms.common;

final class f9 {
    static final l[] a = new l[] {
            new f_(l.a("")),
            new fa(l.a(""))
    };
}
