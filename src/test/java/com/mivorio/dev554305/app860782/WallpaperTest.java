package com.mivorio.dev554305.app860782;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The third entry is the third gallery's own class, which serves as its detail screen.
     */
    private static final Class<?>[] DETAILS = { Photogallery_1592705379_19143cb1da_Content.class,
            Photogallery_1592706366_91c2f79277_Content.class, Photogallery_1594780387_eaff0da08e.class };
    private static final String[] DETAIL_GALLERIES = { Photos.GALLERY_0, Photos.GALLERY_1, Photos.GALLERY_2 };

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the screen already paged to position through DetailPagerTest.startAt and takes its
     * activity with get().
     */
    private static MivorioActivity start(Class<?> screen, int position) {
        return DetailPagerTest.startAt(screen.asSubclass(MivorioActivity.class), position).get();
    }

    /** Chooses "set as wallpaper" for the photo: by long press on an index, else from a detail menu. */
    private static void chooseWallpaper(MivorioActivity activity, int position, boolean fromContextMenu) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Only an index screen has the recycler grid; without one the screen is a detail screen,
        // where fromContextMenu picks the photo's long-press menu over the options item.
        if (grid != null) {
            // getChildAt counts laid-out children, so position matches the adapter position only
            // while the grid is unscrolled; item 0 is taken as the wallpaper entry, which ties
            // this helper to the menu's order.
            activity.onContextItemSelected(Photos.contextMenu(grid.getChildAt(position)).getItem(0));
        } else if (fromContextMenu) {
            View photo = Photos.currentPage(activity).getView().findViewById(R.id.photo);
            activity.onContextItemSelected(Photos.contextMenu(photo).getItem(0));
        } else {
            shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        }
        // Runs the work the selection posted to the main thread, so callers then see its started
        // intents, dialogs and permission requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File copy(String name) {
        // All copies go into this one folder under the public Pictures directory, and every check
        // of a saved file looks it up here by name.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Fondos de Paisajes Hermosos/" + name);
    }

    private static void assertCopied(String name, String asset) throws Exception {
        // Compares the bundled asset and the saved copy byte for byte.
        assertArrayEquals(name, Photos.asset(asset), Photos.readAll(new FileInputStream(copy(name))));
    }

    private static void assertOffersSetAs(MivorioActivity activity) {
        Intent attach = Photos.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        Uri data = attach.getData();
        assertEquals("content", data.getScheme());
        assertEquals("media", data.getAuthority());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking with grants requires both grant flags while ignoring any other flags on the
        // intent.
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void withPermissionEachScreenCopiesThePhotoUnderANewNameAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Each detail screen saves twice, once through the options item and once through the
        // photo's long-press menu.
        for (int i = 0; i < 3; i++) {
            MivorioActivity detail = start(DETAILS[i], 1);
            chooseWallpaper(detail, 1, false);
            assertOffersSetAs(detail);
            chooseWallpaper(detail, 1, true);
            assertOffersSetAs(detail);
        }
        // The seven saves in this test share one run of names: the first is wallpaper.jpg and the
        // nth after it wallpaperN.jpg. So gallery 0 wrote wallpaper and wallpaper1, gallery 1
        // wallpaper2 and wallpaper3, gallery 2 wallpaper4 and wallpaper5, and the index save below
        // wallpaper6.
        assertCopied("wallpaper.jpg", Photos.path(Photos.GALLERY_0, 1));
        assertCopied("wallpaper1.jpg", Photos.path(Photos.GALLERY_0, 1));
        assertCopied("wallpaper3.jpg", Photos.path(Photos.GALLERY_1, 1));
        // the third gallery opens on its first photo whatever the index position
        assertCopied("wallpaper5.jpg", Photos.path(Photos.GALLERY_2, 0));

        MivorioActivity index = Robolectric.setupActivity(Photogallery_1592706366_91c2f79277.class);
        // Lets the setup work posted by the new screen finish before the grid's children are read.
        shadowOf(Looper.getMainLooper()).idle();
        chooseWallpaper(index, 2, false);
        assertOffersSetAs(index);
        assertCopied("wallpaper6.jpg", Photos.path(Photos.GALLERY_1, 2));
    }

    @Test
    public void withoutPermissionTheRequestIsMadeAndOnlyAGrantGoesOn() throws Exception {
        MivorioActivity detail = start(DETAILS[2], 0);
        chooseWallpaper(detail, 0, false);
        // Without a grant, request code 2 comes from a detail screen's options item and from an
        // index long press alike.
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);

        MivorioActivity index = Robolectric.setupActivity(Photogallery_1592705379_19143cb1da.class);
        shadowOf(Looper.getMainLooper()).idle();
        chooseWallpaper(index, 2, false);
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        shadowOf(app).clearNextStartedActivities(); // the system's permission screens

        // A denial must start no activity and write no file.
        index.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(copy("wallpaper.jpg").exists());

        // The grant is set before the result arrives, so a fresh permission check on the result
        // also passes; this save is the first in this test and so is named wallpaper.jpg.
        shadowOf(app).grantPermissions(STORAGE);
        index.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertOffersSetAs(index);
        assertCopied("wallpaper.jpg", Photos.path(Photos.GALLERY_0, 2));
    }

    @Test
    public void rationaleDialogAsksOnlyFromItsPositiveButton() {
        // With a rationale due, choosing shows an AlertDialog with the
        // file_save_permission_request message instead of requesting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        MivorioActivity detail = start(DETAILS[1], 0);
        chooseWallpaper(detail, 0, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button must close the dialog without any request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(detail).getLastRequestedPermission());

        chooseWallpaper(detail, 0, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities(true) makes startActivity throw for intents that resolve to no activity,
        // which is the case where the screens must set the bitmap through WallpaperManager.
        shadowOf(app).checkActivities(true);
        Class<?>[] screens = { Photogallery_1592705379_19143cb1da.class, Photogallery_1592706366_91c2f79277.class,
                DETAILS[0], DETAILS[1], DETAILS[2] };
        // Expected colour per screen: position 1 of galleries 0 and 1 for both the indexes and
        // their detail screens, and position 0 for the third gallery, which opens on its first
        // photo.
        int[] colours = { Photos.COLOURS_0[1], Photos.COLOURS_1[1], Photos.COLOURS_0[1], Photos.COLOURS_1[1],
                Photos.COLOURS_2[0] };
        for (int i = 0; i < screens.length; i++) {
            MivorioActivity activity = start(screens[i], 1);
            // The toast count is taken per screen, since toasts pile up across the loop; a change
            // broadcast before any save must add none.
            int toasts = ShadowToast.shownToastCount();
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts, ShadowToast.shownToastCount());

            chooseWallpaper(activity, 1, false);
            // The shadow WallpaperManager keeps the bitmap last set for the system screen.
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertNotNull(wallpaper);
            // Wrapping the bitmap in an ImageView lets Photos.assertShows compare it with the
            // expected photo colour.
            ImageView shown = new ImageView(app);
            shown.setImageDrawable(new BitmapDrawable(app.getResources(), wallpaper));
            Photos.assertShows(colours[i], shown);

            // Only the first change broadcast after a save is toasted; a second one must leave the
            // count at toasts + 1.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            activity.finish();
        }
    }

    @Test
    public void devicesThatKeepAppsFromSettingTheWallpaperLoseItsEntries() {
        // For this manufacturer, the options menu must lose the wallpaper item but keep captions
        // and share, and the long-press menu must keep only the share entry.
        ShadowBuild.setManufacturer("Amazon");
        for (Class<?> screen : DETAILS) {
            MivorioActivity detail = start(screen, 0);
            // A bare MenuBuilder lets the test call onCreateOptionsMenu directly and look up which
            // items it added.
            MenuBuilder options = new MenuBuilder(detail);
            detail.onCreateOptionsMenu(options);
            assertNull(options.findItem(R.id.set_as_wallpaper));
            assertNotNull(options.findItem(R.id.captions));
            assertNotNull(options.findItem(R.id.share));
            ContextMenuBuilder context = Photos.contextMenu(Photos.currentPage(detail).getView().findViewById(R.id.photo));
            assertEquals(1, context.size());
            assertEquals(app.getString(R.string.photo_context_menu_share), context.getItem(0).getTitle().toString());
        }
    }
}
