/*
 * Shows a scrolling grid of photos bundled in the app's assets and lets the user open one, share
 * it or set it as wallpaper. onCreate sizes square cells from the display and builds a
 * RecyclerView with PhotoAdapter, which loads each thumbnail through CaptionStore and reports taps
 * back to the activity through ItemClickListener. A long press builds a context menu whose group
 * id picks the action and whose item id carries the adapter position, and onContextItemSelected
 * routes that either to a share chooser or to the wallpaper path. The wallpaper path may first
 * request external storage write permission and then resume in onRequestPermissionsResult. It
 * either copies the asset to a public pictures folder and offers it through an ATTACH_DATA
 * chooser, or streams it straight into WallpaperManager, with wallpaperPending tying that write to
 * the success toast shown by WallpaperReceiver.
 */
package com.mivorio.dev554305.app860782;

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
import android.content.res.AssetManager;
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

public class Photogallery_1592706366_91c2f79277 extends MivorioActivity implements ItemClickListener {
	// Flags to control app features.
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported(); // Allow "Set as Wallpaper" option.
	private static boolean shareEnabled = true; // Allow Share menu option.
	/**
	 * Shared by every instance; isParentReachable asks it whether the "material" parent can be
	 * reached from this activity.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    /**
     * Feeds the grid from a string array resource of file names, giving every cell a square
     * thumbnail of itemSize pixels and passing taps to the listener given at construction.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private CaptionStore imageLoader = null;
        /**
         * Positions from this adapter are later used to index the photo_files array in
         * getPhotoPath, so the two arrays need the same order and length.
         */
        int photoArrayRes = R.array.Photogallery_1592706366_91c2f79277_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String photoFiles[];
        private int itemSize;
        private ItemClickListener itemClickListener;

        /**
         * Each holder listens for taps and, when either menu action is enabled, for long presses
         * that open the context menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int itemSize, ItemClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);
                // With both wallpaper and share disabled no context menu listener is set, so a
                // long press opens no empty menu.
                if (Photogallery_1592706366_91c2f79277.wallpaperEnabled || Photogallery_1592706366_91c2f79277.shareEnabled)
                    view.setOnCreateContextMenuListener(this);
                thumbnail = view.findViewById(R.id.thumbnail);
                // Fixes the thumbnail to an itemSize by itemSize square so every grid cell has the
                // same height as its column width.
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder no
                    // longer bound to data; the value is passed on as is.
                    int pos = getAdapterPosition();
                    clickListener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is stored as the menu item id and the action as the group
                // id (Menu.FIRST for wallpaper, Menu.FIRST + 2 for share); onContextItemSelected
                // decodes both.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(Menu.FIRST, pos, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(Menu.FIRST + 2, pos, Menu.NONE, R.string.photo_context_menu_share);
            }
        }

        /**
         * File names are read once here, so the item count stays fixed for the adapter's lifetime.
         */
        public PhotoAdapter(Context context, int size, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = CaptionStore.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);
            itemSize = size;
            itemClickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoAdapter.PhotoViewHolder viewHolder = ((PhotoAdapter.PhotoViewHolder) holder);
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Builds the asset-relative path of the thumbnail inside the gallery_1 folder.
                String filename = "Photogallery_1592706366_91c2f79277/gallery_1/" + photoFiles[position];
                ThumbnailLoadTask thumbTask = new ThumbnailLoadTask(viewHolder.thumbnail, filename);
                // The tag is set to the requested path before the lookup and cleared only when
                // getThumbnail returns a drawable at once, so a non-null tag remains only on views
                // whose image is left to the ThumbnailLoadTask.
                viewHolder.thumbnail.setTag(filename);
                BitmapDrawable result = imageLoader.getThumbnail(filename, thumbTask);
                if (result != null) {
                    viewHolder.thumbnail.setImageDrawable(result);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent; the RecyclerView adds the view itself, and
            // the holder applies the square size.
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, itemSize, itemClickListener);
        }


    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
	int themeId = -1;
    /**
     * Keeps the chosen position while the permission request is pending so
     * onRequestPermissionsResult can resume with the same photo.
     */
    private int selectedPosition;
	private int lastPosition = -1;
	/**
	 * Set just before a wallpaper write and cleared on failure or by WallpaperReceiver, so the
	 * success toast appears only after a write started here.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both are computed in onCreate from the display size; itemSize is passed to PhotoAdapter,
     * spanCount to the GridLayoutManager.
     */
    private int itemSize = 0;
    private int spanCount = 0;

    // Column layout type constants.
    // LAYOUT_LIST shows the photos in a single column.
    // LAYOUT_GRID shows as many columns as fit on the screen.
    private final static byte LAYOUT_LIST = 0;
    private final static byte LAYOUT_GRID = 1;
    /**
     * Only the grid layout gets the spacing decoration and multiple columns.
     */
    private int layoutType = LAYOUT_GRID;



    /**
     * Set to 2 before a storage permission request; onRequestPermissionsResult treats code 2 as
     * the wallpaper request.
     */
    int permissionRequestCode;

    @SuppressWarnings("deprecation")
    private Uri copyPhotoToPictures(int position, boolean wallpaper) {
        String photoPath = getPhotoPath(position);
        if ("".equals(photoPath))
            return null;
        Uri sourceUri = Uri.parse(photoPath);
        if (sourceUri == null)
            return null;

        Uri uri = null;
        // The extension keeps its dot, e.g. "lake.jpg" gives ".jpg".
        String srcName = sourceUri.getLastPathSegment();
        String srcExt = srcName.substring(srcName.lastIndexOf("."));

        String destName = srcName;
        String destExt = srcExt;

        // In wallpaper mode the copy is named "wallpaper" with the source extension, e.g.
        // "lake.jpg" becomes "wallpaper.jpg", or "wallpaper1.jpg" if that name is taken.
        if (wallpaper)
            if (srcName == null || "".equals(srcName)) {
                destName = "wallpaper";
                destExt = srcExt = ".jpg";
            } else {
                destName = "wallpaper";
                destExt = srcName.substring(srcName.lastIndexOf("."));
            }
        else {
            if (srcName == null || "".equals(srcName)) {
                destName = "image";
                destExt = srcExt = ".jpg";
            }
        }
        File directory;
        // From API 8 the public Pictures directory comes from Environment; older builds assemble
        // the same location from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            File picturesFolder = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            directory = new File(picturesFolder, File.separator + "Fondos de Paisajes Hermosos");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() +  File.separator +
                    "Pictures" + File.separator + "Fondos de Paisajes Hermosos");
        }

        // Creates the folder and any missing parents before a file is written into it.
        if (!directory.exists())
            directory.mkdirs();

        // Create the destination filename.
        String path = directory.getAbsolutePath();
        if (path != null)
            path = uniqueFilePath(path, destName, destExt);
        File dest = null;
        if (path != null) {
            uri = Uri.parse(path);
            if (uri != null)
                dest = new File(uri.getPath());
        }
        if (dest != null) {
            try {
                AssetManager am = getResources().getAssets();
                // AssetManager.openFd works only on assets stored uncompressed in the package;
                // otherwise it throws IOException, handled below.
                AssetFileDescriptor afd = am.openFd(photoPath);
                copyAssetToFile(afd, dest);
                // The scan broadcast makes the new file visible to MediaStore, which findMediaUri
                // queries next.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(scanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes any partly written file so a failed copy leaves nothing behind in the
                // folder.
                dest.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return uri;
    }

    /**
     * Returns the MediaStore content URI of the image whose _data column equals the file's
     * absolute path; when no row matches but the file exists, it inserts a row with that path and
     * returns the new URI, and returns null when neither applies.
     */
    private static Uri findMediaUri(Context context, File file) {
        Uri mediaUri = null;
        String path = file.getAbsolutePath();

        String[] projection = { MediaStore.Images.Media._ID };
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ",
                new String[] {path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The row id is appended to the external images URI, e.g. id 42 gives
            // ".../images/media/42".
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed whichever branch ran, including when it was empty.
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    // Appends a counter to the name until no file with that name exists.
    private static String uniqueFilePath(String path, String name, String ext) {
        String filePath;
        int n = 0;
        File file = new File(path, (name + ext));
        while (file.exists()) {
            n++;
            String id = name + n;
            file = new File(path, (id + ext));
        }
        filePath = "file://" + path + File.separator + file.getName();

        return filePath;
    }

    /**
     * Streams the asset into dst in 8 KB chunks; any IOException is printed and rethrown to the
     * caller, and both streams are closed afterwards, input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dst) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(afd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(dst));
            while (true) {
                int count = input.read(buffer);
                // read returns -1 only at end of stream; a count of 0 just writes nothing and
                // loops.
                if (count == -1) {
                    break;
                }
                // Writes only the bytes read this round, so a short final chunk does not write
                // stale buffer data.
                output.write(buffer, 0, count);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

	/**
	 * Maps a grid position to an asset path; an empty entry is returned as "" unchanged, and every
	 * caller checks for "" before using the result.
	 */
	private String getPhotoPath(int position) {
		// The string array containing the photo file names.
		String photoFiles[] = getResources().getStringArray(
				R.array.Photogallery_1592706366_91c2f79277_photo_files);
		String filename = photoFiles[position];
		if (!"".equals(filename)) {
			// Build the assets resource path.
			filename = "Photogallery_1592706366_91c2f79277/gallery_1" + "/" + photoFiles[position];
		}
		return filename;
	}

	/*
	 * Sets the photo as wallpaper, directly on older devices
	 * or through the "Set as" chooser otherwise.
	 */
	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int position) {
		// All wallpaper actions are gated on the device capability flag read once at class load.
		if (!wallpaperEnabled)
			return;
		// On API 9 and later, or when WallpaperHelper prefers a chooser, the photo is handed to
		// the chooser path; only otherwise is the asset streamed directly into WallpaperManager
		// below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser())
		{
			// Copy the photo and offer it through the chooser.
			setAsImage(position);
			return;
		}

        String photoPath = getPhotoPath(position);
        if ("".equals(photoPath))
            return;
        try {
            // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that follows finds
            // the flag set and shows the success toast.
            wallpaperPending = true;
            AssetManager am = getResources().getAssets();
            InputStream input = am.open(photoPath);
            try {
                WallpaperManager wpm = WallpaperManager.getInstance(this);
                wpm.setStream(input);
            } finally {
                // Closing in finally releases the asset stream even when setStream throws.
                input.close();
            }
            getActivityTitleForAnalytics();
        } catch (IOException e) {
            // Clearing the flag on failure keeps a later wallpaper change made elsewhere from
            // showing a success toast.
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
	}

	/* Copies the photo to the Pictures folder and offers it through an ATTACH_DATA chooser. */
	@SuppressWarnings("deprecation")
	private void setAsImage(int position) {
		// Exits early like setAsWallpaper when wallpaper support is off.
		if (!wallpaperEnabled)
			return;
        Uri uri;
        String photoPath = getPhotoPath(position);
        if ("".equals(photoPath))
            return;
        // wallpaperEnabled is always true at this point, so the copy is saved under the
        // "wallpaper" name.
        uri = copyPhotoToPictures(position, wallpaperEnabled);
        // The chooser target needs a MediaStore content URI rather than the file path, so the
        // copied file is looked up or inserted there.
        Uri mediaUri = findMediaUri(this, new File(uri.getPath()));

        if (mediaUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Grants the chosen app access to the content URI; the extra "mimeType" repeats the
            // type for receivers that read it from extras.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start its target in a separate task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();
            {
                try {
                    // When no app handles ATTACH_DATA, WallpaperHelper's fallback is tried, and
                    // without one the asset is written directly through WallpaperManager as in
                    // setAsWallpaper.
                    startActivity(chooser);
                } catch (ActivityNotFoundException ex) {
                    if (WallpaperHelper.hasFallback())
                        WallpaperHelper.launchFallback(this);
                    else
                        try {
                            if (!"".equals(photoPath)) {
                                try {
                                    wallpaperPending = true;
                                    AssetManager am = getResources().getAssets();
                                    InputStream input = am.open(photoPath);
                                    try {
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        wpm.setStream(input);
                                    } finally {
                                        input.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            };
                        }
                        catch (NullPointerException npe) {
                        // Ignored.
                    }
                }
            }
        }
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected void setContentView() {
		// This is the layout that will be set for this Activity.
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		// The theme id is resolved only while it still holds the -1 sentinel.
		if (themeId == -1)
			themeId = ThemeResolver.getThemeId(this);
        setToolbarTitle(R.string.Photogallery_1592706366_91c2f79277_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null){
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Example: a 1080x1920 display gives min(360, 640) = 360, spanCount 1080 / 360 = 3
            // with no remainder, and itemSize 1080 / 3 = 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            // The double comparison adds a column when the width does not divide evenly, e.g. 1000
            // / 333 = 3 but 3.003 > 3, so 4 columns and itemSize 1000 / 4 = 250 fill the width
            // exactly.
            if (spanCount < (double) display.getWidth() / itemSize)
                spanCount++;
            itemSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is always LAYOUT_GRID here, so the grid manager with spanCount columns is
            // built; the other branches fall back to a single column.
            switch (layoutType) {
            case LAYOUT_LIST:
                layoutManager = new LinearLayoutManager(this);
                break;
            case LAYOUT_GRID:
                layoutManager = new GridLayoutManager(this, spanCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, itemSize, this);
            // The spacing decoration is added only for the grid, matching the rule on layoutType.
            if (layoutType == LAYOUT_GRID)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }


		// Load the advertisement banner.
		AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	/**
	 * Item id -1 and any unknown group go to the superclass; context menu items from the photo
	 * grid carry their position as item id and are dispatched by group id.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case -1:
			result = super.onContextItemSelected(item);
			break;
		default:
			// Context menu selection!
			switch (item.getGroupId()) {
			case Menu.FIRST: // Set as Wallpaper.
				if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    selectedPosition = item.getItemId();

					// Check permission WRITE_EXTERNAL_STORAGE
					int permsReq = ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);

					// Without the write permission the request is made and the case exits; the
					// wallpaper is then set from onRequestPermissionsResult using
					// selectedPosition.
					if (permsReq != PackageManager.PERMISSION_GRANTED) {
                        // When Android says a rationale should be shown, a dialog explains it
                        // first and only its OK button starts the permission request; Cancel does
                        // nothing.
                        if ( ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Ask again, explaining why permission is needed:

                            String permRationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onChoice = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Photogallery_1592706366_91c2f79277.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(permRationale)
                                    .setPositiveButton(android.R.string.ok, onChoice)
                                    .setNegativeButton(android.R.string.cancel, onChoice)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                        break;
					}

                    // Reached only when the permission is already granted.
                    setAsWallpaper(selectedPosition);
				}
				break;
			case Menu.FIRST + 1:  // Actions
				// No defined actions yet!
				break;
			// Shares the asset through the app's FileAssetProvider authority with the asset path
			// appended; an empty path leaves shareIntent null so nothing is started.
			case Menu.FIRST + 2: // Share
				if (shareEnabled) {
					Intent shareIntent = null;
					if (shareEnabled)
					{
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(item.getItemId());
                        if (!"".equals(photoPath)) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                    "content://com.mivorio.dev554305.app860782.provider.FileAssetProvider/" + photoPath));
                            // Wrap the intent in a chooser dialog:
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        else
                        {
                            shareIntent = null;
                        }
                    }
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				// No group. Send on to superclass.
				result = super.onContextItemSelected(item);
				break;
			}
			break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected boolean isDetailActivity() {
		// Photo index is not a detail Activity.
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Load the advertisement banner (for delayed ads).
		AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Request code 2 resumes the wallpaper action for the stored position only when the first
	 * result is granted; denial or an empty result array ends silently, and other codes go to the
	 * superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				}
				return;
			}
			default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in onCreate, keeping the pair balanced over the
		// activity's life.
		super.onDestroy();
		// Unregister the wallpaper intent receiver:
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Reacts to every wallpaper change broadcast but toasts only while wallpaperPending is set,
	 * then clears it so one write yields one toast.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

    /**
     * Resolves the detail activity by class name at run time and opens it with the tapped position
     * in "index_position"; CLEAR_TOP reuses an existing instance in the back stack, and a missing
     * class makes the tap do nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> externalActivity = Class
                    .forName("com.mivorio.dev554305.app860782.Photogallery_1592706366_91c2f79277_Content");
            Intent contentIntent = new Intent(this, externalActivity);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);

            Navigator.navigate(this, contentIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1592706366_91c2f79277_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * The names come from a string array resource, so the parent list can change without code
     * changes.
     */
    @Override
    public String[] getParentClassNamesArray() {
        // Return the parent classes.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

}
