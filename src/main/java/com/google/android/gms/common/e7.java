/*
 * Passes its byte array to the dt constructor and overrides b() to return the bytes that l.a
 * produces.
 */
package com.google.android.gms.common;

final class e7 extends dt {
    e7(byte[] input) { super(input); }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
