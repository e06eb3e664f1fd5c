/*
 * Holds one static array with two l entries, an e_ and an ea, each built from l.a output.
 */
package com.google.android.gms.common;

final class e9 {
    static final l[] a = { new e_(l.a("")), new ea(l.a("")) };
}
