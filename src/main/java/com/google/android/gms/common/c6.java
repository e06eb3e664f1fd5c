/*
 * Holds a static two-element l array, a c7 then a c8, each built from l.a output.
 */
package com.google.android.gms.common;

final class c6 {
    static final l[] a = new l[]{new c7(l.a("")), new c8(l.a(""))};
}
