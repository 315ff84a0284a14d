/*
 * Test helpers shared by the screen tests. They build asset paths from a gallery folder and a
 * zero-based position, read asset bytes for exact comparison, match a photo by its centre colour,
 * reach pager pages, build a view's context menu without showing it, and unwrap a chooser intent.
 */
package com.mivorio.dev554305.app860782;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the placeholder photos' paths and colours, and ways to look at a screen. */
final class Photos {
    /**
     * Each gallery prefix ends with a slash so path() can append a file name directly.
     */
    static final String GALLERY_0 = "Photogallery_1592705379_19143cb1da/gallery_0/";
    static final String GALLERY_1 = "Photogallery_1592706366_91c2f79277/gallery_1/";
    static final String GALLERY_2 = "Photogallery_1594780387_eaff0da08e/gallery_2/";
    /**
     * Each array holds the expected centre colour of a gallery's photos by position, as RGB with
     * no alpha.
     */
    static final int[] COLOURS_0 = { 0xD32F2F, 0x388E3C, 0x1976D2 };
    static final int[] COLOURS_1 = { 0xFBC02D, 0x00ACC1, 0xC2185B };
    static final int[] COLOURS_2 = { 0xF57C00, 0x7B1FA2, 0x00796B };

    private Photos() {
    }

    static String path(String gallery, int position) {
        // Positions are zero-based and file names one-based: path(GALLERY_0, 2) gives GALLERY_0 +
        // "photo_3.jpg".
        return gallery + "photo_" + (position + 1) + ".jpg";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1, copying only the n bytes each read
        // filled.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String path) throws IOException {
        // Returns the raw packaged bytes, so shared copies can be compared byte for byte.
        return readAll(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /** Asserts that the view shows a bitmap whose centre has the colour, give or take JPEG's loss. */
    static void assertShows(int colour, ImageView view) {
        Drawable drawable = view.getDrawable();
        assertTrue("no bitmap", drawable instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The centre is sampled because it is far from edges, where scaling and compression blur
        // colours most.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Color.red, green and blue read only their channel bits, so the alpha-free expected
        // colour works. The distance sums the three channel gaps: gaps of 5, 3 and 10 give 18,
        // which passes the check below 24.
        int distance = Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
                + Math.abs(Color.blue(pixel) - Color.blue(colour));
        // The message masks off alpha so both colours print as six hex digits.
        assertTrue(String.format("expected #%06X, was #%06X", colour, pixel & 0xFFFFFF), distance < 24);
    }

    /** The fragment of the pager's current page. */
    static PhotoViewerFragment currentPage(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        return page(pager, pager.getCurrentItem());
    }

    static PhotoViewerFragment page(ViewPager pager, int position) {
        // instantiateItem hands back the adapter's fragment for that position, which the tests
        // treat as the live page.
        return (PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The context menu that a long press on the view opens. */
    static ContextMenuBuilder contextMenu(View view) {
        // The view fills a fresh menu through its context menu listeners, as a long press would,
        // without any dialog being shown.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    /** The intent that a chooser wraps. */
    static Intent chosen(Intent chooser) {
        // Fails unless the intent is a chooser, then returns the intent it wraps from
        // EXTRA_INTENT.
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
