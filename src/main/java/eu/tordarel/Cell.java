/*
 * Tracks groups of equal-valued cells on a board six columns wide with union-find, where a cell's
 * column is index % 6 and its row is index / 6. applyFlags rebuilds one cell and merges it into
 * the groups of its left and upper peers. Those peers must be applied first, because their current
 * value and group are read. Each group's root holds its size, its bounding box (maxX and maxY
 * exclusive), a counter and a running total. clearFlags, isSettled and resolveFlags reach that
 * root through find.
 */
package eu.tordarel;

public class Cell {
	protected int flags, value, size;
	protected int minX, minY, maxX, maxY;
	protected int count, total, extra;
	protected int index, column, row;
	protected Cell left, above, parent;

	protected Cell(int id, Cell leftPeer, Cell abovePeer) {
		index = id;
		column = (index % 6);
		row = (index / 6);
		left = leftPeer;
		above = abovePeer;
		parent = this;
	}

	/**
	 * Resets this cell to a group of one, then joins it to its left and upper peers with the same
	 * value; returns true when the resulting group has three or more cells.
	 */
	public final boolean applyFlags(int newFlags) {
		boolean matched = false;
		flags = newFlags;
		value = flags & 15;
		// A cell with any bit of mask 768 set adds zero to its group's size, so it can join a
		// group without helping it reach three.
		size = ((flags & 768) == 0) ? 1 : 0;
		total = size;
		parent = this;
		// Because union sums counts, one member at -1 keeps the group's count negative, which
		// blocks the counting branch in resolveFlags for the whole group.
		count = (((flags & 64) == 0)) ? 0 : -1;
		extra = (flags & 128);
		minX = column;
		minY = row;
		maxX = (column + 1);
		maxY = (row + 1);
		// A value of 15 never joins a group and reports no match.
		if (value != 15) {
			// join the groups of equal neighbours
			if ((left != null) && (left.value == this.value)) {
				// The second argument must be this cell's root, since union reads its size and
				// totals as group sums.
				union(left, ((parent.parent != parent)) ? find() : parent);
				if ((above != null) && (above.value == this.value)) {
					// After the left merge, parent is the root. If the upper peer already shares
					// it, union skips, so no member is counted twice. Example: left and above
					// already form a group of 2, so this cell makes 3 and a match.
					union(above, parent);
				}
			} else if ((above != null) && (above.value == this.value)) {
				union(above, ((parent.parent != parent)) ? find() : parent);
			}
			matched = ((parent != null) && (parent.size >= 3));
		}
		return matched;
	}

	public final void clearFlags(int clearMask) {
		int mask = clearMask & 896;
		if (mask == 896) {
			// A call decrements at most once, since the second decrement needs mask 0, which rules
			// out the first.
			find().total -= 1;
		}
		if ((clearMask & 2048) != 0) {
			// Setting the low four bits makes flags & 15 read 15.
			flags |= 2063;
			if (mask == 0) {
				find().total -= 1;
			}
		}
	}

	public final boolean isSettled() {
		int mask = (flags & 896);
		return (find().size >= 3) && ((mask == 0) || (mask == 896));
	}

	public final int resolveFlags() {
		int result;
		Cell representative = find();
		if (representative.size < 3) {
			result = flags;
		} else if ((representative.size >= 5) && (representative.count >= 0) && ((flags & 2176) == 0)) {
			representative.count++;
			// Example: with size and total 6, the check first passes when count reaches 4, since 4
			// > 6 / 2. The three earlier callers get their value bits set instead, and count -1
			// then stops further counting.
			if (representative.count > representative.total / 2) {
				representative.count = -1;
				flags |= 64;
				flags &= ~32;
				total = 36;
			} else {
				flags |= 15;
			}
			result = flags;
		} else {
			flags |= 15;
			result = flags;
		}
		return result;
	}

	protected final void union(Cell A, Cell B) {
		Cell representativeA = A.find();
		if (B != representativeA) {
			// The root with the lower index survives, and its total is reset to the combined size.
			Cell merged = ((B.index) < (representativeA.index)) ? B : representativeA;
			merged.total = (merged.size = (B.size + representativeA.size));
			merged.count = (B.count + representativeA.count);
			merged.extra = (B.extra | representativeA.extra);
			merged.minX = ((B.minX < representativeA.minX) ? B.minX : representativeA.minX);
			merged.minY = ((B.minY < representativeA.minY) ? B.minY : representativeA.minY);
			merged.maxX = ((B.maxX > representativeA.maxX) ? B.maxX : representativeA.maxX);
			merged.maxY = ((B.maxY > representativeA.maxY) ? B.maxY : representativeA.maxY);
			representativeA.parent = merged;
			B.parent = merged;
			parent = merged;
		}
	}

	// finds the group root and points every visited cell straight at it
	protected final Cell find() {
		Cell node = this;
		Cell root = this;
		while (root.parent != root) {
			root = root.parent;
		}
		while (node.parent != root) {
			Cell next = node.parent;
			node.parent = root;
			node = next;
		}
		return root;
	}
}
