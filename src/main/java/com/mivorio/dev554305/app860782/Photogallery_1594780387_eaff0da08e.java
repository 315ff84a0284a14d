/*
 * Shows the bundled asset photos in a swipeable pager, where each page is a PhotoViewerFragment
 * built from three parallel string arrays of file names, titles and captions. From the menus the
 * user can toggle captions, share the current photo or set it as wallpaper. Sharing copies the
 * asset into internal storage and hands it out through a FileProvider URI. Wallpaper either
 * streams the asset straight into WallpaperManager or saves a public copy, finds its MediaStore
 * URI and offers an ATTACH_DATA chooser, after a WRITE_EXTERNAL_STORAGE check. Caption visibility
 * is shared by the adapter, the cached fragments and the saved state, and a receiver registered in
 * onCreate and unregistered in onDestroy confirms wallpaper changes that this activity started.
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
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Photogallery_1594780387_eaff0da08e extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Created in onCreate. Its fragmentCache is read directly by the caption toggle in
     * onOptionsItemSelected.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentPosition = -1;
    private boolean restoreIndexEnabled = false;
    /**
     * Computed once when the activity is constructed. It gates the wallpaper menu entries and both
     * wallpaper code paths.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * When false, onCreateOptionsMenu removes the captions toggle, and it is the initial caption
     * state when there is no saved state.
     */
    private boolean captionsAllowed = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager write. It is cleared on IOException or by
     * WallpaperChangeReceiver, so the success toast only follows changes made here.
     */
    private boolean wallpaperChangePending = false;
    /**
     * This initial value is replaced in onCreate and onRestoreInstanceState.
     * PhotoPagerAdapter.getItem passes it into every new fragment.
     */
    private boolean captionsVisible = captionsAllowed;
    private CaptionStore captionStore = null;

    /**
     * Static, so every instance of the activity shares one checker. isParentReachable uses it.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    // Context menu groups
    private static final int POP_MENU_CATEGORY_WALLPAPER = 1;
    /**
     * Context items are added with item id Menu.NONE, so onContextItemSelected tells them apart
     * only by these group ids.
     */
    private static final int POP_MENU_CATEGORY_SHARE = 3;
    
    private Uri saveImageToPictures(int photoPosition, boolean isWallPaper) {
    	String src = getPhotoPath(photoPosition);
    	Uri wallpaperUri = null;
    	Uri parseUri = null;
    	File dstFile = null;

    	
    	if (src != "") {
        	parseUri = Uri.parse(src);
        	if (parseUri != null) {
        		String baseName ="";
        		String extension ="";
        		
        		String fileNameSegment = parseUri.getLastPathSegment();
        		// The extension runs from the last "." of the final path segment, so ".jpg" for
        		// "lake.jpg".
        		extension = fileNameSegment.substring(fileNameSegment.lastIndexOf("."));
        		
        		if (isWallPaper) {
        	        if (fileNameSegment == null || "".equals(fileNameSegment)) {
        	        	baseName = "wallpaper";
        	        	extension = ".jpg";
        	        }else {
        	        	baseName = "wallpaper";
        	        	extension = fileNameSegment.substring(fileNameSegment.lastIndexOf("."));
        	        }
        		}else {
        	        if (fileNameSegment == null || "".equals(fileNameSegment)) {
        	        	baseName = "image";
        	        	extension = ".jpg";
        	        }else {
        	        	baseName = fileNameSegment;
        	        	extension = fileNameSegment.substring(fileNameSegment.lastIndexOf("."));
        	        }
        		}

        		File dir;
        		// From API 8 the public Pictures directory comes from the platform. Older releases
        		// build the same path by hand from the external storage root.
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        			dir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "Fondos de Paisajes Hermosos");
        		}else {
        			dir = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fondos de Paisajes Hermosos");
        		}
        		
        		// Creates the folder tree on the first save, so the destination file below has a
        		// parent directory.
        		if (!dir.exists()) {
        			dir.mkdirs();
                }
        		
        		String directory = dir.getAbsolutePath();
        		
        		if (directory != null) {
            		Uri uri = Uri.parse(buildUniqueFileUri(directory,baseName,extension));
                    
            		if (uri != null) {
                        dstFile = new File(uri.getPath());
            		}

            		if (dstFile != null) {
                        AssetFileDescriptor srcFd;
    					try {
    						// openFd only works on assets stored uncompressed in the package.
    						// Otherwise it throws an IOException, which the catch below handles.
    						srcFd = getResources().getAssets().openFd(src);
    						copyAssetToFile(srcFd,dstFile);
        					// Asks the media scanner to index the new file so it becomes visible
        					// to gallery apps and to the MediaStore lookup.
        					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    					} catch (IOException e) {
    						e.printStackTrace();
    						// Removes the partly written copy so that no broken image is left in
    						// the public folder.
    						dstFile.delete();
    						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    					}
            			
            		}
        			
        			wallpaperUri = uri;
        			
        		}
        	}
    	}
		return wallpaperUri;
	}

	/**
	 * Looks for the MediaStore image row whose DATA column equals the file's absolute path, and
	 * returns EXTERNAL_CONTENT_URI with that row's id appended, for example ".../images/media/42"
	 * for id 42. If there is no row and the file exists, it inserts a row holding only DATA and
	 * returns the inserted URI. If the file is missing, it returns null.
	 */
	private static Uri findMediaStoreUri(Context context, File file) {
		final String absPath = file.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[] {absPath},
				null
		);
		
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			// The cursor is closed before the early return. The following check closes it on the
			// no-match path.
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) {
			cursor.close();
		}
		// The insert covers a file the scanner has not indexed yet, since the scan broadcast is
		// only sent right before this lookup.
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, absPath);
			return context.getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}else {
			return null;
		}
	}
	
	/**
	 * Tries name+extension, then name1+extension, name2+extension and so on until no file with
	 * that name exists. With "wallpaper.jpg" and "wallpaper1.jpg" present, it yields
	 * "wallpaper2.jpg". Only existence is checked and nothing is created, so the caller must write
	 * the file itself.
	 */
	private static String buildUniqueFileUri(String directory, String nameSegment, String extension) {
		String newName = nameSegment + extension;
		File file = new File(directory,newName);
		int dupCounter = 0;
		while (file.exists()) {
			newName = nameSegment + ++dupCounter + extension;
			file = new File(directory,newName);
		}
		
		return "file://" + directory + File.separator + newName;
	}

	/**
	 * If write access to storage is already granted, it applies the wallpaper for the current page
	 * at once. Otherwise it requests the permission, first showing a rationale dialog when the
	 * user has denied it before. In that case only the dialog's positive button triggers the
	 * request. The result arrives in onRequestPermissionsResult, which applies the wallpaper for
	 * whichever page is current then.
	 */
	private void checkPermissionAndSetWallpaper() {

        // Check for permission to save public files to the SD Card
		pendingRequestCode=WALLPAPER_REQUEST_ID;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Request Permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            	// Display a message because the user has previously denied the permission
                showPermissionRationale(
            			getString(R.string.file_save_permission_request),
            			new android.content.DialogInterface.OnClickListener() {
            				public void onClick(
            						DialogInterface dialog, int which) {
            					// The same listener serves both dialog buttons, so this test is
            					// what makes Cancel do nothing.
            					if (which == DialogInterface.BUTTON_POSITIVE) {
            					    // Do the request
                                    ActivityCompat
                                    .requestPermissions(Photogallery_1594780387_eaff0da08e.this,
                                        new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            pendingRequestCode);
            					}
            				}
                        }
                );
                
            } else {

                // Request the permission
                ActivityCompat
                .requestPermissions(this,
                    new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WALLPAPER_REQUEST_ID);
            }
        }else {
        	// Go ahead and set the wallpaper
        	applyWallpaper(pager.getCurrentItem());
        }
		
	}

	/**
	 * instantiateItem returns the adapter's existing fragment for the position, or creates one,
	 * and then its caption visibility is set. Positions outside the page range are ignored, such
	 * as i + 1 on the last page in onPageScrolled.
	 */
	private void refreshFragment(int position, boolean captionsVisible, boolean useAnimation) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
    		PhotoViewerFragment fragment = (PhotoViewerFragment)
    				pagerAdapter.instantiateItem(pager, position);
    		if (fragment != null) {
    			fragment.setCaptionVisible(captionsVisible, useAnimation);
    		}
		}
	}

	/**
	 * Streams the asset into outputFile in 8 KB chunks until read returns -1. Failures are printed
	 * and rethrown to the caller. The finally block closes input and then output, and rethrows a
	 * close failure.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
			}
        }
	}
	
	/**
	 * Both buttons share one listener, so the listener has to check the button id it receives.
	 */
	private void showPermissionRationale(
			String message,
			android.content.DialogInterface.OnClickListener handler) {

		new android.support.v7.app.AlertDialog.Builder(this)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, handler)
			.setNegativeButton(android.R.string.cancel, handler)
			.create()
			.show();
		
	}
	
	/**
	 * Copies the asset into the app's private files directory under a name of current-millis plus
	 * the asset's extension. It wraps that file in a FileProvider URI with the authority
	 * packageName + ".provider" and a read grant, and attaches it as EXTRA_STREAM. It returns null
	 * when sharing is off, when the position has no asset, or when any exception occurs during the
	 * copy or URI creation.
	 */
	private Intent createShareIntent(int position) {
        if (shareEnabled) {
        	Intent sendShareIntent = null;

        	sendShareIntent = new Intent(Intent.ACTION_SEND);
	        sendShareIntent.setType("image/*");

	        String src = getPhotoPath(position);
	        String extension ="";
	        if (src != "") {
		        extension = src.substring(src.lastIndexOf("."));
	        	File dir = getFilesDir();
	        	// A millisecond timestamp name keeps successive shares from overwriting each
	        	// other. Nothing here deletes the older copies.
	        	String fileName = System.currentTimeMillis() + extension;
	        	File imageFile = new File(dir, fileName);

	            int bytesRead;
	            InputStream imageStream;
	            
	            FileOutputStream file_out;
				try {
					imageStream = getAssets().open(src);
					try {
						byte[] buf = new byte[1024];
						file_out = new FileOutputStream(imageFile);
						try {
							while((bytesRead=imageStream.read(buf, 0, buf.length))>0) file_out.write(buf,0,bytesRead);
						} finally {
							file_out.close();
						}
					} finally {
						imageStream.close();
					}
		            
		            // The authority must match a provider declared for this package whose paths
		            // cover getFilesDir. Otherwise getUriForFile throws, and the catch returns
		            // null.
		            Uri attachedUri = FileProvider.getUriForFile(getApplicationContext(),getPackageName() + ".provider",imageFile);
		            sendShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            sendShareIntent.putExtra(Intent.EXTRA_STREAM, attachedUri);
		        	return sendShareIntent;
				} catch (Exception e) {
			        return null;
				}
        	}
        }

        return null;
	}
	
	/**
	 * Wraps the share intent in a chooser titled share_using. A null from createShareIntent passes
	 * through, so callers skip startActivity.
	 */
	private Intent createShareChooser(int position) {
        if (shareEnabled) {
        	Intent sendShareIntent = createShareIntent(position);
        	if (sendShareIntent != null) {
				return Intent.createChooser(sendShareIntent,
				        getString(R.string.share_using));
        	}
        }

        return null;
	}
	
	/**
	 * Maps a pager position to its asset path, root + entry, so entry "a.jpg" becomes
	 * ".../gallery_2/a.jpg". It returns "" for a position outside the array or a blank entry. The
	 * root must stay in step with the one in PhotoPagerAdapter.getItem, or sharing and wallpaper
	 * would read a different file than the page shows.
	 */
	private String getPhotoPath(int photoPosition) {
		final String ASSET_ROOT = "Photogallery_1594780387_eaff0da08e/gallery_2/";
        String[] photo_files = getResources().getStringArray(
        		R.array.Photogallery_1594780387_eaff0da08e_photo_files);
        String photoName = "";
        if ((photoPosition >= 0) && (photoPosition < photo_files.length)) {
	        if (!"".equals(photo_files[photoPosition])) {
	        	photoName = ASSET_ROOT + photo_files[photoPosition];
	        }
        }
        
        return photoName;
	}

	// Stores the code from the most recent permission request
	private int pendingRequestCode;
	
	static private final int WALLPAPER_REQUEST_ID = 2;

    /**
     * Below API 9, when WallpaperHelper does not prefer a chooser, it streams the asset directly
     * into WallpaperManager.setStream. Everywhere else it hands off to setAsWallpaper. Nothing
     * happens when wallpaper is disabled or the position has no asset.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            if (android.os.Build.VERSION.SDK_INT <
            		android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
	            String src = getPhotoPath(position);
	            if (src != "") {
		            try {
		            	// Raised before the write so that the ACTION_WALLPAPER_CHANGED broadcast
		            	// caused by setStream produces the success toast. It is lowered again if
		            	// opening or writing the stream fails.
		            	wallpaperChangePending = true;
	                        
	                    InputStream imageStream = getResources().getAssets().open(src);
	                    try {
	                        WallpaperManager wm = WallpaperManager.getInstance(this);
	                        wm.setStream(imageStream);
	                    } finally {
	                        imageStream.close();
	                    }
	                    
	                    getActivityTitleForAnalytics();
	                    
	                } catch (IOException e) {
	                    wallpaperChangePending = false;
	                    Toast.makeText(this,
	                            R.string.failed_to_set_wallpaper,
	                            Toast.LENGTH_LONG).show();
	                }
	            }
            }else {
            	setAsWallpaper(position);
            }
        }
    }
    
    /**
     * Saves a public copy named "wallpaper…" via saveImageToPictures, since wallpaperEnabled is
     * true on this path. It resolves a MediaStore URI for that copy and launches an ATTACH_DATA
     * chooser for it with read and write grants. If no activity can handle the chooser, it uses
     * WallpaperHelper's fallback when one exists. Otherwise it sets the wallpaper directly from
     * the asset, with the same pending-flag and toast handling as applyWallpaper.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            String src = getPhotoPath(position);
            if (src != "") {
                Uri wallpaperUri = saveImageToPictures(position,wallpaperEnabled);
                
            	Uri mediaStoreUri = findMediaStoreUri(this, new File(wallpaperUri.getPath()));
            	if (mediaStoreUri != null) {
		            
		            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		            intent.setDataAndType(mediaStoreUri, "image/*");
		            intent.putExtra("mimeType", "image/*");
		            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            Intent chooser = Intent.createChooser(
		                    intent,
		                    getString(R.string.set_as_chooser_title));

		            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            
	                getActivityTitleForAnalytics();
	                
		            try{
		                startActivity(chooser);
		            } catch (ActivityNotFoundException e) {
			            if (WallpaperHelper.hasFallback()) {
				        	WallpaperHelper.launchFallback(this);
				        }else {
				            try {
				            	if (src != "") {
						            try {
						            	wallpaperChangePending = true;
					                        
					                    InputStream imageStream = getResources().getAssets().open(src);
					                    try {
					                        WallpaperManager wm = WallpaperManager.getInstance(this);
					                        wm.setStream(imageStream);
					                    } finally {
					                        imageStream.close();
					                    }
					                    
					                    getActivityTitleForAnalytics();
					                    
					                } catch (IOException exception) {
					                    wallpaperChangePending = false;
					                    Toast.makeText(this,
					                            R.string.failed_to_set_wallpaper,
					                            Toast.LENGTH_LONG).show();
					                }
				            	} 
				            } catch (NullPointerException exception) {
				            	
				            }
				        }
		            }
            	}
            }
        }
    }
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	/**
	 * Delegates to the shared static checker with the key "material".
	 */
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		// Do not handle window coloring.
		return false;
	}

	@Override
	public String [] getParentClassNamesArray() {
		return getResources().getStringArray(
				R.array.activity_000_classes);
	}
	
	/**
	 * Swaps each of the two unpinned detail styles for its pinned counterpart. Any other style id
	 * from the superclass is returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int id = super.getDetailOverridesResId();
		
		// Use the pinned variants of the unpinned detail styles.
		switch (id) {
		case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
			id = R.style.DetailOverrides_PinnedWithBackgroundImage;
			break;
			
		case R.style.DetailOverrides_UnpinnedNoImage:
			id = R.style.DetailOverrides_PinnedNoImage;
			break;
			
		default:
			break;
		}
		
		return id;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1594780387_eaff0da08e_activity_title);
	}
	
	/**
	 * Restores the caption flag from "CaptionState", defaulting to visible when the key is absent.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true); 
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

    /**
     * The caption flag is settled before the adapter is attached, because getItem passes it into
     * each fragment as it is created. The wallpaper receiver registered here is paired with the
     * unregister in onDestroy.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Photogallery_1594780387_eaff0da08e_activity_title);
		
		// With no saved state, captions start as captionsAllowed.
		captionsVisible = savedInstanceState != null ?  savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;
		captionStore = CaptionStore.getInstance(this);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the current screen density, giving 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        // restoreIndexEnabled is false, so the "index_position" extra is read only if that field
        // is changed. A value of -1, or a missing extra, leaves the pager on its first page.
        if (restoreIndexEnabled) {
            Bundle extras = getIntent().getExtras();
            int which = -1;
            if (extras != null) {
                which = extras.getInt("index_position", -1);
            }

            if (which != -1) {
                pager.setCurrentItem(which, false);
            }
        }
		
		// Add a content ad to the banner layout
		AdBanner.load(this,
				findViewById(R.id.contentAdLayout),
				com.mivorio.dev554305.app860782.AdConfig.Placement.CONTENT);
	}
    
    /**
     * Loads the content ad into the same banner layout used in onCreate.
     */
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();

    	// Add a content ad to the banner layout
		AdBanner.load(this,
				findViewById(R.id.contentAdLayout),
				com.mivorio.dev554305.app860782.AdConfig.Placement.CONTENT);
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Each item is added under its own group with no item id, matching how onContextItemSelected
	 * dispatches.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        if (wallpaperEnabled) {
	        menu.add(POP_MENU_CATEGORY_WALLPAPER,
	    			Menu.NONE,
	    			Menu.NONE,
	    			R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
    		menu.add(POP_MENU_CATEGORY_SHARE,
	    			Menu.NONE,
	    			Menu.NONE,
	    			R.string.photo_context_menu_share);
        }
	}
	
	/**
	 * Removes the caption and wallpaper entries when those features are off, and adds a share item
	 * with id R.id.share. The share item is always shown as an action with an icon and is handled
	 * in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        if (menu != null) {
            if (!captionsAllowed) {
	            // Do not show caption settings
	            menu.removeItem(R.id.captions);
            }
            
            if (!wallpaperEnabled) {
            	// Do not show wallpaper settings
            	menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        
        if (shareEnabled) {
            final MenuItem shareItem = menu.add(Menu.NONE,
                    R.id.share,
                    Menu.NONE,
                    R.string.options_menu_share);

    		if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                
                if (shareItem != null) {
    	            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	            shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
    		}
        }
        return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Acts on the current pager page and dispatches on group id. Share and wallpaper are consumed
	 * even when their feature flag is off.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = pager.getCurrentItem();
		
		if (position != -1) {
			switch (item.getGroupId()) {
				case POP_MENU_CATEGORY_SHARE:
		            // Bring up share dialog
		            if (shareEnabled) {
			        	Intent intent = createShareChooser(position);
			        	if (intent != null) {
		        	        startActivity(intent);
			        	}
		            }
		            return true;
		            
				case POP_MENU_CATEGORY_WALLPAPER:
		        	// Set as wallpaper dialog
		            if (wallpaperEnabled) {
		            	checkPermissionAndSetWallpaper();
		            }
		            return true;
	
				case 2:
					// Group without an action; consumed without doing anything
					return true;

				default:
		            return super.onContextItemSelected(item);
			}
		}else {
            return super.onContextItemSelected(item);
		}
	}

	/**
	 * The captions item flips the shared flag. The current page is updated with animation, and
	 * every other fragment still held in the adapter's weak cache is updated without animation.
	 * Pages created later pick up the flag through getItem.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case R.id.captions:
            captionsVisible = !captionsVisible;
            
            // Update the current fragment with animation and all other cached fragments without
            {
	        	int currentPosition = pager.getCurrentItem();
	        	refreshFragment(currentPosition, captionsVisible, true);
	        	
	        	for (int i = 0; i < pagerAdapter.getCount(); i++) {
	        		Fragment cached = null;
	        		WeakReference<Fragment> weakRef = pagerAdapter.fragmentCache.get(i);
	        		if (weakRef != null) {
	        			cached = weakRef.get();
	        		}
		            PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
	            	if (i != currentPosition && fragment != null) {
	            		fragment.setCaptionVisible(captionsVisible, false);
	            	}
	        	}
            }
            return true;
        case R.id.set_as_wallpaper:
        	checkPermissionAndSetWallpaper();
        	
            return true;
        case R.id.share:
            Intent chooser = createShareChooser(pager.getCurrentItem());
            if (chooser != null) {
                startActivity(chooser);
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * On WALLPAPER_REQUEST_ID, a grant applies the wallpaper for the page current now. A denial
	 * does nothing. Other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
		String[] permissions,
	    int[] grantResults) {

		switch (requestCode) {
	    case WALLPAPER_REQUEST_ID: {
              // If request is cancelled, the result arrays are empty.
              if (grantResults.length > 0
                      && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          		applyWallpaper(pager.getCurrentItem());
          		
              }
              break;
	    }
	
	    default: {
	    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        break;
	    }
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Saved under "CaptionState", which both onCreate and onRestoreInstanceState read back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Shows the success toast only while a change started here is pending, then clears the flag.
	 * Wallpaper changes made elsewhere therefore stay silent.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperChangePending) {
				Toast.makeText(context,
		                R.string.wallpaper_set_successfully,
		                Toast.LENGTH_LONG).show();
				wallpaperChangePending = false;
			}
		}
	}
	
	/**
	 * The page count is the length of the photo file array. fragmentCache maps each position to a
	 * weak reference to its current fragment, so the caption toggle can reach live pages without
	 * keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Builds the fragment for page i from the file, title and caption arrays at the same
		 * index. The title and caption arrays must be at least as long as the file array, or
		 * indexing them throws.
		 */
		@Override
		public Fragment getItem(int i) {
	        Resources res = getResources();    		
	            
	        if (res != null) {
		        String photo_files[] = res.getStringArray(R.array.Photogallery_1594780387_eaff0da08e_photo_files);
		        String photo_titles[] = res.getStringArray(R.array.Photogallery_1594780387_eaff0da08e_photo_titles);
		        String photo_captions[] = res.getStringArray(R.array.Photogallery_1594780387_eaff0da08e_photo_captions);
		        
		        if (photo_files != null && photo_titles != null && photo_captions != null) {
			        final String ASSET_ROOT = "Photogallery_1594780387_eaff0da08e/gallery_2/";
		            return PhotoViewerFragment.newInstance(
		            		(ASSET_ROOT + photo_files[i]),
							photo_titles[i],
							photo_captions[i],
							captionsVisible,
							captionStore);	            
		        }
	    	}

			return null;
		}

		/**
		 * After the superclass returns the existing or new fragment, any older reference for the
		 * position is cleared and replaced with one to this fragment.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Triggers creation of the fragment if not already instantiated
			Object obj = super.instantiateItem(container, position);
			
			if (obj != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				
				// Clear any previous fragment at specified position
				WeakReference<Fragment> weakRef = fragmentCache.get(position);
				if (weakRef != null) {
					weakRef.clear();
				}
				
				// Add to cache
				fragmentCache.put(position, new WeakReference<Fragment>(fragment)); 
			}
			
			return obj;
		}
		
		/**
		 * Clears the reference but keeps the map key, so later lookups of that position yield null
		 * until the page is instantiated again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			
			// Clear the cached fragment at specified position if present
			WeakReference<Fragment> weakRef = fragmentCache.get(position);
			if (weakRef != null) {
				weakRef.clear();
			}
		}
		
		/**
		 * Reads the resource array on every call instead of caching its length.
		 */
		@Override
		public int getCount() {
	        return getResources().getStringArray(
	        		R.array.Photogallery_1594780387_eaff0da08e_photo_files).length;
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {
		
	}
	
	/**
	 * During a swipe, page i and the page to its right are both on screen, so both get the current
	 * caption state.
	 */
	@Override
	public void onPageScrolled(int i, float offset, int offsetPixels) {
		refreshFragment(i, captionsVisible, false);
		refreshFragment(i + 1, captionsVisible, false);
	}
	
	/**
	 * Besides resetting the pager's activeItem, it updates the newly selected page's caption state
	 * without animation.
	 */
	@Override
	public void onPageSelected(int i) {
		pager.activeItem = null;
		refreshFragment(i, captionsVisible, false);
	}
}
