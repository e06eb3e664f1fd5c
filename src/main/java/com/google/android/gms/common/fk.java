/*
 * A dt subclass like fg; because fj stores it in an l array, dt must be assignable to l.
 */
package com.google.android.gms.common;

final class fk extends dt {
    fk(byte[] x) { super(x); }
    @Override
    protected final byte[] b() { return l.a(""); }
}
