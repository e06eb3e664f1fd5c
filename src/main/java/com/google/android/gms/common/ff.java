/*
 * A dt subclass stored as an element of fe.a; b returns l.a of a constant string.
 */
package com.google.android.gms.common;

final class ff extends dt {
  ff(byte[] bytes) {
    super(bytes);
  }
  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
