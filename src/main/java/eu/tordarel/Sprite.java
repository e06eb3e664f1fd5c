package eu.tordarel;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import eu.bl.common.base.Globals;
import eu.bl.common.base.MersenneTwister;
import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.TileSet;
import eu.bl.common.graphics.TiledBitmap;

// Individual tile in the game board
public class Sprite {
	// Elapsed time for different animations
	int startTime;   // Start of the running animation, 0 if none
	int lastTime;    // Time of the last update

	int effectState; // -1 none, 1 increase in size, 2 decrease alpha

	int nextFlags;   // sprite exit or bonus end

	int savedFlags;  // Flags of the tile falling out

	int icon;        // Random look of the tile
	int savedIcon;   // Look of the incoming tile
	boolean fading;  // Incoming tile jumps before landing
	int overlay;     // Flags of the incoming tile, -1 if none
	int overlayLevel;
	int flashing;    // 0 Off, 1 Flash
	int phase;       // 1 Wobble horizontally, 2 Wobble vertically, 3 Wobble randomly

	int pixelX;
	int pixelY;

	int wobbleX;     // 0..9, values above 5 mirror back
	int wobbleY;

	int phaseOffset; // Used to de-sync the blinking rates
	float speed;     // Random per-sprite factor

	int column;
	int row;

	int bounceX;     // 0..5 wobble of the incoming tile
	int bounceY;     // 0..5 wobble of the incoming tile
	int tileHeight;

	int flags;       // Current tile flags, -1 if empty

	DragState drag;
	boolean paused;
	FruitSkin skin;

	// Construct at idle state
	Sprite(int column, int row, FruitSkin skin, DragState dragState) {
		this.skin = skin;
		this.column = column;
		this.row = row;
		drag = dragState;
		pixelX = column * skin.cellWidth;
		pixelY = row * skin.cellHeight;
		tileHeight = skin.cellHeight;
		startTime = 0;
		effectState = -1;
		nextFlags = -1;
		savedFlags = -1;
		overlay = -1;
		overlayLevel = 0;
		icon = -1;
		phase = 0;
		wobbleX = 0;
		wobbleY = 0;
		bounceX = 0;
		bounceY = 0;
		lastTime = 0;

		MersenneTwister mt = Globals.random;
		phaseOffset = mt.nextInt(897);
		speed = mt.nextInt(100000) / 100000.0F;
	}

	final boolean expandBounds(Rect rec, int currentTime) {
		boolean active = true;

		if (startTime <= 0) {
			// Idle blink window: the sprite blinks while lastTime % 900 - phaseOffset falls in
			// 0..3. phaseOffset is 0..896, so each sprite blinks at its own point in the 900-tick
			// cycle. Example: phaseOffset 100 blinks at ticks 100..103.
			int t0 = lastTime % 900 - phaseOffset;
			int t1 = currentTime % 900 - phaseOffset;

			if (phase != 0 || wobbleX != 0 || wobbleY != 0) {
			}
			else if (((t0 < 0) || (t0 > 3)) == ((t1 < 0) || (t1 > 3))
					&& ((this.flags & 0x40) == 0)
			) {
				return false;
			}

			// The dirty area starts at the icon offset and spans 2x2 tiles, or 4x4 when flag 0x80
			// marks the double-size tile. The caller must seed rec so these min/max merges only
			// grow it.
			int x0 = pixelX - skin.halfCellWidth;
			int y0 = pixelY - skin.halfCellHeight;

			rec.left = x0 < rec.left ? x0 : rec.left;
			rec.top = y0 < rec.top ? y0 : rec.top;

			int x1, y1;
			if ((flags & 0x80) != 0) {
				x1 = x0 + 4 * skin.cellWidth;
				y1 = y0 + 4 * skin.cellHeight;
			}
			else {
				x1 = x0 + 2 * skin.cellWidth;
				y1 = y0 + 2 * skin.cellHeight;
			}

			rec.right = x1 > rec.right ? x1 : rec.right;
			rec.bottom = y1 > rec.bottom ? y1 : rec.bottom;
			// Returns true while a timed animation runs (startTime > 0) without touching rec. The
			// caller must then treat the sprite as changing every frame.
			active = false;
		}
		return active;
	}

	// Start or stop special flash effect
	public final void setBlinking(boolean blinking) {
		if (blinking) {
			flashing = 1; // Flash
			phase = 3; // Alternating wobble
		}
		else {
			flashing = 0; // Off
			phase = 0; // None
		}
	}

	// Return random look, low three bits and high bits pick separate layers
	protected static int randomIcon() {
		MersenneTwister mt = Globals.random;

		// Low bits 0..4 and high bits 0..6 select two separate layers. Values 40..52 (high part 5
		// or 6) are folded back by 16, so the combined value stays below 40.
		int icon = mt.nextInt(5) + (mt.nextInt(7) << 3);
		return icon >= 40 ? icon - 16 : icon;
	}

	// Set icon, blink and idle state
	public final void setType(int tile) {
		flags = tile;
		if (icon == -1) {
			icon = randomIcon();
		}
		nextFlags = -1;
		setBlinking(false);
	}

	// Export sprite state to an array as six integers / tile
	public final void saveState(int[] state, int start) {
		// Each sprite uses six consecutive ints starting at start*6, so the array needs at least 6
		// * tile count entries. restoreState must read the same order.
		int i = start * 6;

		state[i++] = icon;
		state[i++] = flashing;
		state[i++] = phase;

		state[i++] = lastTime;
		state[i++] = wobbleX;
		state[i++] = wobbleY;
	}

	// Import sprite state from an array as six integers / tile
	public final void restoreState(int[] state, int start) {
		int i = start * 6;

		icon = state[i++];
		flashing = state[i++];
		phase = state[i++];

		lastTime = state[i++];
		wobbleX = state[i++];
		wobbleY = state[i++];
	}

	// Set tile flags, fading out a removed highlight
	public final void setFlagsAt(int tile, int currentTime) {
		// Only a change in the highlight bit (0x20), either on or off, starts the fade. Setting
		// the same flags again starts no effect.
		int diff = tile ^ flags;

		if ((diff & 0x20) != 0) {
			effectState = 2; // Fade
			startTime = currentTime;
		}

		flags = tile;
		nextFlags = -1;
		phase = 0; // None
		lastTime = currentTime;
	}

	// Remove tile from board
	public final void remove(int currentTime) {
		if ((flags & 0x20) != 0) {
			effectState = 2; // Fade
		}

		startTime = currentTime;
		// The removed tile's flags plus 0x400 are kept in nextFlags so the exit animation can run
		// in drawEffects. flags becomes -1 and the cell counts as empty.
		nextFlags = flags | 0x400;
		flags = -1;
		lastTime = currentTime;
		setBlinking(false);
	}

	// Put tile to same place into overlay
	public final void spawnFrom(int currentTime, int tile, int delay, Sprite parent, boolean slow) {
		// currentTime is used both as the animation start time and as the base for advance. It must
		// be > 0, or drawFrame treats the sprite as idle.
		startTime = currentTime;
		overlay = tile;
		fading = slow;

		overlayLevel = delay;
		lastTime = currentTime;

		bounceY = 5;
		bounceX = 5;

		if (parent != null) {
			bounceX = parent.wobbleX;
			// The parent's wobble is folded into 0..5 using the same mirror as advance, so the
			// incoming tile starts from the parent's visible pose.
			bounceX = bounceX > 5 ? 10 - bounceX : bounceX;
			bounceY = parent.wobbleY;
			bounceY = bounceY > 5 ? 10 - bounceY : bounceY;
			savedIcon = parent.icon;
		} else {
			savedIcon = randomIcon();
		}
		setBlinking(false);
	}

	// Set hide animation at given time frame
	public final void hide(int currentTime) {
		startTime = currentTime;
		savedFlags = flags;
		phase = 0; // None
		lastTime = currentTime;
	}

	public final void highlight(int currentTime) {
		effectState = 1; // Size
		startTime = currentTime;
		flags |= 0x20; // Set highlight
	}

	// Render tile itself

	final boolean drawFrame(Canvas canvas, int currentTime) {
		boolean anyMoved = false;
		if (startTime > 0) {
			advance(currentTime, false);

			int t = currentTime - startTime;
			// Time is raised to the power 1.25 to accelerate falls. Example: after 16 ticks t =
			// 32, and the falling tile has moved two tile heights (t/16 tiles).
			t = (int) Math.pow(t, 1.25);

			if (savedFlags != -1) {
				drawIcon(canvas, pixelX, pixelY + t * tileHeight / 16, savedFlags, currentTime, 1); // Draw falling tile

				// The falling tile is dropped once it has moved past the bottom. The test is t >
				// (6 - row) * 16, so a board of six rows is assumed.
				if (t > (6 - row << 4)) {
					savedFlags = -1;
				}
			}

			if (overlay != -1) {
				int a1 = 0;
				if (fading) {
					a1 = currentTime - startTime;
					// The jump curve 1 + 3a - 0.1a² goes up and then back below zero at about a =
					// 30. At that point the jump ends and fading is switched off for good.
					a1 = (int) (1.0F + 3.0F * a1 - a1 * (0.1F * a1));
					if (a1 < 0) {
						a1 = 0;
						fading = false;
					}
				}

				int y1 = Math.max((overlayLevel << 4) + a1 - t, 0);
				drawIcon(canvas, pixelX, pixelY - y1 * tileHeight / 16, overlay, currentTime, 2); // Incoming tile

				// The tile only lands once every exit and fall on this cell is done. The mask
				// 0x3ef drops bits 0x10 and 0x400 from the incoming flags.
				if (y1 == 0 && savedFlags == -1 && nextFlags == -1) {
					flags = overlay & 0x3ef; // Take over the landed tile
					icon = savedIcon;
					wobbleX = bounceX;
					wobbleY = bounceY;
					overlay = -1;
				}
			}

			if (effectState != -1) {
				drawIcon(canvas, pixelX, pixelY, flags, currentTime, 5);
			}

			// startTime returns to 0 (idle) only when every timed part has finished. drawEffects
			// repeats this check because either pass can finish last.
			if ((nextFlags == -1) && (overlay == -1) && (savedFlags == -1) && (effectState == -1)) {
				startTime = 0;
			}

			anyMoved = nextFlags != -1 || effectState != -1;
		} else {
			if (flags == -1) {
				return false;
			}

			int ox = 0;
			int oy = 0;

			if ((drag.index == column) || (drag.neighborIndex == column)) {
				oy = drag.offset;
			}
			else if ((drag.index == (6 + row)) || (drag.neighborIndex == (6 + row))) {
				ox = drag.offset;
			}

			boolean moving = (ox != 0) || (oy != 0);

			advance(currentTime, moving);

			// Drag offsets can push a tile past the board edge. Java's % keeps the sign, so x1/y1
			// can be negative, and a second copy is drawn on the opposite edge so the row wraps
			// around.
			int x1 = (pixelX + ox) % skin.boardWidth;
			int y1 = (pixelY + oy) % skin.boardHeight;

			drawIcon(canvas, x1, y1, flags, currentTime, 1); // Draw idle tile

			if (((ox != 0) || (oy != 0)) && ((flags & 0x80) == 0)) {
				if (x1 < 0) {
					drawIcon(canvas, x1 + skin.boardWidth, y1, flags, currentTime, 1); // Draw overlapping tile on left edge
				}
				if (x1 > skin.boardWidth - skin.cellWidth) {
					drawIcon(canvas, x1 - skin.boardWidth, y1, flags, currentTime, 1); // Draw overlapping tile on right edge
				}
				if (y1 < 0) {
					drawIcon(canvas, x1, y1 + skin.boardHeight, flags, currentTime, 1); // Draw overlapping tile on top edge
				}
				if (y1 > skin.boardHeight - skin.cellHeight) {
					drawIcon(canvas, x1, y1 - skin.boardHeight, flags, currentTime, 1); // Draw overlapping tile on bottom edge
				}
			}
		}
		return anyMoved;
	}

	// Render effects; returns true on pass 0 while a bonus removal is running

	final boolean drawEffects(Canvas canvas, int currentTime, int pass) {
		boolean animationOver = false;

		if (startTime > 0) {
			int t = (currentTime - startTime);

			if (nextFlags != -1) {
				if ((nextFlags & 0x40) != 0) { // Bonus
					if (pass == 1) {
						if (t < 20) {
							drawBonus(canvas, t);
						}
						else {
							nextFlags = -1;
						}
					}
					else {
						// On pass 0, report that a bonus removal is in flight. It is drawn and
						// ended only on pass 1, after t reaches 20.
						animationOver |= pass == 0;
					}
				}
				else { // Normal
					if (pass == 0) {
						if (t < 12) {
							drawIcon(canvas, pixelX, pixelY, nextFlags, t, 1);
						}
						else {
							nextFlags = -1;
						}
					}
				}
			}

			if (effectState > 0) {
				if (pass == 0) {
					if (effectState == 1) { // Size effect
						if (t < 12) {
							float a1 = t / 12.0F;
							float a2 = 6.0F - a1 * 5.0F;

							Paint p = skin.bitmapPaint; // Size
							if (a2 > 2) {
								// The highlight grows in from 6x to 1x scale. Above 2x it is drawn
								// with the shader shape and fades in over the first 5 ticks. Below
								// that, the scaled bitmap is drawn instead.
								p.setAlpha((t < 5) ? (255 * (t + 1)) / (5 + 1) : 255);
								p.setShader(skin.markerGlyph.shader);
								skin.markerGlyph.drawScaled(canvas, (a1 * (pixelX + skin.markerOffset)), (a1 * (pixelY + skin.markerSize)),
										(a2 * skin.markerGlyph.advance), p);
								p.setShader(null);
								p.setAlpha(255);
							}
							else {
								Matrix m = skin.matrix;
								m.setScale(a2, a2);
								m.postTranslate(a1 * (pixelX + skin.markerOffset), a1 * (pixelY + skin.markerSize));
								canvas.drawBitmap(skin.markerBitmap, m, p);
							}
						}
						else {
							canvas.drawBitmap(skin.markerBitmap, pixelX + skin.markerOffset, pixelY + skin.markerSize, null);
							effectState = -1;
						}
					}
					else { // Alpha effect
						if (t < 10) {
							Paint p = skin.bitmapPaint;

							// Fades over 10 ticks. Example: t=0 gives alpha 232, t=9 gives 23.
							// Alpha never reaches 0 before the effect ends.
							p.setAlpha(255 - ((t + 1) * 255) / (9 + 2));
							canvas.drawBitmap(skin.markerBitmap, pixelX + skin.markerOffset, pixelY + skin.markerSize, p);
							p.setAlpha(255);
						}
						else {
							effectState = -1;
						}
					}
				}
			}

			if ((nextFlags == -1) && (overlay == -1) && (savedFlags == -1) && (effectState == -1)) {
				startTime = 0;
			}
		} // endif

		return animationOver;
	}

	final void drawBonus(Canvas canvas, int t) {
		int icon = (nextFlags & 0xF);
		int x = pixelX + skin.halfCellWidth;
		int y = pixelY + skin.halfCellHeight;

		TiledBitmap bonus = BitmapCache.instance.rowCells[0].tiles[14 + icon];
		if (t < 3 + 3) {
			if (t < 3) {
				int tt = ((t + 1) * 3);

				bonus.drawTileScaledAlpha(canvas, x, y, 0, tt / 3.0F, 255); // Open
			}
			else {
				bonus.drawTileScaledAlpha(canvas, x, y, t - 2, 3, 255); // Open double wide
			}
		}
		else { // >= 6
			TiledBitmap wing = BitmapCache.instance.rowCells[0].tiles[23];
			if (t < 8) {
				wing.drawTileScaledAlpha(canvas, x, y, icon, 1.5F, 255); // Rise
			}
			else {
				int tt = 8;
				y = y + ((t - tt) * skin.cellHeight + 8) / 16;
				int a = 255;
				if (t > 15) {
					// Over ticks 16..19 alpha drops from 192 to 48 in steps of 48. drawEffects
					// stops calling this at t=20.
					a = (20 - t) * 48; // fade
				}
				wing.drawTileScaledAlpha(canvas, x, y, icon, 1.5F, a); // Fly away
			}
		}
	}

	final void drawIcon(Canvas canvas, int x, int y, int tile, int tick, int pass) {
		int iconIndex = (tile & 0xF);
		// Only icon indexes 0..8 are drawn; other values of the low nibble draw nothing. Flag 0x80
		// tiles are drawn only when all of 0x380 is set.
		if (iconIndex < 9) { // Only icons 0..8 are drawn
			int doubleSize = ((tile & 0x80) != 0) ? 1 : 0;
			boolean isAnchor = ((tile & 0x380) == 0x380);

			if (doubleSize == 0 || isAnchor) {
				// Tiles fully above or below the board are skipped. Double-size tiles are two
				// tiles tall.
				if (!(y >= skin.boardHeight || (doubleSize != 0 ? 2 : 1) * skin.cellHeight + y < 0)) {

					TileSet tw = BitmapCache.instance.rowCells[doubleSize != 0 ? 1 : 0];

					int[] cellOffsets = doubleSize != 0 ? skin.initialMetrics : skin.scaledMetrics;

					int variant = tile & 0x440;
                    if( variant == 0x40 ) { // Pulsing glow behind bonus tiles
						// 18-frame glow cycle. The glow alpha is combined with the icon's color by
						// a bitwise OR, so the alpha must sit only in the top byte and the color
						// only in the low bytes.
						int colorFrame = tick % 18;

						int coloring = skin.shadowColors[colorFrame] | skin.palette[iconIndex];

                        Paint paint = BitmapCache.instance.antiAliasPaint;
                        paint.setColor(coloring);
						skin.digitGlyphs[colorFrame].drawAt(canvas, x, y, paint);
						skin.smallDigitGlyphs[colorFrame].drawAt(canvas, x, y, paint);
                        paint.setColor(0xFFFFFFFF); // White and opaque
					}

					if ((tile & 0x400) == 0) { // Normal
						drawLayers(canvas, x, y, tile, pass, 255, tw, cellOffsets);
					}
					else { // Special
						int bonusY = doubleSize != 0 ? skin.cellHeight : skin.halfCellHeight;
						int bonusX = doubleSize != 0 ? skin.cellWidth : skin.halfCellWidth;

						x = x + bonusX;
						y = y + bonusY;

						float scale = doubleSize != 0 ? 2.0F : 1.0F;

						TiledBitmap bonus = BitmapCache.instance.rowCells[0].tiles[14 + iconIndex];
						if (tick < 0 + 3) {
							// Over the first 3 ticks the tile fades out (alpha 192, 128, 64) while
							// the bonus opens (alpha 64, 128, 192).
							drawLayers(canvas, x - bonusX, y - bonusY, tile, pass, (3 - tick) << 6, tw, cellOffsets);
							bonus.drawTileScaledAlpha(canvas, x, y, 0, scale, 64 + tick * 64); // Open
						}
						else if (tick < 0 + 5) {
							bonus.drawTileScaledAlpha(canvas, x, y, tick - 2, scale, 255); // Open double wide
						}
						else if (tick < 0 + 12) {
							if (doubleSize != 0) {
								BitmapCache.instance.rowCells[0].tiles[23].drawTileScaledAlpha(canvas,
										x, y, iconIndex, 1, (tick < 8) ? 255 : (12 - tick) * 48);
							}
							else {
								bonus.drawTileScaledAlpha(canvas, x, y, 3, 1, (tick < 8) ? 255 : (12 - tick) * 48);
							}
						}
					}
				} // end valid y: onscreen
			}
		}
	}

	public final void drawLayers(Canvas canvas, int x, int y, int tile,
			int pass, int alpha, TileSet tw, int[] cellOffsets) {

		TiledBitmap[] tiles = tw.tiles;

		int iconIndex = (tile & 0xF);

		if (alpha == 255) {
			tiles[0].drawTile(canvas, cellOffsets[0] + x, y, iconIndex);
		}
		else {
			Paint p = skin.bitmapPaint;
			p.setAlpha(alpha);
			tiles[0].drawTilePaint(canvas, x + cellOffsets[0], y, iconIndex, p);
			p.setAlpha(255);
		}

		int mirror;
		// The pass number picks the wobble source. Odd passes use the sprite's own wobble, folded
		// from 0..9 into 0..5. Even passes use the incoming bounce, but only when bit 2 is set.
		if ((pass & 1) != 0) { // Wobbling layers
			mirror = (wobbleX < 6) ? wobbleX : 10 - wobbleX;
			int icon1 = (mirror >= 4) ? 0 : iconIndex + 1;
			icon1 += 4;
			tiles[icon1].drawTile(canvas, x + cellOffsets[1], y + cellOffsets[3], (mirror >= 4) ? mirror - 4 : mirror);

			mirror = (wobbleY < 6) ? wobbleY : 10 - wobbleY;
			icon1 = (mirror >= 4) ? 0 : iconIndex + 1;
			icon1 += 4;
			tiles[icon1].drawTile(canvas, x + cellOffsets[2], y + cellOffsets[3], (mirror >= 4) ? (mirror - 2) : 4 + mirror);
		}
		else {
			int pulse = (0 != (pass & 2)) ? bounceX : 0;
			int icon1 = (pulse >= 4) ? 0 : iconIndex + 1;
			icon1 += 4;
			tiles[icon1].drawTile(canvas, x + cellOffsets[1], y + cellOffsets[3], (pulse >= 4) ? pulse - 4 : pulse);
			pulse = (0 != (pass & 2)) ? bounceY : 0;
			icon1 = (pulse >= 4) ? 0 : iconIndex + 1;
			icon1 += 4;
			tiles[icon1].drawTile(canvas, x + cellOffsets[2], y + cellOffsets[3], (pulse >= 4) ? (pulse - 2) : 4 + pulse);
		}

		int ox = x + cellOffsets[8 + (iconIndex * 2)];
		int oy = y + cellOffsets[9 + (iconIndex * 2)];

		int state = lastTime % 900 - phaseOffset;
		Paint p = skin.tintPaints[iconIndex];
		// Passes with bit 2 set (the incoming tile) use savedIcon. Low 3 bits and high bits pick
		// the two color layers.
		int color = ((pass & 2) != 0) ? savedIcon : icon;

		tiles[2].drawTilePaint(canvas, ox + cellOffsets[4], oy + cellOffsets[5], color & 7, p);
		tiles[3].drawTilePaint(canvas, ox + cellOffsets[6], oy + cellOffsets[7], color >> 3, p);
		if ((state < 0) || (state > 3)) {
			mirror = 0;

			if ((tile & 0x40) != 0) {
				mirror = 1;
			}
			else if (flashing == 1) {
				// When flashing, the frame sweeps 2..6 and back over a 300-tick cycle. Example:
				// lastTime 150 gives 7, mirrored to 6.
				mirror = (lastTime / 30) % 10 + 2;
				if (mirror > 6) {
					mirror = 13 - mirror;
				}
			}
			tiles[1].drawTile(canvas, ox, oy, mirror);
		}

		if ((tile & 0x20) != 0 && (pass & 4) == 0) { // Highlight
			Paint q = BitmapCache.instance.blankPaint;

			if ((drag.index == column) || (drag.neighborIndex == column) || (drag.index == (6 + row)) || (drag.neighborIndex == (6 + row))) {
				int yy = drag.offset;

				if (yy != 0) {
					// Drag offset is scaled to about 12 steps per tile width, with the sign
					// flipped so yy is never negative. The index is capped at 2 for the filter
					// table.
					yy = (yy > 0 ? 12 : -12) * yy / skin.cellWidth;
					q.setColorFilter(skin.tintFilters[(yy > 2) ? 2 : yy]);
				}
			}

			canvas.drawBitmap(skin.markerBitmap, x + skin.markerOffset, y + skin.markerSize, q);
			// The shared paint's filter is cleared so later draws using blankPaint are not tinted.
			q.setColorFilter(null);
		}
	}

	public final void advance(int time, boolean shouldBounce) {
		// frameDelta is in game ticks. lastTime is updated first so every branch below works from
		// the new time.
		int frameDelta = time - lastTime;
		lastTime = time;

		if (overlay != -1) { // Incoming tile settles its wobble
			// Wobble values step toward the target by frameDelta without overshooting. The target
			// is 2 for highlighted tiles and 5 otherwise. A slow (fading) entry moves twice as
			// fast.
			int target = ((overlay & 0x20) == 0) ? 5 : 2;
			int speed = frameDelta;

			if (fading) {
				speed = frameDelta + frameDelta;
			}

			int diff = target - bounceX;
			bounceX = (diff >= 0) ? ((diff <= speed) ? target : (bounceX + speed)) : (((-diff <= speed) ? target : (bounceX - speed)));

			diff = target - bounceY;
			bounceY = (diff >= 0) ? ((diff <= speed) ? target : (bounceY + speed)) : (((-diff <= speed) ? target : (bounceY - speed)));
		}

		if (shouldBounce || (savedFlags != -1) || paused) { // Settle wobble while moving, falling or paused
			wobbleX = wobbleX > 5 ? 10 - wobbleX : wobbleX;
			wobbleY = wobbleY > 5 ? 10 - wobbleY : wobbleY;

			int targetX = (flags & 0x20) != 0 ? 2 : 5;
			int targetY = targetX;

			int diff = targetX - wobbleX;
			wobbleX = (diff >= 0) ? ((diff <= frameDelta) ? targetX : (wobbleX + frameDelta)) : (((-diff <= frameDelta) ? targetX : (wobbleX - frameDelta)));

			diff = targetY - wobbleY;
			wobbleY = (diff >= 0) ? ((diff <= frameDelta) ? targetY : (wobbleY + frameDelta)) : (((-diff <= frameDelta) ? targetY : (wobbleY - frameDelta)));
		}
		else { // Special wobbling animation when idle
			int mode = phase;
			if (mode == 3) { // Alternate between horizontal and vertical with pauses
				// Mode 3 switches between vertical and horizontal shake every 450 ticks. The first
				// 150 ticks of each half are a pause (mode 0) in which both axes settle to 0.
				mode = 1 + (((lastTime + phaseOffset) / 450) & 1);
				if (((lastTime + phaseOffset) % 450) < 150) {
					mode = 0;
				}
			}

			if ((wobbleX != 0) && ((mode == 0) || (mode == 2))) {
				wobbleX = wobbleX > 5 ? 10 - wobbleX : wobbleX;
				wobbleX = wobbleX - frameDelta;
				wobbleX = (wobbleX < 0) ? 0 : wobbleX;
			}
			if ((wobbleY != 0) && ((mode == 0) || (mode == 1))) {
				wobbleY = wobbleY > 5 ? 10 - wobbleY : wobbleY;
				wobbleY = wobbleY - frameDelta;
				wobbleY = (wobbleY < 0) ? 0 : wobbleY;
			}
			if (mode == 1) { // Shake all the time
				wobbleX = (wobbleX + frameDelta) % 10;
			}
			if (mode == 2) { // Shake all the time
				wobbleY = (wobbleY + frameDelta) % 10;
			}
		}
	}
}
