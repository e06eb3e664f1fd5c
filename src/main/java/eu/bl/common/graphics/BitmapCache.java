/*
 * Decodes, masks, scales and caches Android bitmaps from resources and assets, and composes a list
 * of RenderState layers into a full-screen bitmap plus a column of cell-sized copies. The
 * constructor stores itself in the static instance and derives display metrics (short screen side,
 * scales, cell size, low-memory flag). Static helpers and decoders read these metrics afterwards,
 * so a BitmapCache must exist before getBitmap, getSpriteSet or buildColorMatrix with a null
 * matrix is called. parseLayerSpec turns short command strings into RenderState entries, and
 * drawLayers loads each one through loadLayer, paints it onto screenBitmap and can copy it into
 * overflowBitmap rows placed by computeOffset. The decoders share one BitmapFactory.Options and
 * one scratch Canvas, so overlapping calls would overwrite each other's settings; bitmaps they
 * discard go through recycleBitmap.
 */
package eu.bl.common.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;
import java.util.ArrayList;

import eu.bl.common.base.BaseApplication;
import eu.bl.common.base.Globals;

public class BitmapCache
{
   /**
    * Assigned by every constructor call; the static methods dereference it, so they throw
    * NullPointerException while it is still null.
    */
   public static BitmapCache instance;
   /**
    * Held weakly, so the cache does not by itself keep the Context reachable; setContext replaces
    * it only when a different context is passed.
    */
   public WeakReference contextRef;
   public float[] matrixValues;
   public Matrix scratchMatrix;
   public Rect srcRect, dstRect;
   public RectF srcRectF, dstRectF;
   public Canvas scratchCanvas;
   public Bitmap placeholderBitmap;
   protected BitmapFactory.Options decodeOptions;
   /**
    * Estimated byte total of bitmaps handed to recycleBitmap, counted as width*height*4 for
    * ARGB_8888 and *2 for any other config; recycleQueued sets it back to 0.
    */
   public long recycledBytes;
   /**
    * SoftReferences to bitmaps whose recycling was put off; recycleQueued recycles those the
    * collector has not cleared, then empties the list.
    */
   public ArrayList recycleQueue;
   /**
    * -1 means not holding, 0 means holding with no mask kept yet, and a positive value is the mask
    * resource id whose decoded bitmap sits in heldBitmap.
    */
   public int heldId;
   public Bitmap heldBitmap;

   /**
    * Filled by allocateGrid and setGridCell: gridCells is row-major with a row length of
    * rowCells.length, and rowCells keeps one entry per column.
    */
   public TileSet[] rowCells;
   public TileSet[] gridCells;
   /**
    * screenBitmap matches the display in pixels; overflowBitmap is one cell wide with rowCount
    * cells stacked vertically and exists only while rowCount is nonzero.
    */
   public Bitmap screenBitmap, overflowBitmap;
   /**
    * Increases on every reallocation in ensureScreenBitmap and again on every drawLayers call, so
    * a change in value marks new screen content.
    */
   public int generation;

   // display metrics:
   public static int screenSize, densityDpi, designSize, cellWidth, cellHeight;
   /**
    * scale maps designSize to screenSize and screenScale maps 320 to screenSize; with a 720-pixel
    * short side they are 0.9 and 2.25.
    */
   public static float density, scale, screenScale;
   public static float cellWidthRatio, cellHeightRatio;
   public static int rowCount;
   public static boolean lowMemory, lowColor;

   /**
    * Read in pairs at the same index as fractions of screen width and height for computeOffset;
    * entries of magnitude 0.45 exceed 0.4 and are measured from the screen middle, the small ones
    * from the layer center.
    */
   public static final float[] horizontalOffsets = {-0.01f, 0.01f, -0.01f, 0.01f, 0.0f, 0.0f, -0.45f, 0.45f, 0.0f};
   public static final float[] verticalOffsets   = {-0.01f, -0.01f, 0.01f, 0.01f, -0.01f, 0.01f, 0.45f, 0.45f, 0.45f};

   private static final int INITIAL_BITMAPS = 8, INITIAL_SPRITES = 32;
   /**
    * Defaults before any instance exists; density, screen size and cell size stay zero until the
    * constructor runs initDisplayMetrics.
    */
   static
   {
      instance = null;
      density = scale = screenScale = 0;
      screenSize = densityDpi = 0;
      cellWidth = cellHeight = 0;
      designSize = 800;
      cellWidthRatio = 0.25f;
      cellHeightRatio = 0.15f;
      rowCount = 0;
      lowMemory = lowColor = false;
   }

   /**
    * Maps a cache id to the resource id getBitmap decodes; ids without an entry are decoded as
    * themselves.
    */
   protected SparseIntArray idAliases;
   /**
    * bitmapById holds strong references set by putBitmap, softBitmapById holds SoftReferences that
    * getBitmap fills after decoding, and spriteSets is read by getSpriteSet.
    */
   protected SparseArray bitmapById, softBitmapById, tileBitmaps, spriteSets, spriteCache;

   /**
    * ItemTheme entries searched linearly by findElement.
    */
   public ArrayList elements;

   public BitmapCache()
   {
      instance = this;

      // Runs first so the cell sizes and lowMemory used by the later decoders and
      // ensureScreenBitmap are set.
      initDisplayMetrics();
      scratchCanvas = new Canvas();
      scratchMatrix = new Matrix();
      matrixValues = new float[9];
      srcRect = new Rect();
      dstRect = new Rect();
      srcRectF = new RectF();
      dstRectF = new RectF();
      // A 1x1 target that scratchCanvas is switched to after each compose, so later scratch
      // drawing cannot land in a bitmap already returned.
      placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
      decodeOptions = new BitmapFactory.Options();
      decodeOptions.inInputShareable = true;

      recycledBytes = 0;
      recycleQueue = new ArrayList();
      heldId = -1;

      overlayPaint = new Paint();
      // Forces RGB to 255 and takes alpha from the mask's green channel; under MULTIPLY this
      // scales the destination color and alpha by green/255, so black removes, white keeps and
      // green 128 halves the opacity.
      overlayPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
            0, 0, 0, 0, 255,
            0, 0, 0, 0, 255,
            0, 0, 0, 0, 255,
            0, 1f, 0, 0, 0
            })));
      overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

      scratchColorMatrix = new ColorMatrix();
      // Sets each of R, G and B to the average of the three while leaving alpha unchanged.
      grayFilter = new ColorMatrixColorFilter(
            new float[]
            {
                  .333f, .333f, .333f, 0, 0,
                  .333f, .333f, .333f, 0, 0,
                  .333f, .333f, .333f, 0, 0,
                  0,             0,             0,             1, 0
            });
      // Doubles R, G and B, which saturate at 255, and leaves alpha unchanged.
      boostFilter = new ColorMatrixColorFilter(
            new float[]
            {
                  2, 0, 0, 0, 0,
                  0, 2, 0, 0, 0,
                  0, 0, 2, 0, 0,
                  0, 0,             0,             1, 0
            });

      multiplyPaint = new Paint();
      multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
      filterPaint = new Paint();
      filterPaint.setColorFilter(boostFilter);
      blankPaint = new Paint();
      antiAliasPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
      copyPaint = new Paint();
      // SRC replaces destination pixels outright, alpha included.
      copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
      sourceInPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
      // SRC_IN keeps the source only where the destination already has alpha.
      sourceInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      darkenPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
      darkenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
      // Multiplier 0 plus add 0xFFFFFF turns every source pixel white while its alpha is kept,
      // before the DARKEN blend.
      darkenPaint.setColorFilter(new LightingColorFilter( 0x00000000, 0x00FFFFFF));

      idAliases = new SparseIntArray();
      bitmapById = new SparseArray(INITIAL_BITMAPS);
      softBitmapById = new SparseArray(INITIAL_BITMAPS);
      tileBitmaps = new SparseArray(INITIAL_BITMAPS);
      spriteSets = new SparseArray(INITIAL_BITMAPS);
      spriteCache = new SparseArray(INITIAL_SPRITES);

      elements = new ArrayList();
   }

   protected final void initDisplayMetrics()
   {
      final DisplayMetrics dm = BaseApplication.instance.getResources().getDisplayMetrics();
      density = dm.density;
      densityDpi = dm.densityDpi;
      // Taking the shorter side keeps every derived metric the same in portrait and landscape.
      screenSize = dm.heightPixels < dm.widthPixels ? dm.heightPixels : dm.widthPixels;
      if (Globals.shrinkScreen)
         screenSize = 9 * screenSize / 10;
      scale = screenSize / ((float) designSize);
      screenScale = screenSize / 320f;
      // Adding 0.5 rounds to nearest; for 720 the cell is 180 by 108 pixels.
      cellWidth = (int) (cellWidthRatio * screenSize + 0.5f);
      cellHeight = (int) (cellHeightRatio * screenSize + 0.5f);

      // Maximum heap in MiB, since 0x100000 bytes is one MiB.
      long memory = Runtime.getRuntime().maxMemory() / 0x100000;
      long screenArea = dm.widthPixels * dm.heightPixels;
      // For example a 24 MiB heap on a 1024x768 screen sets lowMemory; nothing in this class sets
      // it back to false.
      if (memory <= 16 && screenArea > 320 * 480
            || memory <= 24 && screenArea >= 1024 * 768
            || memory <=  64 && screenArea >= 1600 * 1440)
         lowMemory = true;
   }

   public final void setContext(final Context context)
   {
      if (contextRef == null || contextRef.get() != context)
         contextRef = new WeakReference(context);
   }

   public final void ensureScreenBitmap()
   {
      final DisplayMetrics dm = BaseApplication.instance.getResources().getDisplayMetrics();
      // Reallocates when there is no bitmap yet or the display size changed, as after a rotation.
      if (screenBitmap == null || screenBitmap.getHeight() != dm.heightPixels || screenBitmap.getWidth() != dm.widthPixels)
      {
         if (screenBitmap != null)
         {
            recycleBitmap(screenBitmap); // will check if it's recycled or not...
            screenBitmap = null;
            // The overflow column is dropped with the screen bitmap because it is re-created
            // below.
            if (overflowBitmap != null)
            {
               recycleBitmap(overflowBitmap);
               overflowBitmap = null;
            }
         }
         Bitmap.Config config = Bitmap.Config.ARGB_8888;
         // RGB_565 uses two bytes per pixel instead of four but has no alpha channel.
         if (lowMemory || lowColor)
            config = Bitmap.Config.RGB_565;
         // Drains the recycle queue before the large allocations below.
         flushRecycled();
         screenBitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, config);
         // The column is cellHeight*rowCount tall, for example 108*4 = 432 pixels.
         if (rowCount != 0)
            overflowBitmap = Bitmap.createBitmap(cellWidth, cellHeight * rowCount, config);
         generation++;
      }
   }

   public final void drawLayers(final ArrayList layers)
   {
      try
      {
         ensureScreenBitmap();
         generation++;
         // Every call starts from a fully transparent screen and overflow column.
         screenBitmap.eraseColor(0x00000000);
         Canvas canvas = new Canvas(screenBitmap);
         Canvas scrapCanvas = null;
         if (overflowBitmap != null)
         {
            overflowBitmap.eraseColor(0x00000000);
            scrapCanvas = new Canvas(overflowBitmap);
         }

         // Default indices into the offset tables for four rows; a layer's offsetIndices replaces
         // them and stays in force for later layers in this call that have none.
         int[] offsets = {0, 1, 2, 3};
         Paint paint = new Paint();
         Matrix matrix = new Matrix();
         float[] values = new float[9];
         for (int i = 0, count = layers.size(); i < count; i++)
         {
            final RenderState layer = (RenderState) layers.get(i);
            if (layer.offsetIndices != null)
               offsets = layer.offsetIndices;
            // Decodes from the layer's resources, or returns layer.bitmap when it has no image
            // resource.
            final Bitmap bitmap = loadLayer(layer);
            // Filtering and antialiasing are turned on only when a bitmap is present and at least
            // one axis is stretched (tile mode 0).
            final boolean antialias = bitmap != null && (layer.tileModeX == 0 || layer.tileModeY == 0);
            paint.setFilterBitmap(antialias);
            paint.setAntiAlias(antialias);

            // create tiled shader if tiling needed:
            BitmapShader shader = null;
            if (bitmap != null)
            {
               // Tile mode -2 gives REPEAT and every other value MIRROR; the drawn rectangle
               // limits how much of the pattern shows.
               shader = new BitmapShader(bitmap, layer.tileModeX  == -2 ? Shader.TileMode.REPEAT : Shader.TileMode.MIRROR,
                     layer.tileModeY  == -2 ? Shader.TileMode.REPEAT : Shader.TileMode.MIRROR);
               // A null shaderMatrix sets the identity matrix.
               shader.setLocalMatrix(layer.shaderMatrix);
               paint.setShader(shader);
            }

            // create paint parameters:
            int alpha = (int) (layer.alpha * 0xFF + 0.5f);
            if (alpha >= 0x100)
               alpha = 0xFF;
            paint.setAlpha(alpha);
            // A color of 0xFFFFFF with tint 0 adds no filter; a colorMatrix set on the layer is
            // applied after and replaces the color filter.
            if (layer.color != 0xFFFFFF || layer.tint != 0)
               paint.setColorFilter(new ColorMatrixColorFilter(buildColorMatrix(null, layer.color, layer.tint)));
            if (layer.colorMatrix != null)
               paint.setColorFilter(new ColorMatrixColorFilter(layer.colorMatrix));
            // Defaults to the screen center; the positionMatrix branch below replaces it, and the
            // replication step uses the result.
            int centerX = screenBitmap.getWidth() / 2, centerY = screenBitmap.getHeight() / 2;

            // separate block of code for multiple bitmaps:
            if (layer.stampBitmap != null)
            {
               final IntBuffer coords = layer.stampPositions;
               paint.setXfermode(layer.xfermode);
               for (int c = 0, count_ = coords.limit(); c < count_; c += 2) // positions come as 2 * n array of ints - x,y coords
               {
                  final int x = coords.get(c), y = coords.get(c + 1);
                  if (shader != null)
                  {
                     // The shader's local matrix is replaced for each stamp, so the layer's
                     // shaderMatrix does not carry over to stamps.
                     matrix.setTranslate(-x, -y);
                     shader.setLocalMatrix(matrix);
                  }
                  canvas.drawBitmap(layer.stampBitmap, x, y, paint);
               }
               // Cleared so the next layer draws with normal blending.
               paint.setXfermode(null);
            }

            // draw non-tiled, gradient or non-stretched:
            else
            {
               // -16384 marks an unset position, which is treated as 0.
               int px = layer.positionX != -16384 ? layer.positionX : 0, py = layer.positionY != -16384 ? layer.positionY : 0;
               // A positive tile mode sizes the area as that many bitmap copies, for example 2
               // copies of a 100-pixel bitmap gives 200; otherwise the whole screen dimension is
               // used.
               final int width  = layer.tileModeX >= 1 && bitmap != null ? layer.tileModeX * bitmap.getWidth() : screenBitmap.getWidth(),
                         height = layer.tileModeY >= 1 && bitmap != null ? layer.tileModeY * bitmap.getHeight() : screenBitmap.getHeight();

               // scale shader if neither axis is tiled:
               if (layer.tileModeX == 0 && layer.tileModeY == 0 && shader != null)
               {
                  // Stretches the pattern over the screen, for example a 200-pixel bitmap on a
                  // 1080-pixel width is scaled by 5.4.
                  matrix.setScale((float) screenBitmap.getWidth() / bitmap.getWidth(), (float) screenBitmap.getHeight() / bitmap.getHeight());
                  shader.setLocalMatrix(matrix);
               }

               // position shader if matrix is specified:
               else if (layer.positionMatrix != null)
               {
                  layer.positionMatrix.getValues(values);
                  centerX = (int) values[Matrix.MTRANS_X];
                  // The translation of positionMatrix becomes the layer center; with center x 540
                  // and width 200, px becomes 440.
                  centerY = (int) values[Matrix.MTRANS_Y];

                  // reposition it:
                  px = centerX - width / 2;
                  py = centerY - height / 2;
                  if (shader != null)
                  {
                     // getLocalMatrix returns false for an identity matrix, in which case matrix
                     // is reset before the translation.
                     if (!shader.getLocalMatrix(matrix))
                        matrix.reset();
                     matrix.postTranslate(px, py);
                     shader.setLocalMatrix(matrix);
                  }
               }

               // draw the patch, the bitmap at its position or a filled rectangle:
               if (layer.ninePatch != null)
                  layer.ninePatch.draw(canvas, layer.bounds, paint);
               else if (layer.positionX != -16384 && layer.positionY != -16384)
                  canvas.drawBitmap(bitmap, px, py, paint);
               else
               {
                  canvas.drawRect(px, py, px + width, py + height, paint);
               }
            }

            // now replicate result into overflowBitmap:
            if (layer.replicateMode != 0)
            {
               if (layer.replicateMode == 1)
               {
                  // Starts from the shader's current matrix with positionMatrix applied first, so
                  // each row only adds its own translation.
                  Matrix originMatrix = new Matrix();
                  if (shader != null)
                     shader.getLocalMatrix(originMatrix);
                  if (layer.positionMatrix != null)
                     originMatrix.preConcat(layer.positionMatrix);
                  for (int c = 0; c < rowCount; c++)
                  {
                     // Example: offset index 0 on a 1080-wide screen with center 540 and cell
                     // width 270 gives 259, so the cell ends just left of the center.
                     final int adjX = computeOffset(horizontalOffsets[offsets[c]], cellWidth, centerX, screenBitmap.getWidth());
                     final int adjY = computeOffset(verticalOffsets[offsets[c]], cellHeight, centerY, screenBitmap.getHeight());
                     // Row c occupies the band from c*cellHeight to (c+1)*cellHeight in
                     // overflowBitmap.
                     final int cy = c * cellHeight;
                     if (shader != null)
                     {
                        matrix.set(originMatrix);
                        matrix.postTranslate(adjX, adjY);
                        shader.setLocalMatrix(matrix);
                     }
                     scrapCanvas.drawRect(0, cy, cellWidth, cy + cellHeight, paint);
                  }
               }
               else
               {
                  final Rect src = new Rect(), dst = new Rect();
                  for (int c = 0; c < rowCount; c++)
                  {
                     final int adjX = computeOffset(horizontalOffsets[offsets[c]], cellWidth, centerX, screenBitmap.getWidth());
                     final int adjY = computeOffset(verticalOffsets[offsets[c]], cellHeight, centerY, screenBitmap.getHeight());
                     final int cy = c * cellHeight;
                     // The source rectangle is one cell at the adjusted screen position, and it is
                     // copied unscaled into row c.
                     src.set(adjX, adjY, adjX + cellWidth, adjY + cellHeight);
                     dst.set(0, cy, cellWidth, cy + cellHeight);
                     scrapCanvas.drawBitmap(screenBitmap, src, dst, null);
                  }
               }
            }

            // Reset so the next layer does not inherit this layer's filter or shader; alpha is set
            // again for every layer.
            paint.setColorFilter(null);
            paint.setShader(null);
            // Recycled after drawing only when layer.bitmap is null, so a bitmap that the layer
            // supplies is never recycled here.
            if (layer.bitmap == null && bitmap != null)
            {
               recycleBitmap(bitmap);
               flushRecycled();
            }
         }
      }
      catch (OutOfMemoryError e)
      {
         throw e;
      }
   }

   /**
    * Builds a matrix where each of R, G and B becomes in*(c*f - t)/255 + t, with c the color byte,
    * t the tint byte and f a gain from the color's alpha byte; with a null matrix the shared
    * scratch matrix is filled, and the next such call overwrites it.
    */
   public static ColorMatrix buildColorMatrix(ColorMatrix matrix, final int rgb, final int tint)
   {
      if (matrix == null)
         matrix = instance.scratchColorMatrix;
      
      // build a color matrix from the color (its alpha byte raises the gain) and the tint offsets:
      float tintFactor = 1f + (rgb >>> 24) / (255 * 2f / 3f);
      // reset gives the identity, so the alpha row passes through; indices 0, 6 and 12 are the
      // channel gains and 4, 9 and 14 their offsets.
      matrix.reset();
      float[] values = matrix.getArray();
      int red = rgb >> 16 & 0xFF;
      int green = rgb >> 8 & 0xFF;
      int blue = rgb & 0xFF;
      values[4] = tint >> 16 & 0xFF;
      // Example: color red 255 with tint red 32 gives gain 223/255, so input 0 maps to 32 and
      // input 255 maps to 255; the tint sets the output for black and the color for white.
      values[0] = (red * tintFactor - values[4]) / 255;
      values[9] = tint >> 8 & 0xFF;
      values[6] = (green * tintFactor - values[9]) / 255;
      values[14] = (tint) & 0xFF;
      values[12] = (blue * tintFactor - values[14]) / 255;
      return matrix;
   }

   /**
    * Strong entries take priority over the soft cache and the decoder in getBitmap.
    */
   public final void putBitmap(final int id, final Bitmap bitmap)
   {
      bitmapById.put(id, bitmap);
   }

   public static Bitmap getBitmap(final int id)
   {
      Bitmap result = null;
      // Id 0 always yields null.
      if (id != 0)
      {
         result = (Bitmap) instance.bitmapById.get(id);
         if (result == null)
         {
            // attempt bitmap from soft cache:
            SoftReference softRef = (SoftReference) instance.softBitmapById.get(id);
            if (softRef != null)
               result = (Bitmap) softRef.get();

            // decode it from resources as last resort
            if (result == null)
            {
               // The alias, when present, only changes the resource decoded; the result is stored
               // under the original id.
               int index = instance.idAliases.indexOfKey(id);
               if (index >= 0)
                  index = instance.idAliases.valueAt(index);
               else
                  index = id;
               // Decodes with design-size scaling (mode 2) into RGB_565; a failed decode stores a
               // reference to null, so the next call tries decoding again.
               result = instance.decodeResource(index, 2, false);
               instance.softBitmapById.put(id, new SoftReference(result));
            }
         }
      }
      return result;
   }

   public static TiledBitmap getSpriteSet(final int id)
   {
      // Null when no sprite set was stored under this id.
      return (TiledBitmap) instance.spriteSets.get(id);
   }

   // scales a metric from designSize to screenSize when density mode is 2:
   public static int scaleForDensity(final int metric, final int density)
   {
      int result = metric;
      switch (density)
      {
         case 2:
            // Rounded ratio: metric 100 with screenSize 720 gives (72000 + 400) / 800 = 90; any
            // other density mode returns the metric unchanged.
            result = (result * screenSize + (designSize / 2)) / designSize;
            break;
         default:
            break;
      }
      return result;
   }

   // recycle system:
   public final void recycleBitmap(final Bitmap source)
   {
      // Null or already-recycled input only drains the queue.
      if (source == null || source.isRecycled())
      {
         flushRecycled();
         return;
      }
      // A 100x100 ARGB_8888 bitmap adds 40000 bytes.
      recycledBytes = recycledBytes +
            source.getWidth() * source.getHeight() * (source.getConfig() == Bitmap.Config.ARGB_8888 ? 4 : 2);
      if (recycledBytes < 0)
      {
         recycleQueue.add(new SoftReference(source));
         return;
      }
      // After recycling, recycleQueued drains the queue and sets the total back to 0.
      source.recycle();
      recycleQueued();
   }

   public final void recycleQueued()
   {
      Bitmap queued;
      for (int c = 0, count = recycleQueue.size(); c < count; c++)
      {
         // References that the collector has already cleared are skipped.
         queued = (Bitmap) ((SoftReference) recycleQueue.get(c)).get();
         if (queued != null)
            queued.recycle();
      }
      recycleQueue.clear();
      recycledBytes = 0;
   }

   public final void flushRecycled()
   {
      // With a non-negative total the queue is drained and the total zeroed.
      if (recycledBytes >= 0)
      {
         recycleQueued();
         return;
      }
   }

   // while holding, decodeWithOverlay keeps its last mask for reuse:
   public final void setHoldBitmap(final boolean state)
   {
      if (state)
      {
         // Only moves from -1 to 0, so a mask that is already held keeps its id.
         if (heldId < 0)
            heldId = 0;
      }
      else
      {
         // Leaving hold mode recycles the kept mask.
         heldId = -1;
         if (heldBitmap != null)
         {
            recycleBitmap(heldBitmap);
            heldBitmap = null;
            flushRecycled();
         }
      }
   }

   public final void configureDecodeOptions(int flags,boolean forceGrid)
   {
      // Bit 0x10 selects purgeable decoding; the remaining value is the density mode: 0 no
      // scaling, 1 scaling with BitmapFactory's default densities, 2 scaling from designSize to
      // screenSize.
      final boolean purgeable = (flags & 0x10) != 0;
      flags &= ~0x10;

      decodeOptions.inPurgeable = purgeable;
      // forceGrid selects ARGB_8888, otherwise RGB_565 is used.
      decodeOptions.inPreferredConfig = forceGrid ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
      decodeOptions.inDither = !forceGrid || flags != 0; // true when 565 or density enabled
      decodeOptions.inScaled = flags != 0;
      // Example: flags 0x12 is purgeable with mode 2, so an 800-pixel-wide image decodes 720 wide
      // when screenSize is 720.
      decodeOptions.inDensity = flags == 2 ? designSize : 0;
      decodeOptions.inTargetDensity = flags == 2 ? screenSize : 0;
   }

   public final BitmapFactory.Options readBitmapBounds(final int resourceId)
   {
      // Overwrites the shared options with mode 0 and RGB_565, whatever a caller configured
      // before.
      configureDecodeOptions(0, false); // no scaling!
      // Only outWidth and outHeight are filled and no pixels are allocated; the returned object is
      // the shared options, so those fields stay valid only until the next decode.
      decodeOptions.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(BaseApplication.instance.getResources(), resourceId, decodeOptions);
      decodeOptions.inJustDecodeBounds = false;
      return decodeOptions;
   }

   public final Bitmap decodeResource(final int resId, int flags, boolean forceGrid)
   {
      Bitmap bitmap = null;
      // A non-positive id returns null without decoding.
      if (resId > 0)
      {
         flushRecycled();

         configureDecodeOptions(flags, forceGrid);
         bitmap = BitmapFactory.decodeResource(BaseApplication.instance.getResources(), resId, decodeOptions);
         // Density 0 marks the bitmap as having no density, so drawing does not rescale it again.
         if (bitmap != null)
            bitmap.setDensity(0);
      }
      return bitmap;
   }

   // simple decoders:
   public final NinePatch decodeNinePatch(final int resId, int flags, boolean forceGrid)
   {
      final Bitmap bitmap = decodeResource(resId, flags, forceGrid);
      // Returns null when the decoded bitmap carries no nine-patch chunk.
      return bitmap.getNinePatchChunk() != null ? new NinePatch(bitmap, bitmap.getNinePatchChunk(),null) : null;
   }

   public final Bitmap decodeWithOverlay(int imageResource, final int maskResource, BitmapFactory.Options options)
   {
      flushRecycled();
      // Uses the caller's options for both the image and the mask.
      Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.instance.getResources(), imageResource, options);
      if (bitmap != null)
         bitmap.setDensity(0);

      if (maskResource > 0)
      {
         // apply mask to initial image:
         Bitmap masked = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
         scratchCanvas.setBitmap(masked);
         scratchCanvas.drawBitmap(bitmap, 0, 0, null);
         recycleBitmap(bitmap);
         Bitmap compactMask;
         // A mask held from an earlier call with the same id is reused instead of being decoded
         // again.
         if (heldId == maskResource && heldBitmap != null && !heldBitmap.isRecycled())
            compactMask = heldBitmap;
         else
            compactMask = BitmapFactory.decodeResource(BaseApplication.instance.getResources(), maskResource, options);
         compactMask.setDensity(0);
         // overlayPaint scales the copy's color and alpha by the mask's green channel.
         scratchCanvas.drawBitmap(compactMask, 0, 0, overlayPaint);

         // keep the mask while holding, else recycle it:
         if (heldId >= 0)
         {
            // While holding, a different earlier mask is recycled and the new one kept; outside
            // hold mode the mask is recycled right away.
            if (heldId != maskResource && heldBitmap != null)
               recycleBitmap(heldBitmap);
            heldId = maskResource;
            heldBitmap = compactMask;
         }
         else
            recycleBitmap(compactMask);

         // detach the canvas from the result:
         scratchCanvas.setBitmap(placeholderBitmap);
         bitmap = masked;
      }
      return bitmap;
   }

   public final Bitmap decodeAsset(final String assetName, int density, boolean forceGrid)
   {
      Bitmap bitmap = null;
      InputStream stream = null;
      try
      {
         // Any failure to open or decode the asset, out-of-memory errors included, closes the
         // stream and returns null.
         stream = BaseApplication.instance.getAssets().open(assetName);
         // The density argument is passed to configureDecodeOptions as its flags.
         configureDecodeOptions(density, forceGrid);
         bitmap = BitmapFactory.decodeStream(stream, null, decodeOptions);
         stream.close();
      }
      catch (Throwable e)
      {
         try { if (stream != null) stream.close(); } catch (Throwable ignored) {}
         bitmap = null;
      }
      return bitmap;
   }

   public final Bitmap decodeWithOptions(final int imageId, final int maskId, final int density)
   {
      // Always decodes into ARGB_8888 with the given density mode.
      configureDecodeOptions(density, true);
      return decodeWithOverlay(imageId,maskId,decodeOptions);
   }

   public final Bitmap decodeScaledForDensity(final int imageId, final int maskId, final int size, int tiledDensity)
   {
      // Decodes at natural size and then scales to a width proportional to screenSize.
      final Bitmap original = decodeWithOptions(imageId, maskId, 0);
      final int or = original.getWidth();
      final int hr = original.getHeight();
      // Example: size 1, screenSize 720, width 100 and tiledDensity 2 give (72000 + 320) / 640 =
      // 113.
      final int wr = (size * screenSize * or + (320 * tiledDensity / 2)) / (320 * tiledDensity);
      // Height keeps the aspect ratio, rounded: a height of 50 becomes (5650 + 50) / 100 = 57.
      final Bitmap scaled = Bitmap.createScaledBitmap(original, wr, (hr * wr + (or / 2)) / or,true);
      // createScaledBitmap can return the same object, which must not be recycled.
      if (scaled != original)
         recycleBitmap(original);
      return scaled;
   }

   public final Bitmap decodeSizedForDensity(final int imageId, final int maskId, final int density, final int axes)
   {
      configureDecodeOptions(density, true);
      readBitmapBounds(imageId);
      // The bounds read gives the natural size without decoding pixels.
      int width = decodeOptions.outWidth;
      int height = decodeOptions.outHeight;
      // Width mode 2 maps designSize to screenSize; mode 1 maps 240 dpi to densityDpi, so 240
      // pixels at 320 dpi become 320.
      if (density == 2)
         width = (width * screenSize + (designSize / 2)) / designSize;
      else if (density == 1)
         width = (width * densityDpi + (240 / 2)) / 240;
      // Height mode 1 uses 2*densityDpi/designSize: 200 pixels at 320 dpi give (128000 + 400) /
      // 800 = 160.
      if (axes == 2)
         height = (height * screenSize + (designSize / 2)) / designSize;
      else if (axes == 1)
         height = (2 * height * densityDpi + (designSize / 2)) / designSize;
      // Decoded unscaled, then resized to the width and height computed above.
      Bitmap original = decodeWithOptions(imageId, maskId, 0);
      Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, true);
      scaled.setDensity(0);
      if (scaled != original)
         recycleBitmap(original);
      return scaled;
   }

   public final Bitmap loadLayer(RenderState layer)
   {
      if (layer.imageResId <= 0) // no resource: use the layer's own bitmap
         return layer.bitmap;
      flushRecycled();
      Resources res = BaseApplication.instance.getResources();
      // RGB_565 is chosen only on low-memory devices for layers without a mask, since the masked
      // result needs alpha.
      decodeOptions.inPreferredConfig = lowMemory &&
            layer.maskResId <= 0 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
      decodeOptions.inDither = false;
      // Scaling is enabled only when the spec set a target density; sourceDensity and
      // targetDensity then define the ratio.
      decodeOptions.inScaled = layer.targetDensity != 0;
      decodeOptions.inDensity = layer.sourceDensity;
      decodeOptions.inTargetDensity = layer.targetDensity;
      Bitmap source = BitmapFactory.decodeResource(res, layer.imageResId, decodeOptions);
      source.setDensity(0);

      // apply simple layer if mask is not specified:
      if (layer.maskResId <= 0)
      {
         decodeOptions.inSampleSize = 0;
         return source;
      }
      // The image goes into an ARGB_8888 copy, and the mask, decoded with the same options and so
      // scaled the same way, multiplies it through overlayPaint.
      Bitmap simpleLayer = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
      simpleLayer.setDensity(0);
      scratchCanvas.setBitmap(simpleLayer);
      scratchCanvas.drawBitmap(source, 0, 0, null);
      recycleBitmap(source);
      source = BitmapFactory.decodeResource(res, layer.maskResId, decodeOptions);
      source.setDensity(0);
      scratchCanvas.drawBitmap(source, 0, 0, overlayPaint);
      recycleBitmap(source);
      // Detaching the canvas keeps later scratch drawing out of the returned bitmap.
      scratchCanvas.setBitmap(placeholderBitmap);
      return simpleLayer;
   }

   // layer builder tool:
   public static RenderState parseLayerSpec(final ArrayList out,
            final int resId, final int maskId, String spec, final int rgb, final int tint)
   {
      boolean dual = false, offcenter = false;
      RenderState result;
      result = new RenderState();
      result.imageResId = resId;
      result.maskResId = maskId;
      result.color = rgb;
      result.tint = tint;
      // A null spec adds one layer with only the resource ids, color and tint set.
      int count = spec != null ? spec.length() : 0;
      // Commands: 'l' plus d, b, h or r sets the density pair; 't' plus two characters sets the X
      // and Y tile modes; 'f' plus h adds a dimmed second layer, or plus o shifts the pattern; 's'
      // plus four digits sets row offset indices. Unknown characters are skipped, and a command
      // cut off at the end of the string throws StringIndexOutOfBoundsException.
      for (int c = 0; c < count; c++)
      {
         char cmd = spec.charAt(c);
         switch (cmd)
         {
            case 'l':
               switch (spec.charAt(++c))
               {
                  case 'd':
                     result.sourceDensity = 0;
                     result.targetDensity = densityDpi;
                     break;
                  case 'b':
                     result.sourceDensity = designSize;
                     result.targetDensity = screenSize;
                     break;
                  case 'h':
                     result.sourceDensity = designSize;
                     // 'h' doubles the target, so images scale to twice the design ratio.
                     result.targetDensity = screenSize << 1;
                     break;
                  case 'r': // relative
                     result.sourceDensity = densityDpi;
                     result.targetDensity = densityDpi;
                     break;
               }
               break;
            case 't':
               result.tileModeX = parseTileMode(spec.charAt(++c));
               result.tileModeY = parseTileMode(spec.charAt(++c));
               break;
            case 'f':
               switch (spec.charAt(++c))
               {
                  case 'h':
                     dual = true;
                     break;
                  case 'o':
                     offcenter = true;
                     result.shaderMatrix = new Matrix();
                     // Shifts the pattern by a third of the short side, 240 pixels on a 720
                     // screen.
                     result.shaderMatrix.postTranslate(screenSize / 3, screenSize / 3);
                     break;
               }
               break;
            case 's':
               result.offsetIndices = new int[4];
               for (int c_ = 0; c_ < 4; c_++)
                  result.offsetIndices[c_] = spec.charAt(++c) - '0';
               break;
         }
      }
      out.add(result);

      // add a dimmed second layer:
      if (dual)
      {
         RenderState dimmedResult = new RenderState();
         dimmedResult.imageResId = resId;
         dimmedResult.maskResId = maskId;
         dimmedResult.color = rgb;
         dimmedResult.tint = tint;
         dimmedResult.tileModeX = result.tileModeX;
         dimmedResult.tileModeY = result.tileModeY;
         dimmedResult.positionMatrix = result.positionMatrix;
         dimmedResult.sourceDensity = result.sourceDensity;
         // The second layer decodes at 77% of the target density (720 becomes 554) and draws at
         // half opacity, shifted by two thirds of the short side when offcenter is set.
         dimmedResult.targetDensity = (int) (result.targetDensity * .77f);
         dimmedResult.alpha = .5f;
         if (offcenter)
         {
            dimmedResult.shaderMatrix = new Matrix();
            dimmedResult.shaderMatrix.postTranslate(screenSize * 2 / 3, screenSize * 2 / 3);
         }
         out.add(dimmedResult);
      }
      return result;
   }

   /**
    * 's' is stretch (0), 'm' mirror (-1), 'r' repeat (-2) and '2' two copies; any other character
    * is one copy (1).
    */
   static int parseTileMode(char source)
   {
      int result;
      switch (source)
      {
      default:
         result = 1;
         break;
      case 's':
         result = 0;
         break;
      case 'm':
         result = -1;
         break;
      case 'r':
         result = -2;
         break;
      case '2':
         result = 2;
         break;
      }
      return result;
   }

   protected Paint overlayPaint;
   protected ColorMatrix scratchColorMatrix;
   protected ColorFilter grayFilter, boostFilter;
   protected Paint multiplyPaint, filterPaint;
   public Paint blankPaint, antiAliasPaint, copyPaint, sourceInPaint;
   public Paint darkenPaint;

   // cell position along one axis for a relative offset; offsets beyond 0.4 are taken from the middle of the range:
   protected static int computeOffset(float ref, final int size, int center, final int pixelRange)
   {
      // Example: ref -0.01 over 1080 pixels with center 540 and size 270 gives -11 and 529, then
      // 259; ref 0.45 gives 486 + 540 = 1026, then 756; ref 0 gives 540 - 135 = 405, a centered
      // cell.
      final int scaledRef = Math.round(pixelRange * ref);
      final boolean byCenter = Math.abs(ref) > 0.4f;
      center = scaledRef + (byCenter ? pixelRange / 2 : center);
      if (ref == 0.0f)
         center -= size / 2;
      // Small negative offsets and large positive ones place the cell's far edge at the computed
      // point, so the cell lies before it.
      if (ref < 0.0f && !byCenter || ref > 0.0f && byCenter)
         center -= size;
      return center;
   }

   /**
    * Linear search by styleResId; when no entry matches, a new ItemTheme is appended and returned,
    * so the result is never null.
    */
   public final ItemTheme findElement(final int id)
   {
      int c_ = 0;
      for (int count = elements.size(); c_ < count; c_++)
         if (((ItemTheme) elements.get(c_)).styleResId == id)
            return (ItemTheme) elements.get(c_);
      ItemTheme result = new ItemTheme(id);
      elements.add(result);
      return result;
   }

   /**
    * Synchronized on the instance, like setGridCell, so a cell cannot be written while the arrays
    * are being replaced.
    */
   public final synchronized void allocateGrid(int w_, int h_)
   {
      rowCells = new TileSet[w_];
      gridCells = new TileSet[w_ * h_];
   }

   public final synchronized void setGridCell(final int x, final int y, final boolean squared, final TileSet tiles)
   {
      // Row-major index: with 5 columns, cell (2, 3) is at 5*3 + 2 = 17; squared cells are also
      // stored per column in rowCells.
      gridCells[rowCells.length * y + x] = tiles;
      if (squared)
         rowCells[x] = tiles;
   }

   // bounds of non-transparent pixels are retrieved:
   public static void trimBitmap(final Bitmap bitmap, final Rect bounds, final int padding)
   {
      final int w = bitmap.getWidth(), h = bitmap.getHeight();
      // Sized for the longer side so the one buffer serves both single-column and single-row
      // reads.
      final int[] pixels = new int[w < h ? h : w];

      // scan columns from left to right:
      int c = -1, pixel = h;
      // Stops at the first column holding a pixel with nonzero alpha; c then counts the empty
      // columns on the left, for example 3 with padding 1 gives an inset of 2, and a fully
      // transparent bitmap gives w minus padding.
      while (pixel == h && ++c < w)
      {
         // scan rows from top to bottom:
         bitmap.getPixels(pixels, 0, 1, c, 0, 1, h);
         for (pixel = 0; pixel < h; pixel++)
            if ((pixels[pixel] & 0xFF000000) != 0)
               break;
      }
      c -= padding;
      // The bounds fields act as running maximum insets across calls: each side is only raised,
      // never lowered.
      if (c > bounds.left)
          bounds.left = c;

      // scan columns from right to left:
      pixel = h;
      c = w;
      while (pixel == h && --c >= 0)
      {
         // scan rows from top to bottom:
         bitmap.getPixels(pixels, 0, 1, c, 0, 1, h);
         for (pixel = 0; pixel < h; pixel++)
            if ((pixels[pixel] & 0xFF000000) != 0)
               break;
      }
      // Converts the found column index into an empty-column count on the right: width 10 with
      // content ending at column 7 gives 2.
      c = w - 1 - c;
      c -= padding;
      if (c > bounds.right)
         bounds.right = c;

      // scan rows from top to bottom:
      c = -1;
      pixel = w;
      while (pixel == w && ++c < h)
      {
         // scan columns from left to right:
         bitmap.getPixels(pixels, 0, w, 0, c, w, 1);
         for (pixel = 0; pixel < w; pixel++)
            if ((pixels[pixel] & 0xFF000000) != 0)
               break;
      }
      c -= padding;
      if (c > bounds.top)
          bounds.top = c;

      // scan rows from bottom to top:
      pixel = w;
      c = h;
      while (pixel == w && --c >= 0)
      {
         // scan columns from left to right:
         bitmap.getPixels(pixels, 0, w, 0, c, w, 1);
         for (pixel = 0; pixel < w; pixel++)
            if ((pixels[pixel] & 0xFF000000) != 0)
               break;
      }
      // Same conversion for rows: the index of the last row with content becomes the count of
      // empty rows at the bottom.
      c = h - 1 - c;
      c -= padding;
      if (c > bounds.bottom)
          bounds.bottom = c;
      // The bitmap passed in is recycled, so the caller must not use it afterwards.
      bitmap.recycle();
   }

   /**
    * Writes into out, as insets, how far a width by height rectangle at x,y extends past each side
    * of bounds; each out field is only raised, and fractions are truncated, so 2.7 pixels counts
    * as 2.
    */
   public static void clipRectToBounds(final int width, final int height, final float x, final float y, Rect bounds, Rect out)
   {
      int clip;
      if (x < bounds.left)
      {
         // Example: x = -5 against a left bound of 0 makes out.left at least 5.
         clip = (int) (bounds.left - x);
         if (clip > out.left)
            out.left = clip;
      }
      if (y < bounds.top)
      {
         clip = (int) (bounds.top - y);
         if (clip > out.top)
            out.top = clip;
      }
      float side = x + width;
      if (side > bounds.right)
      {
         clip = (int) (side - bounds.right);
         if (clip > out.right)
            out.right = clip;
      }
      side = y + height ;
      if (side > bounds.bottom)
      {
         clip = (int) (side - bounds.bottom);
         if (clip > out.bottom)
            out.bottom = clip;
      }
   }
}
