// Stand-in for a Play Services internal: one entry of the certificate tables, the same shape as its siblings.
package com.google.android.gms.common;

final class aa extends dt {
    aa(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
