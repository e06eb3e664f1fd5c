/*
 * Computes a 32-byte digest of a byte stream from a 19-word state and a ring of thirteen 3-word
 * rows. update gathers input into a 156-byte block, and permute absorbs each full block as
 * thirteen 12-byte pieces. digest and squeeze pad the partial block, absorb it, run output rounds
 * in squeezeOut and then reset, so each result covers the data since the previous reset.
 */
package unnamed;

public class PayloadEncoder {
  /**
   * The 19 mixing words, carried from one permute call to the next and read by squeezeOut.
   */
  private int[] state;
  /**
   * Thirteen rows of 3 words. Input and state words are XORed into rows, and the last logical row
   * feeds state words 13 to 15 each round.
   */
  private int[] ringBuffer;
  private byte[] block;
  private byte[] output;
  private int position = 0;
  private long byteCount = 0L;

  /**
   * Taking the digest resets, so a second call with no update in between returns the digest of
   * empty input.
   */
  public final byte[] digest() {
    byte[] hash = new byte[32];
    squeeze(hash, 0, 32);
    return hash;
  }
  
  public final byte[] digest(byte[] data) {
    update(data, 0, data.length);
    return digest();
  }

  public final int squeeze(byte[] dest, int off, int len)
  {
      // For len of 32 or more, exactly 32 bytes go into dest and 32 is returned. A shorter request
      // builds all 32 bytes in output and copies the first len; len 10 yields the 10-byte prefix.
      if (len >= 32)
      {
          finishBlock(dest, off);
          reset();
          return 32;
      }

      finishBlock(output, 0);
      System.arraycopy(output, 0, dest, off, len);
      reset();
      return len;
  }
  
  public final void reset() {
	  clearState();
      position = 0;
      byteCount = 0L;
  }
  
  public final void update(byte[] buffer, int offset, int length) {
      while (length > 0) {
          // Copies at most the room left in the block. At position 150 with 20 bytes, 6 are
          // copied, the block is absorbed, and the other 14 start a new block.
          int dataToCopy = 156 - position;
          if (dataToCopy > length)
          {
        	  dataToCopy = length;
          }
          System.arraycopy(buffer, offset, block, position, dataToCopy);
          offset += dataToCopy;
          position += dataToCopy;
          length -= dataToCopy;

          // A full block is absorbed at once, so position stays below 156 between calls and
          // finishBlock always has room for its padding byte.
          if (position == 156)
          {
              permute(block);

              byteCount++;

              position = 0;
          }
      }
  }

  protected final int getOffset()
  {
      return position;
  }

  protected final byte[] getBuffer()
  {
      return block;
  }

  public PayloadEncoder() {
	  allocateState();
      block = new byte[156];
      output = new byte[32];
      position = 0;
      byteCount = 0L;
  }

  protected final void clearState() {
	  for (int i = 0; i < state.length; i++) {
          state[i] = 0;
      }
      for (int i = 0; i < ringBuffer.length; i++) {
          ringBuffer[i] = 0;
      }
  }

  protected final void finishBlock(byte[] buffer, int off) {
      int bufferOffset = getOffset();
      byte[] block = getBuffer();

      // Padding is one 1 byte after the data, then zeros to the block end; 155 data bytes leave no
      // zeros.
      block[bufferOffset++] = 1;

      for (int i = bufferOffset; i < 156; i++)
      {
          block[i] = 0;
      }

      permute(block);

      // Output rounds depend on how full the last block was. Empty input leaves offset 1, so the
      // loop runs 12 times and r is 8; 143 data bytes give r 19; 144 or more keep 20.
      int r = 20;

      // one round fewer for every further 12 bytes that fit between the padding and the block end
      for (int i = bufferOffset + 12; i <= 156; i += 12)
      {
          r--;
      }

      squeezeOut(r, buffer, off);
  }

  protected final void allocateState()
  {
      state = new int[19];
      ringBuffer = new int[39];
      clearState();
  }

  private static final void writeIntLittleEndian(int number, byte[] outputArray, int index)
  {
      // Writes the low byte first, so 0x11223344 becomes 44 33 22 11. The final arithmetic shift
      // still yields the top byte, since only 8 bits are kept.
      outputArray[index] = (byte)number;
      outputArray[index + 1] = (byte)(number >>> 8);
      outputArray[index + 2] = (byte)(number >>> 16);
      outputArray[index + 3] = (byte)(number >> 24);
  }

  private static final int readIntLittleEndian(byte[] buffer, int index)
  {
      // Masking with 255 stops sign extension, so a byte 0xFF contributes 255 rather than -1.
      return ((int)buffer[index + 3] & 255) << 24 | ((int)buffer[index + 2] & 255) << 16 | ((int)buffer[index + 1] & 255) << 8 | (int)buffer[index] & 255;
  }

  /**
   * Each 12-byte piece is XORed into the ring row at the current origin and into state words 16 to
   * 18. State words 1 to 12 are XORed along a diagonal of rows, then one mixing round follows. rc
   * runs 12 down to 0, so exactly 156 bytes are read.
   */
  protected final void permute(byte[] data) {
      int p0 = state[0];
      int p1 = state[1];
      int p2 = state[2];
      int p3 = state[3];
      int p4 = state[4];
      int p5 = state[5];
      int p6 = state[6];
      int p7 = state[7];
      int p8 = state[8];
      int p9 = state[9];
      int p10 = state[10];
      int p11 = state[11];
      int p12 = state[12];
      int p13 = state[13];
      int p14 = state[14];
      int p15 = state[15];
      int p16 = state[16];
      int p17 = state[17];
      int p18 = state[18];

      int intIndex = 0;
      // rc sets which physical row is logical row 0, rotating the ring by index rather than by
      // copying. After thirteen pieces the origin is back at index 0, the layout squeezeOut
      // assumes.
      int rc = 12;

      do
      {
          int d0 = readIntLittleEndian(data, intIndex);
          int d1 = readIntLittleEndian(data, intIndex + 4);
          int d2 = readIntLittleEndian(data, intIndex + 8);
          intIndex += 12;

          // The origin row for input is index 0 for rc 12, then 36, 33 and so on down to 3 for rc
          // 0.
          int base = rc == 12 ? 0 : (rc + 1) * 3;
          ringBuffer[base + 0] ^= d0;
          ringBuffer[base + 1] ^= d1;
          ringBuffer[base + 2] ^= d2;

          int t0 = d0 ^ p16;
          int t1 = d1 ^ p17;
          int t2 = d2 ^ p18;

          // Starts at the origin row, wrapping 39 to 0, and steps one row per state word while the
          // column cycles 0, 1, 2. For rc 12 the writes land at 0, 4, 8, 9, 13 and onward, as in
          // squeezeOut.
          int r = rc * 3 + 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r] ^= p1;
          r += 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r + 1] ^= p2;
          r += 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r + 2] ^= p3;
          r += 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r] ^= p4;
          r += 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r + 1] ^= p5;
          r += 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r + 2] ^= p6;
          r += 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r] ^= p7;
          r += 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r + 1] ^= p8;
          r += 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r + 2] ^= p9;
          r += 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r] ^= p10;
          r += 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r + 1] ^= p11;
          r += 3;
          r = r == 39 ? 0 : r;
          ringBuffer[r + 2] ^= p12;

          // Nonlinear step: each word is combined with its next two neighbours, wrapping after
          // word 18, with t0 to t2 in place of words 16 to 18.
          int q0 = p0 ^ (p1 | ~p2);
          int q1 = p1 ^ (p2 | ~p3);
          int q2 = p2 ^ (p3 | ~p4);
          int q3 = p3 ^ (p4 | ~p5);
          int q4 = p4 ^ (p5 | ~p6);
          int q5 = p5 ^ (p6 | ~p7);
          int q6 = p6 ^ (p7 | ~p8);
          int q7 = p7 ^ (p8 | ~p9);
          int q8 = p8 ^ (p9 | ~p10);
          int q9 = p9 ^ (p10 | ~p11);
          int q10 = p10 ^ (p11 | ~p12);
          int q11 = p11 ^ (p12 | ~p13);
          int q12 = p12 ^ (p13 | ~p14);
          int q13 = p13 ^ (p14 | ~p15);
          int q14 = p14 ^ (p15 | ~t0);
          int q15 = p15 ^ (t0 | ~t1);
          int q16 = t0 ^ (t1 | ~t2);
          int q17 = t1 ^ (t2 | ~p0);
          int q18 = t2 ^ (p0 | ~p1);

          // Each rotation's two shift amounts sum to 32, so every word keeps all its bits while
          // moving to a new position.
          int s0 = q7 << 31 | q7 >>> 1;
          int s1 = q14 >>> 3 | q14 << 29;
          int s2 = q2 << 26 | q2 >>> 6;
          int s3 = q9 >>> 10 | q9 << 22;
          int s4 = q16 >>> 15 | q16 << 17;
          int s5 = q4 << 11 | q4 >>> 21;
          int s6 = q11 >>> 28 | q11 << 4;
          int s7 = q18 >>> 4 | q18 << 28;
          int s8 = q6 << 19 | q6 >>> 13;
          int s9 = q13 >>> 23 | q13 << 9;
          int s10 = q1 << 30 | q1 >>> 2;
          int s11 = q8 << 18 | q8 >>> 14;
          int s12 = q15 >>> 27 | q15 << 5;
          int s13 = q3 << 23 | q3 >>> 9;
          int s14 = q10 << 8 | q10 >>> 24;
          int s15 = q17 >>> 8 | q17 << 24;
          int s16 = q5 << 7 | q5 >>> 25;
          int s17 = q12 << 21 | q12 >>> 11;
          int s18 = q0 ^ s0 ^ s3;

          p1 = s0 ^ s1 ^ s4;
          p2 = s1 ^ s2 ^ s5;
          p3 = s2 ^ s3 ^ s6;
          p4 = s3 ^ s4 ^ s7;
          p5 = s4 ^ s5 ^ s8;
          p6 = s5 ^ s6 ^ s9;
          p7 = s6 ^ s7 ^ s10;
          p8 = s7 ^ s8 ^ s11;
          p9 = s8 ^ s9 ^ s12;
          p10 = s9 ^ s10 ^ s13;
          p11 = s10 ^ s11 ^ s14;
          p12 = s11 ^ s12 ^ s15;
          p16 = s15 ^ s16 ^ s0;
          p17 = s16 ^ s17 ^ s1;
          p18 = q0 ^ s17 ^ s2;

          p0 = s18 ^ 1;

          // Words 13 to 15 also take the ring's last logical row, index 36 when the origin is 0,
          // just as squeezeOut uses temp0 to temp2.
          p13 = s12 ^ s13 ^ s16 ^ ringBuffer[rc * 3];
          p14 = s13 ^ s14 ^ s17 ^ ringBuffer[rc * 3 + 1];
          p15 = s14 ^ s15 ^ q0 ^ ringBuffer[rc * 3 + 2];

          rc--;
      }
      while (rc >= 0);

      state[0] = p0;
      state[1] = p1;
      state[2] = p2;
      state[3] = p3;
      state[4] = p4;
      state[5] = p5;
      state[6] = p6;
      state[7] = p7;
      state[8] = p8;
      state[9] = p9;
      state[10] = p10;
      state[11] = p11;
      state[12] = p12;
      state[13] = p13;
      state[14] = p14;
      state[15] = p15;
      state[16] = p16;
      state[17] = p17;
      state[18] = p18;
  }

  /**
   * Runs rounds with no input, using the same mixing as permute, but here the ring is rotated by
   * physically moving its rows.
   */
  private void squeezeOut(int rounds, byte[] result, int offset)
  {
      int p0 = state[0];
      int p1 = state[1];
      int p2 = state[2];
      int p3 = state[3];
      int p4 = state[4];
      int p5 = state[5];
      int p6 = state[6];
      int p7 = state[7];
      int p8 = state[8];
      int p9 = state[9];
      int p10 = state[10];
      int p11 = state[11];
      int p12 = state[12];
      int p13 = state[13];
      int p14 = state[14];
      int p15 = state[15];
      int p16 = state[16];
      int p17 = state[17];
      int p18 = state[18];

      while (rounds > 0)
      {
          ringBuffer[0] ^= p1;
          ringBuffer[4] ^= p2;
          ringBuffer[8] ^= p3;
          ringBuffer[9] ^= p4;
          ringBuffer[13] ^= p5;
          ringBuffer[17] ^= p6;
          ringBuffer[18] ^= p7;
          ringBuffer[22] ^= p8;
          ringBuffer[26] ^= p9;
          ringBuffer[27] ^= p10;
          ringBuffer[31] ^= p11;
          ringBuffer[35] ^= p12;

          int q0 = p0 ^ (p1 | ~p2);
          int q1 = p1 ^ (p2 | ~p3);
          int q2 = p2 ^ (p3 | ~p4);
          int q3 = p3 ^ (p4 | ~p5);
          int q4 = p4 ^ (p5 | ~p6);
          int q5 = p5 ^ (p6 | ~p7);
          int q6 = p6 ^ (p7 | ~p8);
          int q7 = p7 ^ (p8 | ~p9);
          int q8 = p8 ^ (p9 | ~p10);
          int q9 = p9 ^ (p10 | ~p11);
          int q10 = p10 ^ (p11 | ~p12);
          int q11 = p11 ^ (p12 | ~p13);
          int q12 = p12 ^ (p13 | ~p14);
          int q13 = p13 ^ (p14 | ~p15);
          int q14 = p14 ^ (p15 | ~p16);
          int q15 = p15 ^ (p16 | ~p17);
          int q16 = p16 ^ (p17 | ~p18);
          int q17 = p17 ^ (p18 | ~p0);
          int q18 = p18 ^ (p0 | ~p1);

          int s0 = q7 << 31 | q7 >>> 1;
          int s1 = q14 >>> 3 | q14 << 29;
          int s2 = q2 << 26 | q2 >>> 6;
          int s3 = q9 >>> 10 | q9 << 22;
          int s4 = q16 >>> 15 | q16 << 17;
          int s5 = q4 << 11 | q4 >>> 21;
          int s6 = q11 >>> 28 | q11 << 4;
          int s7 = q18 >>> 4 | q18 << 28;
          int s8 = q6 << 19 | q6 >>> 13;
          int s9 = q13 >>> 23 | q13 << 9;
          int s10 = q1 << 30 | q1 >>> 2;
          int s11 = q8 << 18 | q8 >>> 14;
          int s12 = q15 >>> 27 | q15 << 5;
          int s13 = q3 << 23 | q3 >>> 9;
          int s14 = q10 << 8 | q10 >>> 24;
          int s15 = q17 >>> 8 | q17 << 24;
          int s16 = q5 << 7 | q5 >>> 25;
          int s17 = q12 << 21 | q12 >>> 11;
          int s18 = q0 ^ s0 ^ s3;

          p1 = s0 ^ s1 ^ s4;
          p2 = s1 ^ s2 ^ s5;
          p3 = s2 ^ s3 ^ s6;
          p4 = s3 ^ s4 ^ s7;
          p5 = s4 ^ s5 ^ s8;
          p6 = s5 ^ s6 ^ s9;
          p7 = s6 ^ s7 ^ s10;
          p8 = s7 ^ s8 ^ s11;
          p9 = s8 ^ s9 ^ s12;
          p10 = s9 ^ s10 ^ s13;
          p11 = s10 ^ s11 ^ s14;
          p12 = s11 ^ s12 ^ s15;
          p16 = s15 ^ s16 ^ s0;
          p17 = s16 ^ s17 ^ s1;
          p18 = s17 ^ q0 ^ s2;

          p0 = s18 ^ 1;

          int temp0 = ringBuffer[36];
          int temp1 = ringBuffer[37];
          int temp2 = ringBuffer[38];

          p13 = s12 ^ s13 ^ s16 ^ temp0;
          p14 = s13 ^ s14 ^ s17 ^ temp1;
          p15 = s14 ^ s15 ^ q0 ^ temp2;

          // arraycopy acts as if through a temporary copy when ranges overlap, so rows 0 to 11
          // move intact to indices 3 to 38, and the saved last row goes to the front.
          System.arraycopy(ringBuffer, 0, ringBuffer, 3, 36);

          ringBuffer[0] = temp0;
          ringBuffer[1] = temp1;
          ringBuffer[2] = temp2;

          // only the last four rounds produce output
          if (rounds <= 4)
          {
              // With r 8, rounds 4, 3, 2 and 1 write words 1 and 2 at offset, offset+8, offset+16
              // and offset+24, so result needs 32 bytes from offset.
              writeIntLittleEndian(p1, result, offset);
              writeIntLittleEndian(p2, result, offset + 4);
              offset += 8;
          }

          rounds--;
      }
  }
}
