/*
 * Single place from which the app's screens start one another.
 */
package com.mivorio.dev554305.app860782;

import android.app.Activity;
import android.content.Intent;

/** Opens the app's screens. */
public final class Navigator {
    private Navigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        // Starts the intent from the given activity with no extra flags added.
        activity.startActivity(intent);
    }
}
