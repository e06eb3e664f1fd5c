/*
 * Forwards its byte array unchanged to dt and answers b with l.a applied to a fixed literal.
 */
package com.google.android.gms.common;

final class a6 extends dt {
    a6(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
