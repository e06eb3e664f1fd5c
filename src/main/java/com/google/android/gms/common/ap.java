/*
 * Forwards its byte array unchanged to dt and answers b with l.a applied to a fixed literal.
 */
package com.google.android.gms.common;

final class ap extends dt {
    ap(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
