/*
 * Passes constructor bytes up to dt, and b() returns l.a's result.
 */
package com.google.android.gms.common;

final class t extends dt {
  t(byte[] bytes) {
    super(bytes);
  }
  
  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
