/*
 * Holds a fixed two-element l array of gn and go, built once at class load.
 */
package com.google.android.gms.common;

final class gm {
    static final l[] a = new l[]{new gn(l.a("")), new go(l.a(""))};
}
