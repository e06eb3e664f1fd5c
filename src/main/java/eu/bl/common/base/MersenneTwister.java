/*
 * Generates 32-bit pseudo-random ints from a 624-word table and an index into it. next() rebuilds
 * the whole table once every word is used and tempers each word it returns. writeTo and readFrom
 * save and restore table and index so a sequence can continue.
 */
package eu.bl.common.base;

import java.nio.ByteBuffer;

/**
 * Mersenne Twister random generator whose state can be written to and
 * read back from a ByteBuffer.
 */
public class MersenneTwister
{
	protected int[] mt;	
	
	protected int index;        
	
	public final void writeTo(final ByteBuffer buf)
	{
		// The layout is index, then the 624 words: 2500 bytes, read back in the same order.
		buf.putInt(index);
		
		for (int i = 0, len = mt.length; i < len; ++i)
			buf.putInt(mt[i]);
	}
	
	public final void readFrom(final ByteBuffer buf)
	{
		index = buf.getInt();
		
		for (int i = 0, len = mt.length; i < len; ++i)
			mt[i] = buf.getInt();
	}
	
	public final int nextInt(final int n)
	{
		// The unsigned shift clears the sign bit, so for positive n the result is in 0..n-1.
		return (next() >>> 1) % n;
	}
	
	public MersenneTwister()
	{
		mt = new int[624];
	}
	
	public MersenneTwister(long seed)
	{
		this();

		seed(seed);
	}

	public final int next()
	{        
		int y;
		 
		if (index == 624)  // all words used: regenerate the whole table
		{             
			index = 0;
			
			for (int kk0 = 0, kk1 = 1; kk0 < 624 - 397; ++kk0, ++kk1)
			{
				y = (mt[kk0] & 0x80000000) | (mt[kk1] & 0x7fffffff);
				
				mt[kk0] = mt[kk0 + 397] ^ (y >>> 1) ^ (((y & 1) != 0) ? 0x9908b0df : 0);
			}
			
			for(int kk0 = 624 - 397, kk1 = 624 - 397 + 1; kk0 < 624 - 1; ++kk0, ++kk1)
			{
				y = (mt[kk0] & 0x80000000) | (mt[kk1] & 0x7fffffff);
				
				mt[kk0] = mt[kk0 + (397-624)] ^ (y >>> 1) ^ (((y & 1) != 0) ? 0x9908b0df : 0);
			}
			
			y = (mt[624 - 1] & 0x80000000)|(mt[0] & 0x7fffffff);
			
			mt[624 - 1] = mt[397 - 1] ^ (y >>> 1) ^ (((y & 1) != 0) ? 0x9908b0df : 0);
		}
		 
		y = mt[index++];
		
		// Tempering 
		y ^= y >>> 11;
		y ^= ((y << 7) & 0x9d2c5680) ;
		y ^= ((y << 15) & 0xefc60000) ;
		y ^= y >>> 18;  
		
		return y;
	}
    
	public final void seed(long seed)
	{
		// Zero becomes 4357 and the seed is made odd. Each word is the low 32 bits of the running
		// product, e.g. 4357 then 300933633. Index 624 forces a rebuild on the first next().
		if (seed == 0)
			seed = 4357;

		seed |= 1;

		for(int x = 0; x < 624; ++x)
		{
			mt[x] = (int) seed;

			seed *= 69069;
		}
		
		index = 624; 
	}
}
