/*
 * Shows a grid of photos that ship as app assets and lets the user open, share or set each one as
 * wallpaper. The adapter builds thumbnail cells from a string-array resource. A tap on a cell goes
 * to openPhotoDetail, and a long press opens a context menu whose choice reaches
 * onContextItemSelected. Setting a wallpaper may first wait for a storage permission, so
 * pendingPosition carries the chosen position across that request. wallpaperSetPending is set just
 * before the wallpaper is written and cleared by the broadcast receiver, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so each view holder can call back into openPhotoDetail with its
 * adapter position.
 */
public class Gallery170726 extends AndromoActivity

									implements PhotoClickListener

{
	/**
	 * Assigned in onCreate and stays null when the inflated layout has no view with id recycler,
	 * in which case no adapter is built.
	 */
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	PhotoAdapter adapter;
	/**
	 * Set to 2 before the storage permission is requested, and onRequestPermissionsResult reacts
	 * only to that same value.
	 */
	int permissionRequestCode;

	/**
	 * Computed once when the class loads, as the negation of LicenseChecker.check(). Every
	 * instance and every view holder reads it to decide whether wallpaper actions are offered.
	 */
	private static boolean wallpaperEnabled = !LicenseChecker.check();
	private static boolean shareEnabled=true;
	private static AndromoActivity.SettingsHelper settingsHelper = new AndromoActivity.SettingsHelper();
	/**
	 * -1 means the index has not been fetched yet, and onCreate loads it only in that case.
	 */
	int savedIndex = -1;
	/**
	 * Holds the adapter position chosen in the context menu while a permission dialog is open,
	 * because the permission callback does not carry it.
	 */
	private int pendingPosition;
	private int selectedPosition = -1;
	/**
	 * Set true right before a wallpaper stream is written so the WALLPAPER_CHANGED receiver shows
	 * a success toast only for a change started here; it is cleared on failure or after the toast.
	 */
	private boolean wallpaperSetPending = false;

	
	@Override
	protected final boolean shouldShowAds()
	{
	
		return false;
	
	}

	@Override
	public final String[] getActivityClasses()
	{
	
		return getResources().getStringArray(R.array.activity_000_classes);
		
	}

	@Override
	protected final boolean shouldShowUpsell()
	{
	
		// The upsell flag is read from the settings helper under the key "none".
		return settingsHelper.isEnabled(this, "none");
	
	}

	@Override
	protected final String getActivityName()
	{
	
		return "Photo Index";
	
	}
	
	
	@Override
	protected final String getActivityTitle()
	{
	
		return getString(R.string.Gallery170726_activity_title);
	
	}

	/**
	 * 	=====================================================================================================
	 *  ONCREATE
 	*/
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	
	{

		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		
		// Must stay paired with unregisterReceiver in onDestroy; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		registerReceiver(wallpaperReceiver, filter);
	
		if(savedIndex == -1) {

			savedIndex = PhotoIndexProvider.getIndex(this);
		
		}
		
		initLayout();

		recyclerView = findViewById(R.id.recycler);
		
		if(recyclerView != null) {
		
			final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			
			Display display = windowManager.getDefaultDisplay();
			
			// Start with a third of the shorter screen side; on a 1080x1920 portrait screen that
			// is min(360, 640) = 360 px.
			this.itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			
			// Integer division gives whole columns: 1080 / 360 = 3.
			spanCount = display.getWidth() / itemWidth;
			
			// Rounds the column count up when the width does not divide evenly; in landscape
			// 1920x1080, itemWidth is 360, 1920 / 360 is 5 but 5.33 as a double, so spanCount
			// becomes 6.
			if(spanCount < (double)display.getWidth() / itemWidth) {
			
				spanCount++;
			
			}
			
			// Recomputes the cell width so the columns fill the screen exactly: 1920 / 6 = 320 px
			// in the landscape example.
			itemWidth = display.getWidth() / spanCount;
			
			recyclerView.setHasFixedSize(true);

			// layoutType is initialised to 1, so the grid branch is taken; 0 and any other value
			// fall back to a single-column list.
			switch (layoutType) {
			
				case 0:
	
					layoutManager = new LinearLayoutManager(this);
			
					break;
	
				case 1:
				
					layoutManager = new GridLayoutManager(this, spanCount);
				
					break;
			
				default:
				
					layoutManager = new LinearLayoutManager(this);
			
					break;
	
			}

			recyclerView.setLayoutManager(layoutManager);

			// The final itemWidth becomes the side of each square thumbnail, and the activity is
			// passed as the click listener.
			adapter = new PhotoAdapter(this, itemWidth, this);
	
			if(layoutType == 1) {
	
				// Spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
	
			}

			recyclerView.setAdapter(adapter);
		
		}
		
		AdLayoutHelper.attach(this, findViewById(R.id.contentAdLayout));

	}
	
	
	/**
	 *	ADLAYOUT
	 */
	 
	@Override
	protected final void setupLayout()
	{

		// Inflates the layout holding the recycler and the contentAdLayout container looked up in
		// onCreate and loadAdLayout.
		setContentView(R.layout.photo_index_main);
	
	}

	@Override
	public final void loadAdLayout()
	{
	
		super.loadAdLayout();
		
		// Reattaches the ad container after the base class reloads its ad layout.
		AdLayoutHelper.attach(this, findViewById(R.id.contentAdLayout));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		return super.onOptionsItemSelected(item);
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		return super.onCreateOptionsMenu(menu);
	
	}

	@Override
	public void onBackPressed() {
	
		super.onBackPressed();
	
	}

	@Override
	public void onDestroy() {
	
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	
	}
	
	
	/**
	 *	=====================================================================================================
	 *  SAVE IMAGE
	 *  
 	*/

	private Uri saveImage(int position, boolean isWallpaper) {

		String photoPath = getPhotoPath(position);
		
		if(photoPath != "") {
		
			Uri sourceUri = Uri.parse(photoPath);
			
			if (sourceUri != null) {

				String fileName = sourceUri.getLastPathSegment();
				// The extension keeps its dot: "gallery_0/bike.jpg" gives ".jpg".
				String extension = fileName.substring(fileName.lastIndexOf("."));

				if (isWallpaper) {

					if (fileName != null && !"".equals(fileName)) {

						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";

					} else {

						fileName = "wallpaper";
						extension = ".jpg";

					}

				} else {

					if(fileName == null || "".equals(fileName)) {

						fileName = "image";
						extension = ".jpg";

					}

				}

				File saveDir;

				// API 8 and later ask the platform for the public pictures directory; older builds
				// assemble the same path under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

					saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cool Freestyle Motocross");
					
				} else {
				
					saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cool Freestyle Motocross");
				
				}
				
				// Creates the folder and any missing parents on the first save.
				if (!saveDir.exists()) {
					
					saveDir.mkdirs();
				
				}

				String basePath = saveDir.getAbsolutePath();
				
				if (basePath != null) {
				
					basePath = uniqueFilePath(basePath, fileName, extension);
				
				}

				File outFile = null;
				
				Uri savedUri =null;
				
				if (basePath != null) {

					savedUri = Uri.parse(basePath);
					
					if (savedUri != null) {
					
						outFile = new File(savedUri.getPath());
						
					}
				
				}

				// Write the file
				if (outFile != null) {
				
					try {
					
						// AssetManager.openFd only works for assets stored uncompressed; otherwise
						// it throws an IOException, handled below.
						AssetFileDescriptor sourceFd = getResources().getAssets().openFd(photoPath);
						copyAsset(sourceFd, outFile);
						// Asks the media scanner to index the new file so gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
						
					} catch (IOException e) {
						
						e.printStackTrace();
						// A null result tells the caller the copy did not complete.
						savedUri = null;
					
					}
				
				}

				return savedUri;
			
			}
		
		}

		return null;

	}

	private static Uri insertIntoMediaStore(Context context, File outputFile) {
	
		// Check if this file is already in the MediaStore database.
		String absolutePath = outputFile.getAbsolutePath();
		String where = MediaStore.Images.Media.DATA + "=? ";
		String[] selectionArgs = new String[]{absolutePath};
		String[] columnsToSelect = new String[]{MediaStore.Images.Media._ID};

		Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columnsToSelect, where, selectionArgs, null);
		
		if (imageCursor != null && imageCursor.moveToFirst()) {
		
			// Only the first matching row's ID is used, and the cursor is closed before returning.
			int columnIndex = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
			int imageId = imageCursor.getInt(columnIndex);
			imageCursor.close();

			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
		
		} else {

			// The cursor is also closed when the query matched no rows.
			if (imageCursor != null) {
			
				imageCursor.close();
			
			}

			// Add image to Gallery database
			if(outputFile.exists()) {
			
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, absolutePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			
			}
		
		}
		
		return null;
	
	}

	private static String uniqueFilePath(String dir, String name, String ext) {
	
		int i = 0;
		String fileName = name + ext;
		File file = new File(dir, fileName);
		
		while (file.exists()) {
		
			i++;
			fileName = name + i + ext;
			file = new File(dir, fileName);
		
		}
		
		return "file://" + dir + File.separator + fileName;
	
	}

	/**
	 * Streams the asset into the file in 8 KB chunks, logs and rethrows any IOException, and
	 * closes both streams in the finally block.
	 */
	private static void copyAsset(AssetFileDescriptor asset, File outputFile) throws IOException {
	
		InputStream inStream = null;
		OutputStream outStream = null;

		try {
		
			byte[] buffer = new byte[8192];
			inStream = new BufferedInputStream(asset.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(outputFile));
			
			int read;
			
			// read returns -1 at the end of the asset; only the bytes actually read are written,
			// since the last chunk is usually partial.
			while ((read = inStream.read(buffer)) != -1) {
			
				outStream.write(buffer, 0, read);
			
			}
		
		} catch (IOException e) {
		
			e.printStackTrace();
			throw e;
		
		} finally {
		
			// Closing the buffered output stream flushes its remaining bytes; an exception thrown
			// here replaces any exception from the try block.
			try {
			
				if (inStream != null) {
				
					inStream.close();
				
				}
				
				if (outStream != null) {
				
					outStream.close();
				
				}
			
			} catch (IOException e) {
			
				e.printStackTrace();
				throw e;
			
			}
		
		}
	
	}
	
	
	
	/**
	 *	=====================================================================================================
	 *  SET WALLPAPER
	 *  
	*/

	private void applyWallpaper(int position) {
	
		// Does nothing unless wallpaper actions are enabled. Below Gingerbread, when
		// WallpaperFallback is unavailable, the asset is streamed straight into WallpaperManager;
		// in every other case launchSetAsWallpaper lets the user pick an app.
		if (wallpaperEnabled) {
		
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && (!WallpaperFallback.isAvailable())) {
			
				String photoPath = getPhotoPath(position);
				
				if(photoPath != "") {
					
					// try-with-resources closes the asset stream once setStream returns or fails.
					try (InputStream inStream = getResources().getAssets().open(photoPath)) {
					
						// Set before setStream so the WALLPAPER_CHANGED broadcast that follows
						// finds the flag raised.
						wallpaperSetPending = true;
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(inStream);
					
					} catch (IOException e) {
						// Cleared on failure so a later wallpaper change made elsewhere is not
						// reported as a success here.
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					
					}
				
				}
			
			} else {
				launchSetAsWallpaper(position);
			
			}
		
		}
	
	}

	/**
	 * Saves a copy named "wallpaper", resolves its MediaStore URI and offers an ACTION_ATTACH_DATA
	 * chooser. If no activity can handle it, WallpaperFallback.launch is used when enabled;
	 * otherwise the asset is written directly through WallpaperManager. A toast is shown when no
	 * URI could be produced.
	 */
	private void launchSetAsWallpaper(int position) {
	
		if (wallpaperEnabled) {
			String photoPath = getPhotoPath(position);
			
			if(photoPath != ""){
			
				// wallpaperEnabled is true inside this branch, so the copy is always saved under
				// the "wallpaper" base name.
				Uri uri = saveImage(position, wallpaperEnabled);
				uri = uri != null ? insertIntoMediaStore(this, new File(uri.getPath())) : null;
		
				Intent intent = null;
				
				if (uri != null) {
				
					intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The grant flags let whichever app receives the URI open it.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
					try {
					
						startActivity(chooserIntent);
					
					} catch (ActivityNotFoundException e) {
					
						if (WallpaperFallback.isEnabled()) {
						
							WallpaperFallback.launch(this);
						
						} else {
						
							try {
							
								if(photoPath != ""){
								
									try (InputStream inStream = getResources().getAssets().open(photoPath)) {
									
										wallpaperSetPending = true;
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										wallpaperManager.setStream(inStream);
									
									} catch (IOException e2) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									
									}
								
								}
							
							} catch (NullPointerException e1) {
							
							}
						
						}
					
					}
				
				} else {
				
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				
				}
			
			}
		
		}
	
	}

	
	/**
	 *	=====================================================================================================
	 *  GET PHOTO PATH
	 *  
	 */

	private String getPhotoPath(int position) {
	
		// Maps an adapter position to an asset path under Gallery170726/gallery_0/ using the
		// photo_files array, and returns "" for an empty entry, which every caller tests for. The
		// position must be inside the array's bounds.
		String[] filesArray = getResources().getStringArray(R.array.Gallery170726_photo_files);
		
		if(filesArray[position] != ""){

			return "Gallery170726/gallery_0/" + filesArray[position];
		
		}
		
		return "";
	
	}
	
	
	/**
	 *	=====================================================================================================
	 *  PHOTOADAPTER
	 *  
	*/

	public static final class PhotoAdapter extends RecyclerView.Adapter {

		/**
		 * Obtained through ThumbnailCache.getInstance in the constructor.
		 */
		private ThumbnailCache thumbnailCache = null;
		private final LayoutInflater inflater;
		String[] photoFiles;
		Resources resources;
		/**
		 * Thumbnails come from photo_index_files, while getPhotoPath reads photo_files with the
		 * same position, so the two arrays need to line up entry for entry.
		 */
		int fileArrayId = R.array.Gallery170726_photo_index_files;
		private PhotoClickListener clickListener;
		private int thumbnailSize;

		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
		
			super();
			this.inflater = LayoutInflater.from(context);
			this.thumbnailCache = ThumbnailCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = resources.getStringArray(fileArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		
		}

		@Override
		public final int getItemCount() {
		
			// One cell per entry in the thumbnail array.
			return photoFiles.length;
		
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			// thumbnailSize is passed on so every cell is a square of the width computed in
			// onCreate.
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		
		}

		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		
			PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
			
			if(holder != null && holder.thumbnail != null) {
			
				String thumbnailFile = "Gallery170726/gallery_0/" + photoFiles[position];
				// The path is stored as the view's tag before the load starts; when the cache
				// already holds the drawable, it is shown at once and the tag is cleared.
				ThumbnailLoadCallback callback = new ThumbnailLoadCallback(holder.thumbnail, thumbnailFile);
				holder.thumbnail.setTag(thumbnailFile);
		
				BitmapDrawable result = thumbnailCache.loadThumbnail(thumbnailFile, callback);
				
				if(result != null) {
				
					holder.thumbnail.setImageDrawable(result);
					holder.thumbnail.setTag(null);
				
				}
			
			}
		
		}

		/**
		 * One grid cell. A click forwards the holder's adapter position to the click listener. The
		 * context menu listener is attached only when wallpaper or share actions are enabled.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener photoClickListener) {
			
				super(itemView);
				this.clickListener = photoClickListener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
				
					itemView.setOnCreateContextMenuListener(this);
				
				}
				
				this.thumbnail = itemView.findViewById(R.id.thumbnail);
				
				if(this.thumbnail != null) {
				
					// The LinearLayout.LayoutParams here assume the thumbnail's parent in
					// index_grid_entry is a LinearLayout.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				
				}
			
			}

			@Override
			public final void onClick(View view) {
			
				if (this.clickListener != null) {
				
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) for an unbound
					// holder, and that value is passed on unchanged.
					int position = this.getAdapterPosition();
					
					this.clickListener.openPhotoDetail(position);
				
				}
			
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
			
				int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
				
					// The item ID carries the adapter position and the group ID carries the action
					// (1 for wallpaper, 3 for share); onContextItemSelected reads both back.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				
				}
				
				if (shareEnabled) {
				
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				
				}
			
			}
		
		}
	
	}

	/**
	 * Starts the detail activity, looked up by class name, with the position in the
	 * "index_position" extra and FLAG_ACTIVITY_CLEAR_TOP set; a ClassNotFoundException is
	 * swallowed, so the tap then does nothing.
	 */
	@Override
	public final void openPhotoDetail(int position) {
	
		try {
		
			Class clazz = Class.forName("com.solrinia.Cool.Freestyle.Motocross.Wallpaper.Gallery170726_Content");
			Intent intent = new Intent(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		
		} catch (ClassNotFoundException e) {
		
		}
	
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	
		// The menu item ID is the adapter position set in onCreateContextMenu.
		int position = item.getItemId();
		
		// NO_POSITION is what getAdapterPosition reports when the holder is no longer bound, so
		// there is no photo to act on.
		if (position != RecyclerView.NO_POSITION) {
		
			switch (item.getGroupId()) {
			
			case 1:
			
				if (wallpaperEnabled) {
				
					// Request code 2 is the one case handled in onRequestPermissionsResult.
					permissionRequestCode = 2;
					// Remembered for the permission callback, which only receives the request
					// code.
					pendingPosition = position;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					
						// When the user has denied the permission before, an explanation dialog
						// comes first and the request is sent only if they accept.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							
							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialogInterface, int which) {
								
									// Only the positive button triggers the permission request.
									if (which == DialogInterface.BUTTON_POSITIVE) {
									
										ActivityCompat.requestPermissions(Gallery170726.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
									
									}
								
								}
							};
							new AlertDialog.Builder(this)
								.setMessage(getString(R.string.file_save_permission_request))
								.setPositiveButton(android.R.string.ok, onClickListener)
								.setNegativeButton(android.R.string.cancel, onClickListener)
								.create()
								.show();
							
						} else {
						
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						
						}
					
					} else {
						// Permission already granted, so the wallpaper is applied without a
						// prompt.
						applyWallpaper(pendingPosition);
					
					}
				
				}
				break;

			// No menu item is added with group 2, so nothing is done.
			case 2:
				break;

			case 3:
				Intent shareIntent = null;
				
				if (shareEnabled) {
				
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String photoPath = getPhotoPath(position);
					
					if(photoPath != ""){
					
						// The asset path is appended to the provider's content URI, so the
						// receiving app reads the photo through that provider rather than through
						// a saved copy.
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.solrinia.Cool.Freestyle.Motocross.Wallpaper.provider.FileAssetProvider/" + photoPath));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					
					} else {
					
						shareIntent = null;
					
					}
				
				}
				
				if (shareIntent != null) {
				
					startActivity(shareIntent);
				
				}
				break;

			default:
			
				// Unknown groups fall through to the base class.
				return super.onContextItemSelected(item);
			
			}

			return true;
		
		} else {
		
			return super.onContextItemSelected(item);
		
		}
	
	}

	
	/**
	 *	=====================================================================================================
	 *  ONREQUESTPERMISSIONSRESULT
	 *  
	*/

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		// Only request code 2 is handled here; any other code goes to the base class.
		switch (requestCode) {

			case 2: {
		
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			
					// Uses the position stored by onContextItemSelected before the request was
					// sent.
					applyWallpaper(pendingPosition);
				
				}
					
				break;
	
		}
	
			default:
	
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	
		}
	
	}
	
	
	/**
	 *	=====================================================================================================
	 *  WallpaperChangedReceiver
	 *  
	*/

	final class WallpaperChangedReceiver extends BroadcastReceiver {
		/**
		 * Runs for every ACTION_WALLPAPER_CHANGED broadcast while registered, but shows the toast
		 * only when this activity raised the flag, and clears it so each set gives at most one
		 * toast.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
		
			if (wallpaperSetPending) {
			
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				
				wallpaperSetPending = false;
			
			}
		
		}
	
	}
	/**
	 * A single instance is shared by registerReceiver in onCreate and unregisterReceiver in
	 * onDestroy, and as an inner class it reads the activity's wallpaperSetPending.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	@Override
	public void onPause()
	{
	
		super.onPause();

	}

	/**
   *	ON RESUME 
   */
	  
	@Override
	public void onResume()
	
	{
	
		super.onResume();

	}
	  
	/**
	 *	=====================================================================================================
	 *  OTHER ONSTART ETC ...
	 */
	
	@Override
	public void onStart()
	{
	
		super.onStart();

	}
  
	@Override
	public void onStop()
	
	{
  
		super.onStop();
	
	}
  
	/**
	 * itemWidth and spanCount are both worked out in onCreate from the display size.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;
	/**
	 * 1 selects the grid layout and its spacing decoration in onCreate.
	 */
	private int layoutType = 1;

}
