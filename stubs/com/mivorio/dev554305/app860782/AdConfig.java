// Stand-in for the ad service's settings, which are not part of this project: the placements
// the screens ask for.
package com.mivorio.dev554305.app860782;

public final class AdConfig {
    private AdConfig() {
    }

    /** Where on a screen a banner goes. */
    public enum Placement {
        CONTENT
    }
}
