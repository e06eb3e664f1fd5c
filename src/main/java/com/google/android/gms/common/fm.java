/*
 * Holds a shared two-entry l array, filled once at class initialization, with fn first and fo
 * second.
 */
package com.google.android.gms.common;

final class fm {
    static final l[] a = new l[]{
            new fn(l.a("")),
            new fo(l.a(""))
    };
}
