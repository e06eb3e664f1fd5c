/*
 * Hands its byte array to dt and overrides b() to return bytes from l.a; e9 creates one instance.
 */
package com.google.android.gms.common;

final class e_ extends dt {
    e_(byte[] input) { super(input); }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
