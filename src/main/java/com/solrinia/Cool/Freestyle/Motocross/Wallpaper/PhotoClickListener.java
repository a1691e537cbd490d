/*
 * One-method callback that receives the position of the photo to open.
 */
package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

public interface PhotoClickListener
{

	void openPhotoDetail(int position);

}
