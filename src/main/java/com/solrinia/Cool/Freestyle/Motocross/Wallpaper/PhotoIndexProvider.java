package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import android.app.Activity;

public final class PhotoIndexProvider
{

	/** The position that openPhotoDetail put in the activity's intent, -1 when there is none. */
	public static int getIndex(Activity activity)
	{

		return activity.getIntent().getIntExtra("index_position", -1);

	}

}
