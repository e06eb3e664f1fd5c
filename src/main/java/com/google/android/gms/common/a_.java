/*
 * Builds a two-element l array once, at class initialization, from an aa and an ab.
 */
package com.google.android.gms.common;

final class a_ {
    static final l[] a = new l[]{
            new aa(l.a("")),
            new ab(l.a(""))
    };
}
