/*
 * Builds, once at class initialization, a static two-element l array holding one ff and one fg.
 */
package com.google.android.gms.common;

final class fe {
  static final l[] a = {
      new ff(l.a("")),
      new fg(l.a(""))
  };
}
