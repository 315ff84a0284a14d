/*
 * Declares an abstract ContentProvider whose only state is a per-thread Boolean transaction flag.
 */
package com.mivorio.dev554305.app860782;

import android.content.ContentProvider;

abstract public class SQLiteContentProvider extends ContentProvider {
  private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
