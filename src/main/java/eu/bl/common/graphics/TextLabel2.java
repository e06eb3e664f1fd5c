/*
 * A layout node holding a string and a TextStyle, which works out how tall the text will be once
 * wrapped into its box and where each piece goes. setText re-runs measureHeight only when the text
 * changes. measureHeight breaks lines with findLineBreak inside per-line limits from lineLeft and
 * lineRight. It fills charPositions with five-float records through recordRun and justifyLine when
 * there is more than one record or justification is on. drawText replays those records, or draws
 * the whole string through drawTextRange when there are none, and bits of placement.flags select
 * the behavior at each step.
 */
package eu.bl.common.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Shader;

/*------------------------------------------------------------*
 *
 *
 * This object is mainly used to compute text height and element correct position.
 *
 *
 *------------------------------------------------------------*/
public class TextLabel2 extends LayoutNode
{
    public TextStyle style;
    /**
     * Groups of five floats: start index (negative for a "- " marker), end index, alignment code
     * (0 center, 1 left, -1 right), x reference and baseline y.
     */
    public float [] charPositions;
    /**
     * Starts as an empty string, so setText can compare without a null check.
     */
    public String text = "";

    public final void applyStyle(TextStyle txt, int index)
    {
        // Index 0 selects the primary placement and any other index the secondary one.
        super.setPlacement(index==0 ? txt.primaryOffset : txt.secondaryOffset);

        style = txt;

        float offY = style.offsetY;

        // A negative style offsetY becomes a positive offsetX and a positive one a negative
        // offsetY, e.g. -3 gives offsetX 3 and offsetY 0, and 4 gives offsetX 0 and offsetY -4.
        offsetX = offY<0 ? -offY : 0;
        offsetY = offY>0 ? -offY : 0;
    }

    public final void setText(String txt)
    {
        if(txt==null)
            txt = "";

        // Unchanged text skips the relatively costly re-measure.
        if(!text.contentEquals(txt))
        {
            text = txt;
            measureHeight();
        }
    }

    public final void drawText(Canvas cv, float x, float y, Paint paint)
    {
        Shader sh = paint.getShader();

        if(charPositions==null)
        {
            // Moves the shader's origin to the text's top edge so the gradient follows the label.
            if(sh!=null)
            {
                Matrix mat = BitmapCache.instance.scratchMatrix;
                mat.setTranslate(0, top + y);
                sh.setLocalMatrix(mat);
            }

            drawTextRange(cv, 0, text.length(), x, y+ top, paint);
        }
        else
        {
            Rect clipRect = BitmapCache.instance.srcRect;
            Matrix mat = BitmapCache.instance.scratchMatrix;

            cv.getClipBounds(clipRect);

            // The visible window is widened by one line height on each side so lines that are
            // partly clipped are still drawn.
            float min= clipRect.top - style.lineHeight;
            float max= clipRect.bottom + style.lineHeight;

            int i;
            int len;

            Align currentAlign = null;

            for(i=0, len = charPositions.length; i < len; i+= 5)
            {
                float yPos = charPositions[i + 4] + y;

                // Skip what's outside the canvas bounds.
                if(yPos < min || yPos > max)
                    continue;

                Align newAlign;
                // Decodes the alignment code written by recordRun.
                int a = (int) charPositions[i + 2];

                if(a==0)
                    newAlign = Align.CENTER;
                else if(a>0)
                    newAlign = Align.LEFT;
                else
                    newAlign = Align.RIGHT;

                // Sets the paint's alignment only when it changes between records.
                if(newAlign!=currentAlign)
                {
                    currentAlign = newAlign;
                    paint.setTextAlign(newAlign);
                }

                // The shader is re-anchored at each record's baseline so every line gets the same
                // gradient position.
                if(sh!=null)
                {
                    mat.setTranslate(0, charPositions[i + 4] + y);
                    sh.setLocalMatrix(mat);
                    paint.setShader(sh);
                }

                // A negative start marks the split-line record, drawn as "- " right-aligned at the
                // line's left edge.
                if(charPositions[i]>=0)
                    cv.drawText(text, (int) charPositions[i], (int) charPositions[i + 1], charPositions[i + 3] + x, yPos, paint);
                else
                    cv.drawText("- ", charPositions[i + 3] + x, yPos, paint);
            }
        }
    }

    public final void drawTextRange(Canvas cv, int first, int last, float dx, float dy, Paint paint)
    {
        // The x anchor depends on the alignment: the left limit, the right limit or their midpoint
        // at this baseline.
        Align align = placement.align;

        paint.setTextAlign(align);

        switch(align)
        {
            case LEFT:
                // lineLeft and lineRight give the left and right x limits of the line at dy.
                cv.drawText(text, first, last, lineLeft(dy) + dx, dy, paint);
                break;
            case RIGHT:
                cv.drawText(text, first, last, lineRight(dy) + dx, dy, paint);
                break;
            case CENTER:
                cv.drawText(text, first, last, (lineLeft(dy) + lineRight(dy)) / 2 + dx, dy, paint);
                break;
        }
    }

    /**
     * Returns the index after the last character of the line that starts at begin, at least begin
     * + 1, ending early at a newline or moving back to after the last space.
     */
    private int findLineBreak(int begin, float width, Paint paint)
    {
        int ret;

        // breakText returns how many characters from begin fit in width.
        ret = begin + paint.breakText(text, begin, text.length(), true, width, null);

        /*------------------------------------------------------------*
         *
         * If at most 5 chars are left and the rest of the string fits
         * in the width, the whole rest goes on this line
         *
         *------------------------------------------------------------*/

        if(ret + 5 >= text.length())
        {
            if(paint.measureText(text, begin, text.length()) < width)
                ret = text.length();
        }

        // Forces progress by one character even when a single glyph is wider than the line, so the
        // layout loops cannot stall.
        if(ret == begin)
            ret++;

        /*------------------------------------------------------------*
         *
         * new line character terminate line
         *
         *------------------------------------------------------------*/

        int nl = text.indexOf('\n', begin);

        // A newline inside the fitted range ends the line just after it.
        if(nl != -1 && nl <= ret)
            return nl + 1;

        /*------------------------------------------------------------*
         *
         * If the line does not end with the end of the string search for a space and break on space
         *
         *------------------------------------------------------------*/

        if(ret != text.length())
        {
            // lastIndexOf searches backward from ret itself, e.g. "hello world" with ret 8 finds
            // the space at 5 and breaks at 6, giving "hello ".
            int j = text.lastIndexOf(' ', ret);

            // Only break on a space found within the current line
            if(j >= begin)
                ret = j + 1;
        }

        return ret;
    }

    /*------------------------------------------------------------*
     *
     * Computes the current label height according to the various flags.
     * It may return 0 depending on the flags.
     *
     *------------------------------------------------------------*/

    @Override
    protected final float measureHeight()
    {
        // Empty strings take no room when flag 0x80 is set
        if(text.length()==0 && (placement.flags & 0x80)!=0)
        {
            measuredHeight = 0;
            return 0;
        }

        // Base height: one line plus the style's extra height below the top offset; flag 2 adds
        // half a line more.
        measuredHeight = top + style.lineHeight + style.totalHeight;

        if((placement.flags & 2)!=0)
            measuredHeight+= style.lineHeight / 2.0f;

        // Flag 0x40 makes the label report no height
        if((placement.flags & 0x2a)==0 ||
            innerLeft>=innerRight || outerLeft>= outerRight ||
            text.length()==0)
            return (placement.flags & 0x40)!=0 ? 0 : measuredHeight;

        // Reached only when at least one of flags 2, 8 or 0x20 is set, both boxes are non-empty
        // and the text is non-empty.
        boolean FIT_TEXT_HEIGHT = (placement.flags & 0x20)!=0;
        boolean JUSTIFY_LINES = (placement.flags & 8)!=0;

        boolean SPLIT_LINE = (placement.flags & 0x200)!=0;
        boolean ADJUST_VERT_SPACING = (placement.flags & 2)!=0;

        float y = top;
        int i, j, tmp, len;
        int EOL, EOS;
        float left, right;

        Paint paint = BitmapCache.instance.antiAliasPaint;

        paint.setTypeface(style.typeface);
        paint.setTextSize(style.fontSize);
        i=0;
        len=0;
        EOS=text.length();

        // First pass: runs the full layout with a null array only to count floats in len and to
        // find the final y.
        do
        {
            left = lineLeft(y);
            right = lineRight(y);

            EOL = findLineBreak(i, right - left, paint);

            /*------------------------------------------------------------*
             *
             * Skip the blank characters at EOL
             *
             *------------------------------------------------------------*/

            for(j=EOL; j>i+1; j--)
            {
                tmp=text.charAt(j-1);

                if(tmp!=' ' && tmp!='\n')
                    break;
            }

            // The loop above moves j back over trailing spaces and newlines but keeps at least one
            // character. When the first line's visible text ends before the end of the string, the
            // text is raised by half a line.
            if(ADJUST_VERT_SPACING && i == 0 && j < EOS)
                y-= style.lineHeight / 2.0f;

            // With SPLIT_LINE, each paragraph start gets a "- " marker record right-aligned at the
            // line's left limit.
            if(SPLIT_LINE && (i==0 || text.charAt(i-1)=='\n'))
                len+= recordRun(null, len, -1, -1, Align.RIGHT, left, y, left, right);

            if(JUSTIFY_LINES)
                len = justifyLine(i, j, left, right, y, paint, null, len);
            else
                len +=recordRun(null, len, i, j, null, 0, y, left, right);

            y+=style.lineHeight;
            // The next line starts at the raw break index, so trailing blanks are consumed rather
            // than drawn.
            i = EOL;
        }while(EOL!=EOS);

        // With FIT_TEXT_HEIGHT the height follows the lines actually laid out, because y has
        // already moved past the last line.
        if(FIT_TEXT_HEIGHT)
            measuredHeight = y + style.totalHeight;

        // One plain record (len 5) needs no array, since drawText can draw the whole string
        // itself; e.g. three lines give len 15.
        if(JUSTIFY_LINES || len>5)
        {
            // The array is reused when its length already matches the count from the first pass.
            charPositions = charPositions==null || charPositions.length!=len ? new float [len] : charPositions;

            len=0;
            i=0;
            // Second pass: repeats exactly the same steps to fill the array; any difference
            // between the passes would break the length computed above.
            y=top;

            do
            {
                left = lineLeft(y);
                right = lineRight(y);

                EOL = findLineBreak(i, right - left, paint);

                /*------------------------------------------------------------*
                 *
                 * Skip the blank characters at EOL
                 *
                 *------------------------------------------------------------*/

                for(j=EOL; j>i+1; j--)
                {
                    tmp=text.charAt(j-1);

                    if(tmp!=' ' && tmp!='\n')
                        break;
                }

                if(ADJUST_VERT_SPACING && i == 0 && j < EOS)
                    y-= style.lineHeight / 2.0f;

                if(SPLIT_LINE && (i==0 || text.charAt(i-1)=='\n'))
                    len+= recordRun(charPositions, len, -1, -1, Align.RIGHT, left, y, left, right);

                if(JUSTIFY_LINES)
                    len = justifyLine(i, j, left, right, y, paint, charPositions, len);
                else
                    len += recordRun(charPositions, len, i, j, null, 0, y, left, right);

                y+=style.lineHeight;
                i = EOL;
            }while(EOL!=EOS);
        }
        else
            charPositions = null;

        // Flag 0x40 reports zero height even though the layout and the records were computed.
        if((placement.flags & 0x40)!=0)
            return 0;

        return measuredHeight;
    }

    /**
     * Left limit of the line whose baseline is y: outerLeft when flag 0x10 is set or there is no
     * inset, innerLeft without flag 0x100, and otherwise wrapLeft only where the line overlaps the
     * wrap band.
     */
    private float lineLeft(float y)
    {
        if((placement.flags & 0x10)!=0 || outerLeft==innerLeft)
            return outerLeft;

        if((placement.flags & 0x100)==0)
            return innerLeft;

        FontMetrics metrics= style.fontMetrics;
        float spacing = style.spacing;

        // The wrap limit applies only when this line's ascent-to-descent band, widened by spacing,
        // overlaps the wrap band wrapTop..wrapBottom.
        if(metrics.ascent + y - spacing < wrapBottom && metrics.descent + y + spacing > wrapTop)
            return wrapLeft;

        return outerLeft;
    }

    /**
     * Mirror of lineLeft for the right limit.
     */
    private float lineRight(float y)
    {
        if((placement.flags & 0x10)!=0 || outerRight==innerRight)
            return outerRight;

        if((placement.flags & 0x100)==0)
            return innerRight;

        FontMetrics metrics= style.fontMetrics;
        float spacing = style.spacing;

        if(metrics.ascent  + y - spacing < wrapBottom && metrics.descent + y + spacing > wrapTop)
            return wrapRight;

        return outerRight;
    }

    /**
     * Records one line stretched between left and right: the last word right-aligned at right and
     * each earlier word left-aligned at a growing x. Returns len advanced by 5 per record added.
     */
    private int justifyLine(int p, int EOL, float left, float right, float y, Paint paint, float [] charPos, int len)
    {
        int ntokens=0;
        int start, nspaces=0, nchars=0;
        int i;
        float xPos;
        float spacing;
        int EOS;
        boolean foundSpace = false;

        EOS = text.length();

        /*------------------------------------------------------------*
         *
         * Pass ignored spaces
         *
         *------------------------------------------------------------*/

        for(i=EOL; i<EOS && text.charAt(i)==' '; i++);

        if(i==EOS || text.charAt(i)=='\n')
            /*------------------------------------------------------------*
             *
             * Last line or line terminated by newline, cant justify, draw and exit
             *
             *------------------------------------------------------------*/
            return len+recordRun(charPos, len, p, EOL, null, 0, y, left, right);

        /*------------------------------------------------------------*
         *
         * Count chars and spaces
         *
         *------------------------------------------------------------*/

        for(i=p; i< EOL; i++)
        {
            // nchars counts leading spaces, ntokens the spaces after the last non-space, and
            // nspaces all spaces.
            if(text.charAt(i)==' ')
            {
                /*------------------------------------------------------------*
                 *
                 * Leading spaces are ignored in justification
                 *
                 *------------------------------------------------------------*/
                if(!foundSpace)
                    nchars++;

                nspaces++;
                ntokens++;
            }
            else
            {
                foundSpace = true;
                ntokens=0;
            }
        }

        /*------------------------------------------------------------*
         *
         * Line made of spaces only
         *
         *------------------------------------------------------------*/

        if(!foundSpace)
            return len;

        // Leaves only the interior gaps, e.g. "  ab cd ef" gives 4 - 2 - 0 = 2. The extra width is
        // split across them, with the last word from the last interior space recorded
        // right-aligned at right.
        nspaces-= nchars + ntokens;

        /*------------------------------------------------------------*
         *
         * Dont justify a single word
         *
         *------------------------------------------------------------*/

        if(nspaces==0)
            return len+recordRun(charPos, len, p, EOL, null, 0, y, left, right);

        /*------------------------------------------------------------*
         *
         * Last space before the trailing spaces
         *
         *------------------------------------------------------------*/

        start = text.lastIndexOf(' ', EOL - ntokens - 1);

        /*------------------------------------------------------------*
         *
         * Width available - Width used give width to split with spaces
         *
         *------------------------------------------------------------*/

        spacing = (right - left - paint.measureText(text, p, EOL)) / nspaces;

        /*------------------------------------------------------------*
         *
         * Draw whole last word
         *
         *------------------------------------------------------------*/

        len+=recordRun(charPos, len, start, EOL, Align.RIGHT, right, y, left, right);

        // Each pass records one word from p left-aligned at xPos and then advances by that word,
        // its space and the extra spacing; the first search skips the leading spaces.
        xPos = left;

        do
        {
            i = text.indexOf(' ', nchars + p);

            len+=recordRun(charPos, len, p, i, Align.LEFT, xPos, y, left, right);

            xPos+= paint.measureText(text, p, i + 1) + spacing;
            p = i + 1;
            nchars = 0;
        }while(p< start);

        return len;
    }

    /**
     * Writes one five-float record when charPos is non-null; a null align means the label's own
     * alignment, with ref set to left, the midpoint or right.
     */
    private int recordRun(float [] charPos, int idx, int start, int EOL, Align align, float ref, float y, float left, float right)
    {
        if(charPos!=null)
        {
            if(align==null)
            {
                align = placement.align;

                if(align==Align.CENTER)
                    ref=(left + right) / 2;
                else if(align==Align.LEFT)
                    ref=left;
                else
                    ref=right;
            }

            charPos [idx] = start;
            charPos [idx + 1] = EOL;
            charPos [idx + 2] = align==Align.CENTER ? 0 : align==Align.LEFT ? 1 : -1;
            charPos [idx + 3] = ref;
            charPos [idx + 4] = y;
        }

        // Returns 5 even when nothing is written, so the counting pass and the filling pass
        // advance len identically.
        return 5;
    }

    public final TextLabel2 matchingMode(int mode)
    {
        // Maps flag 0x10 to mode 1 and its absence to mode 0; returns this only when the mode
        // matches and the text is non-empty, otherwise null.
        int cur = (placement.flags & 0x10)!=0 ? 1 : 0;

        if(cur != mode || text.length()<=0)
            return null;

        return this;
    }
}
