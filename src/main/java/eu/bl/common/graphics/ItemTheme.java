/*
 * Loads a list item's theme from a style resource: item size, background and progress bitmaps, a
 * progress placement, three image box styles and three text styles. All attributes come from one
 * obtainStyledAttributes call, whose typed array follows sorted attribute order, so the static
 * attrIndexes table maps each position in attrIds to its typed-array index. The style objects read
 * consecutive attributes through attrIndexes and scale by the item height, so the height is
 * settled before they are built, and the array is recycled only afterwards.
 */
package eu.bl.common.graphics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;

import java.util.Arrays;

import eu.bl.common.base.BaseApplication;
import eu.bl.common.base.Globals;
import unnamed.CustomAttrs;

public class ItemTheme {
	
	/**
	 * Positions matter: the *_CODE constants index this list, and each box uses four consecutive
	 * entries while each font uses five.
	 */
	public static final int[] attrIds = new int[] {
		android.R.attr.background,
		CustomAttrs.BackgroundImage,
		CustomAttrs.BackgroundImageSelected,
		CustomAttrs.ProgressBackground,
		CustomAttrs.ProgressForeground,
		CustomAttrs.ProgressPosition,
		CustomAttrs.ItemHeight,
		CustomAttrs.ItemWidth,

		CustomAttrs.MainImageSize,
		CustomAttrs.MainImagePosition,
		CustomAttrs.MainImageShading,
		CustomAttrs.MainImageSelector,
		CustomAttrs.Minor1ImageSize,
		CustomAttrs.Minor1ImagePosition,
		CustomAttrs.Minor1ImageShading,
		CustomAttrs.Minor1ImageSelector,
		CustomAttrs.Minor2ImageSize,
		CustomAttrs.Minor2ImagePosition,
		CustomAttrs.Minor2ImageShading,
		CustomAttrs.Minor2ImageSelector,

		CustomAttrs.MainFontFace,
		CustomAttrs.MainFontPosition,
		CustomAttrs.MainFontDestination,
		CustomAttrs.MainFontShading,
		CustomAttrs.MainFontSelector,
		CustomAttrs.Minor1FontFace,
		CustomAttrs.Minor1FontPosition,
		CustomAttrs.Minor1FontDestination,
		CustomAttrs.Minor1FontShading,
		CustomAttrs.Minor1FontSelector,
		CustomAttrs.Minor2FontFace,
		CustomAttrs.Minor2FontPosition,
		CustomAttrs.Minor2FontDestination,
		CustomAttrs.Minor2FontShading,
		CustomAttrs.Minor2FontSelector
	};
	
	public static int[] sortedAttrIds = null;
	public static int[] attrIndexes = null;
	
	public ItemTheme(int resourceId) {
		
	   	// Built once and shared by all themes; Android expects the attribute array passed to
	   	// obtainStyledAttributes to be sorted ascending.
	   	if (sortedAttrIds == null) {
	    	sortedAttrIds = attrIds.clone();
	    	Arrays.sort(sortedAttrIds);
	    	attrIndexes = new int[attrIds.length];
	    	// For example, if attrIds[6] sorts to position 2, attrIndexes[6] is 2 and ItemHeight
	    	// is read from typed-array index 2.
	    	for (int i = 0; i < attrIds.length; i++)
	    		attrIndexes[i] = Arrays.binarySearch(sortedAttrIds, attrIds[i]);
		}
		
		styleResId = resourceId;
		Context context = BaseApplication.instance.getApplicationContext();
		TypedArray attrs = context.obtainStyledAttributes(styleResId, sortedAttrIds);
		// Adding 0.5 before the int cast rounds a non-negative size to the nearest pixel, so 47.6
		// becomes 48.
		itemHeight = (int)(Globals.readFloatAttr(attrs, attrIndexes[ITEM_HEIGHT_CODE], 0) + 0.5f);
		itemWidth = (int)(Globals.readFloatAttr(attrs, attrIndexes[ITEM_WIDTH_CODE], 0) + 0.5f);

		backgroundRes = attrs.getResourceId(0, 0);
		backgroundImage = BitmapCache.getBitmap(attrs.getResourceId(attrIndexes[IMAGE_BACKGROUND_CODE], 0));
		// A zero height or width falls back to the background bitmap's size, and this must happen
		// before the styles below are scaled by itemHeight.
		if (backgroundImage != null) {
			if (itemHeight == 0) 
				itemHeight = backgroundImage.getHeight();
			if (itemWidth == 0) 
				itemWidth = backgroundImage.getWidth();
		}
		backgroundImageSelected = BitmapCache.getBitmap(attrs.getResourceId(attrIndexes[IMAGE_BACKGROUND_SELECTED_CODE], 0));
    	progressBackground = BitmapCache.getBitmap(attrs.getResourceId(attrIndexes[IMAGE_PROGRESS_CODE], 0));
    	progressForeground = BitmapCache.getBitmap(attrs.getResourceId(attrIndexes[IMAGE_PROGRESS_COVER_CODE], 0));
    	// TextPlacement does not divide by 100 itself, hence the 0.01 factor here; BoxStyle and
    	// TextStyle apply it internally.
    	progressPosition = new TextPlacement(itemHeight * 0.01f, attrs.getString(attrIndexes[PROGRESS_POSITION_CODE]));
    	
    	mainImage = new BoxStyle(itemHeight, attrs, IMAGE_MAIN_CODE);
    	minor1Image = new BoxStyle(itemHeight, attrs, IMAGE_MINOR_1_CODE);
    	minor2Image = new BoxStyle(itemHeight, attrs, IMAGE_MINOR_2_CODE);

    	mainFont = new TextStyle(itemHeight, attrs, FONT_MAIN_CODE);
    	minor1Font = new TextStyle(itemHeight, attrs, FONT_MINOR_1_CODE);
    	minor2Font = new TextStyle(itemHeight, attrs, FONT_MINOR_2_CODE);
    	
    	attrs.recycle();

	}
    private static final int ITEM_HEIGHT_CODE = 6,
             ITEM_WIDTH_CODE = 7,
             IMAGE_BACKGROUND_CODE = 1,
             IMAGE_BACKGROUND_SELECTED_CODE = 2,
             IMAGE_PROGRESS_CODE = 3,
             IMAGE_PROGRESS_COVER_CODE = 4,
             IMAGE_MAIN_CODE = 8,
             IMAGE_MINOR_1_CODE = 12,
             IMAGE_MINOR_2_CODE = 16,
             FONT_MAIN_CODE = 20,
             FONT_MINOR_1_CODE = 25,
             FONT_MINOR_2_CODE = 30,
             PROGRESS_POSITION_CODE = 5;
	//layout
	BoxStyle mainImage,
			 minor1Image,
			 minor2Image;

	TextStyle mainFont;
	TextStyle minor1Font;
	TextStyle minor2Font;

	public int itemHeight,
			   itemWidth,
			   backgroundRes;

	public Bitmap backgroundImage,
				  backgroundImageSelected,
				  progressBackground,
				  progressForeground;
	
	public TextPlacement progressPosition;
	
	public int styleResId;
}
