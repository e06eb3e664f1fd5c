/*
 * Draws the header strip above the board: a score that counts toward a target, four star glyphs
 * that fade in and out, a level number that crossfades when it changes, and, only when the save
 * state id is 5, a 0 to 10 rating label tinted by one of eleven lighting filters. Callers push
 * values through setScore, setLevel and setRating. animate must run once per frame with the
 * FruitView so the score steps, star alphas move by 32 and the level fade counts down; each of
 * these asks for a redraw only when something changed. onDraw uses the shared skin's rightX, set
 * by FruitSkin.layoutLevel, as its horizontal origin, so the skin must be laid out before drawing.
 */
package eu.tordarel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import eu.bl.common.base.BaseApplication;
import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.FontRenderer;

import unnamed.SaveManager;

public class FruitScoreLine extends View
{    
    /**
     * targetScore is where the score should end and currentScore is what is shown now; animate
     * walks currentScore toward targetScore, while setScore with immediate jumps it there.
     */
    protected int targetScore, currentScore;    
    /**
     * Per-star alpha from 0 to 255, index 0 drawn rightmost; filledStars decides whether each slot
     * rises toward 255 or falls toward 0.
     */
    protected int[] starAlphas;    
    protected int filledStars;
    
    /**
     * Indexed directly by ratingLevel, which setRating clamps to 0..10.
     */
    private static final String[] LEVEL_LABELS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
    /**
     * Multiply colors for the rating filters; onDraw picks the index from ratingLevel scaled by
     * ratingDivisor.
     */
    private static final int[] LEVEL_COLORS = 
    { 
        0xFFC5111B,
        0xFFF1431B,
        0xFFF15919,
        0xFFF17C14,
        0xFFF09610,
        0xFFFFBA00,
        0xFFE1B601,
        0xFFB7AE04,
        0xFF7FA209,
        0xFF388C0E,
        0xFF1D7606,
    };
    /**
     * Stays null unless the rating is enabled in the constructor; onDraw reads it only when
     * ratingLevel is 0..10, which cannot happen while the rating is disabled because ratingLevel
     * then stays -1.
     */
    private ColorFilter[] levelFilters = null;
    
    /**
     * Reused buffer holding the decimal digits of lastDrawnScore, so drawing does not build a new
     * String each frame.
     */
    protected StringBuffer digitBuffer;    
    protected FruitSkin skin;
    protected Paint scoreStrokePaint, scoreFillPaint;
    protected Paint starFillPaint, starStrokePaint;
    protected Paint levelFillPaint, levelStrokePaint;
    protected Paint ratingFillPaint, ratingStrokePaint;
    protected float digitX, baseY, ratingX;
    protected float starStartX, starStep, textOffset;
    /**
     * levelLabel is the settled label; levelText is the incoming one during a fade and is moved
     * into levelLabel and cleared when fadeFrames reaches 0.
     */
    protected String levelText, levelLabel;
    /**
     * fadeFrames counts down from 30 while the old and new level labels crossfade.
     */
    protected int level, mode, fadeFrames;    
    /**
     * ratingLevel -1 disables the rating; lastDrawnScore records which score digitBuffer currently
     * holds.
     */
    protected int lastDrawnScore, ratingLevel, ratingDivisor;
    
    public FruitScoreLine(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        // In the layout editor there is no application skin or save state, so all fields stay
        // unset and onMeasure and onDraw take their edit-mode branches.
        if (this.isInEditMode())
            return;
        
        skin = (FruitSkin) BaseApplication.instance.skin;
        mode = SaveManager.instance.currentStateId;
        // Starts at -1 so the first onDraw builds the digit buffer for the initial score of 0.
        lastDrawnScore = -1;
        digitBuffer = new StringBuffer(20);
        
        FontRenderer gameFont = BaseApplication.instance.gameFont;
        float scoreFontSize = skin.headerHeight * 0.7f;        
        digitX = skin.leftMargin + (int)(skin.iconWidth * 0.9f + 0.5f);
        // Vertically centers the baseline: with headerHeight 100 and font size 70 it is (100 + 56)
        // / 2 = 78, rounded.
        baseY = (int)((skin.headerHeight + scoreFontSize * 0.8f)/2.0f + 0.5f); 
        textOffset = (int)(skin.headerWidth * 0.55f);
        levelLabel = "";
        
        level = -1;
        
        // In mode 5 both start at the spawn delay divided by 30; a start above 10 draws no rating
        // until setRating brings it into range. Any other mode leaves -1, which disables the
        // rating for the life of the view.
        ratingLevel = ratingDivisor = mode == 5 ? ((FruitGame) SaveManager.instance.currentState).spawnDelay() / 30 : -1;        
        ratingX = (int)(BitmapCache.screenSize - skin.headerWidth * 0.5f);
        
        scoreFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        scoreFillPaint.setTextAlign(Paint.Align.RIGHT);
        gameFont.applyPaint(scoreFillPaint, scoreFontSize, 0, 0xFFFFFFFF, Paint.Style.FILL,
            new LinearGradient(0, baseY-scoreFontSize, 0, baseY, new int[]{ 0xFFFF4646, 0xFFB21A16 }, null, Shader.TileMode.CLAMP));
        
        scoreStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        scoreStrokePaint.setTextAlign(Paint.Align.RIGHT);
        gameFont.applyPaint(scoreStrokePaint, scoreFontSize, scoreFontSize * 0.15f, 0xFFE0E0E0, Paint.Style.STROKE, null);
        
        levelFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        levelFillPaint.setTextAlign(Paint.Align.CENTER);
        gameFont.applyPaint(levelFillPaint, scoreFontSize, 0, 0xFFE0E0E0, Paint.Style.FILL,
            new LinearGradient(0, baseY-scoreFontSize, 0, baseY, new int[]{ 0xFF6CB438, 0xFF2B722C }, null, Shader.TileMode.CLAMP));
        
        levelStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        levelStrokePaint.setTextAlign(Paint.Align.CENTER);
        gameFont.applyPaint(levelStrokePaint, scoreFontSize, scoreFontSize * 0.15f, 0xFFE0E0E0, Paint.Style.STROKE, null);
        
        // The filters and rating paints are built only when the rating is enabled, matching the
        // range guard in onDraw.
        if (ratingLevel != -1)
        {
            levelFilters = new ColorFilter[LEVEL_COLORS.length];
            
            for (int f = 0; f < LEVEL_COLORS.length; f++)
                levelFilters[f] = new LightingColorFilter(LEVEL_COLORS[f], 0);
            
            ratingFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            ratingFillPaint.setTextAlign(Paint.Align.CENTER);
            gameFont.applyPaint(ratingFillPaint, scoreFontSize, 0, 0xFFFFFFFF, Paint.Style.FILL, 
                new LinearGradient(0, baseY-scoreFontSize, 0, baseY, new int[]{ 0xFFFFFFFF, 0xFFBFBFBF }, null, Shader.TileMode.CLAMP));
            
            ratingStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            ratingStrokePaint.setTextAlign(Paint.Align.CENTER);
            gameFont.applyPaint(ratingStrokePaint, scoreFontSize, scoreFontSize * 0.15f, 0xFFFFFFFF, Paint.Style.STROKE, null);
        }
        
        FontRenderer glyphFont = BaseApplication.instance.glyphFont;
        float starFontSize = scoreFontSize * 1.1f;
        // One alpha slot per star; drawStars and animate both walk its full length.
        starAlphas = new int[4];
        // Stars start near the right strip and step leftward by starStep per index.
        starStartX = skin.rightMargin + (int)(skin.stripWidth * 0.9f + 0.5f);
        starStep = (int)(starFontSize * 0.85f);
        
        starFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        starFillPaint.setTextAlign(Paint.Align.RIGHT);        
        // The star fill reuses the level text's gradient shader.
        glyphFont.applyPaint(starFillPaint, starFontSize, 0, 0xFFFFFFFF, Paint.Style.FILL, levelFillPaint.getShader());
        
        starStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        starStrokePaint.setTextAlign(Paint.Align.RIGHT);
        glyphFont.applyPaint(starStrokePaint, starFontSize, starFontSize * 0.15f, 0xFFE0E0E0, Paint.Style.FILL_AND_STROKE, null);
    }
    
    public void setLevel(int levelValue)
    {
        // Ignored when the value is unchanged or the mode is 3, so repeated calls do not restart
        // the fade; otherwise it starts the 30-frame crossfade that animate counts down and onDraw
        // renders.
        if (level != levelValue && mode != 3)
        {
            levelText = Integer.toString(levelValue);
            fadeFrames = 30;
            level = levelValue;
        }
    }
    
    /**
     * Records the new target and star count; without immediate, animate eases toward them on later
     * frames. With immediate, the score and star alphas jump to their final values and a redraw is
     * requested only if one of them actually changed.
     */
    public final void setScore(int score, int stars, boolean immediate)
    {
        filledStars = stars;
        targetScore = score;
        
        boolean dirty = false;
        
        if (immediate)
        {
            if (currentScore != targetScore)
            {
                currentScore = targetScore;
                dirty = true;
            }
            
            for (int s = 0, sl = starAlphas.length, v; s < sl; s++)
            {
                // Lit stars jump straight to full alpha and unlit ones to 0.
                v = filledStars > s ? 0xFF : 0;
               
                if (starAlphas[s] != v)
                {
                    starAlphas[s] = v;
                    dirty = true;
                }
            }
        
            if (dirty)
                invalidate();
        }
    }
    
    /**
     * Turns elapsed time into a 0..10 rating at 30 units per step, rounded to nearest: timeTotal
     * 300 and timeLeft 100 give (200 + 15) / 30 = 7. It also refreshes ratingDivisor (300 / 30 =
     * 10), which onDraw uses to pick filter 7 * 10 / 10 = 7. Does nothing while the rating is
     * disabled.
     */
    public final void setRating(int timeLeft, int timeTotal)
    {
        if (ratingLevel != -1)
        {
            int newLevel = (timeTotal - timeLeft + 30/2)/30;
            
            if (newLevel > 10) newLevel = 10;
            else if (newLevel < 0) newLevel = 0;
            
            // Redraws only when the rounded level moves, not on every time tick.
            if (newLevel != ratingLevel)
            {
                ratingLevel = newLevel;
                ratingDivisor = timeTotal / 30;
                invalidate();
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The height always matches the skin's header image height; the width is whatever the
        // parent offers.
        if (this.isInEditMode())
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        else
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), skin.headerHeight);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        if (this.isInEditMode())
            return;
            
        // Digits are rebuilt only when the shown score changed since the last draw. The do-while
        // emits at least one digit, so 0 becomes "0"; digits come out least significant first,
        // hence the reverse.
        if (lastDrawnScore != currentScore)
        {                    
            lastDrawnScore = currentScore;            
            digitBuffer.setLength(0);
            
            int score = currentScore, digit;           
            do
            {
                digit = score % 10;
                score /= 10;
                digitBuffer.append((char)(digit + 0x30));
            }
            while (score != 0);
            
            digitBuffer.reverse();
        }
        
        final int digitCount = digitBuffer.length();
        
        // The outline is drawn before the fill so the fill covers the inner half of the stroke.
        canvas.drawText(digitBuffer, 0, digitCount, digitX + skin.rightX, baseY, scoreStrokePaint);
        canvas.drawText(digitBuffer, 0, digitCount, digitX + skin.rightX, baseY, scoreFillPaint);
        
        // The stroke pass colors the highest lit star differently; the fill pass passes 0 so the
        // paint color is left alone.
        drawStars(canvas, starStrokePaint, 0xFFE0E0E0, 0xFFC3E890);
        drawStars(canvas, starFillPaint, 0, 0);
        
        // Steady state draws only the settled label at full alpha.
        if (fadeFrames == 0)
        {
            canvas.drawText(levelLabel, textOffset + skin.rightX, baseY, levelStrokePaint);
            canvas.drawText(levelLabel, textOffset + skin.rightX, baseY, levelFillPaint);
        }
        else
        {
            // The old label fades out as the new one fades in: at fadeFrames 15 the old one gets
            // 127 and the new one 128.
            int alpha = (255 * fadeFrames)/30;
            
            levelStrokePaint.setAlpha(alpha);
            levelFillPaint.setAlpha(alpha);
            
            canvas.drawText(levelLabel, textOffset + skin.rightX, baseY, levelStrokePaint);
            canvas.drawText(levelLabel, textOffset + skin.rightX, baseY, levelFillPaint);
            
            alpha = 255 - alpha;
            
            levelStrokePaint.setAlpha(alpha);
            levelFillPaint.setAlpha(alpha);
            
            canvas.drawText(levelText, textOffset + skin.rightX, baseY, levelStrokePaint);
            canvas.drawText(levelText, textOffset + skin.rightX, baseY, levelFillPaint);
            
            // Full alpha is restored because the steady-state branch draws with these same paints.
            levelStrokePaint.setAlpha(255);
            levelFillPaint.setAlpha(255);
        }
        
        if (ratingLevel >= 0 && ratingLevel <= 10)
        {
            ratingFillPaint.setColorFilter(levelFilters[(ratingLevel * 10)/ratingDivisor]);
            ratingStrokePaint.setColor(0xEFF0E0E0);
            
            String label = LEVEL_LABELS[ratingLevel];
            
            canvas.drawText(label, skin.rightX + ratingX, baseY, ratingStrokePaint);
            canvas.drawText(label, skin.rightX + ratingX, baseY, ratingFillPaint);
        }
    }
    
    /**
     * Draws one glyph per star with nonzero alpha, index 0 rightmost and each next one starStep
     * further left. When emptyColor is nonzero, the highest lit star (the last slot, or one whose
     * next slot has alpha 0) gets filledColor and the rest emptyColor, and the paint is left on
     * emptyColor. Alphas below 255 are set per star and reset afterwards so the shared paint stays
     * opaque.
     */
    protected final void drawStars(Canvas canvas, final Paint paint, int emptyColor, int filledColor)
    {
        for (int s = 0, sl = starAlphas.length, a; s < sl; s++)
        {
            a = starAlphas[s];
            
            if (a <= 0)
                continue;
            
            if (emptyColor != 0) paint.setColor(s == sl-1 || starAlphas[s+1] == 0 ? filledColor : emptyColor);
            
            if (a != 255)
                paint.setAlpha(a);
            
            canvas.drawText("h", skin.rightX + starStartX - s * starStep, baseY, paint);
            
            if (a != 255)
                paint.setAlpha(255);
        }
        
        if (emptyColor != 0)
            paint.setColor(emptyColor);
    }
    
    /**
     * Advances one frame: the score moves only on even currentTime values, the level fade counts
     * down, and each star alpha steps 32 toward its goal, with a single redraw if anything
     * changed.
     */
    public final void animate(final FruitView screen)
    {
        boolean invalidate = false;
        
        if ((screen.currentTime & 1) == 0 && currentScore != targetScore)
        {
            if (currentScore < targetScore)
            {
                final int diff = targetScore - currentScore;
                // The step is the largest power of ten not above the gap, but at least 10, and the
                // result is clamped to the target: from 0 to 345 it goes 100, 200, 300, then 310
                // to 340 in tens, then 350 clamped to 345.
                final int step = (int) Math.pow(10, Math.floor(Math.log10(diff)));
                
                currentScore += step < 10 ? 10 : step;
                
                if (currentScore > targetScore)
                    currentScore = targetScore;
            }
            else
            {
                // Counting down mirrors the same stepping and clamping.
                final int diff = currentScore - targetScore;
                final int step = (int) Math.pow(10, Math.floor(Math.log10(diff)));
                
                currentScore -= step < 10 ? 10 : step;
                
                if (currentScore < targetScore)
                    currentScore = targetScore;
            }
            
            invalidate = true;
        }
        
        if (fadeFrames > 0)
        {
            // When the fade ends, the incoming label becomes the settled one.
            if (--fadeFrames == 0)
            {
                levelLabel = levelText;
                levelText = null;
            }
            
            invalidate = true;
        }
        
        for (int s = 0, sl = starAlphas.length, a, alpha; s < sl; s++)
        {
            a = starAlphas[s];
            // Rising from 0 takes eight calls: 32, 64, up to 224, then 256 clamped to 255.
            alpha = a + (filledStars > s ? 32 : -32);
            
            if (alpha > 255) alpha = 255;
            else if (alpha < 0) alpha = 0;
            
            if (starAlphas[s] != alpha)
            {
                starAlphas[s] = alpha;
                invalidate = true;
            }
        }
        
        if (invalidate)
            invalidate();
    }
}
