/*
 * Builds a two-element l array once, at class initialization, from an aj and an ak.
 */
package com.google.android.gms.common;

final class ai {
    static final l[] a = new l[]{
            new aj(l.a("")),
            new ak(l.a(""))
    };
}
