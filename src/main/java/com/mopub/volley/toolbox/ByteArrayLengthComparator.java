/*
 * Sorts byte arrays shortest first; the untyped compare casts both arguments and delegates to the
 * typed overload.
 */
package com.mopub.volley.toolbox;

import java.util.Comparator;

// Orders byte arrays by their length
final class ByteArrayLengthComparator implements Comparator {
   public int compare(Object first, Object second) {
      return this.compare((byte[])first, (byte[])second);
   }

   public int compare(byte[] first, byte[] second) {
      // Lengths are non-negative, so the difference never overflows: lengths 3 and 5 give -2.
      return first.length - second.length;
   }
}
