/*
 * Holds a fixed two-element l array of gq and gr, built once at class load.
 */
package com.google.android.gms.common;

final class gp {
    static final l[] a = new l[]{new gq(l.a("")), new gr(l.a(""))};
}
