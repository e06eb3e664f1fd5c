/*
 * Holds a shared static two-element l array built from f4 and f5 instances.
 */
package com.google.android.gms.common;

final class f3 {
    static final l[] a = new l[] {
            new f4(l.a("")),
            new f5(l.a(""))
    };
}
