/*
 * Callback that reports a tapped item by its list position.
 */
package com.mivorio.dev554305.app860782;

/** Told which item of a list was tapped. */
public interface ItemClickListener {
    void onItemClick(int position);
}
