// Stand-in for the ad service's banner, which is not part of this project: it shows no ad.
package com.mivorio.dev554305.app860782;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    private AdBanner() {
    }

    /** Would load a banner into the layout; the stand-in leaves the layout empty. */
    public static void load(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    }
}
