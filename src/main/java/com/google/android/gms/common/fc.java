/*
 * Subclass of dt whose b override returns the bytes that l.a produces from a constant string.
 */
package com.google.android.gms.common;

final class fc extends dt {
  fc(byte[] bytes) {
    super(bytes);
  }
  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
