/*
 * Holds a static two-element l array built by w and x.
 */
package com.google.android.gms.common;

final class v {
    static final l[] a = new l[] {
            new w(l.a("")),
            new x(l.a(""))
    };
}
