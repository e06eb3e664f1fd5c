/*
 * Holds a shared two-entry l array, created once at class initialization, with fk at index 0 and
 * fl at index 1.
 */
package com.google.android.gms.common;

final class fj {
    static final l[] a = new l[]{
            new fk(l.a("")),
            new fl(l.a(""))
    };
}
