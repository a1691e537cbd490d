/*
 * Stand-in for the licence service, which cannot be had here. check() answers true when the
 * licence is refused, and this stand-in always refuses, so "Set as wallpaper" stays locked.
 */
package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

public final class LicenseChecker
{

	public static boolean check()
	{

		return true;

	}

}
