/*
 * Draws one themed item cell: an optional background image, three image slots, six text labels in
 * three font groups and an optional progress bar, all placed from an ItemTheme that applyStyle
 * fetches from BitmapCache. The constructor applies the style before any android:src and
 * android:text attributes, so theme is set before a setter runs. Image setters pre-render into
 * per-slot bitmaps, while text and progress setters either repaint or relayout depending on height
 * changes. onMeasure and onSizeChanged run measureInset to fill the position fields and the
 * LayoutBounds that labels read. onDraw paints the background, text pass 0, images, progress, then
 * text pass 1.
 */
package eu.bl.common.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import eu.bl.common.base.SoundManager;
import eu.bl.common.base.StyleResolver;
import unnamed.StyleResourceIds;

public class ItemView extends View {

	/**
	 * Offscreen copy of the main slot, sized from theme.mainImage and filled by drawImageLayer or
	 * drawDrawableLayer; null when the slot width is 0, which turns the slot's setters and its
	 * onDraw step into no-ops.
	 */
	protected Bitmap mainBitmap;
	protected Bitmap minor1Bitmap;
	protected Bitmap minor2Bitmap;

	/**
	 * Left edges of the three image slots and of the centred background, set by measureInset; the
	 * slot values double as the pressOffsetX argument of the draw and invalidate helpers.
	 */
	protected float mainX, minor1X, minor2X, iconX;
	/**
	 * Resource last handed to setBackgroundResource; it starts at 0, so a theme whose
	 * backgroundRes is 0 never touches the view background.
	 */
	protected int backgroundRes;
	
	/**
	 * Created by applyStyle only for a theme with a progressBackground; once created it is kept
	 * and re-themed by later styles.
	 */
	protected ThemedImageLayout progress;

	/**
	 * When set, drawTextLayer uses each font's subtitleFrame instead of titleFrame as the normal
	 * frame.
	 */
	protected boolean highlighted;

	/**
	 * Passed to SoundManager.resolveSound on attach when nonzero.
	 */
	public int soundId;

	/**
	 * Holds all settings from applied style: images and positions.
	 */
	protected ItemTheme theme;

	/**
	 * Each font group has two labels, styled with index 0 and 1 of the same font in applyStyle.
	 */
	protected TextLabel2 mainText0;
	protected TextLabel2 mainText1;

	protected TextLabel2 minor1Text0;
	protected TextLabel2 minor1Text1;

	protected TextLabel2 minor2Text0;
	protected TextLabel2 minor2Text1;
	
	/**
	 * Union of every label's and the progress element's placement flags, plus 0x400 from
	 * applyStyle; onMeasure, invalidateLabel and onDraw test bits of it.
	 */
	protected int flags;
	
	
	/**
	 * The helpers reset shader, shadow layer, stroke style and colour filter after use; typeface
	 * and text size are set anew in every drawTextLayer call.
	 */
	protected Paint paint;
	
	public ItemView(Context context) {
		this(context, null);
	}

	public ItemView(Context context, AttributeSet attrs) {
		// Falls back to the Theme_ItemView style when no style is passed.
		this(context, attrs, StyleResourceIds.Theme_ItemView);
	}

	public ItemView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		
		// In the layout editor nothing is set up and theme stays null; onMeasure then just takes
		// the spec sizes.
		if (isInEditMode()) return;
		
		// scale multiplies the available width in onMeasure; 1.0 keeps it as given.
		scale = 1.0f;
		layout = new LayoutBounds();
		mainText0 = new TextLabel2();
		mainText1 = new TextLabel2();
		minor1Text0 = new TextLabel2();
		minor1Text1 = new TextLabel2();
		minor2Text0 = new TextLabel2();
		minor2Text1 = new TextLabel2();

		// A style attribute on the tag wins over defaultStyle; it goes through StyleResolver and
		// is used only when the result is nonzero, otherwise applyStyle gets defaultStyle.
		int specificStyle = defaultStyle;
		if (attrs != null) {
			specificStyle = attrs.getStyleAttribute();
		}
		int style = StyleResolver.resolveStyle(getContext(), specificStyle);
		
		// The three flags are distinct bits, so adding them gives the same value as OR-ing them.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG + Paint.FILTER_BITMAP_FLAG + Paint.SUBPIXEL_TEXT_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeMiter(2.0f);

		applyStyle(style != 0 ? style : defaultStyle);
		
		// Runs after applyStyle because setMainImage draws into mainBitmap using theme.mainImage,
		// both set up by applyStyle.
		if (attrs != null) {
			int attrCount = attrs.getAttributeCount();
			for (int i = 0; i < attrCount; i++) {
				switch (attrs.getAttributeNameResource(i)) {
				case android.R.attr.src:
					int id = attrs.getAttributeResourceValue(i, 0);
					Bitmap b = BitmapCache.instance.decodeResource(id, 2, false);
					setMainImage(b);
					break;
					
				case android.R.attr.text:
					id = attrs.getAttributeResourceValue(i, 0);
					// getAttributeResourceValue returns the default 0 when the value is literal
					// text, so the raw attribute string is used instead.
					String s = id != 0 ? getResources().getString(id) : attrs.getAttributeValue(i);
					setMainText0(s);
					break;
				}
			}
		}
	}
	
	/**
	 * Applies the specific look of a skin to the whole scene.
	 * 
	 * @param resId
	 */
	public final void applyStyle(int resId) {
		// Returns early when findElement gives back the theme object already applied or resId is
		// 0, so reapplying a style keeps the slot bitmaps and their images.
		ItemTheme itemInfo = BitmapCache.instance.findElement(resId);
		if (itemInfo == theme || resId == 0) return;

		theme = itemInfo;

		BoxStyle info = theme.mainImage;
		// Each slot bitmap is one pixel larger than its box each way, e.g. width 47.5 gives
		// (int)47.5 + 1 = 48; new blank bitmaps replace the old ones, so images set before a style
		// change have to be set again.
		mainBitmap = info.width > 0 ? Bitmap.createBitmap((int)info.width + 1, (int)info.height + 1, Bitmap.Config.ARGB_8888) : null;

		info = theme.minor1Image;
		minor1Bitmap = info.width > 0 ? Bitmap.createBitmap((int)info.width + 1, (int)info.height + 1, Bitmap.Config.ARGB_8888) : null;

		info = theme.minor2Image;
		minor2Bitmap = info.width > 0 ? Bitmap.createBitmap((int)info.width + 1, (int)info.height + 1, Bitmap.Config.ARGB_8888) : null;

		mainText0.applyStyle(theme.mainFont, 0);
		mainText1.applyStyle(theme.mainFont, 1);

		minor1Text0.applyStyle(theme.minor1Font, 0);
		minor1Text1.applyStyle(theme.minor1Font, 1);

		minor2Text0.applyStyle(theme.minor2Font, 0);
		minor2Text1.applyStyle(theme.minor2Font, 1);
		
		// The progress element is created on the first theme that has a progress background.
		if (theme.progressBackground != null && progress == null) {
			progress = new ThemedImageLayout();
		}
		if (progress != null) {
			progress.setTheme(theme);
		}
		
		// Rebuilt from scratch after the labels and progress were restyled, so bits of the
		// previous theme don't linger.
		flags = mainText0.placement.flags | mainText1.placement.flags;
		flags |= minor1Text0.placement.flags | minor1Text1.placement.flags;
		flags |= minor2Text0.placement.flags | minor2Text1.placement.flags;
		flags |= progress != null ? progress.placement.flags : 0;
		
		// 0x400: a background image has to be drawn
		if (theme.backgroundImage != null || theme.backgroundImageSelected != null) flags |= 0x400;
		
		// Only a different resource triggers setBackgroundResource, so the same background is not
		// loaded again.
		if (theme.backgroundRes != backgroundRes) {
			backgroundRes = theme.backgroundRes;
			setBackgroundResource(theme.backgroundRes);
		}

		// Positions and heights all depend on the theme, so a fresh measure pass is needed.
		requestLayout();
	}

	/**
	 * Redraws only when the value actually changes.
	 */
	public void setHighlight(boolean highlighted) {
		if (this.highlighted != highlighted) {
			this.highlighted = highlighted;
			invalidate();
		}
	}

	public void setMainText0(String text) { setLabelText(mainText0, text); }
	public void setMainText1(String text) { setLabelText(mainText1, text); }

	public void setMinor1Text0(String text) { setLabelText(minor1Text0, text); }
	public void setMinor1Text1(String text) { setLabelText(minor1Text1, text); }

	public void setMinor2Text0(String text) { setLabelText(minor2Text0, text); }
	public void setMinor2Text1(String text) { setLabelText(minor2Text1, text); }
	
	/**
	 * Ignored without a progress element or when the value is unchanged; the old height is read
	 * before setProgress so invalidateLabel can compare.
	 */
	public void setProgress(float progress) {
		if (this.progress != null && this.progress.progress != progress) {
			float lastHeight = this.progress.measuredHeight;
			this.progress.setProgress(progress);
			invalidateLabel(lastHeight, this.progress);
		}
	}
	
	private void setLabelText(TextLabel2 label, String text) {
		// Null counts as equal to an empty label, so setMainText0(null) on a label showing "" does
		// nothing, and identical text also returns without work.
		if ((text == null && label.text.length() == 0) || (text != null && label.text.contentEquals(text))) return;
		
		float lastHeight = label.measuredHeight;
		label.setText(text);
		invalidateLabel(lastHeight, label);
	}
	
	/**
	 * Callers read measuredHeight before changing the label; an unchanged height, a label without
	 * bits 0x84 or a view without bits 0x60 only repaints, anything else runs onMeasure again
	 * through requestLayout.
	 */
	private void invalidateLabel(float lastHeight, LayoutNode label) {
		// A changed height only needs a new layout if the label and the view size depend on it
		if (lastHeight == label.measuredHeight || (label.placement.flags & 0x84) == 0 || (flags & 0x60) == 0) {
			invalidate();
		} else {
			requestLayout();
		}
	}

	/**
	 * Renders the image into the slot bitmap at once rather than in onDraw; null leaves the slot
	 * cleared. theme has to be set, since its box is read.
	 */
	public void setMainImage(Bitmap image) {
		drawImageLayer(mainBitmap, mainX, theme.mainImage, image);
	}

	public void setMinor1Image(Bitmap image) {
		drawImageLayer(minor1Bitmap, minor1X, theme.minor1Image, image);
	}

	public void setMinor2Image(Bitmap image) {
		drawImageLayer(minor2Bitmap, minor2X, theme.minor2Image, image);
	}

	/**
	 * Shows the drawable resource as the icon, in the minor 1 image slot; 0 clears the slot.
	 */
	public void setIconResource(int resId) {
		setMinor1Image(BitmapCache.getBitmap(resId));
	}
	
	/**
	 * Snapshots the drawable's current frame into the main slot; invalidateDrawable calls this
	 * again whenever the drawable changes, which keeps animated drawables updating.
	 */
	public void setMainDrawableShot(Drawable drawable) {
		drawDrawableLayer(mainBitmap, mainX, theme.mainImage, drawable);
	}
	
	protected Drawable mainDrawable;
	
	/**
	 * Detaches the previous drawable and drops its pending runnables before loading the new one,
	 * so the old drawable no longer calls back into this view; resId 0 or a null drawable clears
	 * the slot.
	 */
	public void setMainDrawable(int resId) {
		if (mainDrawable != null) {
			mainDrawable.setCallback(null);
			unscheduleDrawable(mainDrawable);
		}
		
		if (resId != 0 && (mainDrawable = getResources().getDrawable(resId)) != null) {
			mainDrawable.setCallback(this);
			// Keeps the drawable's visibility in step with the view's.
			mainDrawable.setVisible(getVisibility() == VISIBLE, false);
			BoxStyle info = theme.mainImage;
			mainDrawable.setBounds(0, 0, (int)info.width, (int)info.height);
			
			setMainDrawableShot(mainDrawable);
		} else {
			mainDrawable = null;
			setMainImage(null);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		if (mainDrawable != null) mainDrawable.setVisible(visibility == VISIBLE, true);
	}
	
	@Override
	public void invalidateDrawable(Drawable drawable) {
		// The main drawable is never drawn in onDraw, so each change has to be rendered into
		// mainBitmap again; other drawables, such as the background, go to View.
		if (mainDrawable == drawable) setMainDrawableShot(mainDrawable);
		else super.invalidateDrawable(drawable);
	}
	
	@Override 
	protected boolean verifyDrawable(Drawable drawable) {
		// Lets View accept scheduling and invalidation from mainDrawable as well as from its own
		// drawables.
		return mainDrawable == drawable || super.verifyDrawable(drawable);
	}
	
	protected Handler drawableHandler;
	
	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		// Frames are posted on a Handler created lazily on the thread of the first call, with the
		// drawable as token; when is an uptimeMillis time as postAtTime expects.
		if (verifyDrawable(who) && what != null) {
			if (drawableHandler == null)
				drawableHandler = new Handler();
			drawableHandler.postAtTime(what, who, when);
		}
	}
	
	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		if (verifyDrawable(who) && what != null && drawableHandler != null) {
			drawableHandler.removeCallbacks(what, who);
		}
	}

	@Override
	public void unscheduleDrawable(Drawable who) {
		// Removes everything posted with this drawable as token; setMainDrawable relies on this
		// when swapping drawables.
		if (drawableHandler != null) drawableHandler.removeCallbacksAndMessages(who);
	}

	/**
	 * Picks the same state filter as drawImageSpec so the dirty rectangle covers where the slot is
	 * drawn; e.g. filter offset (2,0), pressOffsetX 10, marginTop 4, a 40x30 box and no scroll
	 * give (12,4)-(53,35).
	 */
	protected final void invalidateImageSpec(float pressOffsetX, BoxStyle info) {
		ColorFilterStyle filter = BoxStyle.defaultStyle;
		if (isEnabled())
			if (isPressed())
				filter = info.focusFilter;
			else if (hasFocus() || isSelected())
				filter = info.normalFilter;
		
		int x = (int)(filter.offsetX + pressOffsetX + getScrollX());
		int y = (int)(filter.offsetY + info.marginTop + getScrollY());
		invalidate(x, y, x + (int)info.width + 1, y + (int)info.height + 1);
	}
	
	protected final void drawImageLayer(Bitmap background, float pressOffsetX, BoxStyle info, Bitmap image) {
		if (background == null) return;
		
		// Starts from opaque white when the box has a border but no rounded mask, otherwise
		// transparent; a null image leaves it at that.
		background.eraseColor(info.borderWidth > 0 && info.roundedBitmap == null ? 0xffffffff : 0x00000000);

		if (image != null) {
			BitmapCache cache = BitmapCache.instance;
			RectF dest = cache.srcRectF;
			Canvas c = cache.scratchCanvas;
			c.setBitmap(background);
			dest.set(0, 0, info.width, info.height);
			// With a rounded mask, the mask is drawn first and the image over it with
			// sourceInPaint, and a bordered box with an image that has alpha gets the mask again
			// with darkenPaint; in both branches the whole image is scaled into the box.
			if (info.roundedBitmap != null) {
				c.drawBitmap(info.roundedBitmap, 0, 0, null);
				c.drawBitmap(image, null, dest, cache.sourceInPaint);
				if (info.borderWidth > 0 && image.hasAlpha())
					c.drawBitmap(info.roundedBitmap, 0, 0, cache.darkenPaint);
			} else {
				c.drawBitmap(image, null, dest, cache.antiAliasPaint);
			}
			// The shared scratch canvas is pointed back at the placeholder so it no longer refers
			// to this slot's bitmap.
			c.setBitmap(cache.placeholderBitmap);
		}
		invalidateImageSpec(pressOffsetX, info);
	}

	/**
	 * Same clearing as drawImageLayer, but the drawable paints itself at its own bounds, which
	 * setMainDrawable sets to the box size; no mask applies.
	 */
	protected final void drawDrawableLayer(Bitmap background, float pressOffsetX, BoxStyle info, Drawable shot) {
		if (background == null)	return;
		
		background.eraseColor(info.borderWidth > 0 && info.roundedBitmap == null ? 0xffffffff : 0x00000000);
		
		if (shot != null) {
			BitmapCache cache = BitmapCache.instance;
			Canvas c = cache.scratchCanvas;
			c.setBitmap(background);
			shot.draw(c);
			c.setBitmap(cache.placeholderBitmap);
		}
		
		invalidateImageSpec(pressOffsetX, info);
	}
	
	public float scale;
	/**
	 * Reused on every measureInset call and handed to each label's updateBounds; onSizeChanged
	 * refills it for the final width.
	 */
	public LayoutBounds layout;

	/** Returns a if it is larger than b, otherwise b. */
	private static float max(float a, float b) {
		return a > b ? a : b;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isInEditMode()) {
			setMeasuredDimension(
					MeasureSpec.getSize(widthMeasureSpec),
					MeasureSpec.getSize(heightMeasureSpec));
			
			return;
		}
		
		ItemTheme t = theme;

		// Apply available width or use downsized available width
		int width = (int) (MeasureSpec.getSize(widthMeasureSpec) * scale + 0.5f);
		// Example: width spec 720 AT_MOST, scale 1.0 and itemWidth 600 give 600, while EXACTLY
		// keeps 720; heightMeasureSpec is not consulted outside edit mode.
		if (t.itemWidth > 0 && width > t.itemWidth && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
			width = t.itemWidth;
		
		// By measuring all the text elements a width of insets must be applied
		float h, i = measureInset(width);
		
		// Measure itemTheme height
		h = t.mainImage.measureHeight();
		h = max(h, mainText0.setOffset(i));
		h = max(h, mainText1.setOffset(i));
		h = max(h, minor1Text0.setOffset(i));
		h = max(h, minor1Text1.setOffset(i));
		h = max(h, minor2Text0.setOffset(i));
		h = max(h, minor2Text1.setOffset(i));
		if (progress != null) h = max(h, progress.setOffset(i));
		
		// Rounds up unless the fraction is under 0.001: 40.2 gives 41, 40.0 gives 40; with
		// itemHeight 48 and content 60 the result is 60 only when bit 0x20 is set.
		int measuredHeight = (int)(h + 0.999f);
		// 0x20: the height grows with the content
		if (t.itemHeight >= measuredHeight || (flags & 0x20) == 0) measuredHeight = t.itemHeight;

		setMeasuredDimension(width, measuredHeight);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// measure may have run with another width than the one finally assigned, and the fields
		// measureInset fills follow its last call, so they are recomputed for the real width.
		if (w != oldw || h != oldh) {
			measureInset(w);
			
			super.onSizeChanged(w, h, oldw, oldh);
		}
	}
	
	private float measureInset(int width) {
		ItemTheme t = theme;
		
		// Left edge of the centered background image
		Bitmap b = t.backgroundImage;
		// Centres the background when itemWidth >= 0: width 600 and a 500-pixel bitmap give iconX
		// 50, so content stays within 50..550; without background or with negative itemWidth the
		// full width is used and onDraw stretches the background.
		iconX = b != null && t.itemWidth >= 0 ? (width - b.getWidth()) / 2.0f : 0;

		float x1 = iconX, x2 = width - iconX;
		
		// Outer horizontal bounds
		layout.outerLeft = x1; layout.outerRight = x2;
		
		// Image positions
		mainX = computeOffset(x1, x2, t.mainImage);
		minor1X = computeOffset(x1, x2, t.minor1Image);
		minor2X = computeOffset(x1, x2, t.minor2Image);

		// Text insets
		BoxStyle main = t.mainImage;
		float x = x1, y = x2;
		// A left-anchored main image (scaleX > 0) moves the inner left edge to its right side if
		// they overlap, a right-anchored one (scaleX < 0) moves the inner right edge to its left
		// side; a centred one leaves both.
		if (main.scaleX > 0 && x1 < mainX + main.width) x = mainX + main.width;
		if (main.scaleX <0 && x2 > mainX) y = mainX;
		layout.innerLeft = x; layout.innerRight = y;
		
		// Same bounds again, plus the vertical span of the main image
		layout.wrapLeft = x; layout.wrapRight = y;
		// Without a main image height the wrap span is -999..-999, which is empty.
		layout.wrapTop= main.height > 0 ? main.marginTop : -999;
		layout.wrapBottom = main.height > 0 ? main.marginTop + main.height : -999;

		// Calculate total height
		float h = main.measureHeight();
		h = max(h, mainText0.updateBounds(layout));
		h = max(h, mainText1.updateBounds(layout));
		h = max(h, minor1Text0.updateBounds(layout));
		h = max(h, minor1Text1.updateBounds(layout));
		h = max(h, minor2Text0.updateBounds(layout));
		h = max(h, minor2Text1.updateBounds(layout));
		if (progress != null) h = max(h, progress.updateBounds(layout));
		
		return h;
	}
	
	/**
	 * The sign of scaleX picks the anchor and its size is the margin; with x1 50, x2 550 and width
	 * 40, scaleX 8 gives 58, scaleX -8 gives 550 - 40 - 8 = 502, and scaleX 0 centres at 280.
	 */
	final float computeOffset(float x1, float x2, BoxStyle info) {
		return
			info.scaleX < 0 ? info.scaleX + x2 - info.width :
			info.scaleX > 0 ? info.scaleX + x1 :
			(x1 + x2 - info.width) * 0.5f;
	}
	
	/**
	 * Overrides click-event to use sound ids instead.
	 */
	@Override
	public void playSoundEffect(int soundConstant) {
		// Other sound effects keep View's handling.
		if (soundConstant == android.view.SoundEffectConstants.CLICK)
			SoundManager.resolveSound(-10);
		else
			super.playSoundEffect(soundConstant);
	}

	/**
	 * matchingMode keeps only labels drawn in this pass; pressed picks glyphFrame, focused or
	 * selected picks descFrame, disabled stays on the normal frame, and a state-frame colour of
	 * exactly 0xffffff falls back to the normal frame's colour.
	 */
	protected final void drawTextLayer(Canvas c, TextStyle info, int viewState, TextLabel2 e0, TextLabel2 e1) {
		e0 = e0 != null ? e0.matchingMode(viewState) : null;
		e1 = e1 != null ? e1.matchingMode(viewState) : null;
		if (e0 == null && e1 == null) return;

		GradientShadow normal = highlighted ? info.subtitleFrame : info.titleFrame;
		GradientShadow stateFrame = normal;
		if (isEnabled())
			if (isPressed()) stateFrame = info.glyphFrame;
			else if (hasFocus() || isSelected()) stateFrame = info.descFrame;
		
		float x = stateFrame.offsetX;
		float y = stateFrame.offsetY;
		
		Paint p = paint;
		p.setTypeface(info.typeface);
		p.setTextSize(info.fontSize);
		
		// Shadow radius is info.offsetX; dx and dy are reduced by the frame offset also passed to
		// drawText, e.g. info.offsetY 3 gives dx 3 at frame offset 0 and dx 1 at offset 2, so 0 +
		// 3 = 2 + 1 keeps the shadow's total x at 3.
		if (info.offsetX > 0) p.setShadowLayer(info.offsetX, info.offsetY - stateFrame.offsetX, info.paddingBottom - stateFrame.offsetY,
				stateFrame.outlineColor != 0xffffff ? stateFrame.outlineColor : normal.outlineColor);

		// With spacing > 0 an outline pass strokes the text at that width in endColor first, so
		// the fill drawn after sits on top; the shadow is then cleared so only the outline casts
		// it, whereas without spacing the fill keeps the shadow.
		if (info.spacing > 0) {
			p.setShader(null);
			p.setColor(stateFrame.endColor != 0xffffff ? stateFrame.endColor : normal.endColor);
			p.setStrokeWidth(info.spacing);
			p.setStyle(Paint.Style.STROKE);
			if (e0 != null) e0.drawText(c, x, y, p);
			if (e1 != null) e1.drawText(c, x, y, p);
			
			p.setStrokeWidth(0);
			p.setStyle(Paint.Style.FILL);
			p.setShadowLayer(0, 0, 0, 0);
		}
		
		// The state frame's fill is used when it has its own start colour or a gradient; otherwise
		// both colour and gradient come from the normal frame.
		boolean stateColored = stateFrame.startColor != 0xffffff || stateFrame.gradient != null;

		p.setColor(stateColored ? stateFrame.startColor : normal.startColor);
		p.setShader(stateColored ? stateFrame.gradient : normal.gradient);
		
		if (e0 != null) e0.drawText(c, x, y, p);
		if (e1 != null) e1.drawText(c, x, y, p);
		
		p.setShader(null);
		p.setColor(0xffffffff);
		p.setShadowLayer(0, 0, 0, 0);
	}

	/**
	 * Chooses the filter as invalidateImageSpec does; with a border, the box outline is stroked at
	 * the slot position with colour 0 and a shadow layer of radius borderWidth, coloured from the
	 * state filter or, in the default state, borderColor.
	 */
	protected final void drawImageSpec(Canvas c, BoxStyle spec, Bitmap content, float pressOffsetX) {
		ColorFilterStyle filter = BoxStyle.defaultStyle;
		if (isEnabled())
			if (isPressed())
				filter = spec.focusFilter;
			else if (hasFocus() || isSelected())
				filter = spec.normalFilter;
		
		float marginTop = spec.marginTop;
		if (spec.borderWidth > 0) {
			paint.setColor(0);
			paint.setShadowLayer(spec.borderWidth, spec.marginLeft, spec.marginTop, filter != BoxStyle.defaultStyle ? filter.color : spec.borderColor);
			paint.setStyle(Paint.Style.STROKE);
			c.translate(pressOffsetX, marginTop);
			c.drawPath(spec.outline, paint);
			c.translate(-pressOffsetX, -marginTop);
			paint.setColor(0xffffffff);
			paint.setShadowLayer(0, 0, 0, 0);
			paint.setStyle(Paint.Style.FILL);
		}
		paint.setColorFilter(filter.filter);
		// The slot bitmap is drawn through the filter's colour filter, shifted by the filter
		// offset, at the slot x and marginTop.
		c.drawBitmap(content, filter.offsetX + pressOffsetX, filter.offsetY + marginTop, paint);
		paint.setColorFilter(null);
	}

	/**
	 * Negative progress hides the bar and 0 shows only the background icon; the front is centred
	 * on it and for 0 < p < 1 clipped by width: x 10, front width 200 and p 0.25 clip at 10 + 50 =
	 * 60.
	 */
	protected final void drawProgress(Canvas c, ThemedImageLayout progress) {
		float p = progress.progress;
		if (p < 0.0f) return;
		
		Bitmap back = progress.icon;
		float x = progress.iconX;
		float y = progress.top;
		c.drawBitmap(back, x, y, paint);
		
		if (p != 0.0f) {
			Bitmap front = progress.shadowBitmap;
			x += (back.getWidth() - front.getWidth()) / 2.0f;
			y += (back.getHeight() - front.getHeight()) / 2.0f;
			
			if (p >= 1.0f) {
				c.drawBitmap(front, x, y, paint);
			} else {
				c.save();
				c.clipRect(0, 0, x + front.getWidth()*p, y + front.getHeight() + 10);
                c.drawBitmap(front, x, y, paint);
                c.restore();
			}
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(soundId != 0) {
			SoundManager.resolveSound(soundId);
		}
	}
	
	@Override
	protected void onDraw(Canvas c) {
		// The selected background is used when enabled and pressed, selected or focused and such
		// an image exists; it is drawn at natural size at iconX when itemWidth >= 0 or its width
		// equals the view's, otherwise stretched over the view through the shared srcRect.
		if ((flags & 0x400) != 0) {
			Bitmap spec =
				isEnabled() && (isPressed() || isSelected() || hasFocus()) && theme.backgroundImageSelected != null
				? theme.backgroundImageSelected : theme.backgroundImage;

			if (spec != null) {
				if (theme.itemWidth >= 0 || spec.getWidth() == getWidth())
					c.drawBitmap(spec, iconX, 0, null);
				else {
					Rect r = BitmapCache.instance.srcRect;
					r.set(0, 0, getWidth(), getHeight());
					c.drawBitmap(spec, null, r, null);
				}
			}
		}

		// Text pass 0 comes before the images, so images cover it.
		drawTextLayer(c, theme.mainFont, 0, mainText0, mainText1);
        drawTextLayer(c, theme.minor1Font, 0, minor1Text0, minor1Text1);
        drawTextLayer(c, theme.minor2Font, 0, minor2Text0, minor2Text1);
		
		if (mainBitmap != null) drawImageSpec(c, theme.mainImage, mainBitmap, mainX);
		if (minor1Bitmap != null) drawImageSpec(c, theme.minor1Image, minor1Bitmap, minor1X);
		if (minor2Bitmap != null) drawImageSpec(c, theme.minor2Image, minor2Bitmap, minor2X);
		
		if (progress != null) drawProgress(c, progress);
		
		// 0x10: a second text pass is drawn above the images
		if ((flags & 0x10) != 0) {
			drawTextLayer(c, theme.mainFont, 1, mainText0, mainText1);
			drawTextLayer(c, theme.minor1Font, 1, minor1Text0, minor1Text1);
			drawTextLayer(c, theme.minor2Font, 1, minor2Text0, minor2Text1);
		}
	}

	//------------------------------------------------------------------------
	// Handling of view states
	//------------------------------------------------------------------------
	@Override
	public void refreshDrawableState() {
		// State changes alter the chosen frames, filters and background, so the whole view is
		// redrawn.
		super.refreshDrawableState();

		invalidate();
	}
}
