/*
 * Holds a static two-element l array, a cf then a cg, each built from l.a output.
 */
package com.google.android.gms.common;

final class ce {
    static final l[] a = new l[]{new cf(l.a("")), new cg(l.a(""))};
}
