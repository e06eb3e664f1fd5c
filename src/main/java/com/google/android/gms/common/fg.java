/*
 * A dt subclass: the constructor hands its byte array straight to dt, and the b override returns
 * the byte array that l.a yields for a string literal.
 */
package com.google.android.gms.common;

final class fg extends dt {
    fg(byte[] x) { super(x); }
    @Override
    protected final byte[] b() { return l.a(""); }
}
