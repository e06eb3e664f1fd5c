package eu.bl.common.graphics;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Look and timing of text particles, as TextEffectRenderer reads them (times in frames): the spin
 * turns from spinAngle back to 0 over spinTime, and shader is the fill gradient.
 */
public class ParticleStyle {

	protected float innerStrokeWidth;
	
	protected float outerStrokeWidth;
	
	protected float spinAngle;
	
	protected float baseSize;
	protected int fadeInTime;
	protected int fadeOutTime;
	protected int spinTime;

	protected FontRenderer renderer;

	protected int scaleInTime;
	protected int scaleOutTime;
	protected int lifetime;
	
	protected int innerStrokeColor;
	protected int outerStrokeColor;
	protected int fillColor;

	protected Shader shader;

	/**
	 * The stroke widths are given as fractions of the width; for example width 20 with
	 * innerStrokeWidth 0.5 gives 10.
	 */
	public ParticleStyle(FontRenderer renderer, float width, float innerStrokeWidth, float outerStrokeWidth, int innerStrokeColor, int outerStrokeColor) {
		this.renderer = renderer;
		this.baseSize = width;
		this.innerStrokeWidth = width * innerStrokeWidth;
		this.outerStrokeWidth = width * outerStrokeWidth;
		this.innerStrokeColor = innerStrokeColor;
		this.outerStrokeColor = outerStrokeColor;
		this.fillColor = -1;
		
		this.spinTime = 0;
		this.spinAngle = 0.0f;
		this.fadeInTime = 3;
		this.scaleInTime = 5;
		this.fadeOutTime = 5;
		this.scaleOutTime = 0;
		this.lifetime = 15;
	}
	
	public final void setParams(int lifetime, int fadeInTime, int fadeOutTime, int scaleInTime, int scaleOutTime, int spinTime, float spinAngle) {
		this.lifetime = lifetime;
		this.fadeInTime = fadeInTime;
		this.fadeOutTime = fadeOutTime;
		this.scaleInTime = scaleInTime;
		this.scaleOutTime = scaleOutTime;
		this.spinTime = spinTime;
		this.spinAngle = spinAngle;
	}

	public final void applyColors(int[] colors) {
		fillColor = -1;
		// The gradient starts below half the outer stroke width; for example outerStrokeWidth 9 gives
		// (int)10 / 2 + 1 = 6.
		float y = (int)(outerStrokeWidth + 1) / 2 + 1;
		this.shader = new LinearGradient(0, y, 0, y + baseSize, colors, null, Shader.TileMode.CLAMP);
	}

}
