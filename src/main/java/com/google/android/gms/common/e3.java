/*
 * Holds one shared static array of two l objects, e4 and e5, each built from l.a output.
 */
package com.google.android.gms.common;

final class e3 {
    static final l[] a = new l[]{new e4(l.a("")), new e5(l.a(""))};
}
