/*
 * Runs the main menu. Unless onCreate redirects, it builds a back button, fade animations, an
 * animated background drawable, and two adapters: a one-entry main menu and a four-entry level
 * menu. It then wires the about item and three preference toggles and sizes the list to the
 * background image. onFinished pushes the main menu once none is shown. Picking the main entry
 * pushes the level menu, and picking level i starts the game activity with gameIds[i]. The enter
 * and leave callbacks show the divider, the about item and the section list only while the main
 * menu is active.
 */
package eu.tordarel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import eu.bl.common.base.AboutActivity;
import eu.bl.common.base.BaseApplication;
import eu.bl.common.base.ContextAdapter;
import eu.bl.common.base.ItemData;
import eu.bl.common.base.ItemViewAdapter;
import eu.bl.common.base.NavigationActivity;
import eu.bl.common.base.PreferenceToggle;
import eu.bl.common.base.SoundManager;
import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.ItemView;

import java.lang.ref.WeakReference;

import unnamed.GameSession;

public class FruitMenuActivity extends NavigationActivity implements
	View.OnClickListener, FinishListener
{
	/**
	 * Indexed by level-menu position. Entries 1 to 3 are the state ids 4, 5 and 3 that the
	 * application registers.
	 */
	protected static final int[] gameIds =
	{
		-1,
		4,
		5,
		3
	};
	protected FruitSkin config;
	protected FruitDrawable background;
	protected ItemViewAdapter mainMenu;
	protected ItemViewAdapter levelMenu;

	public FruitMenuActivity()
	{
		stateFlags |= 8;
		flags |= 2;
	}

	@Override
	protected void onCreate(Bundle savedState)
	{
		if (!redirectToSplashIfNeeded(savedState))
		{
			// add back button
			backButton = new Button(this);
			backButton.setId(R.id.back_button);
			backButton.setLayoutParams(new RelativeLayout.LayoutParams(
			                               RelativeLayout.LayoutParams.WRAP_CONTENT,
			                               RelativeLayout.LayoutParams.WRAP_CONTENT));

			// register animations

			config = (FruitSkin) BaseApplication.instance.skin;

			// Fade in goes from alpha 0.1 to 1 over 750 ms and fade out from 1 to 0.1 over 400 ms;
			// updateItemVisibility applies them.
			inAnimation = new AlphaAnimation(0.1f, 1.0f);
			inAnimation.setDuration(750);

			outAnimation = new AlphaAnimation(1f, 0.1f);
			outAnimation.setDuration(400);

			// load background drawable
			background = new FruitDrawable();
			// The drawable holds the activity only through a weak reference, so it does not keep
			// the activity reachable.
			background.listener = new WeakReference<>(this);

			// initialize adapter
			ItemData main[] =
			{
				new ItemData(R.string.m_categories, 0),
			};

			mainMenu = new ItemViewAdapter(this, R.style.def_drawables, main);

			ItemData level[] =
			{
				new ItemData(R.string.m_level0, 0),
				new ItemData(R.string.m_level1, 0),
				new ItemData(R.string.m_level2, 0),
				new ItemData(R.string.m_level3, 0)
			};

			levelMenu = new ItemViewAdapter(this, R.style.def_drawables, level);

			// Both adapters exist before super.onCreate runs.
			super.onCreate(savedState);

			// set main view
			setContentView(R.layout.activity_fruit_menu);

			ItemView aboutItem = findViewById(R.id.about_item);

			aboutItem.setMainText0(
				BaseApplication.instance.getString(R.string.m_about));
			// Clicks on this item reach onClick, which opens the about screen.
			aboutItem.setOnClickListener(this);

			((ViewGroup)findViewById(android.R.id.content)).addView(backButton);

			// instantiate toggle for sound effects
			new PreferenceToggle(
			        "sound_sound", true,
			        "m", "M",
			        R.string.menu_mute,
			        R.string.menu_unmute)
			.applyState(findViewById(R.id.menu_sound));

			// instantiate toggle for sound music
			new PreferenceToggle(
			        "sound_music", true,
			        "s", "S",
			        R.string.menu_silent,
			        R.string.menu_loud)
			.applyState(findViewById(R.id.menu_music));

			// instantiate toggle for hardcore mode
			new PreferenceToggle(
			        "game_hardcore", false,
			        "e", "E",
			        R.string.m_hardcore,
			        R.string.m_easy)
			.applyState(findViewById(R.id.menu_hardcore));

			// sync contents and background size
			listView.getLayoutParams().width =
			    BitmapCache.instance.findElement(R.style.def_drawables)
			    .backgroundImage.getWidth();

			// Changing the layout params directly does not trigger a new layout, so one is
			// requested here.
			listView.requestLayout();
		}
	}

	@Override
	protected final void onListItemClick(View element, int index, Object data)
	{
		// The click sound plays on every item click, even when nothing else happens.
		SoundManager.resolveSound(-10);

		if (adapter == mainMenu && index == 0)
		{
			// switch to level menu
			pushAdapter(levelMenu);
		}
		else if (adapter == levelMenu)
		{
			// go to game activity
			Intent intent = new Intent(this, FruitGameActivity.class);

			// Index 0 sends -1 and indexes 1 to 3 send 4, 5 and 3; the level menu has exactly four
			// entries, so the index stays in range.
			intent.putExtra(
				"eu.bl.default",
				gameIds[index]);

			startActivity(intent);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// set container background
		ViewGroup view = findViewById(android.R.id.content);

		// The background goes on the first child of the content view, if it has one.
		if (view != null && view.getChildCount() > 0)
		{
			view.getChildAt(0).setBackgroundDrawable(background);
		}

		// Runs on every start after the background has fully loaded.
		if (background.allLoaded)
		{
			// report to the game service once everything is loaded
			GameSession.instance.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
		}
	}

	@Override
	protected void onResume()
	{
		// Sprites update and views clear before the base resume, and the animation starts only
		// after it. onPause stops the animation before the base pause.
		background.updateSprites(false);
		clearAll();
		System.gc();
		super.onResume();
		background.start();
	}

	@Override
	protected void onPause()
	{
		background.stop();
		super.onPause();
	}

	@Override
	public final void onFinished()
	{
		// Only pushes when no adapter is shown, so a repeated call does not stack a second main
		// menu.
		if (adapter == null)
		{
			pushAdapter(mainMenu);
		}
	}

	@Override
	public final void onAdapterEnter(ContextAdapter newAdapter, boolean animate)
	{
		// Shown only when the main menu is the one entering.
		updateItemVisibility(R.id.divider_1, true, newAdapter);
		updateItemVisibility(R.id.about_item, true, newAdapter);
		updateItemVisibility(
			R.id.menu_section_list,
			true,
			newAdapter);
	}

	@Override
	public final void onAdapterLeave(ContextAdapter oldAdapter)
	{
		// Only leaving the main menu gets the fade-out.
		updateItemVisibility(R.id.divider_1, false, oldAdapter);
		updateItemVisibility(R.id.about_item, false, oldAdapter);
		updateItemVisibility(
			R.id.menu_section_list,
			false,
			oldAdapter);
	}

	public final void updateItemVisibility(
	    int viewId,
	    boolean visible,
	    ContextAdapter adapter)
	{
		View view = findViewById(viewId);

		if (view != null)
		{
			if (visible)
			{
				// On enter, the view becomes VISIBLE with the fade-in for the main menu and GONE
				// for any other adapter. On leave, only the main menu sets the fade-out, and
				// visibility is left unchanged.
				view.setVisibility(adapter ==
				                   mainMenu ? ItemView.VISIBLE : ItemView.GONE);

				if (adapter == mainMenu)
				{
					view.setAnimation(inAnimation);
				}
			}
			else if (adapter == mainMenu)
			{
				view.setAnimation(outAnimation);
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// Only the about item is handled; other ids are ignored.
			case R.id.about_item:
				startActivity(new Intent(this, AboutActivity.class));
				break;
		}
	}
}
