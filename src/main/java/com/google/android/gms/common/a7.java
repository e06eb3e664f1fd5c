/*
 * Builds a two-element l array once, at class initialization, from an a8 and an a9.
 */
package com.google.android.gms.common;

final class a7 {
    static final l[] a = new l[]{
            new a8(l.a("")),
            new a9(l.a(""))
    };
}
