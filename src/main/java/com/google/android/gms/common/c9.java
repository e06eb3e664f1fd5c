/*
 * Holds a static two-element l array, a c_ then a ca, each built from l.a output.
 */
package com.google.android.gms.common;

final class c9 {
    static final l[] a = new l[]{new c_(l.a("")), new ca(l.a(""))};
}
