/*
 * Checks that tapping grid cells starts Gallery170726_Content with the cell's position in the
 * index_position extra. It also checks that the started screen shows that photo, matched to the
 * asset by its centre pixel.
 */
package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 2: a tap on a thumbnail opens that photo full size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailTest
{

	@Test
	public void tapOpensThatCellsPhoto() throws Exception
	{
		Gallery170726 gallery = GalleryTest.launch();
		String[] photos = gallery.getResources().getStringArray(R.array.Gallery170726_photo_files);

		// Two different positions, so a detail screen that showed one fixed photo whatever the
		// extra would not pass.
		for (int position : new int[] {1, 4}) {
			GalleryTest.cell(gallery, position).performClick();

			// Taking the intent off Robolectric's queue of started activities leaves the second
			// pass only its own click.
			Intent started = shadowOf(gallery).getNextStartedActivity();
			assertEquals(Gallery170726_Content.class.getName(), started.getComponent().getClassName());
			assertEquals(position, started.getIntExtra("index_position", -1));

			Gallery170726_Content detail = Robolectric.buildActivity(Gallery170726_Content.class, started).setup().get();
			// The ImageView set as the content view is the first child of android.R.id.content.
			ViewGroup content = detail.findViewById(android.R.id.content);
			assertEquals(GalleryTest.assetColor(photos[position]), GalleryTest.shownColor((ImageView) content.getChildAt(0)));
		}
	}

}
