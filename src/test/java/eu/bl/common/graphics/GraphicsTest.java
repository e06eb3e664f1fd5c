/*
 * Checks text and tile helpers after Host.start has loaded the app, so resources and
 * BitmapCache.instance with its themes exist. Drawn text is captured by a Canvas subclass, layout
 * results are read from public fields, and tile sheets are built from real drawables.
 */
package eu.bl.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import eu.tordarel.Host;
import eu.tordarel.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Rules the screens' text and tiles rest on, with the app loaded to its menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
    @Before
    public void start() throws Exception {
        Host.start();
    }

    @Test
    public void wrappedTextBreaksAtEachNewlineAndDropsTrailingBlanks() {
        final List<String> lines = new ArrayList<String>();
        // Records each substring drawText is asked to draw instead of drawing it, so the list
        // holds the wrapped lines in order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                lines.add(text.substring(start, end));
            }
        };
        Paint paint = new Paint();
        paint.setTextSize(20);
        // At 400 pixels the short words fit, so only the newlines split the text.
        FontRenderer.drawWrappedText(canvas, "one\ntwo\nthree", -1, -1, 0, 400, 0, 0, paint);
        assertEquals(List.of("one", "two", "three"), lines);

        lines.clear();
        FontRenderer.drawWrappedText(canvas, "end\n  ", -1, -1, 0, 400, 0, 0, paint);
        // The trailing line of two spaces is still drawn, but as an empty string.
        assertEquals(List.of("end", ""), lines);
    }

    @Test
    public void aJustifiedLineOfSpacesKeepsTheRunsBeforeIt() {
        TextLabel2 label = new TextLabel2();
        label.applyStyle(((ItemTheme) BitmapCache.instance.elements.get(0)).mainFont, 0);
        label.placement = new TextPlacement(1, "1 0 j");
        Paint paint = BitmapCache.instance.antiAliasPaint;
        paint.setTypeface(label.style.typeface);
        paint.setTextSize(label.style.fontSize);
        LayoutBounds box = new LayoutBounds();
        // The box is only as wide as aaaa plus six spaces, far narrower than the 38-character
        // text, so lines made only of spaces come between the two words.
        box.outerRight = box.innerRight = paint.measureText("aaaa      ");
        label.updateBounds(box);

        String text = "aaaa" + " ".repeat(30) + "bbbb";
        label.setText(text);
        float[] runs = label.charPositions;
        assertEquals(10, runs.length);
        assertEquals(0, runs[0], 0);
        // The run after the spaces starts at the first b, index 34.
        assertEquals(text.indexOf('b'), runs[5], 0);
    }

    @Test
    public void aSheetIsCutOnlyByAColumnsByCountSuffixAndEmptySlotsAreSkipped() {
        TiledBitmap sheet = new TiledBitmap(R.drawable.fruit_pop_4x4, 0, 3, 10);
        // The _4x4 suffix of the resource name gives four columns and four tiles; a name without
        // it gives a single tile.
        assertEquals(4, sheet.columns);
        assertEquals(4, sheet.tileCount);
        TiledBitmap single = new TiledBitmap(R.drawable.sn_checkbox_checked, 0, 3, 10);
        assertEquals(1, single.columns);
        assertEquals(1, single.tileCount);

        TileSet set = new TileSet(R.array.tile_fruit, 0, 3, 10);
        // Emptying slot 1 must not stop refreshTiles from loading slot 2.
        set.tiles[1] = null;
        set.refreshTiles();
        assertNotNull(ReflectionHelpers.getField(set.tiles[2], "bitmap"));
    }

    @Test
    public void aProgressBarWithoutThemeTakesNoRoom() {
        ThemedImageLayout bar = new ThemedImageLayout();
        bar.setTheme(null);
        bar.setProgress(0.5f);
        // Without a theme the bar measures zero height, even with progress set.
        assertEquals(0, bar.measuredHeight, 0);
    }
}
