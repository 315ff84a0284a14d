/*
 * Turns one asset into a thumbnail off the main thread. The constructor, run on the main thread,
 * captures the assets, resources, store and target size, so doInBackground never touches the view.
 * doInBackground reads the bounds, picks a power-of-two sample size and decodes. onPostExecute
 * caches the result and sets it only on a view still tagged with the same path.
 */
package com.mivorio.dev554305.app860782;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset at about the size of its view, keeps it in the CaptionStore, and shows it
 * while the view's tag still names the same path.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * A weak reference keeps a pending task from holding a discarded view alive.
     */
    private final WeakReference<ImageView> viewReference;
    private final String path;
    private final AssetManager assets;
    private final Resources resources;
    private final CaptionStore store;
    private final int targetSize;

    public ThumbnailLoadTask(ImageView view, String path) {
        viewReference = new WeakReference<ImageView>(view);
        this.path = path;
        assets = view.getContext().getAssets();
        resources = view.getResources();
        store = CaptionStore.getInstance(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, so they fall back to the current width.
        // Before layout that width is 0, and a target of 0 turns sampling off.
        targetSize = params != null && params.width > 0 ? params.width : view.getWidth();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... unused) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds pass reads only outWidth and outHeight, and decode returns null. Each
            // decode reopens the asset, since a stream can be read only once.
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = 1;
            if (targetSize > 0) {
                // The factor doubles while the halved result would still keep its shorter side at
                // or above the target. For 1000x800 with a target of 150: 800/2 = 400 gives 2,
                // 800/4 = 200 gives 4, and 800/8 = 100 stops, so the result is about 250x200.
                while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= targetSize) {
                    options.inSampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            // An undecodable asset or a read failure gives null, which onPostExecute ignores, so
            // nothing is cached.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = assets.open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        // The drawable is cached even when the view is gone or retagged, so the next bind of the
        // path finds it.
        store.put(path, drawable);
        ImageView view = viewReference.get();
        // A recycled view may now be tagged with another path. Only a matching tag lets the
        // drawable be set, so a late load never overwrites a newer image.
        if (view != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
