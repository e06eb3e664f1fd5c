package eu.bl.common.graphics;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Look and timing of text particles, as TextEffectRenderer reads them (times in frames): spread is
 * the lifetime, density/spawnDelay the fade-in/out, lifetime/burst the scale-in/out, phase the spin
 * time from the start angle speed; spreadY/colorEnd are the outer stroke, spreadX/colorStart the
 * inner stroke, gradientIndex/shader the fill colour and gradient.
 */
public class ParticleStyle {

	protected float spreadX;
	
	protected float spreadY;
	
	protected float speed;
	
	protected float baseSize;
	protected int density;
	protected int spawnDelay;
	protected int phase;

	protected FontRenderer renderer;

	protected int lifetime;
	protected int burst;
	protected int spread;
	
	protected int colorStart;
	protected int colorEnd;
	protected int gradientIndex;

	protected Shader shader;

	/**
	 * The spreads are given as fractions of the width; for example width 20 with spreadX 0.5 gives
	 * 10.
	 */
	public ParticleStyle(FontRenderer renderer, float width, float spreadX, float spreadY, int colorStart, int colorEnd) {
		this.renderer = renderer;
		this.baseSize = width;
		this.spreadX = width * spreadX;
		this.spreadY = width * spreadY;
		this.colorStart = colorStart;
		this.colorEnd = colorEnd;
		this.gradientIndex = -1;
		
		this.phase = 0;
		this.speed = 0.0f;
		this.density = 3;
		this.lifetime = 5;
		this.spawnDelay = 5;
		this.burst = 0;
		this.spread = 15;
	}
	
	public final void setParams(int spread, int density, int spawnDelay, int lifetime, int burst, int phase, float speed) {
		this.spread = spread;
		this.density = density;
		this.spawnDelay = spawnDelay;
		this.lifetime = lifetime;
		this.burst = burst;
		this.phase = phase;
		this.speed = speed;
	}

	public final void applyColors(int[] colors) {
		gradientIndex = -1;
		// The gradient starts below half the vertical spread; for example spreadY 9 gives (int)10
		// / 2 + 1 = 6.
		float y = (int)(spreadY + 1) / 2 + 1;
		this.shader = new LinearGradient(0, y, 0, y + baseSize, colors, null, Shader.TileMode.CLAMP);
	}

}
