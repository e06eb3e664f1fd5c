/*
 * Cuts a spritesheet resource into tiles, reading the grid from the resource name and the size
 * from the bitmap bounds. It then scales the tiles to a size derived from BitmapCache.screenSize.
 * The sheet is built lazily: decoded, resized to the tile grid if needed and held through a soft
 * reference, and optionally pinned by refreshBitmap. Every draw call maps a tile index to its
 * source rect in the sheet and a destination rect, then rebuilds the sheet if it has been
 * collected.
 */
package eu.bl.common.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.lang.ref.SoftReference;

import eu.bl.common.base.BaseApplication;

/**
 * Tiled bitmap
 */
public final class TiledBitmap {
	/**
	 * These rects are shared by all instances and overwritten by drawTile, drawTilePaint,
	 * drawTileScaledAlpha and drawTileScaled, so those calls must not run at the same time.
	 */
	private static Rect srcRect = new Rect();
    private static Rect dstRect = new Rect();
    private static SoftReference emptyRef = new SoftReference(null);
	/**
	 * This strong reference is set only by refreshBitmap; while it is null, drawing falls back to
	 * the soft cache.
	 */
	private Bitmap bitmap; 
	public int resourceId;
	public int fallbackResourceId;
	public int tileCount;
	private SoftReference softCache;
	/**
	 * If a parent's sheet is still cached, buildBitmap uses it as its source and does not recycle
	 * it.
	 */
	public TiledBitmap parent;
	/**
	 * tileWidth and tileHeight are the tile size inside the built sheet, while scaledWidth and
	 * scaledHeight are the size each tile is drawn at.
	 */
	public int tileWidth;
	public int tileHeight;
	public int scaledWidth;
	public int scaledHeight;
	public int columns;
	public int[] xOffsets;
	public int[] yOffsets;
	
	/**
	 * Constructor 
	 * @param resId - resource id
	 */
	public TiledBitmap(int resId, int fbId, int size, int screenArea) {
		resourceId = resId;
		fallbackResourceId = fbId;
		// This must come first because it sets columns, tileCount and the unscaled tile size that
		// the scaling below reads.
		computeTileSize();
		// Scales the tile width by size/320 of BitmapCache.screenSize and divides by screenArea,
		// rounding to nearest; e.g. size 64, screenSize 640, width 100, area 1 gives
		// (4096000+160)/320 = 12800.
		int sw = (size * BitmapCache.screenSize * scaledWidth + (160 * screenArea)) / (320 * screenArea);
		// Height keeps the source aspect ratio with rounding; for example, sw 50 with a 100×80
		// tile gives (4000+50)/100 = 40.
		int sh = (sw * scaledHeight + scaledWidth/2) / scaledWidth;
		// The sheet's tiles are never made larger than their source or their draw size, so small
		// tiles are never scaled up in the sheet.
		tileWidth = sw < tileWidth  ? sw : tileWidth;
		tileHeight = sh < tileHeight ? sh : tileHeight;
		scaledWidth = sw;
		scaledHeight = sh;
		computeOffsets();
	}
	
	/**
	 * Builds spritesheet
	 */

	protected final Bitmap buildBitmap() {
		Bitmap cacheMap = (Bitmap) softCache.get();
		try {
			// In low-memory mode a collection is requested before a fresh decode.
			if (BitmapCache.lowMemory) {
				if (cacheMap == null) {
					System.gc();
				}
			}
			if (cacheMap == null) {
				if (parent != null && parent.softCache.get() != null) {
					cacheMap = (Bitmap) parent.softCache.get();
				} else { 
					if (fallbackResourceId > 0) {
						// With a fallback id the decode goes through decodeWithOptions; otherwise
						// only the main resource is decoded.
						cacheMap = BitmapCache.instance.decodeWithOptions(resourceId, fallbackResourceId, 0);
					} else {
						cacheMap = BitmapCache.instance.decodeResource(resourceId, 0, true);
					}
				}
			}
			// Rows are rounded up; for example, 10 tiles in 4 columns need 3 rows.
			int rows = (tileCount + columns - 1) / columns;
			// A decoded sheet that already has the target grid size and a usable config is kept as
			// it is.
			if (cacheMap.getWidth() == tileWidth * columns && 
				cacheMap.getHeight() == tileHeight * rows &&
				(cacheMap.hasAlpha() || cacheMap.getConfig() == Bitmap.Config.RGB_565)) {
				// cache map is fine
			} else { 
				Bitmap newBitmap = Bitmap.createBitmap(tileWidth * columns,
													   tileHeight * rows, 
													   cacheMap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(newBitmap);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
				// SRC mode writes the source pixels, alpha included, directly instead of blending
				// them.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				// Integer division drops any remainder, and each tile is copied on its own. A
				// source sheet that is not an exact multiple of the grid loses its edge pixels and
				// does not shift later tiles.
				int srcTileWidth = cacheMap.getWidth() / columns;
				int srcTileHeight = cacheMap.getHeight() / rows;
				Rect halfSizeRect = null;
				Bitmap halfSizeBitmap = null;
				Canvas halfSizeCanvas = null;
				// Source tiles more than three times the target in both directions are scaled in
				// two steps through a half-size buffer; for example, a 300 px source tile for a 90
				// px target goes to 150 and then to 90.
				if (srcTileWidth > tileWidth * 3 && srcTileHeight > tileHeight * 3) {
					halfSizeBitmap = Bitmap.createBitmap(srcTileWidth/2, 
														 srcTileHeight/2,
														 Bitmap.Config.ARGB_8888);
					halfSizeCanvas = new Canvas(halfSizeBitmap);
					halfSizeRect = new Rect(0, 0, srcTileWidth/2, srcTileHeight/2);
				}
				Rect srcRect = new Rect(0,
						 				0,
						 				srcTileWidth,
						 				srcTileHeight);
				Rect dstRect = new Rect(0,
   				 						0,
   				 						tileWidth,
   				 						tileHeight);
				for (int y = 0; y < rows; ++y) {
					for (int x = 0; x < columns; ++x) {
						srcRect.offsetTo(x * srcTileWidth, 
										 y * srcTileHeight);
						dstRect.offsetTo(x * tileWidth,
										 y * tileHeight);
						if (halfSizeBitmap != null) {
							halfSizeBitmap.eraseColor(0);
							halfSizeCanvas.drawBitmap(cacheMap,
													  srcRect,
													  halfSizeRect,
													  paint);
							canvas.drawBitmap(halfSizeBitmap, 
											  halfSizeRect,
											  dstRect,
											  paint);
						} else {
							canvas.drawBitmap(cacheMap, 
											  srcRect, 
											  dstRect, 
											  paint);
						}
					}
				}
				// Both canvases are pointed at the placeholder before their bitmaps are recycled,
				// so neither keeps a reference to a recycled bitmap.
				canvas.setBitmap(BitmapCache.instance.placeholderBitmap);
				if (halfSizeBitmap != null) {
					halfSizeCanvas.setBitmap(BitmapCache.instance.placeholderBitmap);
					BitmapCache.instance.recycleBitmap(halfSizeBitmap);
				}
				// The source is recycled only when it is not the parent's cached sheet.
				if (cacheMap != null && (parent == null  || parent.softCache.get() != cacheMap)) {
					BitmapCache.instance.recycleBitmap(cacheMap);
				}
				cacheMap = newBitmap;
			}
			if (softCache.get() != cacheMap) {
				softCache = new SoftReference(cacheMap);
				// The pinned reference is updated only if one was already held, so a sheet is
				// pinned only after refreshBitmap.
				if (bitmap != null) {
					bitmap = cacheMap;
				}
			}
			return cacheMap;
		} catch (OutOfMemoryError oom) {
			throw oom;
		} catch (NullPointerException npe) {
			throw npe;
		}
	}
	
	/**
	 * Pins the sheet so it is not lost when soft references are cleared.
	 */
	public final void refreshBitmap() {
		bitmap = getBitmap();
	}
	
	/**
	 * Reads columns and tile count from a resource name ending in _<columns>x<count>
	 */
	protected final void computeTileSize() {
		String name = BaseApplication.instance.getResources().getResourceName(resourceId);
	    int s = name.lastIndexOf('/'), u = name.matches(".*_\\d+x\\d+") ? name.lastIndexOf('x') : -1;
	    int u2 = u > s ? name.lastIndexOf('_', u-1) : -1, tx = u2 != -1 ? Integer.parseInt(name.substring(1+u2, u)) : -1;
	    if ((tx <= 0)) {
	    	tx = 1;
	    }
	    int ty = u > s ? Integer.parseInt(name.substring(u+1)) : -1;
	    // The tile count is raised to at least the column count, so _4x2 gives 4 tiles.
	    if ((ty <= tx)) {
	    	ty = tx;
	    }
		tileCount = ty;
		columns = tx;
		int rows = ((tileCount + columns - 1) / columns);
		xOffsets = new int[tileCount];
		yOffsets = new int[tileCount];
		// Only the bounds are read here; the bitmap is fully decoded and then recycled only when
		// the bounds give no usable size.
		BitmapFactory.Options bitmapOpts = BitmapCache.instance.readBitmapBounds(resourceId);
	    tileWidth = bitmapOpts.outWidth / columns;
	    scaledWidth = tileWidth;
	    tileHeight = bitmapOpts.outHeight / rows;
	    scaledHeight = tileHeight;
	    if (scaledWidth <= 0 || scaledHeight <= 0) {
	    	Bitmap bitmap = BitmapCache.instance.decodeResource(resourceId, 0, false);
	    	scaledWidth = tileWidth = bitmap.getWidth() / columns;
	    	scaledHeight = tileHeight = bitmap.getHeight() / rows;
	    	bitmap.recycle();
	    }
	    // Starts with an empty cache so the first draw builds the sheet.
	    softCache = emptyRef;
	}

	protected final void computeOffsets() {
	    for (int i = 0; i < tileCount; ++i) {
	    	// Tiles are laid out row by row; for example, tile 5 in 4 columns of 30×20 starts at x
	    	// 30 and y 20.
	    	xOffsets[i] = (i % columns) * tileWidth;
	    	yOffsets[i] = (i / columns) * tileHeight;
	    }
	}
	
	/**
	 * Draw single tile at position
	 */	
	public final void drawTile(Canvas canvas, int x, int y, int tileIndex) {
		// The index wraps around the tile count; for example, 12 with 10 tiles draws tile 2.
		tileIndex = tileIndex % tileCount;
		int xOffset = xOffsets[tileIndex];
		int yOffset = yOffsets[tileIndex];
		srcRect.left = xOffset;
		srcRect.top = yOffset;
		srcRect.right = xOffset + tileWidth;
		srcRect.bottom = yOffset + tileHeight;
		dstRect.left = x;
		dstRect.top = y;
		dstRect.right = x + scaledWidth;
		dstRect.bottom = y + scaledHeight;
		// The pinned sheet is tried first, then the soft cache, and only then a rebuild.
		Bitmap bitmap2 = this.bitmap != null ? this.bitmap : (Bitmap) softCache.get();
		if (bitmap2 == null) {
			bitmap2 = buildBitmap();
			if (bitmap2 == null) {
				return;
			}
		}
		canvas.drawBitmap(bitmap2, srcRect, dstRect, null);
	}

	public final void drawTilePaint(Canvas canvas, int x, int y, int tileIndex, Paint paint) {
		// Here the index is reduced only when it reaches tileCount.
		if (tileIndex >= tileCount) {
			tileIndex %= tileCount;
		}
		int xOffset = xOffsets[tileIndex];
		int yOffset = yOffsets[tileIndex];
		srcRect.left = xOffset;
		srcRect.top = yOffset;
		srcRect.right = xOffset + tileWidth;
		srcRect.bottom = yOffset + tileHeight;
		dstRect.left = x;
		dstRect.top = y;
		dstRect.right = x + scaledWidth;
		dstRect.bottom = y + scaledHeight;
		Bitmap bitmap2 = this.bitmap != null ? this.bitmap : (Bitmap) softCache.get();
		if (bitmap2 == null) {
			bitmap2 = buildBitmap();
			if (bitmap2 == null) {
				return;
			}
		}
		canvas.drawBitmap(bitmap2, srcRect, dstRect, paint);
	}
	
	/**
	 * Draw single tile at position
	 */	
	public final void drawTileScaledAlpha(Canvas canvas, int x, int y, int tileIndex, float scale, int alpha) {
		tileIndex = tileIndex % tileCount;
		int xOffset = xOffsets[tileIndex];
		int yOffset = yOffsets[tileIndex];
		srcRect.left = xOffset;
		srcRect.top = yOffset;
		srcRect.right = xOffset + tileWidth;
		srcRect.bottom = yOffset + tileHeight;
		// The scaled size is rounded and centered on x and y; for example, width 40 at scale 1.5
		// gives 60 and a left edge of x minus 30.
		int w = (int)(0.5f + (scaledWidth * scale));
		int h = (int)(0.5f + (scaledHeight * scale));
		int nx = x - w/2;
		int ny = y - h/2;
		dstRect.left = nx;
		dstRect.top = ny;
		dstRect.right = nx + w;
		dstRect.bottom = ny + h;
		Bitmap bitmap2 = this.bitmap != null ? this.bitmap : (Bitmap) softCache.get();
		if (bitmap2 == null) {
			bitmap2 = buildBitmap();
			if (bitmap2 == null) {
				return;
			}
		}
		// Drawing without a paint is used only when the width is unchanged and the tile is fully
		// opaque. Otherwise the shared anti-alias paint carries the alpha and is reset to 255
		// afterward.
		if (srcRect.width() == dstRect.width() && alpha == 255) {
			canvas.drawBitmap(bitmap2, srcRect, dstRect, null);
		} else {
			Paint paint = BitmapCache.instance.antiAliasPaint;
			paint.setAlpha(alpha);
			canvas.drawBitmap(bitmap2, srcRect, dstRect, paint);
			paint.setAlpha(0xff);
		}
	}
	
	/**
	 * Draw single tile at position
	 */	
	public final void drawTileScaled(Canvas canvas, int x, int y, int tileIndex, float scale, Paint scratchPaint) {
		tileIndex = tileIndex % tileCount;
		int xOffset = xOffsets[tileIndex];
		int yOffset = yOffsets[tileIndex];
		srcRect.left = xOffset;
		srcRect.top = yOffset;
		srcRect.right = xOffset + tileWidth;
		srcRect.bottom = yOffset + tileHeight;
		int w = (int)(0.5f + (scaledWidth * scale));
		int h = (int)(0.5f + (scaledHeight * scale));
		int nx = x - w/2;
		int ny = y - h/2;
		dstRect.left = nx;
		dstRect.top = ny;
		dstRect.right = nx + w;
		dstRect.bottom = ny + h;
		Bitmap bitmap2 = this.bitmap != null ? this.bitmap : (Bitmap) softCache.get();
		if (bitmap2 == null) {
			bitmap2 = buildBitmap();
			if (bitmap2 == null) {
				return;
			}
		}
		// The caller's paint supplies any alpha or filtering, and this method leaves it unchanged.
		canvas.drawBitmap(bitmap2, srcRect, dstRect, scratchPaint);
	}

	/**
	 * A sheet built here is only soft-cached, not pinned; refreshBitmap stores it in the pinned
	 * reference.
	 */
	public final Bitmap getBitmap() {
		Bitmap bitmap2 = this.bitmap != null ? this.bitmap : (Bitmap) softCache.get();
		if (bitmap2 == null) {
			bitmap2 = buildBitmap();
		}
		return bitmap2;
	}
}
