/*
 * Holds a shared static two-element l array built from fc and fd instances.
 */
package com.google.android.gms.common;

final class fb {
    static final l[] a = new l[] {
            new fc(l.a("")),
            new fd(l.a(""))
    };
}
