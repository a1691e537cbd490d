package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: a subclass supplies its layout and title, and initLayout puts them
 * on screen.
 */
public abstract class AndromoActivity extends AppCompatActivity
{

	protected abstract boolean shouldShowAds();

	public abstract String[] getActivityClasses();

	protected abstract boolean shouldShowUpsell();

	protected abstract String getActivityName();

	protected abstract String getActivityTitle();

	protected abstract void setupLayout();

	protected void initLayout()
	{

		setupLayout();

		setTitle(getActivityTitle());

	}

	/** Hook for a subclass that places an ad in its layout; the base places none. */
	public void loadAdLayout()
	{

	}

	public static class SettingsHelper
	{

		/** The boolean app setting of that name, false when it was never set. */
		public boolean isEnabled(Context context, String name)
		{

			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, false);

		}

	}

}
