/*
 * Builds one TiledBitmap for each entry of a resource array, with an optional parallel array of
 * fallback ids, and stores them by array index. The colors and bitmapCache are only held here.
 */
package eu.bl.common.graphics;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.SparseArray;

import eu.bl.common.base.BaseApplication;

public class TileSet {
	public TiledBitmap[] tiles;
	public int baseColor = 0xFF000000;
	public int highlightColor = 0xFFFFFFFF;
	public int shadowColor = 0xFFFFFFFF;
	public SparseArray bitmapCache = new SparseArray();
	public TileSet(int tileResId, int tileFbResId, int size, int screenArea) {
		Resources res = BaseApplication.instance.getResources();
    	TypedArray ta = res.obtainTypedArray(tileResId);
    	// A fallback id of zero or less means there is no fallback array, and each tile then gets
    	// 0 as its fallback.
    	TypedArray ff = tileFbResId > 0 ? res.obtainTypedArray(tileFbResId) : null;
    	int count = ta.length();
    	tiles = new TiledBitmap[count];
        for (int i = 0; i < count; ++i) {
        	// Entries without a resource id leave a null slot, which keeps the indexes aligned
        	// with the array.
        	if (ta.getResourceId(i, 0) == 0) {
        		continue;
        	}
        	tiles[i] = new TiledBitmap(ta.getResourceId(i, 0), ff != null ? ff.getResourceId(i, 0) : 0, size, screenArea);
        }
        ta.recycle();
        if (ff != null) {
        	ff.recycle();
        }
	}
	
	public final void refreshTiles() {
		// Null slots from zero ids in the resource array are skipped.
		int i=0,l=tiles.length;for (;i<l;i++){if (tiles[i] != null) tiles[i].refreshBitmap();}
	}
}
