/*
 * Subclass of dt that passes its bytes to dt and returns l.a's result from b().
 */
package com.google.android.gms.common;

final class fa extends dt {
    fa(byte[] bytes) {
        super(bytes);
    }

    @Override
    final protected byte[] b() {
        return l.a("");
    }
}
