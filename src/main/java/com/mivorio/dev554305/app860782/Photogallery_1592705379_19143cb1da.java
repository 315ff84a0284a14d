/*
 * Shows the gallery's photos as a grid of square asset thumbnails: a tap opens the content
 * activity at that index, and a long press offers set-as-wallpaper and share. The wallpaper path
 * runs from onContextItemSelected through a storage-permission check (possibly finishing in
 * onRequestPermissionsResult) into setAsWallpaper. That either streams the asset straight into
 * WallpaperManager or copies it to public storage, resolves a MediaStore URI and opens an
 * ATTACH_DATA chooser. The wallpaperPending flag is shared with WallpaperReceiver, which shows the
 * success toast when the system broadcasts the wallpaper change. The receiver is registered in
 * onCreate and unregistered in onDestroy.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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
 * Grid index of the gallery photos, with wallpaper and share actions on long press.
 */
public class Photogallery_1592705379_19143cb1da extends MivorioActivity implements ItemClickListener {
	/**
	 * Static because the static nested ThumbnailHolder reads these flags to decide whether to
	 * attach a context menu. Wallpaper support is decided once per process from
	 * DeviceCapabilities.
	 */
	static private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	static private boolean shareEnabled = true;
	
	/**
	 * Shared by all instances; isParentReachable delegates to it.
	 */
	static private MivorioActivity.ParentChecker navigationHelper = new MivorioActivity.ParentChecker();
	
	protected RecyclerView recyclerView;
	GalleryAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Request code later handed to requestPermissions from the rationale dialog. It is set to 2 so
	 * the result lands in case 2 of onRequestPermissionsResult, which resumes with
	 * pendingPosition.
	 */
	int pendingAction;
	private int pendingPosition;

	/**
	 * -1 means the theme id has not been resolved yet; onCreate fills it in.
	 */
	int themeId = -1;
	private int lastIndex = -1;
	
	/**
	 * True only while a wallpaper change started here is in flight, so the receiver toasts for
	 * this activity's own changes and not for ones made elsewhere.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private int columnWidth = 0;
	private int spanCount = 0;
	
	/**
	 * 0 selects a list, 1 a grid with spacing decoration, and any other value falls back to a
	 * list.
	 */
	private int layoutType = 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Registration here is paired with unregisterReceiver in onDestroy. Unregistering a
    	// receiver that was never registered throws IllegalArgumentException, so the two must stay
    	// balanced.
    	IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    	registerReceiver(wallpaperReceiver, filter);
    	
    	// Resolve the theme only when no id has been assigned yet.
    	if (themeId == -1) {
    		themeId = ThemeResolver.getThemeId(this);
    	}
               
        setToolbarTitle(R.string.Photogallery_1592705379_19143cb1da_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
        	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Target a cell a third of the shorter side, then round the column count up. On
			// 1080x1920 the cell is min(360,640)=360 and 1080/360=3 exactly, so there are 3 spans.
			// On 1000x1600 the cell is 333, and 1000/333=3 is below 3.003, so there are 4 spans.
			columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			spanCount = display.getWidth()/columnWidth;
			if (spanCount < display.getWidth() / (double)columnWidth) {
				spanCount += 1;
			}
			// Recompute the cell so the spans fill the width. In the 1000-wide case that gives
			// 1000/4=250 pixels per cell.
			columnWidth = display.getWidth()/spanCount;
			recyclerView.setHasFixedSize(true);
			
			RecyclerView.LayoutManager mgr;
			switch (layoutType) {
				case 0: {
					mgr = new LinearLayoutManager(this);
					break;
				}
				case 1: {
					mgr = new GridLayoutManager(this, spanCount);
					break;
				}
				default: {
					mgr = new LinearLayoutManager(this);
					break;
				}
			}
			layoutManager = mgr;
			recyclerView.setLayoutManager(layoutManager);
			
			// The adapter sizes each thumbnail as a columnWidth square, so cells match the grid
			// spans computed above.
			adapter = new GalleryAdapter(this, columnWidth, this);
			
			if (layoutType == 1) {
				// decoration to draw consistent spacing around grid cards
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			
			recyclerView.setAdapter(adapter);
        }

        // The same banner load is repeated in onDelayedAdLoad.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean result = super.onCreateOptionsMenu(menu);
    	
    	return result;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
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
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Balances the registration in onCreate.
    	unregisterReceiver(wallpaperReceiver);
    }
    
    /**
     * Copies the photo at the specified index to the public pictures folder and returns its file URI.
     */
    private Uri copyImageToStorage(int position, boolean useWallpaperMode) {
    	Uri outputFile = null;
    	
    	String assetFileName = getPhotoPath(position);
    	if (assetFileName != "") {
	    	Uri fileUri = Uri.parse(assetFileName);
	    	if (fileUri != null) {
		    	String baseName = fileUri.getLastPathSegment();
		    	// Keeps the dot, so "lake.png" gives ".png".
		    	String extension = baseName.substring(baseName.lastIndexOf("."));
		    	
		    	// Wallpaper copies are renamed while keeping the extension: "lake.png" is saved as
		    	// wallpaper.png, or wallpaper1.png if that name is taken.
		    	if (useWallpaperMode) {
		    		if (baseName != null && !"".equals(baseName)) {
			    		extension = baseName.substring(baseName.lastIndexOf("."));
		        		baseName = "wallpaper";
		        	}
		        	else {
		        		baseName = "wallpaper";
		        		extension = ".jpg";
		        	}
		    	}
		    	else {
		    		if (baseName == null || "".equals(baseName)) {
			        	baseName = "image";
			        	extension = ".jpg";
			        }
		    	}
		    	
		        File pictureFolder;
				// API 8 and later uses the public Pictures directory. Earlier builds assemble the
				// same Pictures path under external storage by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fondos de Paisajes Hermosos");
				}
				else {
					pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fondos de Paisajes Hermosos");
				}
				
				// The directory must exist before uniqueFilePath probes names in it and the copy
				// opens an output stream there.
				if (!pictureFolder.exists()) {
					pictureFolder.mkdirs();
				}
				
				String wallpaperDir = pictureFolder.getAbsolutePath();
				if (wallpaperDir != null) {
					wallpaperDir = uniqueFilePath(wallpaperDir, baseName, extension);
				}
				
				if (wallpaperDir != null) {
					outputFile = Uri.parse(wallpaperDir);
				}
				
				File outputFileHandle = null;
				if (outputFile != null) {
					outputFileHandle = new File(outputFile.getPath());
				}
				
				if (outputFileHandle != null) {
					try {
						// openFd only succeeds for assets stored uncompressed in the package. On
						// failure the partial copy is removed and the failure is shown; the URI is
						// still returned, though no file stands behind it.
						AssetFileDescriptor desc = getResources().getAssets().openFd(assetFileName);
						copyAssetToFile(desc, outputFileHandle);
	
						// Asks the media scanner to index the new file, so gallery apps and
						// MediaStore can see it.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFile);
				        sendBroadcast(mediaScanIntent);						
					} catch (IOException e) {
						e.printStackTrace();
						outputFileHandle.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
	    	}
    	}
    	
    	return outputFile;
    }
    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its content URI (EXTERNAL_CONTENT_URI plus the row id). With no row and an existing file, it
     * inserts a row holding only DATA and returns the inserted URI. Otherwise it returns null. The
     * cursor is closed on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
    	Uri mediaUri = null;
		final String absolutePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { absolutePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			final int idIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			final int id = cursor.getInt(idIdx);
			mediaUri =  Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (imageFile.exists()) {
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, absolutePath);

			mediaUri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return mediaUri;
    }
    
    private static String uniqueFilePath(String directory, String basename, String extension) {
    	int counter = 0;
    	String filename = basename + extension;
    	File fileHandle = new File(directory, filename);
    	while (fileHandle.exists()) {
    		counter += 1;
    		filename = basename + counter + extension;
    		fileHandle = new File(directory, filename);
    	}
    	
    	return "file://" + directory + File.separator + filename;
    }
    
    /**
     * Streams the asset to the file in 8 KB chunks. An IOException is printed and rethrown, so
     * copyImageToStorage can delete the partial file and show the failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File outputFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {

			byte[] assetBuffer = new byte[8192];

			in = new BufferedInputStream(assetDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));

			int read;
			while ((read = in.read(assetBuffer)) != -1) {
				out.write(assetBuffer, 0, read);
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Streams are closed in finally so they are released whether the copy succeeded or
			// threw.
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
    
    /**
     * Maps an adapter position to an asset path under gallery_0 using the photo_files array. An
     * empty entry yields "", which every caller treats as no photo. The position must lie inside
     * the array and must line up with the thumbnail array the adapter uses.
     */
    private String getPhotoPath(int position) {
    	String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1592705379_19143cb1da_photo_files);
    	String subPath = "";
    	if (!"".equals(photoFiles[position])) {
    		subPath = "Photogallery_1592705379_19143cb1da/gallery_0/" + photoFiles[position];
    	}
    	
    	return subPath;
    }
    
    /**
     * On older devices the wallpaper is set directly from the asset stream; otherwise a
     * "set as" chooser is opened.
     */
    @SuppressWarnings("deprecation")
	private void setAsWallpaper(int position) {
    	// Only the pre-Gingerbread branch without a chooser preference sets the stream directly.
    	// wallpaperPending goes true first so the WALLPAPER_CHANGED broadcast produces the success
    	// toast, and it is reset on IOException.
    	if (wallpaperEnabled) {
	    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
		    	String fileUrl = getPhotoPath(position);
		    	if (fileUrl != "") {
					try {
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(fileUrl);
						try {
							WallpaperManager wpm = WallpaperManager.getInstance(this);
							wpm.setStream(inputStream);
						} finally {
							inputStream.close();
						}
			        	
			        	getActivityTitleForAnalytics();		    	
					} catch (IOException e) {
						wallpaperPending = false;
						
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
		    	}
	    	}
	    	else {
	    		openSetAsIntent(position);
	    	}
    	}
    }
    
    /**
     * Copies the asset to public storage and resolves a MediaStore content URI for it. It then
     * offers that URI to any app handling ATTACH_DATA, with read and write grants. When no media
     * URI is found, nothing is launched.
     */
    private void openSetAsIntent(int position) {
    	if (wallpaperEnabled) {
        	String fileUrl = getPhotoPath(position);
        	if (fileUrl != "") {
        		Uri filePath = copyImageToStorage(position, wallpaperEnabled);
        		File fh = new File(filePath.getPath());
        		Uri mediaUri = findOrInsertMediaUri(this, fh);
        		if (mediaUri != null) {
        			Intent chooserIntent = null;
        			
		        		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			        	intent.setDataAndType(mediaUri, "image/*");
		        		intent.putExtra("mimeType", "image/*");
		        		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		        		
		        		chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		        		// NEW_TASK lets the chooser start as its own task.
		        		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	
		    		getActivityTitleForAnalytics();
		    		
		    		try {
			    			startActivity(chooserIntent);
		    		} catch (ActivityNotFoundException e) {
		    			// if no application will respond to the "set as" intent, open the Wallpaper Helper
		    			if (WallpaperHelper.hasFallback()) {
		    				// WallpaperHelper's fallback is preferred. Only without one is the
		    				// wallpaper streamed directly, mirroring the direct branch of
		    				// setAsWallpaper.
		    				WallpaperHelper.launchFallback(this);
		    			}
		    			else {
		    				// otherwise set the wallpaper directly from the asset
		    				try {
		    					if (fileUrl != "") {
		    						try {
		    							wallpaperPending = true;
		    							InputStream inputStream = getResources().getAssets().open(fileUrl);
		    							try {
		    							WallpaperManager.getInstance(this).setStream(inputStream);
		    							} finally {
		    								inputStream.close();
		    							}
		    							
		    							getActivityTitleForAnalytics();
		    						} catch (IOException ioe) {
		    							wallpaperPending = false;
		    							
		    							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    						}
		    					}
		    				} catch (NullPointerException ne) {
		    					
		    				}
		    			}
		    		}				
        		}
        	}
    	}
    }

    @Override
    public final void onItemClick(int position) {
		try {
			// The content activity is looked up by name. If the class is absent the tap does
			// nothing. CLEAR_TOP plus the index_position extra tell that activity which photo to
			// open.
			final Class<?> clazz = Class.forName("com.mivorio.dev554305.app860782.Photogallery_1592705379_19143cb1da_Content");
			Intent myIntent = new Intent(this, clazz);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.putExtra("index_position", position);
			Navigator.navigate(this, myIntent);
		} catch (ClassNotFoundException e) {
			// Nothing to do
		}
    	
    	return;
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
    	// Label this screen reports as its activity type.
    	return "Photo Index";
    }
    @Override
    protected String getActivityTitleForAnalytics() {
    	return getString(R.string.Photogallery_1592705379_19143cb1da_activity_title);
    }
    @Override
    protected boolean isParentReachable() {
    	// Reachability of the parent screen is decided by the shared helper under the "material"
    	// key.
    	String actionParam = "material";
    	
		return navigationHelper.isReachable(this, actionParam);
    }
    @Override
    protected boolean isDetailActivity() {
    	return false;
    }
    
    @Override
    protected void setContentView() {
    	setContentView(R.layout.photo_index_main);
    }
    
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
    @Override
    public String[] getParentClassNamesArray() {
   		// Candidate parent activities come from the activity_000_classes resource array.
   		return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
    	return false;
    }
    
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	
    	AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Item count equals the length of photo_index_files. Each cell inflates index_grid_entry with
     * a thumbnail sized to the cell width given at construction.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
    	private final LayoutInflater inflater;
    	private CaptionStore imageLoader = null;
      	Resources resources;
      	String[] photoFiles;
      	private int thumbnailSize;
      	
      	private ItemClickListener clickListener;
      	
      	int photoArrayRes = R.array.Photogallery_1592705379_19143cb1da_photo_index_files;
      	
      	public GalleryAdapter(Context context, int cellSize, ItemClickListener listener) {
      		inflater = LayoutInflater.from(context);
      		imageLoader = CaptionStore.getInstance(context);
      		resources = context.getResources();

      		photoFiles = resources.getStringArray(photoArrayRes);

      		thumbnailSize = cellSize;
      		
      		clickListener = listener;
      	}
      	
      	@Override
      	public final int getItemCount() {
      		return photoFiles.length;
      	}
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
          
          // Every holder receives the same size and listener, so clicks route back to the
          // activity's onItemClick.
          return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

      	
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;
			if (thumbHolder != null) {
				if (thumbHolder.thumbnail != null) {
					// The ImageView is tagged with its asset path before the thumbnail is
					// requested. A drawable returned at once is shown and the tag cleared.
					// Otherwise the tag and the ThumbnailLoadTask stay tied to this path.
					String path = "Photogallery_1592705379_19143cb1da/gallery_0/" + photoFiles[position];
				
					ThumbnailLoadTask loadTask = new ThumbnailLoadTask(thumbHolder.thumbnail, path);
					thumbHolder.thumbnail.setTag(path);
					
					BitmapDrawable image;
					
					image = imageLoader.getThumbnail(path, loadTask);
		
			      	if (image != null) {
			      		thumbHolder.thumbnail.setImageDrawable(image);
			      		thumbHolder.thumbnail.setTag(null);
			      	}
				}
			}
		}
		
	    /**
	     * Forwards taps to the listener and builds the long-press menu. The square thumbnail uses
	     * LinearLayout params, so the thumbnail's parent in index_grid_entry must be a
	     * LinearLayout.
	     */
	    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	        ImageView thumbnail = null;
	        
	        private ItemClickListener clickListener;
	        
	        public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener listener) {
	          super(view);
	          
	          clickListener = listener;
	        	
	          view.setOnClickListener(this);
	          
			  // No context menu is attached when both wallpaper and share are disabled, so a long
			  // press then does nothing.
			  if (wallpaperEnabled || shareEnabled) {
				  view.setOnCreateContextMenuListener(this);
			  }
	          
	          thumbnail = view.findViewById(R.id.thumbnail);
	          if (thumbnail != null) {
	        	  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
	        	  
	        	  thumbnail.setLayoutParams(params);
	          }
		}
	
	        @Override
	        public final void onClick(View view) {
	            // Trigger the callback for the single click implementation.
	            if (clickListener != null) {
	                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
	                // being removed, and that value is passed through unchanged.
	                final int position = getAdapterPosition();
					clickListener.onItemClick(position);
	            }
	        }
	        
		  	/**
		  	 * On a long press, presents a context menu with the wallpaper and share options.
		  	 */
		  	@Override
		  	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
				// The group id encodes the action (1 wallpaper, 3 share) and the item id carries
				// the photo index. onContextItemSelected decodes both, and an index of -1 goes to
				// super there.
				int index = getAdapterPosition();
		  		
		    	menu.setHeaderTitle(R.string.photo_context_menu_title);
		    	
		    	if (wallpaperEnabled) {
		    		menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
	    		}
	    		if (shareEnabled) {
		    		menu.add(3, index, 0, R.string.photo_context_menu_share);
	    		}
		    }
		}
    }
      
    /**
     * Broadcast receiver to update the UI once the wallpaper change has concluded.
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
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 matches the request made from the wallpaper menu action. On a grant, the
        // wallpaper action resumes with the stored position; a denial does nothing.
        switch (requestCode) {
        	case 2: {
    			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
    				setAsWallpaper(pendingPosition);
    			}
    			break;
    		}
        	default: {
    			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        	}
        }
	}
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
		int index = 0;
		
		// The item id is the adapter position set in onCreateContextMenu. NO_POSITION (-1) means
		// no photo, so the event goes to the superclass.
		index = item.getItemId();
		switch (index) {
			case -1: {
				return super.onContextItemSelected(item);
			}
			default: {
				break;
			}
		}
		
		switch (item.getGroupId()) {
			case 1:
				// Wallpaper
		    	if (wallpaperEnabled) {
		    		// Action and position are stored before any permission prompt, so both the
		    		// rationale dialog and the direct request can resume the same photo in
		    		// onRequestPermissionsResult.
		    		pendingAction = 2;
		    		pendingPosition = index;
		    		
		    		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		    		    // Should we show an explanation?
		    		    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
		    		            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		    		        // Show an explanation to the user; the permission is requested again
		    		        // once the user accepts it.
		    		        
		    		        final String message = getString(R.string.file_save_permission_request);
		    		        // OK and Cancel share this listener; only the positive button triggers
		    		        // the request.
		    		        final android.content.DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
		    		            @Override
		    		            public final void onClick(DialogInterface dialogInterface, int button) {
		    		                if (button == DialogInterface.BUTTON_POSITIVE) {
		    							ActivityCompat.requestPermissions(Photogallery_1592705379_19143cb1da.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
		    							        pendingAction);		    		                }
		    		            }
		    		        };
		    		        
		    				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		    				builder.setMessage(message).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).create().show();
		    		    } else {
		    		        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
		    		                2);
		    		    }
		    		} else {
		    		    // Permission is already held, so the wallpaper is set immediately.
		    		    setAsWallpaper(index);
		    		}
		     	}
				
				return true;
			// Group 2 is consumed without any action.
			case 2: {
				return true;
			}
			case 3: {
				// Share
				Intent shareIntent = null;

		    	if (shareEnabled) {
		    		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		    		sendIntent.setType("image/jpeg");
		    		String assetPath = getPhotoPath(index);
		    		if (assetPath != "") {
		    			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev554305.app860782.provider.FileAssetProvider/" + assetPath));
		    			shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
		    		}
		    		if (shareIntent != null) {
		    			startActivity(shareIntent);
		    		}
		    	}
				
				return true;
			}
			default: {
				break;
			}
		}
		
		// Groups not handled above fall through to the superclass.
		return super.onContextItemSelected(item);
    }
  }
