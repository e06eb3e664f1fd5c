package eu.bl.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Image layout for a progress bar, drawn with the theme's progress bitmaps.
 */
public class ThemedImageLayout extends ImageLayout {

	public final void setTheme(ItemTheme theme) {
		if (theme != null) {
    		bindIcon(theme.progressPosition, theme.progressBackground);
	    	shadowBitmap = theme.progressForeground;
		} else {
	    	progress = -1;
	    	shadowBitmap = null;
	    	icon = null;
	    	placement = null;
		}
	}

	public final void setProgress(float new_progress) {
		// Ignored unless the value changes, and a change from one negative value to another is
		// also ignored.
		if	(progress != new_progress && (!(progress < 0) || !(new_progress < 0))) {
			progress = new_progress;
			measureHeight();
		}
	}

    @Override
    protected final float measureHeight() {
    	float height = 0;
    	// Without an icon the bar takes no room. With no progress, it is hidden only if there is no
    	// placement or flag 0x80 is set; otherwise it is measured.
    	if (icon == null || progress < 0 && (placement == null || (placement.flags & 0x80) != 0))
    		measuredHeight = 0;
    	else {
    		// Centred on the innerLeft–innerRight span, unlike the base class, which uses outerLeft–outerRight.
    		iconX = placement.align == Paint.Align.CENTER ? (innerLeft + innerRight - icon.getWidth()) / 2
    					: placement.align == Paint.Align.LEFT ? innerLeft : innerRight - icon.getWidth();
   			measuredHeight = top + icon.getHeight();
        	height = (placement.flags & 0x40) != 0 ? 0 : measuredHeight;
    	}
    	return height;
    }

    public float progress = -1;
    public Bitmap shadowBitmap;
}
