/*
 * Shows one asset photo full size in a single ImageView built in code and set as the whole content
 * view. The position comes from the launching intent through PhotoIndexProvider and indexes the
 * Gallery170726_photo_files array, and the file name is also given as the drawable's source name.
 */
package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** One photo of the gallery, full size: the one at the position the grid's tap passed on. */
public class Gallery170726_Content extends AppCompatActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		ImageView photo = new ImageView(this);
		setContentView(photo);

		int position = PhotoIndexProvider.getIndex(this);
		String[] photoFiles = getResources().getStringArray(R.array.Gallery170726_photo_files);

		// A missing extra reads as -1, so an intent without a position, or with one past the
		// array, leaves the view empty instead of throwing.
		if (position >= 0 && position < photoFiles.length) {

			// Try-with-resources closes the asset stream even when decoding fails; an unreadable
			// asset only prints its stack trace.
			try (InputStream in = getAssets().open("Gallery170726/gallery_0/" + photoFiles[position])) {

				photo.setImageDrawable(Drawable.createFromStream(in, photoFiles[position]));

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

	}

}
