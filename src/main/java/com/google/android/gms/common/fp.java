/*
 * Same shape as fm: a static two-entry l array, built once when fp is initialized, holding an fq
 * then an fr.
 */
package com.google.android.gms.common;

final class fp {
    static final l[] a = new l[]{
            new fq(l.a("")),
            new fr(l.a(""))
    };
}
