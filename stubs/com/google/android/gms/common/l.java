// Stand-in for a Play Services internal: the entry type of the certificate tables (the holders'
// `a` arrays); an entry keeps the bytes it is built with.
package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

abstract class l {
    final byte[] bytes;

    l(byte[] bytes) {
        this.bytes = bytes;
    }

    // Turns the given text into bytes, one byte per char.
    static byte[] a(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
