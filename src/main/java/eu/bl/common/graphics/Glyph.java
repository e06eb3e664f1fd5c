package eu.bl.common.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

public class Glyph {

    public int offsetX, offsetY, advance, height;
    public Shader shader;
    public String character;
    public Typeface typeface;
    public float textSize;
    
    public final void setFromBitmap(char c, FontRenderer fontRenderer, Bitmap bitmap) {
        measureGlyph(c, fontRenderer, bitmap.getWidth(), bitmap.getHeight());
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }
    
    public final void copyFrom(char c, Glyph instance) {
        character = String.valueOf(c);
        offsetX = instance.offsetX;
        offsetY = instance.offsetY;
        advance = instance.advance;
        height = instance.height;
        shader = instance.shader;
        typeface = instance.typeface;
        textSize = instance.textSize;
    }
    
    /**
     * Measures a single glyph
     * @param c glyph
     * @param fontRenderer fontRenderer
     * @param minWidth width to fit the glyph into, 0 for its natural width
     * @param minHeight height to fit the glyph into, 0 for its natural height
     */
    public final void measureGlyph(char c, FontRenderer fontRenderer, int minWidth, int minHeight) {
        character = String.valueOf(c);
        // Starts at size 1024 and refines three times towards the size whose bounds fit minWidth
        // by minHeight, taking the smaller fitting factor; a zero limit leaves that axis
        // unconstrained.
        float fs, s = 1024f;
        Paint paint = BitmapCache.instance.antiAliasPaint;
        paint.setTypeface(fontRenderer.typeface);
        Rect bounds = fontRenderer.bounds;
        for (int i = 0; i < 3; ++i) {
            paint.setTextSize(s);
            paint.getTextBounds(character, 0, 1, bounds);
            fs = minWidth * s / bounds.width();
            s = minHeight * s / bounds.height();
            s = s == 0 || (fs <= s && fs != 0) ? fs : s;
        }
        paint.setTextSize(s);
        paint.getTextBounds(character, 0, 1, bounds);
        advance = minWidth != 0 ? minWidth : bounds.width();
        height = minHeight != 0 ? minHeight : bounds.height();
        typeface = fontRenderer.typeface;
        textSize = s;
        // Offsets move the bounds' origin to zero and centre the glyph in the requested box,
        // rounding up.
        offsetX = -bounds.left + (minWidth != 0 ? (minWidth - bounds.width() + 1) / 2 : 0);
        offsetY = -bounds.top + (minHeight != 0 ? (minHeight - bounds.height() + 1) / 2 : 0);
    }

    /**
     * Draws this glyph on canvas
     * @param c canvas
     * @param x x position
     * @param y y position
     * @param paint paint
     */
    public final void drawAt(Canvas c, float x, float y, Paint paint) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        c.drawText(character, x + offsetX, y + offsetY, paint);
    }


    /**
     * Draws scaled text
     * @param canvas canvas
     * @param x x position
     * @param y y position
     * @param scale target width
     * @param paint paint
     */
    
    
    public final void drawScaled(Canvas canvas, float x, float y, float scale, Paint paint) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        // The canvas is saved only when a move or scale is needed; scale is the target width, so
        // the factor is scale/advance.
        boolean tr = x != 0 || y != 0 || scale != advance;
        if (tr) {
            canvas.save();
            canvas.translate(x, y);
            if (scale != advance) {
                canvas.scale(scale / advance, scale / advance);
            }
        }
        canvas.drawText(character, offsetX, offsetY, paint);
        if (tr) canvas.restore();
    }
}
