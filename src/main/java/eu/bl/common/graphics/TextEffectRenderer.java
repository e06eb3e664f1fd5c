/*
 * Turns short strings into animated text sprites. addText measures the text, takes a TextParticle
 * from the pool (or makes one), and draws an outer stroke, an inner stroke and a fill into a
 * bitmap. That bitmap is either the particle's own or is shared through bitmapCache by style and
 * text. accumulatePoint and addTextAtCentroid place text at a weighted mean, and relaxPositions
 * pushes the newest batch apart and keeps it on screen. drawParticles draws each live particle
 * with fade, scale and spin based on its age, and returns expired ones to the pool that
 * prepareBitmaps can fill ahead of time.
 */
package eu.bl.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import eu.bl.common.base.Globals;
import eu.bl.common.base.MersenneTwister;

import java.util.ArrayList;

/*------------------------------------------------------------*
 *
 * Rendu des particules de texte.
 *
 *
 *------------------------------------------------------------*/

public class TextEffectRenderer
{
    protected Canvas canvas = new Canvas();
    protected Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    protected Rect srcRect = new Rect();
    /**
     * destRect and lineBounds carry the measured line boxes from addText into drawSplitText, so
     * drawSplitText is only meaningful right after that measurement; drawParticles then reuses
     * destRect and srcRect as scratch.
     */
    protected Rect destRect = new Rect();
    protected Rect lineBounds = new Rect();

    /**
     * activeParticles is appended to in addText, so it holds particles in creation order;
     * particlePool holds idle particles, which keep their bitmap for reuse.
     */
    protected ArrayList activeParticles = new ArrayList();
    protected ArrayList particlePool = new ArrayList();

    /**
     * Each ItemContent entry pairs a style object and a text with the bitmap already drawn for
     * them; a new entry is added for each new pair drawn with useCache.
     */
    protected ArrayList bitmapCache = new ArrayList();

    /**
     * Weighted sums filled by accumulatePoint and read by addTextAtCentroid; relaxPositions resets
     * them to zero.
     */
    protected int sumWeight = 0;
    protected int sumY = 0;
    protected int sumX = 0;

    public final boolean isEmpty()
    {
        return activeParticles.isEmpty();
    }

    /*------------------------------------------------------------*
     *
     * Pre-allocates maxParticles particle objects.
     * Creates all the bitmaps that are needed.
     *
     *------------------------------------------------------------*/

    public final void prepareBitmaps(String someText, ParticleStyle ps, int maxParticles)
    {
        int i;

        // Measures with the same size, typeface and stroke style that addText uses, so the pooled
        // bitmaps match later draws.
        textPaint.setTextSize(ps.baseSize);
        textPaint.setTypeface(ps.renderer.typeface);
        textPaint.setStyle(Paint.Style.STROKE);

        textPaint.getTextBounds(someText, 0, someText.length(), destRect);

        int width = destRect.width();
        int height = destRect.height();

        // Rounds 1 + outerStrokeWidth down to an even number, e.g. width 3 gives 4/2*2 = 4 and
        // width 2.5 gives 3/2*2 = 2.
        int strokeMargin = (int) (1 + ps.outerStrokeWidth) / 2 * 2;

        /*------------------------------------------------------------*
         *
         * Bitmap sizes are rounded to a multiple of 8
         *
         *------------------------------------------------------------*/

        width = (width + 8 + strokeMargin) & ~0x7;
        // Adding 8 before masking keeps the size strictly larger than the measured size plus
        // margin, e.g. 21 + 4 + 8 = 33 becomes 32.
        height = (height + 8 + strokeMargin) & ~0x7;

        for(i=0; i<maxParticles; i++)
        {
            // Each pooled particle gets a bitmap sized for someText; addText reuses it unless a
            // later text needs more room.
            TextParticle p = new TextParticle();

            p.bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);

            particlePool.add(p);
        }
    }

    /*------------------------------------------------------------*
     *
     * Accumule une position pondérée pour en calculer la moyenne.
     *
     *------------------------------------------------------------*/

    public final void accumulatePoint(int x, int y, int weight)
    {
        sumX+= x * weight;
        sumY+= y * weight;
        sumWeight+= weight;
    }

    public final void addTextAtCentroid(String txt, int time, ParticleStyle particleStyle, boolean useCache)
    {
        // Rounded weighted mean, e.g. x=10 with weight 1 and x=20 with weight 3 give (70 + 2) / 4
        // = 18; sumWeight must be non-zero or the integer division throws ArithmeticException.
        int cX = (sumX + sumWeight / 2) / sumWeight;
        int cY = (sumY + sumWeight / 2) / sumWeight;

        addText(cX, cY, txt, time, particleStyle, useCache);
    }

    /*------------------------------------------------------------*
     *
     * Add a particle at a given location.
     * The particle bitmaps are cached and then used if possible the next time.
     *
     *------------------------------------------------------------*/

    public final void addText(int centerX, int centerY, String txt, int time, ParticleStyle particleStyle, boolean useCache)
    {
        // The fill pass of the previous call leaves a shader on textPaint, and it must not tint
        // this call's stroke passes.
        textPaint.setShader(null);
        textPaint.setTextSize(particleStyle.baseSize);
        textPaint.setTypeface(particleStyle.renderer.typeface);
        textPaint.setStyle(Paint.Style.STROKE);

        int bitmapWidth, bitmapHeight;

        Bitmap bm;

        // Margin added on every side of each line box, e.g. stroke width 3 gives 4/2 + 1 = 3
        // pixels.
        int strokeMargin = (int) (1 + particleStyle.outerStrokeWidth) / 2+1;

        // Only the first newline splits the text; any later newline stays inside the second line's
        // text.
        int splitIndex = txt.indexOf('\n');

        if(splitIndex == -1)
        {
            textPaint.getTextBounds(txt, 0, txt.length(), destRect);

            // With one line, the empty lineBounds adds 0 to both the width and the height computed
            // below.
            lineBounds.setEmpty();
        }
        else
        {
            textPaint.getTextBounds(txt, 0, splitIndex, destRect);
            textPaint.getTextBounds(txt, splitIndex + 1, txt.length(), lineBounds);

            lineBounds.left-= strokeMargin;
            lineBounds.top-= strokeMargin;
            lineBounds.bottom+= strokeMargin;
            lineBounds.right+= strokeMargin;
        }

        destRect.left-= strokeMargin;
        destRect.top-= strokeMargin;
        destRect.bottom+= strokeMargin;
        destRect.right+= strokeMargin;

        // The width is the wider of the two lines and the height is their sum, e.g. boxes 100x30
        // and 60x28 give a 100x58 bitmap.
        bitmapWidth = destRect.width()>lineBounds.width() ?
                            destRect.width()
                          : lineBounds.width();

        bitmapHeight = destRect.height()+lineBounds.height();

        // Reuses the most recently freed particle; an empty pool yields a fresh particle whose
        // null bitmap forces a new one below.
        int lastParticle = particlePool.size();

        TextParticle particle;

        if(lastParticle>0)
        {
            particle = (TextParticle) particlePool.get(lastParticle-1);
            particlePool.remove(lastParticle-1);
        }
        else
        {
            particle = new TextParticle();
        }

        // init clears cachedBitmap, so a reused particle never shows the previous owner's cached
        // image.
        particle.init(centerX, centerY, bitmapWidth, bitmapHeight, time, particleStyle);
        activeParticles.add(particle);

        if(useCache)
        {
            int count = bitmapCache.size();
            int offset = 0;
            ItemContent ic;

            // The style is matched by identity and the text by content; a hit returns before
            // drawing because the shared bitmap already holds the text.
            for(offset=0; offset<count; offset++)
            {
                ic = (ItemContent) bitmapCache.get(offset);

                if(ic.style == particleStyle && ic.text.contentEquals(txt))
                {
                    particle.cachedBitmap = ic.bitmap;

                    return;
                }
            }

            ItemContent ic2 = new ItemContent();

            bitmapCache.add(ic2);

            ic2.style = particleStyle;
            ic2.text = txt;

            // On a cache miss the bitmap is created at the exact measured size, drawn into below,
            // and then shared by every later particle with the same style and text.
            bm = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_8888);

            particle.cachedBitmap = bm;
            ic2.bitmap = bm;
        }
        else
        {
            bm = particle!=null ? particle.bitmap : null;

            // The particle's bitmap is kept if it is large enough in both directions; otherwise
            // each side grows to the larger of old and needed, rounded up to a multiple of 8, e.g.
            // needed 50x30 with an old 40x40 bitmap gives 56x48.
            if(bm==null || bm.getWidth()<bitmapWidth || bm.getHeight()<bitmapHeight)
            {
                bitmapWidth = bm!=null && bm.getWidth()>bitmapWidth ? bm.getWidth() : bitmapWidth;
                bitmapHeight = bm!=null && bm.getHeight()>bitmapHeight ? bm.getHeight() : bitmapHeight;

                bitmapWidth = (bitmapWidth + 8) & ~0x7;
                bitmapHeight = (bitmapHeight + 8) & ~0x7;

                // The outgrown bitmap is handed to BitmapCache instead of being dropped.
                if(bm!=null)
                    BitmapCache.instance.recycleBitmap(bm);

                bm = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_8888);
            }
            else
                bm.eraseColor(0);

            particle.bitmap = bm;
        }

        /*------------------------------------------------------------*
         *
         * Dessiner le texte dans le bitmap
         *
         *------------------------------------------------------------*/

        canvas.setBitmap(bm);

        // Outer stroke, then inner stroke, then fill, so each later layer covers the inner part of
        // the one before and the fill ends on top.
        if(particleStyle.outerStrokeWidth>0)
        {
            textPaint.setColor(particleStyle.outerStrokeColor);
            textPaint.setStrokeWidth(particleStyle.outerStrokeWidth);

            drawSplitText(txt, splitIndex);
        }

        if(particleStyle.innerStrokeWidth>0)
        {
            textPaint.setColor(particleStyle.innerStrokeColor);
            textPaint.setStrokeWidth(particleStyle.innerStrokeWidth);

            drawSplitText(txt, splitIndex);
        }

        textPaint.setColor(particleStyle.fillColor);
        textPaint.setShader(particleStyle.shader);
        textPaint.setStrokeWidth(0);
        textPaint.setStyle(Paint.Style.FILL);

        drawSplitText(txt, splitIndex);

        // Points the shared canvas at the placeholder so it no longer draws into the particle's
        // bitmap.
        canvas.setBitmap(BitmapCache.instance.placeholderBitmap);
    }

    /**
     * Draws one or two lines so that the measured box's top-left lands at 0,0. The second line's
     * baseline is placed right under the first box, and the narrower line is shifted right by half
     * the width difference, e.g. widths 100 and 60 give leftEdge 20 for the second line.
     */
    protected final void drawSplitText(String txt, int splitIndex)
    {
        if(splitIndex==-1)
        {
            canvas.drawText(txt, -destRect.left, -destRect.top, textPaint);
        }
        else
        {
            float leftEdge = (destRect.width() - lineBounds.width()) * 0.5f;

            if(leftEdge > 0)
            {
                canvas.drawText(txt, 0, splitIndex, -destRect.left, -destRect.top, textPaint);
                canvas.drawText(txt, splitIndex + 1, txt.length(), -lineBounds.left + leftEdge, destRect.height() - lineBounds.top, textPaint);
            }
            else
            {
                canvas.drawText(txt, 0, splitIndex, -destRect.left - leftEdge, -destRect.top, textPaint);
                canvas.drawText(txt, splitIndex + 1, txt.length(), -lineBounds.left, destRect.height() - lineBounds.top, textPaint);
            }
        }
    }

    /*------------------------------------------------------------*
     *
     * Pushes apart the particles born at the given time and keeps
     * them inside the display
     *
     *------------------------------------------------------------*/

    public final void relaxPositions(int time, int displayWidth, int displayHeight, int repelDistance)
    {
        sumWeight = 0;
        sumY = 0;
        sumX = 0;

        int particleCount = activeParticles.size();

        // Does nothing unless the last particle added was born at this time, i.e. unless the batch
        // to relax exists.
        if(particleCount==0 || time!=((TextParticle) activeParticles.get(particleCount - 1)).birthTime)
            return;

        int i, j, k, pass;
        boolean tooClose = true;

        MersenneTwister rng = Globals.random;

        // This scan always stops, because the last particle matches; every particle from the first
        // match to the end of the list is treated as the batch.
        for(i=0; ((TextParticle) activeParticles.get(i)).birthTime!=time; i++);

        // The first clamp sets each particle's left, top, right and bottom edges, which repel
        // reads.
        for(j=i; j<particleCount; j++)
            ((TextParticle) activeParticles.get(j)).moveWithinBounds(displayWidth, displayHeight);

        // At most 10 passes, each doing pairwise repulsion among the batch and then applying and
        // clamping the moves.
        for(pass=0; pass<10 && tooClose; pass++)
        {
            TextParticle part1;

            for(j=i; j<particleCount; j++)
            {
                part1 = (TextParticle) activeParticles.get(j);

                for(k=j+1; k<particleCount; k++)
                    part1.repel((TextParticle) activeParticles.get(k), repelDistance, rng);
            }

            // A pass in which no particle moved ends the loop early.
            tooClose = false;

            for(j=i; j<particleCount; j++)
                tooClose|= ((TextParticle) activeParticles.get(j)).moveWithinBounds(displayWidth, displayHeight);
        }
    }

    /*------------------------------------------------------------*
     *
     * Dessine les particules
     *
     *------------------------------------------------------------*/

    public final void drawParticles(Canvas canvas, int time)
    {
        int particleCount = activeParticles.size();
        int index;

        ParticleStyle ps;
        TextParticle p;

        int age;
        int alpha;

        for(index=0; index < particleCount; index++)
        {
            float scaleFactor = 1.0f;
            int centerX, centerY;

            p = (TextParticle) activeParticles.get(index);

            ps = p.particleStyle;
            age = time - p.birthTime;

            // An expired particle goes back to the pool with its bitmap; index-- makes the loop
            // revisit the element that shifted into this slot.
            if(age>=ps.lifetime)
            {
                particlePool.add(p);
                activeParticles.remove(index);

                particleCount--;
                index--;

                continue;
            }

            alpha = 255;

            // Fade-out is checked second, so it wins when fade-in and fade-out overlap. fadeInTime and
            // fadeOutTime must be non-zero when reached.
            if(age<ps.fadeInTime)
                alpha = (age + 1) * 255 / ps.fadeInTime;

            // Fade-out, e.g. lifetime 100, fadeOutTime 20 and age 90 give 10 * 255 / 20 = 127.
            // Fade-in rises from 255/fadeInTime at age 0 to 255 at age fadeInTime-1.
            if(age>ps.lifetime - ps.fadeOutTime)
                alpha = (ps.lifetime - age) * 255 / ps.fadeOutTime;

            bitmapPaint.setAlpha(alpha);

            // Scale-in, e.g. scaleInTime 4 gives 0.25 at age 0 and 1.0 at age 3; scale-out mirrors
            // this toward the end of the lifetime.
            if(age<ps.scaleInTime)
                scaleFactor = (age + 1) / (float) ps.scaleInTime;

            if(age>ps.lifetime - ps.scaleOutTime)
                scaleFactor = (ps.lifetime - age) / (float) ps.scaleOutTime;

            // A cached bitmap, when set, takes precedence over the particle's own one.
            Bitmap sourceBitmap = p.cachedBitmap!=null ? p.cachedBitmap : p.bitmap;

            // The source is the measured size, not the full bitmap, so any extra area from
            // rounding up is never drawn.
            srcRect.set(0, 0, p.width, p.height);

            int resizeW = (int) (p.width * scaleFactor);
            int resizeH = (int) (p.height * scaleFactor);

            // Keeps the scaled rectangle centered on the particle's position.
            centerX = p.centerX - resizeW / 2;
            centerY = p.centerY - resizeH / 2;

            destRect.set(centerX, centerY, centerX + resizeW, centerY + resizeH);

            if(age<ps.spinTime)
            {
                canvas.save();
                // The angle goes from spinAngle down to 0 over spinTime frames, around the center of the
                // scaled rectangle.
                canvas.rotate(ps.spinAngle * (ps.spinTime - age) / ps.spinTime, centerX + resizeW / 2.0f, centerY + resizeH / 2.0f);
            }

            canvas.drawBitmap(sourceBitmap, srcRect, destRect, bitmapPaint);

            // Uses the same test as the save above, so save and restore stay paired.
            if(age<ps.spinTime)
                canvas.restore();
        }
    }
}
