/*
 * Shared lifecycle for the app's screens. Subclasses supply the layout, whether they are detail
 * screens, and their candidate parent class names. onCreate lays the detail style over the theme
 * before the base class creates the window, then sets the layout and shows or hides the action
 * bar. The Up item goes to the first parent class that loads.
 */
package com.mivorio.dev554305.app860782;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the theme overrides and the layout, shows the action bar, and
 * leads Up to the first parent screen that exists.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether one of an activity's parent screens exists, so Up has somewhere to go.
     */
    public static class ParentChecker {
        /**
         * The style argument is ignored. The answer depends only on whether findParentClass loads
         * a class.
         */
        public boolean isReachable(MivorioActivity activity, String style) {
            return activity.findParentClass() != null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied before super.onCreate and setContentView, so views inflated
        // afterwards already see the override. Passing true lets it overwrite attributes the theme
        // already sets.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        // The action bar is null when the theme has none, and then both branches are skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                // The Up arrow follows the subclass's isParentReachable, not findParentClass, so
                // the two answers must agree or the arrow can appear with nowhere to go.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parent = findParentClass();
            if (parent != null) {
                Intent intent = new Intent(this, parent);
                // If the parent is already in the task, CLEAR_TOP finishes the screens above it
                // instead of stacking a new copy. When no parent loads, the item falls through to
                // the base class.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Navigator.navigate(this, intent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /** The first class named in getParentClassNamesArray that exists, or null. */
    Class<?> findParentClass() {
        // Names are tried in array order, and the first that loads wins. For example, with a
        // missing first name and a present second, the second class is returned. An empty array
        // gives null.
        for (String name : getParentClassNamesArray()) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                // try the next one
            }
        }
        return null;
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    /** The style laid over the theme of a detail screen. */
    protected int getDetailOverridesResId() {
        // This is the default style; a detail screen overrides it to pick another.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when a delayed ad may be loaded; the screens load their banner again. */
    public void onDelayedAdLoad() {
    }

    /** Sets the screen's layout. */
    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    /**
     * The class names are fully qualified names for Class.forName, ordered by preference.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();
}
