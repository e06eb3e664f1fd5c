/*
 * Subclass of dt that passes its bytes to dt and returns l.a's result from b().
 */
package com.google.android.gms.common;

final class f_ extends dt {
    f_(byte[] bytes) {
        super(bytes);
    }

    @Override
    final protected byte[] b() {
        return l.a("");
    }
}
