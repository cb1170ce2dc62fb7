/*
 * Stand-in for the Facebook SDK's start-up provider (see com.facebook.FacebookSdk): the manifest
 * names it, so it is created at process start, and it starts the SDK with the application's
 * context. It holds no data.
 */
package com.facebook.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import com.facebook.FacebookSdk;

public final class FacebookInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        FacebookSdk.sdkInitialize(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
