/*
 * Wraps a payload byte array in a dt subclass whose b() override returns l.a output.
 */
package com.google.android.gms.common;

final class c4 extends dt {
    c4(byte[] payload) {
        super(payload);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
