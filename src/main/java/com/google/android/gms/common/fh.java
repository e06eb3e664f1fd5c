/*
 * Holds a single shared l array, created once when fh is initialized, whose only entry is an fi
 * built from l.a's result.
 */
package com.google.android.gms.common;

final class fh {
    static final l[] a = new l[]{new fi(l.a(""))};
}
