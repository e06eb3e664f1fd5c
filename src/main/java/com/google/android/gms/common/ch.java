/*
 * Holds a static two-element l array, a ci then a cj, each built from l.a output.
 */
package com.google.android.gms.common;

final class ch {
    static final l[] a = new l[]{new ci(l.a("")), new cj(l.a(""))};
}
