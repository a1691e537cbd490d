/*
 * Stand-in for the ad service, which cannot be had here: it leaves the ad area empty and shows no
 * ad.
 */
package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLayoutHelper
{

	public static void attach(Activity activity, LinearLayout adLayout)
	{

	}

}
