/*
 * Drives a puzzle board view in which whole rows or columns of tiles are dragged and released to
 * shift them. The view also shows spiral transitions between levels and the pop-up dialogs for
 * level end, board lock and game over. Everything runs through the integer `state`:
 * `onTouchEvent`, the periodic `onAction` tick and `onDraw` each read it and move it on through
 * `setBoardState`. Bit 0x400 marks a dialog, whose kind is picked by the low bits under mask
 * 0x403, and bits 0x800 and 0x1000 mark it popping on or off. Bits 0x100 and 0x200 mark the
 * spirals in and out, 0 is the idle board and 1 slides a released line back to rest. The rules
 * live in `FruitGame`, and the skin supplies geometry, bitmaps and the dialog layers.
 */
package eu.tordarel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import eu.bl.common.base.BaseApplication;
import eu.bl.common.base.Globals;
import eu.bl.common.base.SoundManager;
import eu.bl.common.base.SoundManager2;
import eu.bl.common.graphics.ActionCallback;
import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.ParticleStyle;
import eu.bl.common.graphics.SpriteLayer;
import eu.bl.common.graphics.TextEffectRenderer;
import eu.bl.common.graphics.TextLabel;
import eu.bl.common.graphics.WeakActionRunnable;

import java.util.ArrayList;

import unnamed.GameActivity;
import unnamed.GameSession;
import unnamed.SaveManager;

public class FruitView extends View implements ActionCallback
{

	// Used for the achievements.
	private final String[] achievementIds =
	{ 
			"ACHIEVEMENT_ID_1",
			"ACHIEVEMENT_ID_2",
			"ACHIEVEMENT_ID_3",
			"ACHIEVEMENT_ID_4"
	};
	
	/**
	 * Cached strings for multiples of five, indexed by score / 5, filled in the constructor.
	 */
	protected String[] scoreLabels;
	
	/**
	 * Cached "x0" to "x14" strings, indexed by multiplier.
	 */
	protected String[] multiplierLabels;
	
	/**
	 * Move drawn as an arrow by `drawHint`: `state` is the target cell, `x` the line and `y` the
	 * shift; null hides the hint.
	 */
	protected Position hintMove;

	/**
	 * `stateStartTime` is the tick at which `state` last changed, so elapsed ticks drive the
	 * spiral, dialog and slide-back animations.
	 */
	protected int state, stateStartTime;
	
	/**
	 * Set by `requestRestart`; cleared when the backward spiral starts a new game or when the
	 * game-over dialog starts one.
	 */
	protected boolean restartRequested;
	
	protected FruitGame game;
	
	/**
	 * Tick count from `Globals.ticks()`, refreshed by `updateTime` and used for every timing
	 * comparison in this view.
	 */
	protected int currentTime;
	
	/**
	 * -1 means "not running". `touchDownTime` starts both the hold-to-highlight delay and the idle
	 * submit delay, and `selectTime` guards against picking a second highlight.
	 */
	protected long touchTime, touchDownTime, selectTime;

	/**
	 * Index into `tiles` of the blinking highlighted tile, or -1.
	 */
	protected int selectedIndex, holdDelay;
	
	/**
	 * Pixel limits that come from cell width: 64-pixel cells give a drag threshold of 32 and a
	 * snap margin of 16.
	 */
	protected int snapThreshold, dragThreshold;

	/**
	 * One sprite per cell in row-major order, index = row * columns + column.
	 */
	protected Sprite[] tiles;
	protected FruitSkin config;
	private FruitScoreLine scoreLine;
	protected FruitProgress progressBar;
	protected FruitProgress bonusProgress;
	protected int bonusElapsed;
	/**
	 * In-progress line drag. `index` below 6 is a column, dragged vertically; 6 and above is row
	 * index - 6, dragged horizontally. `offset` is the clamped pixel displacement along that axis.
	 */
	protected DragState drag;
	protected boolean inputEnabled, dialogShown;
	
	protected Runnable tickTask;
	protected ParticleStyle tileLabelStyle;
	protected ParticleStyle messageStyle;
	protected TextEffectRenderer textRenderer;
	protected int[] windowOffset;
	protected SoundManager2 soundPlayer;
	
	/**
	 * Playback failures of any kind are swallowed so that a sound error never interrupts input or
	 * ticking.
	 */
	public final void playSound(int soundId)
	{
		try { soundPlayer.playSoundAt(soundId, 1, 0); } catch (Throwable ignored)
		{
		}
	}

	public final void playSoundAt(int soundId, float leftRight)
	{
		try { soundPlayer.playSoundFull(soundId, 1, 0, 0, leftRight); } catch (Throwable ignored)
		{
		}
	}
	
	/**
	 * On the idle board the backward spiral starts at once. In any other state the flag is picked
	 * up later: `setBoardState` turns a move to 0 into 512, `resolveMove` checks it, and
	 * `onAction` closes an open dialog.
	 */
	public final void requestRestart()
	{
		if (state == 0)
		{
			restartRequested = true;
			setBoardState(512);
		}
		else
		{
			restartRequested = true;
		}
	}

	/**
	 * True only on the idle board or while a line slides back, and only when input has not been
	 * disabled.
	 */
	public final boolean isInputActive()
	{
		return inputEnabled && (state == 0 || state == 1);
	}

	/**
	 * Clears any highlight and asks the game for a move, first with the flag set only when
	 * `frames` is -1 and then without it. When `frames` is not -1, a found hint also runs
	 * `game.tickDecay`. Returns whether a hint is now shown.
	 */
	public final boolean showHint()
	{
		boolean result = false;

		if (isInputActive())
		{
			clearSelection(true);
			hintMove = game.pickMove(game.frames == -1);

			if (hintMove != null || (hintMove = game.pickMove(false)) != null)
			{
				if (game.frames != -1)
				{
					game.tickDecay(this);
					invalidate();
				}
				result = true;
			}
		}

		return result;
	}

	public final void stopTicking()
	{
		removeCallbacks(tickTask);
	}

	/**
	 * Removing first keeps at most one pending tick; every later tick reposts itself from
	 * `onAction`.
	 */
	public final void startTicking()
	{
		removeCallbacks(tickTask);
		postDelayed(tickTask, 10L);
	}

	public final void setInputEnabled(boolean enabled)
	{
		inputEnabled = enabled;
		// Enabling starts the hold and idle timers from now, and disabling stops them with -1.
		touchTime = touchDownTime = enabled ? currentTime : -1;
		selectTime = -1;
		selectedIndex = -1;
	}

	/**
	 * `reset` also drops the hint arrow. The selection part always runs, so `touchDownTime` stops
	 * the hold timer even when nothing is selected.
	 */
	public final void clearSelection(boolean reset)
	{
		touchDownTime = -1;
		
		if (selectedIndex != -1)
		{
			tiles[selectedIndex].setBlinking(false);
			selectTime = -1;
			selectedIndex = -1;
			invalidate();
		}

		if (reset)
		{
			hintMove = null;
			invalidate();
		}
	}

	/**
	 * Dialog states are handled in the first block, which stores the state at once, so the second
	 * block only ever sees non-dialog states. For example, 3074 (0xC02) opens the level dialog
	 * with the 0x800 pop-on bit, and 5122 (0x1402) closes it with 0x1000.
	 */
	public void setBoardState(int newState)
	{
		if ((newState & 0x400) != 0)
		{
			if (this.state != newState)
			{
				this.state = newState;

				SpriteLayer dialog = getDialog();

				if ((newState & 0x800) != 0)
				{
					// A fresh dialog restarts the bonus count that `onAction` advances and clears
					// the dialog's touch highlights.
					bonusElapsed = 0;
					dialog.clearFlags();

					progressBar.startFlashing();

					// Game-over dialog: scores are submitted and the final score is shown in the
					// third sprite of the layer.
					if ((this.state & 0x403) == 1027)
					{
						dialogShown = false;
						GameSession.instance.submitAll();
						
						TextLabel label = (TextLabel)config.piecesSprite.sprites.get(2);
						label.text = Integer.toString(game.score);
					}
					
					// Level-complete dialog: the bonus counter label starts from "0" and
					// `onAction` counts it up.
					if ((this.state & 0x403) == 1026)
					{
						TextLabel label = (TextLabel)config.levelSprite.sprites.get(2);
						label.text = "0";
					}
					
					if ((this.state & 0x403) == 1025)
					{
						dialogShown = false;
					}
				}
			}
		}

		// Entering the idle state while a restart is pending is turned into the backward spiral,
		// so the restart happens with the transition.
		if (this.state != newState)
		{
			if (newState == 0 && restartRequested)
			{
				newState = 512;
			}

			// Backward spiral start: a pending restart begins the new game here, before `onDraw`
			// finishes the spiral and starts the forward one.
			if (newState == 512)
			{
				if (restartRequested)
				{
					restartRequested = false;
					game.newGame();
					updateProgress();
				}

				updateScoreLine();
				SoundManager.resolveSound(22);
				hintMove = null;
			}

			// Forward spiral start: when `frames` is -1 the overlay is attached and a resource
			// string is shown at board centre.
			if (newState == 256)
			{
				if (game.frames == -1)
				{
					attachOverlayBackground();
					drawResourceText(2131099739, .5f, .5f, 0);
				}

				SoundManager.resolveSound(22);
			}
		}

		// Always stored, even for dialog states already set above, so `stateStartTime` restarts on
		// every call.
		this.state = newState;
		stateStartTime = currentTime;
	}

	public final void refreshTime()
	{
		updateTime();
		invalidate();
	}

	/**
	 * Scores below 1000 use the cached labels and are rounded down to a multiple of five: 37 gives
	 * index 7 and the string "35". Scores of 1000 and above are printed in full.
	 */
	public final String formatScore(int score)
	{
		int index = score / 5;
		return index < scoreLabels.length ? scoreLabels[index] : Integer.toString(score);
	}

	public final String formatMultiplier(int multiplier)
	{
		return multiplier < multiplierLabels.length ? multiplierLabels[multiplier] : "x" + multiplier;
	}
	
	/**
	 * Places the popup midway between the cell bounds: minX 1, maxX 2 and 64-pixel cells give x =
	 * 3 * 64 / 2 = 96.
	 */
	public final void drawTileScore(int score, Cell cell)
	{
		int scoreX = (cell.minX + cell.maxX) * config.cellWidth / 2;
		int scoreY = (cell.minY + cell.maxY) * config.cellHeight / 2;
		textRenderer.accumulatePoint(scoreX, scoreY, score);
		textRenderer.addText(scoreX, scoreY, formatScore(score), currentTime, tileLabelStyle, false);
	}

	public final void drawMessage(String text)
	{
		// A null text shows the skin's title text, and the last argument is true only in that
		// case.
		textRenderer.addTextAtCentroid(text != null ? text : config.titleText, currentTime, messageStyle, text == null);
	}

	/**
	 * Positions are fractions of the board size: 0.5, 0.5 is the centre.
	 */
	public final void drawScoreAt(int score, float positionX, float positionY)
	{
		int scoreX = (int)(config.boardWidth * positionX);
		int scoreY = (int)(config.boardHeight * positionY);
		textRenderer.addText(scoreX, scoreY, formatScore(score), currentTime, messageStyle, false);
	}

	public final void drawResourceText(int resourceId, float positionX, float positionY, int soundId)
	{
		int scoreX = (int)(config.boardWidth * positionX);
		int scoreY = (int)(config.boardHeight * positionY);
		String text = BaseApplication.instance.getResources().getString(resourceId);
		textRenderer.addText(scoreX, scoreY, text, currentTime, messageStyle, false);

		if (soundId != 0)
		{
			SoundManager.resolveSound(soundId);
		}
	}

	/**
	 * Text is centred in the cell, as column * cellWidth plus half a cell.
	 */
	public final void drawLabelAt(Cell cell)
	{
		int positionX = (cell.column * config.cellWidth) + config.halfCellWidth;
		int positionY = (cell.row * config.cellHeight) + config.halfCellHeight;
		textRenderer.addText(positionX, positionY, config.subtitleText, currentTime, messageStyle, true);
	}

	public final void updateScoreLine()
	{
		scoreLine.setLevel(game.level);
		scoreLine.setScore(game.score, game.bonuses, false);
		scoreLine.setRating(game.frameTicks, game.spawnDelay());
		invalidate();
	}

	/**
	 * Rebuilds the board view, syncs the bars and starts the forward spiral, which `onDraw`
	 * animates.
	 */
	public final void startLevel()
	{
		game.refreshView(this, false);
		updateProgress();
		setBoardState(256);
	}

	/**
	 * Each widget is checked for null because they are only looked up in `onMeasure`. The time bar
	 * is only updated in level mode 5, where it tracks `frameTicks` against `spawnDelay()`.
	 */
	public final void updateProgress()
	{
		if (progressBar != null)
		{
			progressBar.setMaxProgress(game.progressStep);
			progressBar.setSmoothProgress(game.progress);
		}

		if (bonusProgress != null)
		{
			if (game.getLevel() == 5)
			{
				bonusProgress.setMaxProgress(game.spawnDelay());
				bonusProgress.setSmoothProgress(game.frameTicks);
			}
		}

		if (scoreLine != null)
		{
			updateScoreLine();
		}
	}

	/**
	 * A line that was sliding back (state 1) is dropped at once, and the board returns to idle.
	 */
	public final void resetDrag()
	{
		drag.reset();

		if (state == 1)
		{
			setBoardState(0);
		}
	}

	/**
	 * Runs after a successful swap, at the end of the forward spiral, and from the tick loop. It
	 * settles the turn in the game and then decides the next state: level complete, board locked,
	 * game over, or a slide-back.
	 */
	public final void resolveMove()
	{
		if (restartRequested)
		{
			drag.reset();
			setBoardState(512);
		}
		else
		{
			game.resolveTurn(this);

			// Spreads out the floating score texts created during the turn so they do not overlap.
			textRenderer.relaxPositions(currentTime, config.boardWidth, config.boardHeight, config.halfCellWidth);
			hintMove = null;

			if (inputEnabled)
			{
				if (game.frames == -1)
				{
					showHint();
				}

				// Level mode 3 never ends on progress. The progress bar is wound back instead, and
				// a lock there always offers the board-lock dialog.
				boolean endless = game.getLevel() == 3;

				if (game.progress >= game.progressStep)
				{
					resetDrag();

					if (!endless)
					{
						SoundManager.resolveSound(20);
						setBoardState(3074);
					}
					else
					{
						game.setLevel(-1);
						progressBar.setTargetProgress(this, 0, 0);
					}
				}
				else
				{
					// No moves left. The board-lock dialog (3073) appears when more than one bonus
					// remains or in endless mode; otherwise the game-over dialog (3075) appears
					// with its score label blanked.
					if (game.moves.size() == 0)
					{
						// Total board lock!
						clearSelection(true);
						resetDrag();

						if (game.bonuses > 1 || endless)
						{
							SoundManager.resolveSound(21);
							TextLabel label = (TextLabel)config.startSprite.sprites.get(1);
							label.startIndex = game.bonuses > 0 ? game.bonuses : 0;
							setBoardState(3073);
						}
						else
						{
							// Outright game over..
							SoundManager.resolveSound(21);
							TextLabel label = (TextLabel)config.piecesSprite.sprites.get(2);
							label.text = "";

							setBoardState(3075);
						}
					}
					else if (state == 0)
					{
						// A line is still displaced after the turn, so it slides back when the
						// game reports a move on it or on its neighbour.
						if (game.hasMove(drag.index) || game.hasMove(drag.neighborIndex))
						{
							setBoardState(1);
						}
					}
				}
			}
			else
			{
				// With input disabled, the turn only updates the score line and animates the
				// progress bar, passing 1 as the last argument when `chain` is 1.
				resetDrag();

				if (scoreLine != null)
				{
					scoreLine.setScore(game.score, game.bonuses, false);
				}

				if (progressBar != null)
				{
					progressBar.setTargetProgress(this, game.progress, game.chain == 1 ? 1 : 0);
				}
			}
		}
	}

	/**
	 * Everything except the super call is skipped in the layout editor, so there the view has no
	 * game, skin or tiles.
	 */
	public FruitView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if (!isInEditMode())
		{
			scoreLabels = new String[200];

			for (int i = 0; i < 200; ++i)
			{
				scoreLabels[i] = Integer.toString(i * 5);
			}

			multiplierLabels = new String[15];

			for (int i = 0; i < 15; ++i)
			{
				multiplierLabels[i] = "x" + Integer.toString(i);
			}

			restartRequested = false;
			state = 0;
			windowOffset = new int[2];

			game = (FruitGame)SaveManager.instance.currentState;
			// Level mode 5 highlights a movable tile after 150 ticks of holding instead of 600.
			holdDelay = game.getLevel() == 5 ? 150 : 600;

			config = (FruitSkin)BaseApplication.instance.skin;
			int columns = config.columns, rows = config.rows;

			// Rounded half and quarter of the cell width; with cells 64 pixels wide these are 32
			// and 16.
			dragThreshold = (config.cellWidth + 1) / 2;
			snapThreshold = (config.cellWidth + 2) / 4;

			tiles = new Sprite[columns * rows];
			drag = new DragState();
			drag.reset();

			for (int j = 0; j < rows; ++j)
			{
				for (int i = 0; i < columns; ++i)
				{
					Sprite tile = new Sprite(i, j, config, drag);
					// Tiles get flags 0 to 8 cycling over the board: the cell at row 1, column 2
					// of a 6-wide board gets (6 + 2) % 9 = 8.
					tile.flags = (j * columns + i) % 9;
					tiles[j * columns + i] = tile;
				}
			}

			inputEnabled = true;
			// The tick task calls back into `onAction`.
			tickTask = new WeakActionRunnable(this);

			tileLabelStyle = new ParticleStyle(BaseApplication.instance.gameFont, config.cellHeight * .35f, .15f, .3f, 0xffffacac, 0xfff0f0f0);
			tileLabelStyle.applyColors(new int[]{ 0xffff4646, 0xffb21a16 });
			tileLabelStyle.setParams(15, 3, 5, 5, 0, 0, 0f);

			messageStyle = new ParticleStyle(BaseApplication.instance.gameFont, config.cellHeight * .6f, .15f, .3f, 0xff77ba78, 0xfff0f0f0);
			messageStyle.applyColors(new int[]{ 0xff6cb438, 0xff2b722c });
			messageStyle.setParams(25, 5, 8, 10, 0, 10, -150f);

			textRenderer = new TextEffectRenderer();
			textRenderer.prepareBitmaps("234789", messageStyle, 8);

			GameActivity parent = (GameActivity)context;
			soundPlayer = parent.soundManager;
		}
	}

	/**
	 * While a dialog is open, every event goes to the dialog and is consumed. Otherwise only the
	 * idle state handles touches: down and move drag a line, up tries the swap, and cancel slides
	 * the line back.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean isMove = false;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN:
			isMove = true;
			break;
		}

		boolean isCancel = event.getAction() == MotionEvent.ACTION_CANCEL;
		boolean isUp = event.getAction() == MotionEvent.ACTION_UP;

		// A cancelled gesture gets coordinates (0, 0), which are never hit-tested because cancel
		// takes its own branch.
		int touchX = !isCancel ? (int)event.getX() : 0;
		int touchY = !isCancel ? (int)event.getY() : 0;

		if ((state & 0x400) != 0)
		{
			SpriteLayer dialog = getDialog();

			if (isCancel)
			{
				dialog.clearFlags();
				invalidate();
			}
			else if (isMove)
			{
				if (dialog.touchSelect(touchX, touchY))
				{
					invalidate();
				}
			}
			else
			{
				// Release on a dialog: a hit on an item closes the dialog with the 0x1000 bit, and
				// a miss only redraws.
				int selection = dialog.findHitIndex(touchX, touchY);
				invalidate();

				if (selection != -1)
				{
					SoundManager.resolveSound(-10);

					if ((state & 0x403) == 1025)
					{
						game.markSpecials(true, true);
					}

					// In the game-over dialog, item 1 starts a new game before the dialog closes,
					// item 2 does nothing, and any other item leaves through the activity's back
					// action.
					if ((state & 0x403) == 1027)
					{
						switch (selection)
						{
							case 1:
							{
								game.newGame();
								restartRequested = false;
								updateProgress();
								break;
							}

							case 2:
							{
								return true;
							}

							default:
							{
								FruitGameActivity parent = (FruitGameActivity)getContext();
								parent.onBackPressed();
								return true;
							}
						}
					}

					setBoardState(state | 0x1000);
				}
			}

			return true;
		}

		if (!inputEnabled)
		{ return true; }

		// Any touch on the idle board drops the blinking highlight and hint and restarts the hold
		// timer from now.
		if (state == 0)
		{
			touchDownTime = currentTime;
			hintMove = null;

			if (selectedIndex != -1)
			{
				tiles[selectedIndex].setBlinking(false);
				selectTime = -1;
				selectedIndex = -1;
			}

			if (isCancel) // Slide the tiles back
			{
				setBoardState(1);
			}
			else if (isMove || isUp) // touch DOWN, MOVE or UP
			{
				int deltaX = touchX - drag.startX;
				int deltaY = touchY - drag.startY;

				if (isUp) // Touch UP
				{
					if (drag.index == -1)
					{
						drag.reset();
					}
					else
					{
						moveDrag(deltaX, deltaY);

						// Columns (index < 6) move by cell height and rows by cell width. An
						// offset of 100 pixels with 64-pixel cells rounds to a shift of 2.
						int cellSize = drag.index < 6 ? config.cellHeight : config.cellWidth;
						int shift = Math.round(drag.offset / (float)cellSize);

						if (game.trySwap(this, drag.index, shift))
						{
							resolveMove();
						}
						else
						{
							// A rejected swap slides the line back, and the failure sound only
							// plays if the drag went past the threshold.
							setBoardState(1);

							if (drag.passedThreshold)
							{
								playSound(4);
							}
						}
					}

					return true;
				}

				int columns = config.columns;
				int rows = config.rows;

				// The first event of a gesture only records the start point and the clamped cell
				// under it. The drag itself begins with the next event.
				if (drag.startX < 0 || drag.startY < 0)
				{
					drag.reset();
					drag.startX = touchX;
					drag.startY = touchY;

					drag.startColumn = drag.startX / config.cellWidth;
					drag.startColumn = Math.min(Math.max(0, drag.startColumn), columns - 1);

					drag.startRow = drag.startY / config.cellHeight;
					drag.startRow = Math.min(Math.max(0, drag.startRow), rows - 1);

					return true;
				}

				// 1. Establish what the user is trying to drag:
				moveDrag(deltaX, deltaY);
				invalidate();
				return true;
			}

			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Turns a finger displacement into a clamped offset along the dragged line. Until the drag
	 * passes its threshold, the line can switch between the row and column through the start cell.
	 */
	protected final void moveDrag(int deltaX, int deltaY)
	{
		int index = drag.index;

		if (!(index >= 0 && drag.passedThreshold))
		{
			// The larger movement picks the axis, and a tie picks the column.
			int line = Math.abs(deltaY) >= Math.abs(deltaX) ? drag.startColumn : drag.startRow + 6;

			if (line != drag.index && drag.index != -1)
			{
				invalidate();
			}

			drag.index = index = line;
		}

		drag.neighborIndex = -1;
		int flags = game.lineFlags(index);

		// Bit 0x80 marks a line with a neighbour that moves with it: the next index when all of
		// bits 0x380 are set, otherwise the previous one.
		if ((flags & 0x80) != 0)
		{
			drag.neighborIndex = drag.index + ((flags & 0x380) == 0x380 ? 1 : -1);
		}

		// Rows are dragged horizontally, columns vertically
		if (index >= 6)
		{
			deltaY = deltaX;
		}

		// When the game reports a move on this line, it can only be nudged by the snap margin each
		// way. The click sound plays once, when the edge is first reached.
		if (game.hasMove(index))
		{
			if (deltaY < -snapThreshold)
			{
				deltaY = -snapThreshold;
			}
			else if (deltaY > snapThreshold)
			{
				deltaY = snapThreshold;
			}

			if (deltaY == -snapThreshold || deltaY == snapThreshold)
			{
				if (deltaY != drag.offset)
				{
					playSound(5);
				}
			}
		}
		else
		{
			// Otherwise, a cell flagged 128 in the line limits how far the line can travel.
			int blockingCell = game.findInLine(index, 128);

			if (blockingCell != -1)
			{
				int cellSize = index < 6 ? config.cellHeight : config.cellWidth;
				int limit1 = -blockingCell * cellSize - snapThreshold;
				// The line may be dragged until the blocking cell reaches either end of a
				// five-cell span, plus the snap margin. For example, with blockingCell 2, cell size
				// 64 and snap 16, both limits are 144 pixels, so the range is -144 to 144.
				int limit2 = (5 - 1 - blockingCell) * cellSize + snapThreshold;

				if (deltaY < limit1)
				{
					deltaY = limit1;
				}
				else if (deltaY > limit2)
				{
					deltaY = limit2;
				}

				if (deltaY == limit1 || deltaY == limit2)
				{
					if (deltaY != drag.offset)
					{
						playSound(3);
					}
				}
			}
		}

		// The stored offset is what the tiles draw with and what a release turns into a shift.
		drag.offset = deltaY;

		if (!drag.passedThreshold)
		{
			// Once passed, the threshold keeps the line choice fixed for the rest of the gesture.
			if (Math.abs(drag.offset) > dragThreshold)
			{
				drag.passedThreshold = true;
			}
		}
	}

	/**
	 * Draws either the spiral transition or the normal board, then the hint, text effects and any
	 * dialog. The spiral's end also moves the state on.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (isInEditMode())
		{
			super.onDraw(canvas);
			return;
		}

		// Start level spiral transition
		if ((state & 0x300) != 0)
		{
			boolean isForward = (state & 0x100) != 0;

			float halfWidth = config.boardWidth / 2F;
			float halfHeight = config.boardHeight / 2F;

			float radius = 1.05f * halfHeight;
			// The forward spiral starts at a different base angle from the backward one.
			float baseAngle = (float)Math.PI * (isForward ? -1.15f : -.15f);

			// Time elapsed (in steps)
			float stepFactor = (currentTime - stateStartTime) / 60F;

			// After 60 ticks the spiral ends. The board goes idle, or redirects to 512 if a
			// restart is pending, and a finished forward spiral settles the board with
			// `resolveMove`.
			if (stepFactor >= 1)
			{
				setBoardState(0);

				if (isForward)
				{
					if (state == 0)
					{
						resolveMove();
					}
				}

				stepFactor = 1;
			}

			// The backward spiral plays the same path in reverse, with factor 1 at the start and 0
			// at the end.
			if (isForward == false)
			{
				stepFactor = 1 - stepFactor;
			}

			int spriteCount = tiles.length;

			for (int i = 0; i < spriteCount; ++i)
			{
				Sprite tile = tiles[i];
				canvas.save();
				float speed = tile.speed;
				// Faster tiles finish sooner. With speed 0.4 at half time, the factor is 0.5 * 1.2
				// = 0.6, giving scale 0.64 and distance 0.4 * radius.
				float adjustedFactor = stepFactor * (1 + speed * .5f);

				// The sprite is finished !
				if (adjustedFactor >= 1)
				{
					adjustedFactor = 1;
					tile.paused = false;
				}
				else
				{
					// Tell the tile we're externally controlling it
					tile.paused = true;
				}

				float scale = .1f + .9f * adjustedFactor;
				float distance = radius * (1 - adjustedFactor);
				float angle = baseAngle + speed * .9424779f + (speed < .5f ? adjustedFactor * -7.853982f : adjustedFactor * 7.853982f);

				// The (1 - scale) term keeps the shrunk tile centred on the board as it grows.
				float translationX = (float)Math.sin(angle) * distance + (1 - scale) * halfWidth;
				float translationY = (float)Math.cos(angle) * distance + (1 - scale) * halfHeight;

				canvas.translate(translationX, translationY);
				canvas.scale(scale, scale);
				tile.drawFrame(canvas, currentTime);
				canvas.restore();
			}

			// A finished backward spiral rebuilds the board and starts the forward spiral, so a
			// restart shows the old tiles leaving and the new ones arriving.
			if (state == 0 && isForward == false)
			{
				game.refreshView(this, true);
				setBoardState(256);
			}
		}
		else
		{
			boolean workLeft = false;
			int spriteCount = tiles.length;

			// =====================================
			// Pre-process the sprites

			for (int i = 0; i < spriteCount; ++i)
			{
				// Each tile reports whether it has effects left to draw.
				workLeft |= tiles[i].drawFrame(canvas, currentTime);
			}

			// =====================================
			// Draw the effects in layers

			int layer = 0;
			// Effects are drawn one layer index at a time across all tiles, so layer 0 of every
			// tile lies under layer 1 of any tile. The loop stops once no tile reports more
			// layers.
			while (workLeft != false)
			{
				workLeft = false;

				for (int i = 0; i < spriteCount; ++i)
				{
					workLeft |= tiles[i].drawEffects(canvas, currentTime, layer);
				}

				++layer;
			}
		}

		if (hintMove != null)
		{
			drawHint(canvas);
		}

		textRenderer.drawParticles(canvas, currentTime);

		if ((state & 0x400) != 0)
		{
			drawDialog(canvas);
		}

		super.onDraw(canvas);
	}

	/**
	 * Draws the hint as a sticker, a stretched bar and a tip bitmap, rotated to the move's
	 * direction. It wraps the drawing around the edge of the 6-cell line when the move crosses it.
	 */
	public final void drawHint(Canvas canvas)
	{
		int target = hintMove.state;
		int line = hintMove.x;
		int shift = hintMove.y;

		// Cells without bit 0x80 get a half-size arrow anchored at the cell centre. Cells with it
		// get a full-size arrow at the far corner of the cell.
		int scale = (game.board[target] & 0x80) == 0 ? 2 : 1;

		Paint antiAliasPaint = BitmapCache.instance.antiAliasPaint;
		Rect rect = BitmapCache.instance.srcRect;

		int mainX = tiles[target].pixelX + config.cellWidth / scale;
		int mainY = tiles[target].pixelY + config.cellHeight / scale;

		// `offset` is the target's position along the line: its row for a column, its column for a
		// row.
		int offset = line < 6 ? target / 6 : target % 6;
		shift -= offset + shift >= 6 ? 6 : 0;

		// When a cell flagged under 768 lies in the line and the shift would take it out of
		// positions 0 to 4, the arrow is wrapped the other way round.
		int index = game.findInLine(line, 768);

		if (index >= 0)
		{
			index += shift;

			if (index < 0 || index >= 5)
			{
				shift += shift < 0 ? 6 : -6;
			}
		}

		offset += shift;
		int extraAngle = 0;

		// Columns point down by default, and a negative shift turns the arrow round.
		if (line < 6)
		{
			extraAngle = 90;
		}

		if (shift < 0)
		{
			extraAngle += 180;
			shift = -shift;
		}

		canvas.save();

		if (scale == 2)
		{
			canvas.scale(.5f, .5f, mainX, mainY);
		}

		if (extraAngle != 0)
		{
			canvas.rotate(extraAngle, mainX, mainY);
		}

		rect.left = mainX + config.stickerOffsetX;
		rect.top = mainY + config.stickerOffsetY;

		Bitmap bitmap = config.stickerBitmap;
		canvas.drawBitmap(bitmap, rect.left, rect.top, antiAliasPaint);

		rect.left += bitmap.getWidth();
		rect.bottom = rect.top + bitmap.getHeight();

		bitmap = config.bitcoinBitmap;
		int cellSize = line < 6 ? config.cellHeight : config.cellWidth;
		int step = scale * cellSize;
		// At half scale, distances in the scaled canvas are doubled, so a step is 2 cells and
		// halfStep adds one cell. At full scale, halfStep is 0.
		int halfStep = (scale >>> 1) * cellSize;
		rect.right = (rect.left + ((shift - 1) * step) + halfStep) - bitmap.getWidth();

		canvas.drawBitmap(config.starBitmap, null, rect, antiAliasPaint);

		// When the move wraps past the line's end, the bar is drawn a second time, 6 steps back,
		// so that it shows on both sides.
		if (offset < 0 || offset >= 6)
		{
			rect.left -= 6 * step;
			rect.right -= 6 * step;
			canvas.drawBitmap(config.starBitmap, null, rect, antiAliasPaint);
		}

		rect.left = rect.right;
		rect.right += bitmap.getWidth();
		canvas.drawBitmap(bitmap, null, rect, antiAliasPaint);

		canvas.restore();
	}

	/**
	 * Returns null when no dialog bit is set. Otherwise low bits 2 and 3 pick the level or
	 * game-over layer, and any other value under mask 0x403 falls back to the start layer.
	 */
	public SpriteLayer getDialog()
	{
		SpriteLayer dialog = null;

		if ((state & 0x400) != 0)
		{
			dialog = config.startSprite;

			if ((state & 0x403) == 1026)
			{
				dialog = config.levelSprite;
			}

			if ((state & 0x403) == 1027)
			{
				dialog = config.piecesSprite;
			}
		}

		return dialog;
	}

	public final void drawDialog(Canvas canvas)
	{
		SpriteLayer dialog = getDialog();

		// This is where we pop the dialogs on and off:
		if ((state & 0x800) != 0 || (state & 0x1000) != 0)
		{
			int dialogState = state;
			// The pop-on and pop-off each take 16 ticks; the layer is drawn with a factor from 0
			// to 2, reversed when disappearing, and with 4 when steady.
			float factor = (currentTime - stateStartTime) / 8F;
			boolean disappearing = (dialogState & 0x1000) != 0;

			if (factor > 2)
			{
				if ((dialogState & 0x800) != 0)
				{
					setBoardState(state & ~0x800);
				}

				if ((dialogState & 0x1000) != 0)
				{
					dialog.recycleAll();
					// A fully closed dialog releases its sprites and starts the backward spiral.
					setBoardState(512);
				}
			}

			dialog.drawAll(canvas, disappearing ? 2 - factor : factor);
		}
		else
		{
			dialog.drawAll(canvas, 4);
		}
	}

	public final void updateTime()
	{
		currentTime = Globals.ticks();
	}

	/**
	 * Repaints the whole view during transitions, dialogs, text effects, an active drag and the
	 * level-bonus count plus 1000 ticks. Otherwise it repaints only the union of tile bounds that
	 * changed.
	 */
	public final void invalidateBoard()
	{
		updateTime();

		int width = getWidth();
		int height = getHeight();

		if ((state & 0x1b00) != 0 || !textRenderer.isEmpty()
				|| (drag.index != -1 && drag.offset != 0))
		{
			invalidate(0, 0, width, height);
		}
		else
		{
			if ((state & 0x403) == 1026
					&& bonusElapsed <= (game.level * 1000) + 1000)
			{
				invalidate(0, 0, width, height);
			}
			else
			{
				Rect dirty = BitmapCache.instance.srcRect;
				// The rectangle starts inverted, so it stays empty unless at least one tile
				// expands it.
				dirty.set(width, height, 0, 0);

				int spriteCount = tiles.length;

				for (int i = 0; i < spriteCount; ++i)
				{
					if (tiles[i].expandBounds(dirty, currentTime))
					{
						invalidate(0, 0, width, height);
						return;
					}
				}

				if (dirty.left < dirty.right && dirty.top < dirty.bottom)
				{
					invalidate(dirty);
				}
			}
		}
	}

	/**
	 * The periodic tick: dialog timers, the level-5 frame clock, the settling and hold-highlight
	 * logic, slide-back motion and idle submit, then a repaint and reposting itself after 30 ms.
	 */
	@Override
	public final void onAction()
	{
		FruitGameActivity activity = (FruitGameActivity)getContext();

		if (activity != null)
		{
			int dialogId = state & 0x403;

			// Dialog logic runs only while the dialog is fully shown. A pending restart closes it
			// without waiting for a choice.
			if ((state & 0x400) != 0 && (state & 0x1800) == 0)
			{
				if (restartRequested)
				{
					activity.pauseMusic();
					setBoardState((state & 0x403) | 0x1000);
				}
				else
				{
					if (dialogId == 1026)
					{
						if (bonusElapsed == 0)
						{
							activity.playMusic();
						}

						// The bonus counts up 100 per tick until it reaches level * 1000, draining
						// the progress bar in proportion. At level 3, a count of 1500 leaves the
						// bar at half of `progressStep`.
						int victoryTime = game.level * 1000;
						bonusElapsed += 100;

						if (bonusElapsed <= victoryTime)
						{
							TextLabel label = (TextLabel)config.levelSprite.sprites.get(2);
							label.text = Integer.toString(bonusElapsed);
							scoreLine.setScore(game.score + bonusElapsed, game.bonuses, true);
							progressBar.setTargetProgress(this,
									(game.progressStep - (game.progressStep * bonusElapsed / victoryTime)), 2);
						}
						else
						{
							activity.pauseMusic();
						}

						if (game.getLevel() == 5 && bonusProgress.displayProgress > 0)
						{
							int remaining = game.frameTicks - (bonusElapsed / 10);
							remaining = Math.max(0, remaining);
							bonusProgress.setTargetProgress(this, remaining, 2);
							scoreLine.setRating(remaining, game.spawnDelay());
						}

						// Because the count moves in steps of 100 and the target is a multiple of
						// 1000, this equality is met exactly once.
						if (bonusElapsed == victoryTime + 2000)
						{
							GameSession.instance.submitAll();
						}

						if (bonusElapsed >= victoryTime + 6000)
						{
							game.setLevel(-1);

							if (game.level >= 5)
							{
								// Levels 5-9 unlock the first achievement, 10-14 the second, 15-19
								// the third, and 20 and above the fourth.
								int index = game.level < 20 ? (game.level / 5) - 1 : 3;
								GameSession.instance.unlockAchievement(achievementIds[index]);
							}
							
							progressBar.setMaxProgress(game.progressStep);
							updateScoreLine();
							setBoardState(5122);
						}
					}

					if (dialogId == 1027)
					{
						// `bonusElapsed` doubles as a done flag here. The bonus is claimed and the
						// toast shown only on the first tick of the game-over dialog.
						if (bonusElapsed == 0)
						{
							int claimed = game.claimBonus();

							if (claimed > 0)
							{
								String text = BaseApplication.instance.getResources().getString(2131099715);
								Bitmap bitmap = BitmapCache.instance.decodeAsset("achievements/achievementbonus.png",
										2, false);
								GameSession.instance.showItemToast((Integer.toString(claimed) + "x1000"), text, bitmap,
										2130772006, 0, true);
							}

							TextLabel label = (TextLabel)config.piecesSprite.sprites.get(2);
							label.text = Integer.toString(game.score);
							updateScoreLine();
						}

						bonusElapsed = 100;
					}

					// The activity's pending state is dispatched once per dialog; `setBoardState`
					// clears `dialogShown` when the dialog opens.
					if (dialogId == 1027 || dialogId == 1025)
					{
						if (dialogShown == false)
						{
							activity.dispatchPendingState();
							dialogShown = true;
						}
					}
				}
			}

			if (game.getLevel() == 5)
			{
				if (state == 1 || state == 0)
				{
					int oldTicks = game.frameTicks;

					// A line pushed forward without a move is reset when the frame update creates
					// a move on it, so it is not left half-shifted.
					boolean dragPaused = drag.offset > 0 && !game.hasMove(drag.index);
					boolean touched = selectedIndex != -1;

					long oldTouchTime = touchDownTime;

					if (game.updateFrame(this) == false)
					{
						if (dragPaused && game.hasMove(drag.index))
						{
							drag.reset();
						}

						resolveMove();

						// `resolveMove` can clear the touch timer through `showHint`. When nothing
						// was highlighted, the old time is restored so the hold delay keeps
						// counting.
						if (inputEnabled && touched == false)
						{
							touchDownTime = oldTouchTime;
						}
					}

					if (oldTicks != game.frameTicks)
					{
						bonusProgress.setTargetProgress(this, game.frameTicks, 2);
						scoreLine.setRating(game.frameTicks, game.spawnDelay());
					}
				}
			}

			if (state == 0)
			{
				if (inputEnabled == false)
				{
					boolean finished = true;

					// The first 36 tiles are polled; the turn is settled only when none of them
					// still has a start time above zero.
					for (int index = 0; index < 36; ++index)
					{
						if (tiles[index].startTime > 0)
						{
							finished = false;
							break;
						}
					}

					if (finished)
					{
						resolveMove();
					}
				}
				else
				{
					// Highlight a random movable tile after holding still long enough
					if (touchDownTime >= 0 && selectTime < 0 && touchDownTime + holdDelay < currentTime)
					{
						ArrayList<Position> moves = game.moves;

						if (moves.size() > 0)
						{
							// Counts the moves with a target cell of 0 or more, picks one of them
							// at random, then counts down to it: with 3 eligible and pick 1, the
							// second eligible move is highlighted.
							int index, moveCount = moves.size(), positiveStates = 0;

							for (index = 0; index < moveCount; ++index)
							{
								positiveStates += moves.get(index).state >= 0 ? 1 : 0;
							}

							if (positiveStates != 0)
							{
								int pick = Globals.random.nextInt(positiveStates);

								// `positiveStates` is reused here as the total move count for the
								// loop bound.
								for (index = 0, positiveStates = moves.size(); index < positiveStates; ++index)
								{
									if (moves.get(index).state >= 0)
									{
										if (pick-- == 0)
										{
											selectTime = touchDownTime;
											selectedIndex = moves.get(index).state;
											tiles[selectedIndex].setBlinking(true);
											SoundManager.resolveSound(23);
											break;
										}
									}
								}
							}
						}
					}
				}
			}

			if (state == 1)
			{
				int offset = drag.offset;

				// The slide-back step grows with elapsed time. With 64-pixel cells, one tick in
				// gives (4 * 64 + 8) / 16 = 16 pixels, and the offset moves toward zero without
				// overshooting.
				int step = (currentTime - stateStartTime + 3) * config.cellHeight;
				step = (step + 8) / 16;

				if (offset >= 0)
				{
					offset = offset < step ? 0 : offset - step;
				}
				else
				{
					offset = offset > -step ? 0 : offset + step;
				}

				drag.offset = offset;

				if (offset == 0)
				{
					drag.reset();
					setBoardState(0);
					invalidate();
				}
			}

			if ((state & 0x400) == 0)
			{
				// Scores are submitted once the touch timer is more than 3600 ticks old. The
				// 3-tick window keeps this to the first tick or two after that point instead of
				// every tick.
				if (touchDownTime >= 0 && (touchDownTime + 3600) < currentTime)
				{
					if (currentTime < (touchDownTime + 3600 + 3))
					{
						GameSession.instance.submitAll();
					}
				}
			}

			invalidateBoard();
			scoreLine.animate(this);
			progressBar.animate(this);
			bonusProgress.animate(this);

			removeCallbacks(tickTask);
			postDelayed(tickTask, 30);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (isInEditMode())
		{
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
			return;
		}

		// The board size comes from the skin, whatever the parent offers. The sibling widgets are
		// looked up here, so they stay null until the first measure.
		setMeasuredDimension(config.boardWidth, config.boardHeight);

		scoreLine = getRootView().findViewById(R.id.fruitscore_line);
		progressBar = getRootView().findViewById(R.id.progress_score);
		bonusProgress = getRootView().findViewById(R.id.progress_time);
	}

	@Override
	protected void onSizeChanged(int layoutWidth, int layoutHeight, int oldLayoutWidth, int oldLayoutHeight)
	{
		// Only the first real layout, with a previous width or height of 0, attaches the overlay
		// and starts the level.
		if (isInEditMode() == false && (oldLayoutWidth == 0 || oldLayoutHeight == 0))
		{
			attachOverlayBackground();
			startLevel();
		}

		super.onSizeChanged(layoutWidth, layoutHeight, oldLayoutWidth, oldLayoutHeight);
	}

	/**
	 * Finds this view's position relative to the score frame, lays out the level overlay in those
	 * coordinates and gives the frame the shared screen bitmap, pinned top-left, as its
	 * background.
	 */
	public final void attachOverlayBackground()
	{
		View popup = getRootView().findViewById(R.id.fruitscore_frame);
		if (popup == null) { return; }

		// `windowOffset` holds the frame's window position first, then this view's, and ends as
		// their difference.
		popup.getLocationInWindow(windowOffset);
		int viewX = windowOffset[0];
		int viewY = windowOffset[1];

		getLocationInWindow(windowOffset);
		windowOffset[0] -= viewX;
		windowOffset[1] -= viewY;

		config.layoutLevel(windowOffset[0], windowOffset[1], popup.getWidth(), popup.getHeight());

		BitmapDrawable drawable = new BitmapDrawable(BaseApplication.instance.getResources(), BitmapCache.instance.screenBitmap);
		drawable.setGravity(Gravity.TOP | Gravity.LEFT);
		popup.setBackgroundDrawable(drawable);
	}
}
