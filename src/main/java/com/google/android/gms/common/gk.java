/*
 * A subclass of dt that passes its constructor bytes to dt and overrides b() with l.a's result.
 */
package com.google.android.gms.common;

final class gk extends dt {
    gk(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
