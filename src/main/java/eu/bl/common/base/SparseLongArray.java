package eu.bl.common.base;

/**
* SparseLongArrays map integers to longs.  Unlike a normal array of longs,
* there can be gaps in the indices.  Keys are kept sorted in a primitive
* int array, so lookups use binary search.
 */

public class SparseLongArray implements Cloneable
{
	public Object clone()
	{
		return copy();
	}
	
	private static final int[] EMPTY_INT = new int[0];
	private static final long[] EMPTY_LONG = new long[0];
	
	/**
	 * Creates a new SparseLongArray containing no mappings.
	 */
	public SparseLongArray()
	{
		this(10);
	}
	
	/**
	 * Creates a new SparseLongArray containing no mappings, with room for
	 * at least the given number of entries (none when it is zero).
	 * @param expectedSize the initial size of the array elements
	 */
	public SparseLongArray(int expectedSize)
	{
		// A size of zero shares the empty static arrays. The first put then grows them.
		if (expectedSize == 0)
		{
			keys = EMPTY_INT;
			values = EMPTY_LONG;
		}
		else
		{
			int size = arrayCapacity(expectedSize);
			keys = new int[size];
			values = new long[size];
		}
		
		size = 0;
	}
	
	/**
	 * Returns a copy of this array with its own key and value arrays.
	 */
	public final SparseLongArray copy()
	{
		SparseLongArray al = null;
		
		try
		{
			// super.clone copies size, and the arrays are cloned separately so the copy and the
			// original do not share storage.
			al = (SparseLongArray) super.clone();
			al.keys = (int[]) keys.clone();
			al.values = (long[]) values.clone();
		}
		catch (CloneNotSupportedException e)
		{ }
		
		return al;
	}
	
	/**
	 * Gets the long mapped from the given key, or valueIfKeyNotFound
	 * if no such mapping has been made.
	 */
	public final long get(final int key, final long valueIfKeyNotFound)
	{
		final int i = binarySearch(keys, size, key);
		
		if (i < 0)
			return valueIfKeyNotFound;
		else
			return values[i];
	}

	/**
	 * Adds a mapping from the key to the value, replacing any previous
	 * mapping of that key.
	 */
	public final void put(int key, long value)
	{
		int i = binarySearch(keys, size, key);
		
		if (i >= 0)
			values[i] = value;
		else
		{
			// binarySearch returns ~insertionPoint for a missing key, so this recovers the slot
			// that keeps keys sorted.
			i = ~i;
			
			if (size >= keys.length)
				grow(size + 1);
			
			// Shifts the entries after i right by one to open the slot.
			if (size - i != 0)
			{
				System.arraycopy(keys, i, keys, i + 1, size - i);
				System.arraycopy(values, i, values, i + 1, size - i);
			}
			
			keys[i] = key;
			values[i] = value;
			size++;
		}
	}

	/**
	 * Returns the number of key-value mappings.
	 */
	public final int size()
	{
		return size;
	}
	
	/**
	 * Returns the key of the mapping at position 'index'.
	 */
	public final int keyAt(int index)
	{
		return keys[index];
	}
	
	/**
	 * Returns the value of the mapping at position 'index'.
	 */
	public final long valueAt(int index)
	{
		return values[index];
	}
	
	/**
	 * Puts a mapping, optimized for the case where the key is greater
	 * than all existing keys.
	 */
	public final void append(int key, long value)
	{
		// A key that is not above the current last key falls back to put, so sorted order still
		// holds.
		if (size != 0 && key <= keys[size - 1])
			put(key, value);
		else
		{
			int pos = size;
			
			if (pos >= keys.length)
				grow(pos + 1);
			
			keys[pos] = key;
			values[pos] = value;
			pos++;
			size = pos;
		}
	}
	
	/**
	 * Only keys.length entries are copied, because keys and values always share one capacity.
	 */
	private void grow(int minSize)
	{
		int newSize = arrayCapacity(minSize);
		
		int[] newKeys = new int[newSize];
		long[] newValues = new long[newSize];
		
		System.arraycopy(keys, 0, newKeys, 0, keys.length);
		System.arraycopy(values, 0, newValues, 0, values.length);
		
		keys = newKeys;
		values = newValues;
	}
	
	/**
	 * Returns the mappings in the form {key=value, key=value}.
	 */
	@Override
	public String toString()
	{
		if (size() <= 0)
			return "{}";

		final StringBuilder buffer = new StringBuilder(size * 28);
		
		buffer.append('{');
		
		for (int i = 0; i < size(); i++)
		{
			if (i > 0)
				buffer.append(", ");
			
			buffer.append(keyAt(i));
			buffer.append('=');
			buffer.append(valueAt(i));
		}
		
		buffer.append('}');
		
		return buffer.toString();
	}

	/**
	 * The number of mappings in the array.
	 */
	private int size;	
	
    /**
     * The keys, kept sorted to enable binary searching.
     */
	private int[] keys;
	/**
     * The values, at the same positions as their keys.
     */
	private long[] values;
	
	/**
	 * Rounds up to the next 2^i - 12 with i from 4. For example, 80 becomes 116, and 200 becomes
	 * 244.
	 */
	private static int idealCapacity(int size)
	{
		int s = size;
		
		for (int i = 4; i < 32; i++)
		{
			if (s <= (1 << i) - 12)
			{
				s = (1 << i) - 12;
				
				break;
			}
		}
		
		return s;
	}
	
	/**
	 * Works in bytes of 8 per entry. For example, a size of 10 gives 80 bytes, 116 after rounding,
	 * and 14 slots.
	 */
	private static int arrayCapacity(int size)
	{
		return idealCapacity(size << 3) / 8;
	}
	
	private static int binarySearch(int[] a, int size, int value)
	{
		int lo = 0;
		int hi = size - 1;
		
		while (lo <= hi)
		{
			// The unsigned shift keeps the midpoint correct even if lo + hi overflows.
			final int mid = (lo + hi) >>> 1;
			final int midVal = a[mid];
			
			if (midVal < value)
				lo = mid + 1;
			else if (midVal > value)
				hi = mid - 1;
			else
				return mid;
		}
		
		// Always negative for a missing key, including when lo is 0, so callers can tell a miss
		// from a hit.
		return ~lo;
	}
}
