/*
 * Holds one text sprite's center, size, bitmaps, birth time and style, plus a pending velocity
 * used while spreading particles apart. repel adds opposite velocities to two overlapping boxes.
 * moveWithinBounds applies and clears that velocity, clamps the center so the box stays inside
 * 0..max, and refreshes the edges that the next repel reads.
 */
package eu.bl.common.graphics;

import android.graphics.Bitmap;
import eu.bl.common.base.MersenneTwister;

public class TextParticle
{
    protected Bitmap bitmap;
    protected Bitmap cachedBitmap;

    protected int centerX, centerY;
    protected int width, height;
    protected int halfWidth, halfHeight;
    protected int area;
    protected int left, top, right, bottom;
    protected int velocityX, velocityY;

    protected int birthTime;

    protected ParticleStyle particleStyle;

    final void init(int cX, int cY, int w, int h, int time, ParticleStyle ps)
    {
        // A pooled particle keeps its own bitmap for reuse but drops any shared cached one.
        cachedBitmap = null;

        centerX = cX;
        centerY = cY;

        width = w;
        height = h;

        birthTime = time;
        particleStyle = ps;

        velocityY = velocityX = 0;

        // Half sizes round up, e.g. width 7 gives 4 and an area of 4 * halfHeight.
        halfWidth = (width + 1) / 2;
        halfHeight = (height + 1) / 2;

        area = halfWidth * halfHeight;
    }

    final boolean moveWithinBounds(int xMax, int yMax)
    {
        boolean moved;

        int lastX = centerX;
        int lastY = centerY;

        centerX+= velocityX;
        centerY+= velocityY;

        // If the display is narrower than the box, the upper clamp wins and the center becomes
        // xMax - halfWidth.
        centerX = centerX < halfWidth ? halfWidth : centerX > xMax - halfWidth ? xMax - halfWidth : centerX;
        centerY = centerY < halfHeight ? halfHeight : centerY > yMax - halfHeight ? yMax - halfHeight : centerY;

        left = centerX - halfWidth;
        right = centerX + halfWidth;

        top = centerY - halfHeight;
        bottom = centerY + halfHeight;

        velocityY = velocityX = 0;

        // The result tells relaxPositions whether another pass is needed.
        moved = lastX != centerX || lastY != centerY;

        return moved;
    }

    /*------------------------------------------------------------*
     *
     * Pushes two overlapping particles away from each other
     *
     *------------------------------------------------------------*/

    final void repel(TextParticle other, int radius, MersenneTwister rng)
    {
        int dx, dy, scalar;

        // The overlap test is inclusive, so boxes that only touch also repel.
        if(right >= other.left && left <= other.right && bottom >= other.top && top <= other.bottom)
        {
            dx = centerX - other.centerX;
            dy = centerY - other.centerY;

            scalar = Math.abs(dx) + Math.abs(dy);

            if(scalar == 0)
            {
                int rr = radius * 2;
                int rs = rng.nextInt(rr) - radius;

                // Shifting non-negative draws up by one keeps both components away from zero, so
                // coincident particles always get a direction.
                dx = rs + (rs >= 0 ? 1 : 0);

                rs = rng.nextInt(rr) - radius;

                dy = rs + (rs >= 0 ? 1 : 0);
                scalar = Math.abs(dx) + Math.abs(dy);
            }

            // Each particle is pushed by the other's area share, so the larger one moves less,
            // e.g. areas 100 and 300, radius 10, dx 4 and dy 0 give scalar 1600, +7 for this
            // particle and -2 for the other.
            scalar = scalar * (area + other.area);

            int dv1 = area * radius;
            int dv2 = other.area * radius;

            velocityX = velocityX + dv2 * dx / scalar;
            velocityY = velocityY + dv2 * dy / scalar;

            other.velocityX = other.velocityX - dv1 * dx / scalar;
            other.velocityY = other.velocityY - dv1 * dy / scalar;
        }
    }
}
