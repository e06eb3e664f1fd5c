/*
 * Sets up the application at startup. The constructor hands the base class its key array, a buffer
 * size and a handler array. initModules then builds the fonts, runs the base setup, and stores two
 * decoded handler entries. It chooses the banner and activity classes and builds two tile sets
 * that exchange tiles. It loads the background and picks a scale, registers three game states and
 * a skin, and registers sounds. getAppIcon reads the background that initModules leaves behind, so
 * it returns null until a bitmap has been decoded.
 */
package eu.tordarel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import eu.bl.common.base.BaseApplication;
import eu.bl.common.base.Globals;
import eu.bl.common.base.SoundManager;
import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.FontRenderer;
import eu.bl.common.graphics.OffsetBitmapDrawable;
import eu.bl.common.graphics.TileSet;
import eu.bl.common.graphics.TiledBitmap;
import eu.valmedex.mopub.GoogleAdMobBanner;
import eu.valmedex.mopub.MoPubAdAdapter;

import unnamed.SaveManager;

public class FruitApp extends BaseApplication
{
	// placeholder key
	private static byte[] key =
	{ 
		0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0
	};

	public Bitmap background;
	public float scale;

	public FruitApp()
	{
		// cacheData receives a reference to the static array itself, so both names share the same
		// sixteen bytes.
		cacheData = key;
		bufferSize = 16384;
		mode = R.array.def_handlers;
	}

	@Override
	public final Drawable getAppIcon(Activity activity)
	{
		// Stays null, meaning no icon, for the game and menu activities and whenever background is
		// not loaded.
		OffsetBitmapDrawable result = null;

		// Compares exact runtime classes, so a subclass of either activity still gets the icon.
		if (activity.getClass() != FruitGameActivity.class &&
			activity.getClass() != FruitMenuActivity.class &&
			background != null)
		{			
			DisplayMetrics metrics = BaseApplication.instance.getResources().getDisplayMetrics();

			// Places the bitmap's bottom edge on the bottom of the display: a 1280-pixel-high
			// display and a 400-pixel bitmap give a vertical offset of 880.
			result = new OffsetBitmapDrawable(background, 0, metrics.heightPixels - background.getHeight());
		}

		return result;
	}

	@Override
	public final boolean loadVersion()
	{
		return super.loadVersion();
	}

	@Override
	public final void initModules()
	{
		String entry;
		BitmapCache bitmapCache;
		TileSet dropFruits;
		TileSet matchFruits;
		TiledBitmap tile[];
		FruitGame game;

		// Initialize font renderers
		glyphFont = new FontRenderer("fonts/fruit.ttf", 1f);
		gameFont = new FontRenderer("fonts/plain.ttf", 1f);
		descFont = new FontRenderer("fonts/pinda.ttf", 1f);

		// The logo uses the same renderer instance as the game text.
		logoFont = gameFont;

		BitmapCache.lowColor = true;

		// Fonts and the colour flag are assigned before the base initialization, and
		// BitmapCache.instance is read only after it.
		super.initModules();

		bitmapCache = BitmapCache.instance;

		entry = new String(Globals.decode(
			"JPG6Aa/aibKVk6KDsgOve0naTQ3HhHatDR4CV0WCR9ZsJ1eEEMRQYotHVNSOW4U6").array());

		// Handler slots 10 and 11 receive the decoded strings.
		handlers.put(10, entry);

		entry = new String(Globals.decode(
			"OSCbWpSMvSXVlwkj4OL/ZrI3zFNXQHZjjQm9LLYcUjlsJ1eEEMRQYotHVNSOW4U6").array());

		handlers.put(11, entry);

		// Register banner and activity classes
		bannerClass = MoPubAdAdapter.class;
		fallbackClass = FruitGameActivity.class;
		mainActivityClass = FruitMenuActivity.class;

		// Create tile sets
		dropFruits = new TileSet(R.array.tile_fruit, R.array.tile_holder, 3, 10);
		matchFruits = new TileSet(R.array.tile_menu_1, R.array.tile_menu_2, 3, 20);

		// Register tile sets in the bitmap grid
		synchronized (bitmapCache)
		{
			// The grid holds the drop set at cell (0, 0) and the match set at cell (1, 0).
			bitmapCache.allocateGrid(2, 1);
			bitmapCache.setGridCell(0, 0, true, dropFruits);
			bitmapCache.setGridCell(1, 0, true, matchFruits);
		}

		// Swap the tiles of both sets, linking each new tile to the one it replaced
		for (int i = 0; i < matchFruits.tiles.length; i++)
		{
			// Each pass trades one index between the sets and links the new drop tile to the one
			// it displaced. If drop[0] is A and match[0] is B, afterwards drop[0] is B with
			// B.parent = A, and match[0] is A.
			TiledBitmap previous = dropFruits.tiles[i];
			dropFruits.tiles[i] = matchFruits.tiles[i];
			matchFruits.tiles[i] = previous;
			dropFruits.tiles[i].parent = previous;
		}

		// Use alternative resources on small screens
		tile = dropFruits.tiles;

		// At a screenSize of 800 or less, tile 23 of the drop set takes the smaller drawables.
		// refreshBitmap runs in both cases, so the tile reloads from whichever resource it now
		// holds.
		if (BitmapCache.screenSize <= 800)
		{
			tile[23].resourceId = R.drawable.key_large_l;
			tile[23].fallbackResourceId = R.drawable.key_large_l_small;
		}

		tile[23].refreshBitmap();

		tile = matchFruits.tiles;

		if (BitmapCache.screenSize <= 800)
		{
			// The same small-screen rule applies to tile 0 of the match set.
			tile[0].resourceId = R.drawable.key_collect_small;
			tile[0].fallbackResourceId = R.drawable.key_collect_small_small;
		}

		tile[0].refreshBitmap();

		scale = 1;

		// A low-memory device whose screen exceeds the design size decodes with 0 and scales by
		// screen over design, so 1280 over 800 gives 1.6. If decoding returns null, the scale
		// falls back to 1. Every other case decodes with 2 and keeps scale 1.
		if (BitmapCache.designSize < BitmapCache.screenSize &&
			BitmapCache.lowMemory)
		{
			background = bitmapCache.decodeResource(
			                 R.drawable.bg_game_small,
			                 0,
			                 false);

			// Revert to full scale if the loading failed
			scale = (background != null) ? ((float)
			         BitmapCache.screenSize / BitmapCache.designSize) :
			        1;
		}
		else
		{
			background = bitmapCache.decodeResource(
			                 R.drawable.bg_game_small,
			                 2,
			                 false);

			scale = 1;
		}

		// Both tile sets refresh while the hold flag is on, the match set first.
		bitmapCache.setHoldBitmap(true);

		matchFruits.refreshTiles();
		dropFruits.refreshTiles();

		bitmapCache.setHoldBitmap(false);

		// Register game states
		SaveManager.instance.currentStateId = 4;

		// The current state id is set to 4 first. States are then added with ids 4, 5 and 3 and
		// second arguments 0, 1 and -1; the menu launches these same ids.
		game = new FruitGame(4, 0);

		SaveManager.instance.addState(game);

		game = new FruitGame(5, 1);

		SaveManager.instance.addState(game);

		game = new FruitGame(3, -1);

		SaveManager.instance.addState(game);

		skin = new FruitSkin();

		// The background is decoded once more with 2 after the states and skin exist; this is the
		// bitmap getAppIcon sees. The scale chosen above is left as it was.
		background = bitmapCache.decodeResource(
		                 R.drawable.bg_game_small,
		                 2,
		                 false);

		// The screen bitmap is only ensured on low-memory devices.
		if (BitmapCache.lowMemory)
		{
			bitmapCache.ensureScreenBitmap();
		}

		// Cache density-sized bitmaps
		bitmapCache.putBitmap(
			R.drawable.dotyellow,
			bitmapCache.decodeSizedForDensity(R.drawable.dotyellow, 0, 2, 1));

		// Each dot bitmap is cached under its own resource id.
		bitmapCache.putBitmap(
			R.drawable.dotred,
			bitmapCache.decodeSizedForDensity(R.drawable.dotred, 0, 2, 1));

		// Register sounds
		SoundManager.getSoundPool().loadSound(-10, 2131034132);

		// Negative ids hold the numeric resources, including -2 and -100, which the game activity
		// uses as music ids. Ids 20 to 23 hold named raw sounds.
		SoundManager.registerSound(-1, 2131034115);
		SoundManager.registerSound(-2, 2131034113);
		SoundManager.registerSound(-100, 2131034114);
		SoundManager.registerSound(-11, 2131034116);

		SoundManager.registerSound(22, R.raw.fail);
		SoundManager.registerSound(20, R.raw.mguide);
		SoundManager.registerSound(21, R.raw.line);
		SoundManager.registerSound(23, R.raw.pop);

		GoogleAdMobBanner.registerAdapters();

		System.gc();
	}
}
