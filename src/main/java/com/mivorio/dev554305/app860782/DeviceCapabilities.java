/*
 * Answers questions about the device from its build properties.
 */
package com.mivorio.dev554305.app860782;

import android.os.Build;

/** What the device lets the app do. */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** Amazon's devices keep apps from setting the wallpaper. */
    public static boolean isWallpaperUnsupported() {
        // The manufacturer is compared ignoring case, so any casing of the name matches.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
