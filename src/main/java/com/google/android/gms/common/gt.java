/*
 * A dt subclass overriding b() with l.a's result; gs stores an instance in its l array.
 */
package com.google.android.gms.common;

final class gt extends dt {
    gt(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
