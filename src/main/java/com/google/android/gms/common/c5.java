/*
 * Wraps a payload byte array in a dt subclass whose b() override returns l.a output.
 */
package com.google.android.gms.common;

final class c5 extends dt {
    c5(byte[] payload) {
        super(payload);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
