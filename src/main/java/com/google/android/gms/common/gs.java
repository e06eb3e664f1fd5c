/*
 * Holds a fixed two-element l array of gt and gu, built once at class load.
 */
package com.google.android.gms.common;

final class gs {
    static final l[] a = new l[]{new gt(l.a("")), new gu(l.a(""))};
}
