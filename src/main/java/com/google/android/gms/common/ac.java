/*
 * Builds a two-element l array once, at class initialization, from an ad and an ae.
 */
package com.google.android.gms.common;

final class ac {
    static final l[] a = new l[]{
            new ad(l.a("")),
            new ae(l.a(""))
    };
}
