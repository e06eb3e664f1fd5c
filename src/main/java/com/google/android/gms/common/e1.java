/*
 * Subclass of dt that hands its constructor bytes to dt and overrides b() to return what l.a gives
 * for a string literal.
 */
package com.google.android.gms.common;

final class e1 extends dt {
    e1(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
