/*
 * Holds a static two-element l array, a cc then a cd, each built from l.a output.
 */
package com.google.android.gms.common;

final class cb {
    static final l[] a = new l[]{new cc(l.a("")), new cd(l.a(""))};
}
