/*
 * Looks up the theme resource of an activity or, failing that, of the application.
 */
package com.mivorio.dev554305.app860782;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/** Finds the theme resource that an activity runs with. */
public final class ThemeResolver {
    private ThemeResolver() {
    }

    public static int getThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                // getThemeResource gives the activity's own theme, or the application's when the
                // activity declares none.
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // fall back to the application's theme
            }
        }
        // Non-activity contexts and lookup failures both end here. The result is 0 if the
        // application declares no theme.
        return context.getApplicationInfo().theme;
    }
}
