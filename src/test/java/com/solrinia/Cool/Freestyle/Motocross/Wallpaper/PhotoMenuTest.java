/*
 * Tests a grid cell's long-press menu while the licence check refuses. The menu lists only the
 * share item. Sharing starts a chooser around an image/jpeg ACTION_SEND whose stream URI points at
 * FileAssetProvider, and the bytes read through that provider match the asset. A context item for
 * an unbound cell must start nothing.
 */
package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

/** Jobs 3, 4 and 5: the long-press menu, sharing a photo, and the locked "Set as wallpaper". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoMenuTest
{

	private static AlertDialog longPress(Gallery170726 gallery, int position)
	{
		// The menu is an AlertDialog, picked up as the latest dialog that Robolectric recorded
		// after the long click.
		GalleryTest.cell(gallery, position).performLongClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void menuOffersShareButNotWallpaperWhileTheLicenceIsRefused() throws Exception
	{
		Gallery170726 gallery = GalleryTest.launch();
		AlertDialog menu = longPress(gallery, 2);

		assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
		ListAdapter items = menu.getListView().getAdapter();
		// A single entry: no wallpaper item is offered while the licence is refused.
		assertEquals(1, items.getCount());
		assertEquals(gallery.getString(R.string.photo_context_menu_share), items.getItem(0).toString());
	}

	@Test
	public void shareSendsThePhotoThroughTheProvider() throws Exception
	{
		Gallery170726 gallery = GalleryTest.launch();
		shadowOf(longPress(gallery, 2)).clickOnItem(0);

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		String path = "Gallery170726/gallery_0/" + gallery.getResources().getStringArray(R.array.Gallery170726_photo_files)[2];
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI is the provider authority plus the asset path, the form
		// FileAssetProvider.openAssetFile undoes by dropping the leading slash.
		assertEquals("content://com.solrinia.Cool.Freestyle.Motocross.Wallpaper.provider.FileAssetProvider/" + path, uri.toString());

		assertEquals("image/jpeg", gallery.getContentResolver().getType(uri));
		// Reading through the content resolver reaches FileAssetProvider.openAssetFile, and every
		// byte must equal the asset read directly.
		try (InputStream shared = gallery.getContentResolver().openInputStream(uri); InputStream asset = gallery.getAssets().open(path)) {
			assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
		}
	}

	@Test
	public void itemOfAnUnboundCellSharesNothing() throws Exception
	{
		Gallery170726 gallery = GalleryTest.launch();
		// A bare menu item with id -1 in group 3, standing for an unbound cell; selecting it must
		// leave no started activity in the queue.
		RoboMenuItem item = new RoboMenuItem(-1);
		item.setGroupId(3);

		gallery.onContextItemSelected(item);

		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

}
