/*
 * A dt subclass whose b returns l.a's byte array; fj places an instance second in its array.
 */
package com.google.android.gms.common;

final class fl extends dt {
    fl(byte[] x) { super(x); }
    @Override
    protected final byte[] b() { return l.a(""); }
}
