/*
 * Serves packaged assets by content URI: the URI path, minus its leading slash, is the asset path.
 * Reads go through openAssetFile and types through getType. Queries give no cursor, and every
 * write throws.
 */
package com.mivorio.dev554305.app860782.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets read-only: content://AUTHORITY/PATH opens the asset PATH.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // openFd works only for assets stored uncompressed in the package. A compressed or
            // missing asset surfaces as an IOException, which is rethrown as FileNotFoundException
            // naming the URI.
            return getContext().getAssets().openFd(assetPath(uri));
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        String path = assetPath(uri);
        // The type comes from the text after the last dot, lower-cased: "g/photo_1.JPG" gives
        // image/jpeg, and "x.png" gives image/png. A path with no dot uses the whole path after
        // "image/".
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return "image/" + ("jpg".equals(extension) ? "jpeg" : extension);
    }

    private static String assetPath(Uri uri) {
        return uri.getPath().substring(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
