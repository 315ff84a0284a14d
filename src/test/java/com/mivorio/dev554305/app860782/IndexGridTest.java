/*
 * Checks the gallery index grids under Robolectric with AsyncTask work run inline. The tests check
 * that each cell shows its photo, that a tap starts the matching detail screen at that position
 * with CLEAR_TOP, and that a load which finishes after its view was retagged caches the drawable
 * but leaves the view alone.
 */
package com.mivorio.dev554305.app860782;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class IndexGridTest {

    @Before
    public void runTasksInPlace() {
        // Background work now runs synchronously at submission. onPostExecute still goes through
        // the main looper, which the tests drain with idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static RecyclerView grid(Class<? extends MivorioActivity> screen) {
        MivorioActivity activity = Robolectric.setupActivity(screen);
        // Idling completes layout and the posted thumbnail results before the cells are read.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private static void assertGridShowsEachPhoto(Class<? extends MivorioActivity> screen, int[] colours) {
        RecyclerView grid = grid(screen);
        // Each gallery has three photos, and all three cells are expected on screen at once.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            Photos.assertShows(colours[i], (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
    }

    private static void assertTapOpensDetail(Class<? extends MivorioActivity> screen, Class<?> detail) {
        RecyclerView grid = grid(screen);
        // Child 2 is the third cell, so the started intent must carry index_position 2.
        grid.getChildAt(2).performClick();
        // The tap starts an activity from the application's view of started intents, and this
        // takes the most recent one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(detail.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void firstGridShowsEachPhoto() {
        assertGridShowsEachPhoto(Photogallery_1592705379_19143cb1da.class, Photos.COLOURS_0);
    }

    @Test
    public void secondGridShowsEachPhoto() {
        assertGridShowsEachPhoto(Photogallery_1592706366_91c2f79277.class, Photos.COLOURS_1);
    }

    @Test
    public void tapOnFirstGridOpensItsDetailAtThatPhoto() {
        assertTapOpensDetail(Photogallery_1592705379_19143cb1da.class, Photogallery_1592705379_19143cb1da_Content.class);
    }

    @Test
    public void tapOnSecondGridOpensItsDetailAtThatPhoto() {
        assertTapOpensDetail(Photogallery_1592706366_91c2f79277.class, Photogallery_1592706366_91c2f79277_Content.class);
    }

    @Test
    public void lateLoadLeavesARetaggedViewAloneAndIsCachedForTheNextBind() {
        // gallery 2 has no index screen, so no other test has cached its photos
        String path = Photos.path(Photos.GALLERY_2, 0);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(path);
        // The task is made while the view is tagged with photo 0. The tag is then changed to photo
        // 1 before the task runs.
        ThumbnailLoadTask task = new ThumbnailLoadTask(view, path);
        view.setTag(Photos.path(Photos.GALLERY_2, 1));
        // The placeholder is not a bitmap, so assertSame proves the late load did not replace it.
        ColorDrawable newImage = new ColorDrawable(0xFF000000);
        view.setImageDrawable(newImage);

        CaptionStore store = CaptionStore.getInstance(view.getContext());
        // The cache misses, so getThumbnail returns null and runs the task inline. Its result
        // waits on the main looper.
        assertNull(store.getThumbnail(path, task));
        // Draining the looper runs onPostExecute, which caches the drawable but skips the view
        // because the tags differ.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(newImage, view.getDrawable());

        view.setTag(path);
        // The path is now cached, so this lookup returns the drawable and never starts the new
        // task.
        assertNotNull(store.getThumbnail(path, new ThumbnailLoadTask(view, path)));
    }
}
