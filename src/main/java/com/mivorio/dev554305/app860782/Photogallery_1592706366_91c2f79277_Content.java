/*
 * Shows a swipeable pager of photos bundled as assets and lets the user toggle captions, share the
 * current photo, or set it as wallpaper. Three parallel string-array resources list each photo's
 * file name, title and caption. The adapter builds one viewer fragment per index and keeps weak
 * references to them, so caption changes can reach pages that are still alive. Page callbacks and
 * the options menu push the shared captionState flag to those fragments, and the flag survives
 * recreation under the "CaptionState" key. Sharing copies the asset into app-private storage and
 * hands it out through a file provider. Setting wallpaper passes a write-storage permission check,
 * then either streams the asset to the wallpaper manager or copies it into the public pictures
 * folder and opens a set-as chooser.
 */
package com.mivorio.dev554305.app860782;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * pager and pagerAdapter are assigned only in onCreate, and the page callbacks, menu handlers and
 * permission result all read the current page from pager, so they rely on onCreate having run.
 */
public class Photogallery_1592706366_91c2f79277_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{

	/**
	 * FragmentStatePagerAdapter destroys off-screen fragments, so fragmentCache keeps only weak
	 * references to the last fragment built for each position; the caption toggle can then reach
	 * live pages without keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{

		/**
		 * Keyed by page position. An entry can stay in the map after its reference is cleared, so
		 * readers must treat a null get() as "no live fragment".
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache;

		@Override
		public final void destroyItem(ViewGroup viewgroup, int position, Object object)
		{
			// The reference is cleared but the entry is not removed, so a later lookup for this
			// position finds a reference whose get() returns null.
			super.destroyItem(viewgroup, position, object);
			WeakReference<Fragment> reference = fragmentCache.get(position);
			if (reference != null)
			{
				reference.clear();
			}
		}

		@Override
		public final int getCount()
		{
			// The page count is the length of the file-name array, and the title and caption
			// arrays are read with the same index, so they need at least as many entries.
			return getResources().getStringArray(com.mivorio.dev554305.app860782.R.array.Photogallery_1592706366_91c2f79277_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Resources resources = getResources();
			if (resources != null)
			{
				// The asset path is this prefix plus the file name, e.g. entry a.jpg becomes
				// Photogallery_1592706366_91c2f79277/gallery_1/a.jpg, the same form getPhotoPath
				// builds.
				String prefix = "Photogallery_1592706366_91c2f79277/gallery_1/";
				String files[] = resources.getStringArray(com.mivorio.dev554305.app860782.R.array.Photogallery_1592706366_91c2f79277_photo_files);
				String titles[] = resources.getStringArray(com.mivorio.dev554305.app860782.R.array.Photogallery_1592706366_91c2f79277_photo_titles);
				String captions[] = resources.getStringArray(com.mivorio.dev554305.app860782.R.array.Photogallery_1592706366_91c2f79277_photo_captions);
				if (files != null && titles != null && captions != null) {
					// Each new fragment receives the current captionState, so pages created after
					// a toggle start with the right caption visibility.
					return (PhotoViewerFragment.newInstance(prefix + files[position], titles[position], captions[position], captionState, captionStore));
				}
			}
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup viewgroup, int position)
		{
			// The superclass returns the fragment it already holds for this position and calls
			// getItem only when it holds none; setFragmentCaptions relies on this to look up pages
			// without building duplicates.
			Object item = super.instantiateItem(viewgroup, position);
			if (item != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) item;
				WeakReference<Fragment> reference = fragmentCache.get(position);
				if (reference != null)
				{
					reference.clear();
				}
				// Any earlier entry for the position is replaced, so the map holds at most one
				// reference per position.
				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}
			return item;
		}

		public PhotoPagerAdapter(FragmentManager fragmentmanager)
		{
			super(fragmentmanager);
			fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
		}
	}

	/**
	 * Registered in onCreate for the system wallpaper-changed broadcast. It shows the success
	 * toast only when this activity started a direct wallpaper set, as tracked by
	 * wallpaperPending, and then resets the flag so later changes stay silent.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver
	{

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, com.mivorio.dev554305.app860782.R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

		private WallpaperChangedReceiver()
		{
		}
	}


	/**
	 * The feature switches are fixed here. captionState starts as captionsEnabled and is set again
	 * in onCreate, and captionStore stays null until onCreate fetches it. wallpaperEnabled is
	 * false when the device check reports wallpaper as unsupported, and that removes the wallpaper
	 * menu entries.
	 */
	public Photogallery_1592706366_91c2f79277_Content()
	{
		pendingIndex = -1;
		useIntentPosition = true;
		wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
		shareEnabled = true;
		captionsEnabled = true;
		wallpaperChangedReceiver = new WallpaperChangedReceiver();
		wallpaperPending = false;
		captionState = captionsEnabled;
		captionStore = null;
	}

	@Override
	protected void setContentView() {
		setContentView(com.mivorio.dev554305.app860782.R.layout.photo_main);
	}

	// Page scroll state changed
	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	// Page scrolled
	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels)
	{
		// While scrolling, page position and page position + 1 are both on screen, so both get the
		// current caption state without animation. When position + 1 is past the last page,
		// setFragmentCaptions ignores it.
		setFragmentCaptions(position, captionState, false);
		setFragmentCaptions(position + 1, captionState, false);
	}

	// Page selected
	@Override
	public final void onPageSelected(int position)
	{
		// The pager's active item is cleared, then the newly selected page gets the current
		// caption state without animation.
		pager.activeItem = null;
		setFragmentCaptions(position, captionState, false);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected int getDetailOverridesResId()
	{
		// Each unpinned detail style is mapped to its pinned counterpart, e.g. UnpinnedNoImage
		// becomes PinnedNoImage; any other style from the superclass is returned unchanged.
		int resId = super.getDetailOverridesResId();
		if (resId == com.mivorio.dev554305.app860782.R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			resId = com.mivorio.dev554305.app860782.R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == com.mivorio.dev554305.app860782.R.style.DetailOverrides_UnpinnedNoImage)
		{
			resId = com.mivorio.dev554305.app860782.R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	private void setFragmentCaptions(int position, boolean showCaption, boolean animate)
	{
		// Out-of-range positions are ignored, such as position + 1 while the pager rests on the
		// last page.
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			// For an existing page this returns the live fragment and also refreshes its
			// weak-reference entry in fragmentCache.
			PhotoViewerFragment photoviewerfragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (photoviewerfragment != null)
			{
				photoviewerfragment.setCaptionVisible(showCaption, animate);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle)
	{
		if (bundle != null) {
			// Defaults to true when the key is absent, which matches how onCreate reads the same
			// key.
			captionState = bundle.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(bundle);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(com.mivorio.dev554305.app860782.R.string.Photogallery_1592706366_91c2f79277_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
	{
		super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
		contextmenu.setHeaderTitle(com.mivorio.dev554305.app860782.R.string.photo_context_menu_title);
		// Items are told apart by group id: 1 for wallpaper and 3 for share, because every item
		// uses item id 0. onContextItemSelected dispatches on these same group ids.
		if (wallpaperEnabled)
		{
			contextmenu.add(1, 0, 0, com.mivorio.dev554305.app860782.R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled)
		{
			contextmenu.add(3, 0, 0, com.mivorio.dev554305.app860782.R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuitem)
	{
		int position = pager.getCurrentItem();
		// Only when the pager reports -1 is the selection passed straight to the superclass.
		if (position != -1)
		{
			switch (menuitem.getGroupId())
			{
			default:
				return super.onContextItemSelected(menuitem);

			case 1:
				if (wallpaperEnabled)
				{
					setWallpaperWithPermission();
				}
				break;

			// No item with group 2 is added in onCreateContextMenu, so this case only consumes the
			// selection.
			case 2:
				break;

			case 3:
				if (shareEnabled)
				{
					Intent chooser = createShareChooser(position);
					if (chooser != null)
					{
						startActivity(chooser);
					}
				}
				break;
			}
			return true;
		} else
		{
			return super.onContextItemSelected(menuitem);
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setToolbarTitle(com.mivorio.dev554305.app860782.R.string.Photogallery_1592706366_91c2f79277_activity_title);
		IntentFilter intentfilter;
		if (bundle != null)
		{
			// A saved state takes priority, so the caption toggle survives recreation; a fresh
			// start uses captionsEnabled.
			captionState = bundle.getBoolean("CaptionState", true);
		} else
		{
			captionState = captionsEnabled;
		}
		captionStore = CaptionStore.getInstance(this);
		intentfilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		// Registered here and unregistered in onDestroy, so the receiver covers the whole activity
		// lifetime.
		registerReceiver(wallpaperChangedReceiver, intentfilter);
		// The adapter must exist before setAdapter and before any page callback, because
		// setFragmentCaptions reads its count.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(com.mivorio.dev554305.app860782.R.id.pager);
		// The margin is 16 dp; at density 2.0 that is 32 px, and the cast truncates any fraction.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// The starting page comes from the "index_position" extra. When the extras are missing or
		// the value is -1, setCurrentItem is not called.
		if (useIntentPosition)
		{
			int position;
			Bundle extras;
			if ((extras = getIntent().getExtras()) != null) {
				position = extras.getInt("index_position", -1);
			} else {
				position = -1;
			}
			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}
		// The banner is loaded here and loaded again whenever the base class calls
		// onDelayedAdLoad.
		AdBanner.load(this, findViewById(com.mivorio.dev554305.app860782.R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(com.mivorio.dev554305.app860782.R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			// Items for disabled features are removed from the inflated menu, so they never
			// appear.
			if (!captionsEnabled)
			{
				menu.removeItem(com.mivorio.dev554305.app860782.R.id.captions);
			}
			if (!wallpaperEnabled)
			{
				menu.removeItem(com.mivorio.dev554305.app860782.R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled)
		{
			// Share is added in code instead of from the menu resource. SHOW_AS_ACTION_ALWAYS keeps
			// it in the toolbar.
			MenuItem menuitem = menu.add(0, com.mivorio.dev554305.app860782.R.id.share, 0, com.mivorio.dev554305.app860782.R.string.options_menu_share);
			if (menuitem != null)
			{
				menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (menuitem != null)
				{
					menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					menuitem.setIcon(com.mivorio.dev554305.app860782.R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBanner.load(this, findViewById(com.mivorio.dev554305.app860782.R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		switch (menuitem.getItemId())
		{
		default:
			return super.onOptionsItemSelected(menuitem);

		case com.mivorio.dev554305.app860782.R.id.captions:
			// XOR with true flips the flag, e.g. true becomes false.
			captionState ^= true;
			int currentItem = pager.getCurrentItem();
			// Only the current page animates its change. Other live pages switch instantly in the
			// loop below, and pages not yet built pick up the new state from getItem.
			setFragmentCaptions(currentItem, captionState, true);
			for (int j = 0; j < pagerAdapter.getCount(); j++)
			{
				Fragment fragment = null;
				// A missing entry or a cleared reference gives a null fragment, which the check
				// below skips.
				WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(j);
				if (reference != null)
				{
					fragment = reference.get();
				}
				PhotoViewerFragment photoviewerfragment = (PhotoViewerFragment)fragment;
				if (j != currentItem && photoviewerfragment != null)
				{
					photoviewerfragment.setCaptionVisible(captionState, false);
				}
			}

			return true;

		case com.mivorio.dev554305.app860782.R.id.share:
			Intent intent = createShareChooser(pager.getCurrentItem());
			if (intent != null)
			{
				startActivity(intent);
			}
			return true;

		case com.mivorio.dev554305.app860782.R.id.set_as_wallpaper:
			// break falls through to the shared return true.
			setWallpaperWithPermission();
			break;
		}
		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
	{
		switch (requestCode)
		{
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;

		case 2:
			// A cancelled request delivers an empty array, and then, as on a denial, nothing
			// happens. The page used is the one current when the result arrives, not when the
			// request was made.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				setWallpaper(pager.getCurrentItem());
			}
			break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		if (bundle != null)
		{
			// The key matches the one read back in onCreate and onRestoreInstanceState.
			bundle.putBoolean("CaptionState", captionState);
		}
	}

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

	private Uri saveToPictures(int position, boolean isWallpaper) {
		String path = getPhotoPath(position);
		File destFile = null;
		if (path == "") return null;
		Uri sourceUri = Uri.parse(path);
		if (sourceUri == null) {
			return null;
		}
		// Source filename - e.g., "wolf.jpg"
		String sourceFileName = sourceUri.getLastPathSegment();
		// And extension - e.g., ".jpg"
		String sourceSuffix = sourceFileName.substring(
				sourceFileName.lastIndexOf("."));
		String destPrefix;
		String destSuffix;
		if (isWallpaper) {
			if (sourceFileName == null || "".equals(sourceFileName)) {
				destPrefix = "wallpaper";
				destSuffix = ".jpg";
			} else {
				destPrefix = "wallpaper";
				destSuffix = sourceFileName.substring(
						sourceFileName.lastIndexOf("."));
			}
		} else {
			if (sourceFileName == null || "".equals(sourceFileName)) {
				destPrefix = "image";
				destSuffix = ".jpg";
			} else {
				destPrefix = sourceFileName;
				destSuffix = sourceSuffix;
			}
		}

		File picturesDir;
		// From API 8 on, the standard public pictures directory is used; below that, a Pictures
		// folder under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			picturesDir = new File(Environment
					.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES),
					File.separator + "Fondos de Paisajes Hermosos");
		} else {
			picturesDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures"
					+ File.separator + "Fondos de Paisajes Hermosos");
		}
		if (!picturesDir.exists()) {
			// If the folder cannot be created, the FileOutputStream in the copy throws, and the
			// catch below handles it.
			picturesDir.mkdirs();
		}

		String newFileUri = picturesDir.getAbsolutePath();
		if (newFileUri != null) {
			newFileUri = uniqueFileUri(newFileUri, destPrefix, destSuffix);
		}
		Uri destUri = null;
		if (newFileUri != null) {
			destUri = Uri.parse(newFileUri);
			if (destUri != null) {
				destFile = new File(destUri.getPath());
			}
		}
		if (destFile != null) {
			// Copy asset to destination
			try {
				// On an IOException the partial copy is removed, the failure is shown and the scan
				// broadcast is skipped, but destUri is still returned.
				AssetFileDescriptor afd = getResources().getAssets().openFd(path);
				copyAssetToFile(afd, destFile);
				// Notify media library
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
			}
			catch (IOException ex) {
				ex.printStackTrace();
				destFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return destUri;
	}
	// The path is a file location.
	private static Uri getMediaStoreUri(Context ctx, File toAdd) {
		// Looks up the image row whose DATA column equals the absolute path and returns its
		// content Uri, e.g. id 42 gives the external images Uri with /42 appended. If no row
		// matches and the file exists, a row with just that path is inserted and its new Uri is
		// returned; otherwise the result is null.
		String path = toAdd.getAbsolutePath();
		ContentResolver mediaContentResolver = ctx.getContentResolver();
		Cursor cur = mediaContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns._ID },
				MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[] { path }, null);
		if ((cur != null) && (cur.moveToFirst())) {
			int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
			cur.close();
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			return Uri.withAppendedPath(baseUri, ""+id );
		}
		// The cursor is closed on the no-match path as well.
		if (cur != null) {
			cur.close();
		}
		if (toAdd.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}

	private static String uniqueFileUri(String dirPathName, String filePrefix, String suffix) {
		File destFile;
		int suffixIndex = 0;
		String newFileName = filePrefix + suffix;
		destFile = new File(dirPathName, newFileName);
		while (destFile.exists()) {
			suffixIndex++;
			newFileName = filePrefix + suffixIndex + suffix;
			destFile = new File(dirPathName, newFileName);
		}
		return "file://" + dirPathName + File.separator + newFileName;
	}

	private void setWallpaperWithPermission() {
		// The rationale dialog's request uses this field; the direct request below passes the same
		// value 2, and onRequestPermissionsResult matches on that value.
		storagePermissionRequestCode = 2;
		// Setting wallpaper using captured image requires Write external storage permission
		if (ContextCompat.checkSelfPermission(
				this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// If the user has refused before, a dialog explains the request first, and only its OK
			// button triggers it; Cancel does nothing.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Photogallery_1592706366_91c2f79277_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
								}
							}
						});
			} else {
				ActivityCompat.requestPermissions(Photogallery_1592706366_91c2f79277_Content.this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			// With the permission already granted, the wallpaper is set at once for the current
			// page.
			setWallpaper(pager.getCurrentItem());
		}
	}
	/**
	 * Streams the asset in 8 KB chunks into the file, replacing any earlier content. An
	 * IOException from reading, writing or closing is printed and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File f) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(f));
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Both buttons share one listener, which tells them apart by its which argument.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener onSelected) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onSelected)
				.setNegativeButton(android.R.string.cancel, onSelected).create().show();
	}

	/**
	 * Copies the asset into app-private files storage under the current time in milliseconds plus
	 * the source extension, e.g. time 123456 gives 123456.jpg. Returns an ACTION_SEND intent with
	 * a file-provider content Uri. Any exception during the copy or the Uri lookup returns null,
	 * and callers then start nothing.
	 */
	private Intent createShareIntent(int index) {
		if (!shareEnabled) {
			return null;
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		String path = getPhotoPath(index);
		if (path == "") {
			return null;
		}

		// Source filename
		String sourceSuffix = path.substring(path.lastIndexOf("."));
		String tmpName = System.currentTimeMillis() + sourceSuffix;
		File tmpFile = new File(getFilesDir(), tmpName);

		try {
			// Copy the photo to the temp file
			InputStream is = getAssets().open(path);
			try {
				int read;
				byte[] bytes = new byte[1024];

				OutputStream os = new FileOutputStream(tmpFile);
				try {
					// The copy runs in 1 KB chunks until read reports no more bytes.
					while ((read = is.read(bytes, 0, bytes.length)) > 0) {
						os.write(bytes, 0, read);
					}
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}

			// Share the temp file through the app's file provider
			final Uri uri = FileProvider.getUriForFile(
					getApplicationContext(),
					getPackageName() + ".provider",
					tmpFile);

			// The authority is the package name plus ".provider", and the read grant lets the
			// receiving app open the content Uri.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			return shareIntent;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Wraps the share intent in a chooser titled from share_using. If sharing is disabled or
	 * createShareIntent fails, it returns null.
	 */
	private Intent createShareChooser(int index)
	{
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(index);
			if (shareIntent == null) return null;
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return null;
	}

	/**
	 * Returns the asset path for index, e.g. index 0 with entry a.jpg gives
	 * Photogallery_1592706366_91c2f79277/gallery_1/a.jpg. It returns an empty string when the
	 * index is out of range or the entry is empty.
	 */
	private String getPhotoPath(int index) {
		String[] paths = getResources().getStringArray(R.array.Photogallery_1592706366_91c2f79277_photo_files);
		if (index < 0 || index >= paths.length || "".equals(paths[index])) {
			return "";
		}
		return "Photogallery_1592706366_91c2f79277" + "/gallery_1/" + paths[index];
	}

	private void setWallpaper(int index) {
		if (!wallpaperEnabled) return;

		// Below API level 9 the wallpaper is set directly, unless the set-as intent is preferred
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
			String path = getPhotoPath(index);
			if (path == "") return;
			try {
				// The flag is set before the stream is written, so the wallpaper-changed broadcast
				// that follows shows the success toast. It is reset on failure so that no toast
				// appears.
				wallpaperPending = true;
				InputStream wp = getResources().getAssets().open(path);
				try {
					WallpaperManager wm = WallpaperManager.getInstance(this);
					wm.setStream(wp);
				} finally {
					wp.close();
				}
				getActivityTitleForAnalytics();
			} catch (IOException ex) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
			return;
		}

		// From API 9 on, or when the helper prefers a chooser, the photo goes through the set-as
		// chooser instead.
		startSetAsIntent(index);
	}

	/**
	 * Saves a copy into the public pictures folder, looks up its media-store Uri and offers it
	 * through an ACTION_ATTACH_DATA chooser so another app can apply it. When no app handles the
	 * chooser, the helper's fallback is launched if there is one; otherwise the wallpaper is set
	 * directly from the asset.
	 */
	private void startSetAsIntent(int index) {
		if (!wallpaperEnabled) return;
		String path = getPhotoPath(index);
		if (path == "") return;

		// Save the photo to the pictures folder and look it up in the MediaStore
		Uri mediaStoreUri = saveToPictures(index, wallpaperEnabled);

		mediaStoreUri = getMediaStoreUri(this, new File(mediaStoreUri.getPath()));
		if (mediaStoreUri != null) {
			Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			attachIntent.setDataAndType(mediaStoreUri, "image/*");
			attachIntent.putExtra("mimeType", "image/*");
			attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Intent chooserIntent = Intent.createChooser(attachIntent,
					getString(R.string.set_as_chooser_title));
			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivityTitleForAnalytics();
			try {
				startActivity(chooserIntent);
				return;
			}
			catch (ActivityNotFoundException noApp) {
				// The helper's fallback takes priority over setting the wallpaper directly.
				if (WallpaperHelper.hasFallback()) {
					WallpaperHelper.launchFallback(this);
					return;
				}

				// No app handles the set-as intent, so set the wallpaper directly.
				try {
					if (path == "") return;
					try {
						// The flag works as in setWallpaper: it is set before writing so the
						// broadcast shows success, and it is reset when the asset cannot be read.
						wallpaperPending = true;
						InputStream wallpaper = getResources().getAssets().open(path);
						try {
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(wallpaper);
						} finally {
							wallpaper.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				} catch (NullPointerException npe) {
					// ignored
				}
			}
		}
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	private int storagePermissionRequestCode;
	int pendingIndex;
	private boolean useIntentPosition;
	private boolean wallpaperEnabled;
	private boolean shareEnabled;
	private boolean captionsEnabled;
	private final BroadcastReceiver wallpaperChangedReceiver;
	/**
	 * True only between a direct wallpaper set started here and the next wallpaper-changed
	 * broadcast.
	 */
	private boolean wallpaperPending;
	/**
	 * The caption visibility shared by every page; the captions menu item flips it, and it is
	 * saved across recreation.
	 */
	private boolean captionState;
	private CaptionStore captionStore;

	/**
	 * A single checker is shared by every instance of this activity.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
}
