/*
 * Drives the detail screens under Robolectric. startAt opens a screen with an "index_position"
 * extra and drains the main looper. The tests then check which page the pager shows, the page's
 * photo, title and caption, how the caption toggle acts on live pages and across recreation, and
 * the photo's context menu.
 */
package com.mivorio.dev554305.app860782;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailPagerTest {

    static <T extends MivorioActivity> ActivityController<T> startAt(Class<T> screen, int position) {
        // The index screens pass the tapped position under "index_position", and the detail
        // screens read it from here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("index_position", position);
        // setup() runs the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Idling the main looper runs work posted during startup, such as pager page creation,
        // before the test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void assertShowsEntry(MivorioActivity activity, int position, int colour, String title, String caption) {
        // The pager's position is checked first, so a wrong page fails here rather than on a
        // colour mismatch.
        assertEquals(position, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        View page = Photos.currentPage(activity).getView();
        Photos.assertShows(colour, (ImageView) page.findViewById(R.id.photo));
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void firstDetailOpensAtTheIndexPosition() {
        assertShowsEntry(startAt(Photogallery_1592705379_19143cb1da_Content.class, 2).get(), 2, Photos.COLOURS_0[2],
                "Blue summit", "A blue placeholder photo.");
    }

    @Test
    public void secondDetailOpensAtTheIndexPosition() {
        assertShowsEntry(startAt(Photogallery_1592706366_91c2f79277_Content.class, 2).get(), 2, Photos.COLOURS_1[2],
                "Magenta dusk", "A magenta placeholder photo.");
    }

    @Test
    public void thirdGalleryOpensAtItsFirstPhotoWhateverTheIndexPosition() {
        // This screen is given position 2 but must still show entry 0, so it ignores the extra.
        assertShowsEntry(startAt(Photogallery_1594780387_eaff0da08e.class, 2).get(), 0, Photos.COLOURS_2[0],
                "Orange autumn", "An orange placeholder photo.");
    }

    /**
     * Each position must already have a page view, which holds for the current page and its
     * neighbour that the pager keeps alive.
     */
    private static void assertCaptions(int visibility, MivorioActivity activity, int... positions) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int position : positions) {
            View page = Photos.page(pager, position).getView();
            assertEquals(visibility, page.findViewById(R.id.title).getVisibility());
            assertEquals(visibility, page.findViewById(R.id.caption).getVisibility());
        }
    }

    /**
     * Each screen is started at page 0, so pages 0 and 1 have views. The toggle must hide and then
     * show both.
     */
    @Test
    public void captionsToggleOnLivePagesAndStayHiddenAcrossRecreation() {
        Class<?>[] screens = { Photogallery_1592705379_19143cb1da_Content.class,
                Photogallery_1592706366_91c2f79277_Content.class, Photogallery_1594780387_eaff0da08e.class };
        for (Class<?> screen : screens) {
            ActivityController<? extends MivorioActivity> controller = startAt(screen.asSubclass(MivorioActivity.class), 0);
            assertCaptions(View.VISIBLE, controller.get(), 0, 1);
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            assertCaptions(View.GONE, controller.get(), 0, 1);
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            assertCaptions(View.VISIBLE, controller.get(), 0, 1);

            // A third click leaves the captions hidden before recreate, so the check after it
            // proves the hidden state came back with the pages.
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertCaptions(View.GONE, controller.get(), 0, 1);
            // a page made after recreation follows the state too
            ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2, false);
            // Idling lets the pager build page 2, which had no view before.
            shadowOf(Looper.getMainLooper()).idle();
            assertCaptions(View.GONE, controller.get(), 2);
        }
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenu() {
        MivorioActivity activity = startAt(Photogallery_1594780387_eaff0da08e.class, 0).get();
        View photo = Photos.currentPage(activity).getView().findViewById(R.id.photo);
        // performLongClick returns true only if something handled the press, meaning a context
        // menu listener is registered.
        assertTrue(photo.performLongClick());
        // The menu is rebuilt through the view's listener and read in item order: index 0 and then
        // 1.
        ContextMenuBuilder menu = Photos.contextMenu(photo);
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
    }
}
