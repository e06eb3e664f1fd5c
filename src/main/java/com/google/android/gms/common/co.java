/*
 * Subclass of dt that hands its constructor bytes to dt and overrides b to return a fixed l.a
 * result.
 */
package com.google.android.gms.common;

final class co extends dt {
    co(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
