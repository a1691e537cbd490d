/*
 * Robolectric tests of the gallery screen on a 360×640 dp xhdpi configuration, with native
 * graphics so that bitmaps are really decoded and drawn. launch starts the app as a home screen
 * would and then waits for thumbnails. assetColor, shownColor and cell are helpers that the detail
 * and menu tests reuse, and they compare photos by the colour of their centre pixel.
 */
package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.InputStream;

/** Job 1: the launcher starts the gallery, and its grid shows every photo's thumbnail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest
{

	/** Starts the manifest's launcher activity as a launcher does, and waits for its thumbnails. */
	static Gallery170726 launch() throws Exception
	{
		// The launcher activity is found from the manifest's launch intent; if it is not
		// Gallery170726, the cast below throws.
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Gallery170726 activity = (Gallery170726) Robolectric.buildActivity(launcher, intent).setup().get();
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		// Decodes run on ThumbnailCache's thread and post back to the paused main looper, so each
		// try sleeps 10 ms and then idles the looper to deliver them. After 200 tries, about 2 s,
		// it returns anyway and the assertions report what is missing.
		for (int tries = 0; tries < 200 && !thumbnailsShown(recycler); tries++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static boolean thumbnailsShown(RecyclerView recycler)
	{
		// Checks only attached children, so cells off screen are not waited for.
		for (int i = 0; i < recycler.getChildCount(); i++) {
			if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	static int assetColor(String file) throws Exception
	{
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery170726/gallery_0/" + file);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int shownColor(ImageView view)
	{
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static View cell(Gallery170726 activity, int position)
	{
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		// Throws NullPointerException when that position has no bound view holder, e.g. when it is
		// off screen.
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void launcherShowsTitleAndEveryThumbnail() throws Exception
	{
		Gallery170726 activity = launch();

		assertTrue(activity.getSupportActionBar().isShowing());
		assertEquals(activity.getString(R.string.Gallery170726_activity_title), activity.getSupportActionBar().getTitle().toString());

		String[] photos = activity.getResources().getStringArray(R.array.Gallery170726_photo_index_files);
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		assertEquals(photos.length, recycler.getAdapter().getItemCount());
		// Equating the child count with the item count requires every photo to fit on screen at
		// once.
		assertEquals(photos.length, recycler.getChildCount());
		for (int i = 0; i < photos.length; i++) {
			// The file name is the failure message, so a mismatch names the photo.
			assertEquals(photos[i], assetColor(photos[i]), shownColor((ImageView) cell(activity, i).findViewById(R.id.thumbnail)));
		}

		// Renders the whole window into target/gallery.png to be looked at by eye; this asserts
		// nothing and needs the target directory to exist.
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void thumbnailForARecycledCellIsDropped() throws Exception
	{
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// The tag names a different file than the callback, as when the cell was rebound before
		// the decode finished; the late thumbnail must be ignored and the tag kept.
		view.setTag("Gallery170726/gallery_0/motocross_02.jpg");
		BitmapDrawable late = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

		new ThumbnailLoadCallback(view, "Gallery170726/gallery_0/motocross_01.jpg").onThumbnailLoaded(late);

		assertNull(view.getDrawable());
		assertEquals("Gallery170726/gallery_0/motocross_02.jpg", view.getTag());
	}

}
