/*
 * Parses placement strings into an alignment, a left or right offset, a height and a bit set of
 * option letters.
 */
package eu.bl.common.graphics;

import android.content.res.TypedArray;
import android.graphics.Paint;

public class TextPlacement {

	public TextPlacement(float mulFactor, String descr) {
		// An empty string yields no tokens, so x and height default to 1, which gives LEFT
		// alignment with leftOffset equal to mulFactor.
		String[] list = descr.length() > 0 ? descr.split("\\ ", -1) : new String[0];
		float offset_x = list.length > 0 ? Integer.parseInt(list[0]) : 1;
		height = (list.length > 1 ? Integer.parseInt(list[1]) : 1) * mulFactor;
		applyAlignment(offset_x * mulFactor, list.length > 2 ? list[2] : "");
	}

	public TextPlacement(float mulFactor, TypedArray attrs, int i, int index) {
		// Tokens come in pairs, one pair per placement: with index 1, a first attribute "10 20 -5
		// 30" gives x -5 and height 30 × mulFactor, hence RIGHT alignment.
		index *= 2;
		String[] list = attrs.getString(ItemTheme.attrIndexes[i]).split("\\ ", -1);
		float offsetX = list.length > index ? Integer.parseInt(list[index]) : 1;
		height = (list.length > index + 1 ? Integer.parseInt(list[index + 1]) : 1) * mulFactor;
		list = attrs.getString(ItemTheme.attrIndexes[i + 1]).split("\\ ", -1);
		applyAlignment(offsetX * mulFactor, list.length > index ? list[index] : "");
		rightOffset = list.length > index + 1 ? Integer.parseInt(list[index + 1]) * mulFactor : rightOffset;
	}

	/**
	 * The sign of offset_x picks RIGHT, LEFT or, at zero, CENTER. The letters t, j, d, m, w, b, e,
	 * i, l set bits 16, 8, 2, 4, 32, 64, 128, 256, 512, so "tb" adds 80.
	 */
	private void applyAlignment(float offset_x, String alignment) {
		rightOffset = 0;
		leftOffset = 0;
		align = Paint.Align.CENTER;
		if (offset_x < 0) {
			align = Paint.Align.RIGHT;
			rightOffset = offset_x;
		} else if (offset_x > 0) {
			align = Paint.Align.LEFT;
			leftOffset = offset_x;
		}
		if (alignment != null && alignment.length() > 0) {
			flags |= alignment.indexOf('t') != -1 ? 16 : 0;
			flags |= alignment.indexOf('j') != -1 ? 8 : 0;
			flags |= alignment.indexOf('d') != -1 ? 2 : 0;
			flags |= alignment.indexOf('m') != -1 ? 4 : 0;
			flags |= alignment.indexOf('w') != -1 ? 32 : 0;
			flags |= alignment.indexOf('b') != -1 ? 64 : 0;
			flags |= alignment.indexOf('e') != -1 ? 128 : 0;
			flags |= alignment.indexOf('i') != -1 ? 256 : 0;
			flags |= alignment.indexOf('l') != -1 ? 512 : 0;
		}
	}

	public Paint.Align align;
	public float height,
				 leftOffset,
				 rightOffset;
	public int flags;
}
