/*
 * Same shape again: a static l array, built once when fs is first initialized, with ft followed by
 * fu.
 */
package com.google.android.gms.common;

final class fs {
    static final l[] a = new l[]{
            new ft(l.a("")),
            new fu(l.a(""))
    };
}
