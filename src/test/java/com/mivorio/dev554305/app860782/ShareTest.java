/*
 * Checks sharing under Robolectric. Detail screens must share a copy of the current photo through
 * the app's ".provider" authority, from the options menu or the photo's context menu. A copy that
 * cannot be written must start nothing. Index grids share the packaged asset itself through
 * FileAssetProvider, whose type lookup, reads and refusal of a missing asset are checked here too.
 */
package com.mivorio.dev554305.app860782;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The asset provider's authority is its fully qualified class name, and the asset path follows
     * the last slash.
     */
    private static final String ASSET_AUTHORITY = "content://com.mivorio.dev554305.app860782.provider.FileAssetProvider/";

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Asserts that the started chooser shares a FileProvider copy of the asset. */
    private static void assertSharesCopyOf(MivorioActivity activity, String asset) throws Exception {
        // The next started activity must be a chooser, and the assertions apply to the ACTION_SEND
        // it wraps.
        Intent send = Photos.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The ".provider" authority is not the asset provider's, so a match shows the stream
        // points at the copy rather than at the asset.
        assertEquals("com.mivorio.dev554305.app860782.provider", stream.getAuthority());
        // Reading through the resolver and comparing with the asset's bytes proves the copy is
        // exact.
        assertArrayEquals(Photos.asset(asset), Photos.readAll(resolver().openInputStream(stream)));
    }

    @Test
    public void detailScreensShareACopyOfTheCurrentPhoto() throws Exception {
        MivorioActivity first = DetailPagerTest.startAt(Photogallery_1592705379_19143cb1da_Content.class, 2).get();
        shadowOf(first).clickMenuItem(R.id.share);
        assertSharesCopyOf(first, Photos.path(Photos.GALLERY_0, 2));

        MivorioActivity second = DetailPagerTest.startAt(Photogallery_1592706366_91c2f79277_Content.class, 1).get();
        View photo = Photos.currentPage(second).getView().findViewById(R.id.photo);
        // Item 1 of the photo's context menu is Share.
        second.onContextItemSelected(Photos.contextMenu(photo).getItem(1));
        assertSharesCopyOf(second, Photos.path(Photos.GALLERY_1, 1));

        MivorioActivity third = DetailPagerTest.startAt(Photogallery_1594780387_eaff0da08e.class, 0).get();
        ((ViewPager) third.findViewById(R.id.pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(third).clickMenuItem(R.id.share);
        assertSharesCopyOf(third, Photos.path(Photos.GALLERY_2, 1));
    }

    @Test
    public void aShareWhoseCopyFailsStartsNothing() throws Exception {
        MivorioActivity detail = DetailPagerTest.startAt(Photogallery_1592705379_19143cb1da_Content.class, 0).get();
        File files = detail.getFilesDir();
        // a plain file where the files folder was: the copy has nowhere to go
        assertTrue(files.delete() && files.createNewFile());
        // The menu item still counts as handled even though the copy fails.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.share));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void indexLongPressSharesTheAssetThroughTheProvider() throws Exception {
        Class<?>[] screens = { Photogallery_1592705379_19143cb1da.class, Photogallery_1592706366_91c2f79277.class };
        String[] galleries = { Photos.GALLERY_0, Photos.GALLERY_1 };
        for (int i = 0; i < 2; i++) {
            MivorioActivity activity = Robolectric.setupActivity(screens[i].asSubclass(MivorioActivity.class));
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
            // Long-pressing cell i+1 and choosing item 1, Share, should share photo i+1 of that
            // gallery.
            activity.onContextItemSelected(Photos.contextMenu(grid.getChildAt(i + 1)).getItem(1));

            Intent send = Photos.chosen(shadowOf(activity).getNextStartedActivity());
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            String asset = Photos.path(galleries[i], i + 1);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(Uri.parse(ASSET_AUTHORITY + asset), stream);
            // Asking the resolver for the type goes through FileAssetProvider.getType, which maps
            // the .jpg extension to image/jpeg.
            assertEquals("image/jpeg", resolver().getType(stream));
            assertArrayEquals(Photos.asset(asset), Photos.readAll(resolver().openInputStream(stream)));
        }
    }

    @Test
    public void assetProviderRefusesAPathThatNamesNoAsset() throws Exception {
        try {
            // The missing asset makes openAssetFile throw FileNotFoundException, which reaches the
            // caller unchanged.
            resolver().openInputStream(Uri.parse(ASSET_AUTHORITY + Photos.GALLERY_0 + "missing.jpg"));
            fail("opened a missing asset");
        } catch (FileNotFoundException expected) {
            // refused
        }
    }
}
