/*
 * Shows image assets as swipeable full-screen pages, with captions, sharing and setting the
 * wallpaper. The list of images comes from a string array resource. PageAdapter builds one
 * PhotoViewerFragment per array entry and keeps weak references to the live ones, so the caption
 * toggle can reach every loaded page. Sharing copies the asset into the app files directory and
 * sends a FileProvider URI through a chooser. Setting the wallpaper checks storage permission,
 * copies the asset into a public pictures subfolder, resolves a MediaStore URI and offers an
 * ATTACH_DATA chooser, else writes it through WallpaperManager. The wallpaperPending flag links
 * direct writes to the WALLPAPER_CHANGED receiver, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivorio.dev554305.app860782;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1592705379_19143cb1da_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created in onCreate. The caption toggle reads its fragmentCache to reach pages other than
     * the current one.
     */
    PageAdapter adapter;
    PhotoViewPager pager;
    int lastIndex = -1;
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    /**
     * When true, onCreate opens the page given by the "index_position" intent extra instead of the
     * first page.
     */
    private boolean restoreIndexFromIntent = true;
    /**
     * Computed once per instance. It gates the menu item, the context menu entry, setWallpaper and
     * openSetAsChooser.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so the field must
     * not be reassigned.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
    /**
     * Set to true just before WallpaperManager.setStream and reset on IOException.
     * WallpaperReceiver reads it to show its success toast once and then clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * The starting value only covers construction; onCreate replaces it with the saved
     * "CaptionState" value when there is one.
     */
    private boolean captionsVisible = captionsEnabled;
    private CaptionStore captionStore = null;

    /**
     * Set to 2 before each permission check. The rationale dialog reads it, while
     * onRequestPermissionsResult compares against the literal 2, so the two must stay equal.
     */
    private int permissionRequestCode;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            // Items are removed after inflating, so the menu XML can declare every item and the
            // feature flags decide which ones stay.
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.shareEnabled) {
            // Share is added in code rather than inflated, so it appears only when sharing is
            // enabled. SHOW_AS_ACTION_ALWAYS keeps it visible in the toolbar.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The action always applies to the page showing now, not to the view that opened the menu.
        int currentItem = this.pager.getCurrentItem();
        if(currentItem != -1) {
            // This switch must stay in step with the group ids used in onCreateContextMenu. Group
            // 2 is consumed without any action, and any other group falls through to the
            // superclass.
            switch(item.getGroupId()) {
            case 1:
                if(this.wallpaperEnabled) {
                    checkStoragePermissionAndSetWallpaper();
                }

                return true;
            case 2:
                return true;
            case 3:
                if(this.shareEnabled) {
                    Intent intent = this.createShareChooser(currentItem);
                    if(intent != null) {
                        this.startActivity(intent);
                    }
                }

                return true;
            }
        }

        return super.onContextItemSelected(item);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.captions:
                // The toggle applies to every loaded page. The current page animates through
                // updateFragmentCaptions, and the loop below updates the rest without animation.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                this.updateFragmentCaptions(currentItem, this.captionsVisible, true);

                // Positions whose fragment was never created, or whose reference was cleared by
                // destroyItem or by garbage collection, give null and are skipped. The cast holds
                // because the adapter only builds PhotoViewerFragment pages.
                for (int j = 0; j < this.adapter.getCount(); j++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentReference = this.adapter.fragmentCache.get(j);
                    if (fragmentReference != null) {
                        fragment = fragmentReference.get();
                    }
                    PhotoViewerFragment currentFragment = (PhotoViewerFragment) fragment;
                    // The current page is skipped because it was already updated with animation
                    // above.
                    if (j != currentItem &&  currentFragment != null) {
                        currentFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;

            case R.id.set_as_wallpaper:
                checkStoragePermissionAndSetWallpaper();
                return true;

            case R.id.share:
                // A null chooser means the asset copy or the URI step failed, and the tap then
                // does nothing.
                Intent shareChooser = this.createShareChooser(this.pager.getCurrentItem());
                if(shareChooser != null) {
                    this.startActivity(shareChooser);
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Takes one of three paths. If permission is granted, it sets the wallpaper at once. If a
     * rationale should be shown, a dialog appears whose OK button asks again. Otherwise it asks
     * directly. The answer arrives in onRequestPermissionsResult with request code 2.
     */
    private void checkStoragePermissionAndSetWallpaper() {
        permissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is missing and must be requested.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Show an explanation to the user if needed.
                // Give the user a chance to see that request was made to write to external storage.
                // When they tap "OK", re-request the permission.
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both dialog buttons share this listener, so only the positive
                                // button leads to a new request; Cancel just closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1592705379_19143cb1da_Content.this,
                                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                // Storage permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
        } else {
            // Permission is already available.
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 is the one used by every storage request above.
        if (requestCode != 2) {
            // This method is only interested in storage permission results.
            // Delegate to superclass implementation.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array, which happens when the request is interrupted, is treated like a
        // denial. A denial does nothing further.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The storage permission has been granted.
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * The caller's listener receives the button id in which, so one listener can tell OK from
     * Cancel.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();

    }

    /**
     * Copies the asset to a new file named after the current time in milliseconds plus the asset's
     * extension, dot included. For example, time 1234567 and "a.png" give "1234567.png". A content
     * URI for that file is then attached as the stream extra.
     */
    private Intent createShareIntent(int position) {
        if(this.shareEnabled) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            String photoPath = this.getPhotoPath(position);
            if(photoPath != "") {
                String fileExtension = photoPath.substring(photoPath.lastIndexOf("."));

                long timeInMillis = System.currentTimeMillis();

                String tempFileName = String.valueOf(timeInMillis) + fileExtension;

                // FileProvider.getUriForFile needs a provider with authority package name plus
                // ".provider" whose paths cover the files directory. If not, it throws, and the
                // catch below turns that into a null result.
                File cacheFile = new File(this.getFilesDir(), tempFileName);

                try {
                    InputStream in = this.getAssets().open(photoPath);
                    try {
                        byte[] buf = new byte[1024];
                        FileOutputStream out = new FileOutputStream(cacheFile);
                        try {
                            int len;
                            // Copies in 1024-byte chunks until read returns end of stream (-1).
                            // The streams are closed in nested finally blocks, output first, so
                            // both close even when the copy throws.
                            while ((len = in.read(buf, 0, 1024)) > 0) {
                                out.write(buf, 0, len);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    Uri fileUri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", cacheFile);
                    // The read grant lets the receiving app open the shared URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", fileUri);
                    return intent;
                } catch (Exception ex) {
                }
            }
        }

        // Null is returned when sharing is disabled, when the position has no photo path, or when
        // any step of the copy or URI creation throws.
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using, passing null straight
     * through.
     */
    private Intent createShareChooser(int position) {
        if(this.shareEnabled) {
            Intent intent = this.createShareIntent(position);
            if(intent != null) {
                return Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a pager position to an asset path. For example, entry "a.jpg" at position 0 gives
     * "Photogallery_1592705379_19143cb1da/gallery_0/a.jpg". An out-of-range position or a blank
     * entry gives "", which callers treat as no photo.
     */
    private String getPhotoPath(int position) {
        String ret = "";
        Resources resources = this.getResources();
        String[] photosCollection = resources.getStringArray(R.array.Photogallery_1592705379_19143cb1da_photo_files);
        if(position >= 0 && position < photosCollection.length) {
            String fileName = photosCollection[position];
            if(!"".equals(fileName)) {
                ret = "Photogallery_1592705379_19143cb1da/gallery_0/" + fileName;
            }
        }

        return ret;
    }

    /**
     * An inner class, so it reads and clears the flag of the activity that registered it. The
     * toast shows only while a wallpaper set started here is pending.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Photogallery_1592705379_19143cb1da_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1592705379_19143cb1da_Content.this.wallpaperPending = false;
            }

        }
    }

    /**
     * Streams the asset through an 8192-byte buffer into outputFile and closes both streams in
     * finally. Any IOException is printed and rethrown, so copyAssetToPictures can delete the
     * partial file.
     */
    private static void copyStream(AssetFileDescriptor afd, File outputFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buff = new byte[8192];
            int len;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Uri copyAssetToPictures(int position, boolean fileForWallpaper) {
        Uri srcUri = null;
        File outFile = null;
        String fileUrl = null;
        String srcPath = this.getPhotoPath(position);
        if (srcPath != "") {
            // The path is parsed as a URI only to take its last segment. For example,
            // ".../gallery_0/a.jpg" gives the file name "a.jpg" and the extension ".jpg".
            srcUri = Uri.parse(srcPath);

            if (srcUri != null) {
                String assetFileName = srcUri.getLastPathSegment();
                String assetFileExtension = assetFileName.substring(assetFileName.lastIndexOf("."));

                String outputFileName = assetFileName;
                String outputFileExtension = assetFileExtension;

                // For wallpaper the base name becomes "wallpaper" and the extension is kept, so
                // "a.jpg" is saved as "wallpaper.jpg", or "wallpaper1.jpg" and so on if that file
                // exists. openSetAsChooser only calls this with true.
                if (fileForWallpaper) {
                    outputFileName = "wallpaper";

                    if (assetFileName != null && !"".equals(assetFileName)) {
                        outputFileExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
                    } else {
                        outputFileExtension = ".jpg";
                    }
                } else if (assetFileName == null || "".equals(assetFileName)) {
                    outputFileName = "image";
                    outputFileExtension = ".jpg";
                }

                // Make sure that the pictures directory exists
                File picturesFolder = null;
                // From API level 8 the public Pictures directory comes from the platform. Older
                // builds join the external storage root with "Pictures" by hand. Both paths end in
                // the same subfolder.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fondos de Paisajes Hermosos");
                } else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fondos de Paisajes Hermosos");
                }
                // The folder is created on first use, so the uniqueness check and the copy have a
                // directory to work in.
                if (!picturesFolder.exists())
                    picturesFolder.mkdirs();

                String fileURL = picturesFolder.getAbsolutePath();
                if (fileURL != null)
                    fileUrl = uniqueFileUrl(fileURL, outputFileName, outputFileExtension);

                Uri photoUri = null;
                if (fileUrl != null) {
                    photoUri = Uri.parse(fileUrl);
                    if (photoUri != null)
                        outFile = new java.io.File(photoUri.getPath());
                }

                // If the copy fails, the partial file is removed and the failure is shown. The
                // planned URI is still returned, and getMediaUri then finds no file for it.
                if (outFile != null) {
                    try {
                        copyStream(this.getResources().getAssets().openFd(srcPath), outFile);
                        // The media scanner broadcast lets the system index the new image, which
                        // helps getMediaUri find a MediaStore row for it.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", photoUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return photoUri;
            }
        }

        return null;
    }

    private static String uniqueFileUrl(String parentDirectory, String prefix, String postfix) {
        int i = 0;
        String fileName = prefix + postfix;

        File saveFile = new File(parentDirectory, fileName);
        while (saveFile.exists()) {
            fileName = prefix + (++i) + postfix;
            saveFile = new File(parentDirectory, fileName);
        }

        return "file://" + parentDirectory + File.separator + fileName;
    }

    /**
     * Returns a MediaStore content URI for file. An existing row whose DATA column matches the
     * path gives EXTERNAL_CONTENT_URI with its id appended (id 42 gives ".../42"). If there is no
     * row but the file exists, a new row holding only DATA is inserted. If the file is missing,
     * the result is null.
     */
    private static Uri getMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();

        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (c != null) {
            if (c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
                // The cursor is closed on both the found and not-found paths before returning.
                c.close();
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            c.close();
        }

        if (file.exists()) {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    /**
     * Offers the copied image to any app that accepts ATTACH_DATA, such as a wallpaper picker,
     * through a chooser. Nothing happens when no MediaStore URI can be resolved.
     */
    private void openSetAsChooser(int position) {
        if(this.wallpaperEnabled) {
            String photoPath = this.getPhotoPath(position);
            if(photoPath != "") {
                Uri photoUri = this.copyAssetToPictures(position, this.wallpaperEnabled);

                photoUri = getMediaUri(this, new File(photoUri.getPath()));
                if (photoUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(photoUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grants give the receiving app read and write access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    try {
                        this.startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException notFound) {
                        // If no activity handles the chooser, a WallpaperHelper fallback takes
                        // over when one exists. Otherwise the asset is written directly through
                        // WallpaperManager.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.launchFallback(this);
                            return;
                        }

                        // No activity handles the chooser, so set the wallpaper directly
                        try {
                            if (photoPath != "") {
                                try {
                                    // The flag is set before writing so the WALLPAPER_CHANGED
                                    // broadcast that follows shows the success toast.
                                    this.wallpaperPending = true;
                                    InputStream in = this.getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    } finally {
                                        in.close();
                                    }
                                    this.getActivityTitleForAnalytics();
                                    return;
                                } catch (IOException ex) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            return;
                        } catch (NullPointerException npe) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses between two ways of setting the wallpaper. On API level 9 and up, or when
     * WallpaperHelper prefers a chooser, the chooser path is used. Otherwise the asset stream is
     * written directly with WallpaperManager and success is reported by WallpaperReceiver.
     */
    private void setWallpaper(int position) {
        if(this.wallpaperEnabled)
        {if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                this.openSetAsChooser(position);
                return;
            }

            String photoPath = this.getPhotoPath(position);
            if(photoPath != "") {
                try {
                    this.wallpaperPending = true;
                    InputStream in = this.getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(in);
                    } finally {
                        in.close();
                    }
                    this.getActivityTitleForAnalytics();
                    return;
                } catch (IOException ex) {
                    // On failure the flag is cleared so a later, unrelated wallpaper change does
                    // not show the success toast.
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * captionsVisible and captionStore must be set before the adapter is attached, because getItem
     * passes both to each new fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setToolbarTitle(R.string.Photogallery_1592705379_19143cb1da_activity_title);

        // After a restart the saved value is used, true if the key is missing. A fresh start uses
        // captionsEnabled.
        this.captionsVisible = savedInstanceState != null?savedInstanceState.getBoolean("CaptionState", true):this.captionsEnabled;
        this.captionStore = CaptionStore.getInstance(this);
        // Register to receive wallpaper changed broadcasts
        IntentFilter wallpaperChangedIntent = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered here and unregistered in onDestroy. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay paired.
        this.registerReceiver(this.wallpaperChangedReceiver, wallpaperChangedIntent);

        adapter = new PageAdapter(getSupportFragmentManager());

        pager = this.findViewById(R.id.pager);
        // Convert 16dp to pixels for display metrics
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        if (this.restoreIndexFromIntent) {
            Bundle extras = getIntent().getExtras();
            int indexToUse = -1;
            if (extras != null) {
                // A missing extra or a value of -1 leaves the pager on its first page. The jump is
                // made without animation, after the adapter is attached so the position exists.
                indexToUse = extras.getInt("index_position", -1);
            }
            if (indexToUse != -1) {
                this.pager.setCurrentItem(indexToUse, false);
            }
        }

        AdBanner.load(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1592705379_19143cb1da_activity_title);
    }

    @Override
    protected boolean isParentReachable() {
        // parentChecker is static, so one checker is shared by every instance of this activity.
        return Photogallery_1592705379_19143cb1da_Content.parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }

    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Turns the two unpinned detail styles into their pinned counterparts. Any other style id
        // is returned unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage)
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
       return detailOverridesResId;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
       // Loads the banner into the same layout and placement that onCreate uses.
       AdBanner.load(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Gets the page's fragment through the adapter's instantiateItem. That returns the fragment
     * the adapter already holds for the position, or creates one, and also refreshes
     * fragmentCache. Positions outside 0 to count minus 1 are ignored.
     */
    private void updateFragmentCaptions(int position, boolean captionsState, boolean animate) {
        if(position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment currentPhotoFragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, position);
            if(currentPhotoFragment != null) {
                currentPhotoFragment.setCaptionVisible(captionsState, animate);
            }
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the next one can both be on screen, so both get
        // the current caption state without animation. On the last page, position plus 1 equals
        // the count and is skipped by the range check.
        this.updateFragmentCaptions(position, this.captionsVisible, false);
        this.updateFragmentCaptions(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeItem = null;
        // Selecting a page applies the caption state without animation; only the menu toggle
        // animates.
        this.updateFragmentCaptions(position, this.captionsVisible, false);
    }

    /**
     * Fragments come from FragmentStatePagerAdapter, which destroys off-screen pages and saves
     * their state. fragmentCache maps each position to a weak reference, so the cache never keeps
     * a destroyed page alive.
     */
    public final class PageAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Resources resources = Photogallery_1592705379_19143cb1da_Content.this.getResources();
            if(resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1592705379_19143cb1da_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1592705379_19143cb1da_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1592705379_19143cb1da_photo_captions);
                if(photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String fileName = "Photogallery_1592705379_19143cb1da/gallery_0/" + photoFiles[position];
                    return PhotoViewerFragment.newInstance(fileName, photoTitles[position], photoCaptions[position], Photogallery_1592705379_19143cb1da_Content.this.captionsVisible, Photogallery_1592705379_19143cb1da_Content.this.captionStore);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            // The page count is the length of the files array, read fresh from resources on each
            // call.
            return Photogallery_1592705379_19143cb1da_Content.this.getResources().getStringArray(R.array.Photogallery_1592705379_19143cb1da_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
           Object object = super.instantiateItem(container, position);
            if(object != null) {
                PhotoViewerFragment viewFragment = (PhotoViewerFragment)object;
                // Any older reference for this position is cleared before it is replaced, so a
                // stale fragment cannot be reached through the cache.
                WeakReference<Fragment> fragmentReference = this.fragmentCache.get(position);
                if(fragmentReference != null) {
                    fragmentReference.clear();
                }
                this.fragmentCache.put(position, new WeakReference<Fragment>(viewFragment));
            }
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the map entry is kept. Later lookups get null from it
            // and skip that position.
            WeakReference<Fragment> fragmentReference = this.fragmentCache.get(position);
            if(fragmentReference != null) {
                fragmentReference.clear();
            }
        }
    }

}
