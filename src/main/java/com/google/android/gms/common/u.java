/*
 * Same shape as t: bytes go to dt, b() returns l.a's result.
 */
package com.google.android.gms.common;

final class u extends dt {
  u(byte[] bytes) {
    super(bytes);
  }
  
  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
