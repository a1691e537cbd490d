package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import android.app.Activity;
import android.content.Intent;

/** What is left when no app takes the "set as" chooser: the system wallpaper picker. */
public final class WallpaperFallback
{

	public static boolean isAvailable()
	{

		return true;

	}

	public static boolean isEnabled()
	{

		return isAvailable();

	}

	public static void launch(Activity activity)
	{

		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));

	}

}
