// Stand-in for a Play Services internal: a certificate-table entry whose full bytes its subclass
// gives in b().
package com.google.android.gms.common;

abstract class dt extends l {
    dt(byte[] bytes) {
        super(bytes);
    }

    protected abstract byte[] b();
}
