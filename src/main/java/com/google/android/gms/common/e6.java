/*
 * Holds one shared static array of two l objects, e7 and e8, each built from l.a output.
 */
package com.google.android.gms.common;

final class e6 {
    static final l[] a = new l[]{new e7(l.a("")), new e8(l.a(""))};
}
