/*
 * Subclass of dt that hands its constructor bytes to dt and overrides b to return a fixed l.a
 * result.
 */
package com.google.android.gms.common;

final class cp extends dt {
    cp(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
