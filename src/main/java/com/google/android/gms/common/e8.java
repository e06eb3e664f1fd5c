/*
 * Like e7, it hands its byte array to dt and supplies b() from l.a.
 */
package com.google.android.gms.common;

final class e8 extends dt {
    e8(byte[] input) { super(input); }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
