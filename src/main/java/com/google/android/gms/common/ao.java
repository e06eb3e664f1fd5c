/*
 * Builds a two-element l array once, at class initialization, from an ap and an aq.
 */
package com.google.android.gms.common;

final class ao {
    static final l[] a = new l[]{
            new ap(l.a("")),
            new aq(l.a(""))
    };
}
