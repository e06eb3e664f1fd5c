/*
 * Builds the game's skin: board cell sizes derived from the screen size, sprite layers for the
 * start, level and pieces overlays, marker and tint filters, digit glyphs at two sizes, and header
 * measurements read from bitmap bounds. All of it is computed once in the constructor from
 * BitmapCache and BaseApplication, so both must be ready before construction. layoutLevel then
 * draws the background, board panel and header pieces through BitmapCache for the current save
 * state and hardcore flag, and skips the work when nothing it keys on has changed. It also sets
 * rightX, which FruitScoreLine uses as its horizontal origin.
 */
package eu.tordarel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import eu.bl.common.base.BaseApplication;
import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.CachedItemView;
import eu.bl.common.graphics.FontRenderer;
import eu.bl.common.graphics.Glyph;
import eu.bl.common.graphics.RenderState;
import eu.bl.common.graphics.SpriteLayer;
import eu.bl.common.graphics.TextLabel;
import eu.bl.common.graphics.TileSet;
import eu.bl.common.graphics.TileSprite;
import eu.bl.common.graphics.TiledBitmap;

import java.util.ArrayList;

import unnamed.GameSkin;
import unnamed.SaveManager;

public class FruitSkin extends GameSkin
{
    /**
     * Base values in units of 1/360 of a cell width; the constructor scales them into
     * scaledMetrics and initialMetrics.
     */
    protected int[] baseMetrics = { 0x0f, 0x45, 0x00, 0x11e, 0xfffffffa, 0xffffffce, 0x0f, 0x41, 0x72, 0xa3, 0x70, 0x85, 0x70, 0x8b, 0x72, 0xb4, 0x74, 0xa5, 0x74, 0x92, 0x74, 0x8c, 0x74, 0x98, 0x74, 0xa4 };
    protected int[] shadowColors = { 0x18000000, 0x20000000, 0x28000000, 0x30000000, 0x38000000, 0x40000000, 0x48000000, 0x50000000, 0x58000000, 0x60000000, 0x58000000, 0x50000000, 0x48000000, 0x40000000, 0x38000000, 0x30000000, 0x28000000, 0x20000000 };
    protected int[] palette = { 0x43a3, 0xe5c097, 0x2c2958, 0xf10392, 0xffbf0d, 0x719928, 0xff9500, 0xff5844, 0x93bc6c };
    protected int pinWidth, headerWidth, headerHeight, iconWidth, stripWidth, leftMargin, rightMargin, scoreFrameOffset;    
    /**
     * Keys of the last layoutLevel pass; layoutGeneration starts at -1 so the first call always
     * draws. rightX is the header's left edge.
     */
    protected int layoutGeneration, lastLayoutX, lastLayoutY, lastStateId, lastHardcore, rightX;
    public int rows, columns, cellWidth, cellHeight;
    public int boardWidth, boardHeight, halfCellWidth, halfCellHeight;
    protected int panelPadding;
    public int[] scaledMetrics, initialMetrics;    
    /**
     * Nine slots indexed by value; several slots share one Paint object.
     */
    public Paint[] tintPaints;
    protected Rect panelBounds;
    protected NinePatch textPanelPatch, framePatch;
    SpriteLayer startSprite, levelSprite, piecesSprite;
        
    Bitmap stickerBitmap, starBitmap, bitcoinBitmap;    
    int stickerOffsetX, stickerOffsetY;
    
    public int markerOffset, markerSize;
    public Bitmap markerBitmap;
    public Glyph markerGlyph;
    public ColorFilter[] tintFilters;
    public Matrix matrix;
    public Paint bitmapPaint;
    FontRenderer digitFont;   
    /**
     * Nineteen slots each, filled so that index 18 - d holds the same object as index d.
     */
    Glyph smallDigitGlyphs[], digitGlyphs[];
    
    String noMoreMovesText, needMoreHelpText;
        
    public FruitSkin()
    {
        BitmapCache cache = BitmapCache.instance;
        layoutGeneration = -1;
        rows = 6;
        // Columns equal rows, so the board is a square 6 by 6 grid.
        columns = rows;
        
        TileSet firstRow = BitmapCache.instance.rowCells[0];
        
        // About 0.3 of the screen size, rounded: screenSize 1080 gives (1,036,800 + 1600) / 3200 =
        // 324.
        final int cellInitialWidth = (BitmapCache.screenSize * 3 * 320 + 1600)/3200;
        
        // About half of cellInitialWidth, rounded: 1080 gives 162; cellHeight is then 162 * 182 /
        // 160 rounded, 184, and the board is 972 by 1104.
        cellWidth = (BitmapCache.screenSize * 3 * 320 + 3200)/6400;
        cellHeight = (cellWidth * 182 + 80)/160;
        boardWidth = cellWidth * columns;
        boardHeight = cellHeight * rows;
        halfCellWidth = cellWidth / 2;
        halfCellHeight = cellHeight / 2;
        // The big tile is cellInitialWidth wide, and as tall as that width scaled like cellHeight.
        halfWidth = cellInitialWidth / 2;
        // With cellInitialWidth 324 this is 369 / 2 = 184, while halfWidth is 162.
        halfHeight = (cellInitialWidth * 182 + 80)/160/2;
        
        int density = 2;
        
        stickerBitmap = cache.decodeResource(R.drawable.sticker, density, true);
        starBitmap = cache.decodeResource(R.drawable.star, density, true);
        bitcoinBitmap = cache.decodeResource(R.drawable.bitcoin, density, true);
        stickerOffsetX = -stickerBitmap.getWidth()/2;
        stickerOffsetY = -stickerBitmap.getHeight()/2;
        
        startSprite = new SpriteLayer();
        levelSprite = new SpriteLayer();
        piecesSprite = new SpriteLayer();
        
        Glyph glyph = new Glyph();
        glyph.setFromBitmap('b', BaseApplication.instance.glyphFont, BitmapCache.instance.decodeResource(
            R.drawable.finger, BitmapCache.screenSize < BitmapCache.designSize ? 2 : 0, false));
        
        // All three layers share one background view built from the glyph, placed at y =
        // (boardHeight - boardWidth) / 2, which is 66 with the numbers above, and boardWidth wide.
        startSprite.backgroundSprite = new CachedItemView(glyph, 0, (boardHeight-boardWidth)/2.0f, boardWidth);
        levelSprite.backgroundSprite = startSprite.backgroundSprite;
        piecesSprite.backgroundSprite = startSprite.backgroundSprite;
        
        // headerLabel serves as the style template: later labels receive it as their style
        // argument.
        TextLabel headerLabel = makeTextFromResource(R.string.common_letsplay, 1.5f, 4.9f, 2.5f, 0.32f, 0.15f, null);
        headerLabel.setColors(0, 0xFFFFFFFF, 0xFFD29C50, new LinearGradient(0, cellHeight*2, 0, cellHeight*4, 0xFFFFE1B6, 0xFFFFC8A0, Shader.TileMode.MIRROR));        
        startSprite.sprites.add(headerLabel);
        startSprite.sprites.add(makeText(true, "hhhh", 1.4f, 5, 3.35f, 0.45f, 0.15f, headerLabel));
        startSprite.primarySprite = makeDigitRow(3.0f, 4.75f);
        startSprite.primaryAltSprite = makeLabel(3.0f, 4.75f, "r", headerLabel);
        
        levelSprite.sprites.add(makeTextFromResource(R.string.common_points, 1.5f, 4.9f, 2.5f, 0.32f, 0.15f, headerLabel));       
        levelSprite.sprites.add(makeTextFromResource(R.string.common_level, 1.4f, 5, 3.0f, 0.32f, 0.15f, headerLabel));
        levelSprite.sprites.add(makeText(false, "0", 1.4f, 5, 3.6f, 0.35f, 0.15f, headerLabel));
        
        piecesSprite.sprites.add(makeTextFromResource(R.string.common_no, 1.5f, 4.9f, 2.5f, 0.32f, 0.15f, headerLabel));        
        piecesSprite.sprites.add(makeTextFromResource(R.string.common_pieces, 1.4f, 5, 3.0f, 0.32f, 0.15f, headerLabel));
        piecesSprite.sprites.add(makeText(false, "0", 1.4f, 5, 3.6f, 0.35f, 0.15f, headerLabel));
        piecesSprite.primarySprite = makeDigitRow(2.1f, 4.85f);
        piecesSprite.primaryAltSprite = makeLabel(2.05f, 4.77f, "n", headerLabel);
        piecesSprite.secondarySprite = makeDigitRow(4.1f, 4.85f);
        piecesSprite.secondaryAltSprite = makeLabel(4.15f, 4.8f, "p", headerLabel);
        
        startSprite.setFlags(48, 16);
        levelSprite.setFlags(48, 16);
        piecesSprite.setFlags(48, 16);
        
        markerBitmap = cache.decodeScaledForDensity(R.drawable.star_wide, R.drawable.mag, 3, 10);
        markerGlyph = new Glyph();
        markerGlyph.setFromBitmap('l', BaseApplication.instance.glyphFont, markerBitmap);
        // About 13/360 and 22/360 of a cell width, rounded: cellWidth 162 gives 6 and 10.
        markerOffset = (13 * cellWidth + 180)/360;
        markerSize = (22 * cellWidth + 180)/360;
        tintFilters = new ColorFilter[3];
        
        // Three filters of rising strength k of 0.3, 0.6 and 0.9: red gains k times green and
        // blue, the green and blue outputs both come from green minus a little blue, and alpha
        // passes through.
        tintFilters[0] = new ColorMatrixColorFilter(
            new float[] {
                1.0f,  0.3f,  0.3f,  0.0f, -0.6f,
                0.0f,  1.0f, -0.1f,  0.0f,  0.0f,
                0.0f,  1.0f, -0.1f,  0.0f,  0.0f,
                0.0f,  0.0f,  0.0f,  1.0f,  0.0f 
            }
        );
        
        tintFilters[1] = new ColorMatrixColorFilter(
            new float[] {
                1.0f,  0.6f,  0.6f,  0.0f, -1.2f,
                0.0f,  1.0f, -0.2f,  0.0f,  0.0f,
                0.0f,  1.0f, -0.2f,  0.0f,  0.0f,
                0.0f,  0.0f,  0.0f,  1.0f,  0.0f 
            }
        );
        
        tintFilters[2] = new ColorMatrixColorFilter(
            new float[] {
                1.0f,  0.9f,  0.9f,  0.0f, -1.8f,
                0.0f,  1.0f, -0.3f,  0.0f,  0.0f,
                0.0f,  1.0f, -0.3f,  0.0f,  0.0f,
                0.0f,  0.0f,  0.0f,  1.0f,  0.0f 
            }
        );
        
        digitFont = BaseApplication.instance.glyphFont;
        smallDigitGlyphs = new Glyph[19];
        digitGlyphs = new Glyph[19];
        
        // 0.7 of the cell height, rounded: 129 for cellHeight 184.
        final int baseDigitSizeDX = (int)(cellHeight * 0.7f + 0.5f);
        Glyph smallestPopupGlyph = null, smallestFrameGlyph = null;
        
        Glyph g1;
        
        // each digit glyph is stored at index d and mirrored at 18 - d
        for (int digit = 0; digit < 10; digit++)
        {
            g1 = new Glyph();
            g1.measureGlyph((char)(digit + 0x30), digitFont, cellHeight, 0);
            // Keeps the glyph with the smallest textSize in each set; the copy loop below passes
            // it to every digit so that all digits share one size.
            smallestFrameGlyph = ((smallestFrameGlyph == null || smallestFrameGlyph.textSize > g1.textSize) ? g1 : smallestFrameGlyph);
            digitGlyphs[digit] = digitGlyphs[18-digit] = g1;
            
            g1 = new Glyph();
            g1.measureGlyph((char)(digit + 0x30), digitFont, baseDigitSizeDX, 0);
            smallestPopupGlyph = ((smallestPopupGlyph == null || smallestPopupGlyph.textSize > g1.textSize) ? g1 : smallestPopupGlyph);
            smallDigitGlyphs[digit] = smallDigitGlyphs[18-digit] = g1;
        }
        
        // The offsets are shifted on the smallest glyphs before the copy loop reads them. The
        // popup glyph moves by half the height difference, (184 - 129 + 1) / 2 = 28, on both axes.
        // Then both glyphs move sideways by half of cellWidth - cellHeight, which is -11 with the
        // numbers above.
        int vshift = (cellHeight - baseDigitSizeDX + 1)/2;
        smallestPopupGlyph.offsetX += vshift;
        smallestPopupGlyph.offsetY += vshift;
        
        vshift = (cellWidth - cellHeight)/2;
        smallestPopupGlyph.offsetX += vshift;
        smallestFrameGlyph.offsetX += vshift;
        
        // Looping over 0..9 covers all 19 slots because the upper slots hold the same objects.
        for (int c = 0; c < 10; c++)
        {
            digitGlyphs[c].copyFrom((char)(c + 0x30), smallestFrameGlyph);
            smallDigitGlyphs[c].copyFrom((char)(c + 0x30), smallestPopupGlyph);
        }
        
        // Header parts are measured from bitmap bounds without decoding the images, scaled for the
        // same density as the decoded bitmaps.
        pinWidth = BitmapCache.scaleForDensity(cache.readBitmapBounds(R.drawable.pin).outWidth, density);
        BitmapFactory.Options headerBounds = cache.readBitmapBounds(R.drawable.header);
        headerWidth = BitmapCache.scaleForDensity(headerBounds.outWidth, density);
        headerHeight = BitmapCache.scaleForDensity(headerBounds.outHeight, density);
        iconWidth = BitmapCache.scaleForDensity(cache.readBitmapBounds(R.drawable.frame_mark).outWidth, density);
        stripWidth = BitmapCache.scaleForDensity(cache.readBitmapBounds(R.drawable.dash).outWidth, density);
        leftMargin = cellWidth;
        // rightMargin is where the dash strip starts, one cell in from the right screen edge.
        rightMargin = BitmapCache.screenSize - stripWidth - cellWidth;
        int textW = BitmapCache.scaleForDensity(cache.readBitmapBounds(R.drawable.score_frame).outWidth, density);
        // Centers the score frame between the end of the icon and the start of the strip: the
        // midpoint of leftMargin + iconWidth and rightMargin, minus half the frame's width.
        scoreFrameOffset = (leftMargin + iconWidth + rightMargin - textW)/2;
        textPanelPatch = cache.decodeNinePatch(R.drawable.text_panel, density, true);        
        panelPadding = BitmapCache.scaleForDensity(4, density);
        panelBounds = new Rect();
        // The panel covers the 6 by 6 cells plus padding on each side; layoutLevel only moves it.
        panelBounds.right = cellWidth * 6 + panelPadding * 2;
        panelBounds.bottom = cellHeight * 6 + panelPadding * 2;        
        framePatch = cache.decodeNinePatch(R.drawable.panel_frame, density, true);        
        matrix = new Matrix();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        
        noMoreMovesText = BaseApplication.instance.getString(R.string.common_nomorepossiblemoves); 
        needMoreHelpText = BaseApplication.instance.getString(R.string.common_needmorehelp); 
        titleText = BaseApplication.instance.getString(R.string.common_combo);
        subtitleText = BaseApplication.instance.getString(R.string.common_bomb);
        
        scaledMetrics = new int[baseMetrics.length];
        initialMetrics = new int[baseMetrics.length];
        TileSet secondRow = BitmapCache.instance.rowCells[1];
        
        for (int m = 0; m < baseMetrics.length; m++)
        {
            // Adding 180 before dividing by 360 rounds non-negative products to nearest; a base
            // value of 360 yields exactly cellWidth.
            scaledMetrics[m] = (baseMetrics[m] * cellWidth + 180)/360;
            initialMetrics[m] = (baseMetrics[m] * cellInitialWidth + 180)/360;
        }
        
        // Slot 2 is replaced by the cell width left after slot 1 and tile 4's scaled width, with
        // each set using its own row of tiles.
        scaledMetrics[2] = cellWidth - scaledMetrics[1] - firstRow.tiles[4].scaledWidth;        
        initialMetrics[2] = cellInitialWidth - initialMetrics[1] - secondRow.tiles[4].scaledWidth;
        tintPaints = new Paint[9];
        Paint paint;
        
        paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0x00804040));
        tintPaints[3] = paint;
        
        paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(0xFFC9C2FF, 0x00804080));
        tintPaints[2] = paint;
        
        paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(0xFF703200, 0x0050A010));
        tintPaints[8] = paint;
        
        paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(0xFFDFDAD2, 0x00606060));
        tintPaints[7] = paint;
        
        // Slots 0, 1, 4, 5 and 6 share this one paint, so changing it affects all five.
        paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(0xFF4C1E00, 0xFF401000));
        tintPaints[0] = tintPaints[1] = tintPaints[5] = tintPaints[6] = tintPaints[4] = paint;
    }
    
    /**
     * Redraws the level's static layers into BitmapCache for a board whose top-left corner is
     * xpos, ypos inside a wide by high area. It returns early when the cache generation, position,
     * state id and hardcore flag all match the last pass. Those keys are stored only after
     * drawLayers, so an exception partway through makes the next call redo the work.
     */
    public final void layoutLevel(final int xpos, final int ypos, final int wide, final int high)
    {
        final int currentStateId = SaveManager.instance.currentStateId;
        final int hardcore = ((FruitGame) SaveManager.instance.currentState).hardcore;
        
        if (layoutGeneration == BitmapCache.instance.generation &&
            lastLayoutX == xpos && lastLayoutY == ypos && lastStateId == currentStateId && lastHardcore == hardcore)
            return;
        
        ArrayList<RenderState> sl = new ArrayList<RenderState>();
        RenderState rs;
        
        FruitApp app = (FruitApp) BaseApplication.instance;
                
        rs = new RenderState();
        rs.bitmap = app.background;
        // The background is centered horizontally and aligned to the bottom of the area.
        rs.positionX = (wide-rs.bitmap.getWidth())/2;
        rs.positionY = high-rs.bitmap.getHeight();
        sl.add(rs);
        
        // Plain pieces are used in state 3 or when hardcore is 0; otherwise the framed variants
        // are used.
        final boolean plainHeader = currentStateId == 3 || hardcore == 0;
        
        rs = new RenderState();
        rs.ninePatch = plainHeader ? textPanelPatch : framePatch;
        rs.bounds = panelBounds;
        // offsetTo moves the shared Rect in place and keeps the size set in the constructor.
        panelBounds.offsetTo(xpos-panelPadding, ypos-panelPadding);
        sl.add(rs);        
        
        // Shared with FruitScoreLine, which draws its score, stars and labels relative to rightX.
        rightX = xpos - pinWidth;
        
        if (currentStateId != 3)
        {
            rs = BitmapCache.parseLayerSpec(sl, plainHeader ? R.drawable.header : R.drawable.level_frame,
                0, "lb", 0xFFFFFF, 0);                               
                
            rs.positionX = xpos - pinWidth;
            // Header images sit headerHeight above the board's top edge.
            rs.positionY = ypos - headerHeight;
            rs = BitmapCache.parseLayerSpec(sl, plainHeader ? R.drawable.pin : R.drawable.pin_level_frame,
                0, "lb", 0xFFFFFF, 0);
            rs.positionX = rightX;
            rs.positionY = ypos;
            
            if (!plainHeader)
            {                
                rs = BitmapCache.parseLayerSpec(sl, R.drawable.score_frame, 0, "lb", 0xFFFFFF, 0);
                rs.positionX = rightX + scoreFrameOffset;
                rs.positionY = ypos - headerHeight;
            }
        }
        
        // State 5 adds a right-hand bar and pin; the bar is placed so its right edge lands at
        // boardWidth + xpos + pinWidth.
        if (currentStateId == 5)
        {
            rs = BitmapCache.parseLayerSpec(sl, plainHeader ? R.drawable.bar1 : R.drawable.bar1_level_frame,
                0, "lb", 0xFFFFFF, 0);
            
            rs.positionX = boardWidth + xpos + pinWidth - headerWidth;
            rs.positionY = ypos - headerHeight;
            rs = BitmapCache.parseLayerSpec(sl, plainHeader ? R.drawable.pin : R.drawable.pin_level_frame,
                0, "lb", 0xFFFFFF, 0);
            rs.positionX = boardWidth + xpos;
            rs.positionY = ypos;
        }
                
        rs = BitmapCache.parseLayerSpec(sl, plainHeader ? R.drawable.frame_mark : R.drawable.frame_level_mark,
            0, "lb", 0xFFFFFF, 0);
        
        // The mark sits leftMargin in from rightX and the dash strip rightMargin in;
        // FruitScoreLine places its digits and stars from these same margins.
        rs.positionX = rightX + leftMargin;
        rs.positionY = ypos - headerHeight;        
        
        if (currentStateId != 3)
        {
            rs = BitmapCache.parseLayerSpec(sl, plainHeader ? R.drawable.dash : R.drawable.dash_level_frame,
                0, "lb", 0xFFFFFF, 0);
            
            rs.positionX = rightX + rightMargin;
            rs.positionY = ypos - headerHeight;
        }
                
        BitmapCache.instance.drawLayers(sl);
        layoutGeneration = BitmapCache.instance.generation;
        lastStateId = currentStateId;
        lastHardcore = hardcore;
        lastLayoutX = xpos;
        lastLayoutY = ypos;
    }
    
    /**
     * Builds a glyph-font label with stroke 0.6 and shadow 0.07, styled from the given label, with
     * makeText's x, y and size all derived from the two coordinates: x 3.0 and y 4.75 pass 1.5,
     * 4.6 and 4.35.
     */
    private TextLabel makeLabel(float x, float y, String largeText, TextLabel style)
    {
        return makeText(true, largeText, x - 1.5f, x + 1.6f, y - 0.4f, 0.6f, 0.07f, style);
    }
    
    /**
     * Builds a TileSprite from tile 23 of the first row of cells, placed x cell widths across and
     * y cell heights down.
     */
    private TileSprite makeDigitRow(float x, float y)
    {
        final TiledBitmap tile = BitmapCache.instance.rowCells[0].tiles[23];
        return new TileSprite(tile, cellWidth * x, cellHeight * y, 0.7f, 5, 8);
    }
    
    /**
     * Resolves the string resource and builds a label with the game font.
     */
    private TextLabel makeTextFromResource(int resourceId, float x, float y, float size, float stroke, float shadow, TextLabel style)
    { 
        return makeText(false, (BaseApplication.instance.getResources().getString(resourceId)), x, y, size, stroke, shadow, style); 
    }
    
    /**
     * Takes coordinates in cell units: x and y are multiplied by cellWidth, and size and stroke by
     * cellHeight. frame picks the glyph font, otherwise the game font; when style is given, the
     * new label calls copyFrom with it after construction.
     */
    private TextLabel makeText(boolean frame, String text, float x, float y, float size, float stroke, float shadow, TextLabel style)
    {
        FontRenderer renderer = frame ? BaseApplication.instance.glyphFont : BaseApplication.instance.gameFont;
        
        // a leading '^' is dropped and shrinks the text
        if (text.length() > 0 && text.charAt(0) == '^')
        {
            text = text.substring(1);
            size -= 0.4f;
        }
            
        TextLabel result = new TextLabel(renderer, Paint.Align.CENTER, text, x * cellWidth, y * cellWidth, size * cellHeight, stroke * cellHeight, shadow);
        
        if (style != null)
            result.copyFrom(style);
        
        return result;
    }
}
