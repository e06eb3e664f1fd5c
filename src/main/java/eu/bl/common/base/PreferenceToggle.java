package eu.bl.common.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import eu.bl.common.graphics.ItemView;

import unnamed.GameSession;
import unnamed.StyleResourceIds;

/**
 * Click listener that flips one boolean preference, relabels the clicked ItemView, shows an
 * optional toast and then has the application apply the preferences.
 */
public class PreferenceToggle implements View.OnClickListener
{
	protected String key;
	protected boolean defaultValue;
	
	protected String onText, offText;
	protected int onToast, offToast;
	
	public PreferenceToggle(String prefKey, boolean defaultValue, String onText, String offText, int onToast, int offToast)
	{
		key = prefKey;
		this.defaultValue = defaultValue;
		this.onText = onText;
		this.offText = offText;
		this.onToast = onToast;
		this.offToast = offToast;
	}

	@Override
	public void onClick(View view)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
		
		// Reads the stored value, or defaultValue when the key was never written, and inverts it.
		boolean newVal = !prefs.getBoolean(key, defaultValue);
		
		// commit() writes synchronously, so the new value is on disk before applyPreferences() runs.
		prefs.edit().putBoolean(key, newVal).commit();
		
		String str = newVal ? onText : offText;
		
		// A null label leaves the view text unchanged.
		if (str != null)
			((ItemView)view).setMainText0(str);
		
		int toast = newVal ? onToast : offToast;
		
		// Zero means no toast for this state.
		if (toast != 0)
			GameSession.instance.showResourceToast(toast, null, StyleResourceIds.Theme_ItemView_MessageToast, 0, false);
		
		BaseApplication.instance.applyPreferences();
	}
	
	/**
	 * Sets the label from the stored state without changing it, and attaches this toggle as the
	 * click listener.
	 */
	public final void applyState(View view)
	{
		boolean state = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance).getBoolean(key, defaultValue);
		
		String str = state ? onText : offText;
		
		if (str != null)
			((ItemView)view).setMainText0(str);
		
		view.setOnClickListener(this);
	}
}
