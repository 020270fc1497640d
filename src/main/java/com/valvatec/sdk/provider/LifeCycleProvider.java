/*
 * Hooks application lifecycle tracking into process start-up. Android creates content providers
 * before Application.onCreate, so onCreate hands the application context to LifeCycleManager
 * without any call from app code. attachInfo checks the manifest entry before delegating to the
 * base class. The data methods are inert stubs that return zero or null.
 */
package com.valvatec.sdk.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatec.sdk.lifecycle.LifeCycleManager;

public class LifeCycleProvider extends ContentProvider {
    public LifeCycleProvider() {
    }

    @Override
    public boolean onCreate() {
        // Either context may be null here; in that case no listener is registered, but the
        // provider still reports that it loaded.
        if (this.getContext() != null && this.getContext().getApplicationContext() != null) {
            LifeCycleManager.getInstance().initApplicationLifeCycleListener((Application)this.getContext().getApplicationContext());
        }
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        if (info == null) {
            throw new NullPointerException("LifeCycleInitProvider ProviderInfo cannot be null.");
        }

        // An authority equal to the literal class name is refused, so each host app must declare
        // its own. super.attachInfo, which calls onCreate, is reached only after both checks pass.
        if ("com.valvatec.sdk.provider.LifeCycleProvider".equals(info.authority)) {
            throw new IllegalStateException("Incorrect provider authority in manifest. Most likely due to a "
                    + "missing applicationId variable in application's build.gradle.");
        }

        super.attachInfo(context, info);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                         @Nullable String selection,
                         @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                       @Nullable String[] selectionArgs) {
        return 0;
    }
}
