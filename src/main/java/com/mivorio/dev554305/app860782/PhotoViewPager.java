/*
 * A ViewPager that also carries one public slot, activeItem, which the screens set and clear.
 */
package com.mivorio.dev554305.app860782;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of the detail screens. */
public class PhotoViewPager extends ViewPager {
    /** The page item the pager last worked on; the screens clear it when a page is selected. */
    public Object activeItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * Android calls this constructor when the pager is inflated from a layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
