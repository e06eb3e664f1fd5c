/*
 * Holds one shared static array of three l objects, e0, e1 and e2, each built from l.a output.
 */
package com.google.android.gms.common;

final class dz {
    static final l[] a = new l[]{new e0(l.a("")), new e1(l.a("")), new e2(l.a(""))};
}
