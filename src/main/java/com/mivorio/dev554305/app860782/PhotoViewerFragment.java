/*
 * Shows one photo page from its arguments bundle. newInstance stores the asset path, title,
 * caption and caption visibility there, and onCreateView decodes the asset at full size and fills
 * the views. setCaptionVisible writes the new state back into the bundle before touching the
 * views, so a page whose view is made or remade later reads the latest choice. The text view
 * fields are live only between onCreateView and onDestroyView.
 */
package com.mivorio.dev554305.app860782;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/** One page of a detail pager: a photo from the assets, with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    /**
     * These are keys into the fragment's arguments, which are kept across recreation.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * The two fields are null whenever the fragment has no view.
     */
    private TextView titleView;
    private TextView captionView;

    /**
     * The store is the app's image cache; the full photo is decoded for the page alone and is not
     * kept there.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, CaptionStore store) {
        Bundle args = new Bundle();
        args.putString(PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        try {
            // The photo is decoded at its full size, with no sampling and no use of the cache.
            InputStream in = inflater.getContext().getAssets().open(args.getString(PATH));
            try {
                // If the stream cannot be decoded, decodeStream gives null, and the image is left
                // empty.
                photo.setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                // The stream is closed in finally, so a failing decode still releases it. An open
                // or close failure leaves the page without a photo, but the title and caption are
                // still set.
                in.close();
            }
        } catch (IOException e) {
            // the page shows no photo
        }
        // A long press on the photo now opens a context menu through the fragment.
        registerForContextMenu(photo);

        titleView = view.findViewById(R.id.title);
        captionView = view.findViewById(R.id.caption);
        titleView.setText(args.getString(TITLE));
        captionView.setText(args.getString(CAPTION));
        // Passing false makes a new page appear in its saved state at once, without a fade.
        setCaptionVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields makes setCaptionVisible skip view work while no view exists, though
        // it still records the state.
        titleView = null;
        captionView = null;
    }

    /** Shows or hides the title and caption, fading when animate; a page not yet shown keeps it. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // The state is stored first, so it lands even when the page has no view yet. This needs
        // arguments, which only newInstance sets.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Both views are set together in onCreateView, so checking one covers both.
        if (titleView != null) {
            show(titleView, visible, animate);
            show(captionView, visible, animate);
        }
    }

    private static void show(View view, boolean visible, boolean animate) {
        // GONE, unlike INVISIBLE, also frees the views' space in the layout.
        int visibility = visible ? View.VISIBLE : View.GONE;
        // A fade runs only when animating and the visibility actually changes, so re-applying the
        // same state never flickers.
        if (animate && view.getVisibility() != visibility) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            view.startAnimation(fade);
        }
        view.setVisibility(visibility);
    }
}
