/*
 * Builds a two-element l array once, at class initialization, from an am and an an.
 */
package com.google.android.gms.common;

final class al {
    static final l[] a = new l[]{
            new am(l.a("")),
            new an(l.a(""))
    };
}
