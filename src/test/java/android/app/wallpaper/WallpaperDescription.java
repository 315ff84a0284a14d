// Test-only stand-in for an Android 16 class. Robolectric 4.18.1's WallpaperManager shadow names it
// in its method signatures, and android-all 15 lacks it: without it WallpaperManager cannot load
// under the tests. Nothing calls it.
package android.app.wallpaper;

/**
 * A final class with no members of its own, placed in the android.app.wallpaper package so the
 * name resolves when the tests load.
 */
public final class WallpaperDescription {
}
