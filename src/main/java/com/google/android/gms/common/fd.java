/*
 * A dt subclass shaped like fc: b returns the result of l.a on a constant string.
 */
package com.google.android.gms.common;

final class fd extends dt {
  fd(byte[] bytes) {
    super(bytes);
  }
  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
