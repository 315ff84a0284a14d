/*
 * Drives the launcher and gallery screens under Robolectric. The launcher's list must hold three
 * titles whose clicks start the matching gallery screens, and each started screen must then build
 * without error. Every gallery and content screen must show the action bar's up arrow and answer
 * home with an intent back to MainActivity that clears the top of the stack.
 */
package com.mivorio.dev554305.app860782;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsTheGalleriesAndOpensEach() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        // The list is read as the first child of the content frame, so the launcher must put its
        // ListView there as its first view, or this cast fails.
        ListView list = (ListView) ((android.view.ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        String[] titles = { "Mountains", "Lakes", "Forests" };
        Class<?>[] screens = { Photogallery_1592705379_19143cb1da.class, Photogallery_1592706366_91c2f79277.class,
                Photogallery_1594780387_eaff0da08e.class };
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], list.getAdapter().getItem(i));
            // The click passes a null view, so the launcher's item listener must choose the screen
            // from position or id alone.
            list.performItemClick(null, i, i);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each started intent is then used to create and set up its target screen, so a screen
            // that fails when started from the launcher's intent fails here.
            Robolectric.buildActivity(screens[i].asSubclass(MivorioActivity.class), started).setup();
        }
    }

    @Test
    public void upFromEveryScreenReturnsToTheLauncher() {
        // The third gallery has no content class in this list; its own class also serves as its
        // detail screen in the wallpaper tests.
        Class<?>[] screens = { Photogallery_1592705379_19143cb1da.class, Photogallery_1592705379_19143cb1da_Content.class,
                Photogallery_1592706366_91c2f79277.class, Photogallery_1592706366_91c2f79277_Content.class,
                Photogallery_1594780387_eaff0da08e.class };
        for (Class<?> screen : screens) {
            MivorioActivity activity = Robolectric.setupActivity(screen.asSubclass(MivorioActivity.class));
            assertTrue(screen.getName(), (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            shadowOf(activity).clickMenuItem(android.R.id.home);
            Intent up = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TOP makes up return to the existing launcher rather than
            // stacking a new one on top of the gallery.
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
