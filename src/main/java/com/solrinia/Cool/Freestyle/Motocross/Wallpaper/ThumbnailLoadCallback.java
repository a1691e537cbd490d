package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows a loaded thumbnail, unless the view was recycled for another file meanwhile. */
public class ThumbnailLoadCallback
{

	private final ImageView imageView;
	private final String file;

	public ThumbnailLoadCallback(ImageView imageView, String file)
	{

		this.imageView = imageView;
		this.file = file;

	}

	public void onThumbnailLoaded(BitmapDrawable drawable)
	{

		if (file.equals(imageView.getTag())) {

			imageView.setImageDrawable(drawable);
			imageView.setTag(null);

		}

	}

}
