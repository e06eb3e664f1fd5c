/*
 * Holds a shared static two-element l array built from f7 and f8 instances.
 */
package com.google.android.gms.common;

final class f6 {
    static final l[] a = new l[] {
            new f7(l.a("")),
            new f8(l.a(""))
    };
}
