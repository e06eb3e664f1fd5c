/*
 * Builds a two-element l array once, at class initialization, from an ag and an ah.
 */
package com.google.android.gms.common;

final class af {
    static final l[] a = new l[]{
            new ag(l.a("")),
            new ah(l.a(""))
    };
}
