// Stand-in for the separate Wallpaper Helper app, which is absent here: it reports no helper,
// prefers the system chooser, and its fallback opens the system wallpaper picker.
package com.mivorio.dev554305.app860782;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Whether the "set as" chooser is to be used rather than setting the stream directly. */
    public static boolean prefersChooser() {
        return true;
    }

    /** Whether the Wallpaper Helper app can take over when no app handles "set as". */
    public static boolean hasFallback() {
        return false;
    }

    public static void launchFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
