/*
 * Stand-in for the Facebook SDK (not served here; an ad and analytics service is not rebuilt).
 * FacebookSdk: started with the application's context (FacebookInitProvider does it at
 * process start); the app id is the manifest's meta-data com.facebook.sdk.ApplicationId, when
 * there is one; the user settings the app sets are kept in memory; work runs on one background
 * thread. Nothing is sent anywhere.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FacebookSdk {
    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
    private static final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FacebookSdk");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile Context applicationContext;
    private static volatile String applicationId;
    private static volatile boolean autoInitEnabled;
    private static volatile boolean autoLogAppEventsEnabled;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        Context appContext = context.getApplicationContext();
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            applicationId = info.metaData == null ? null : info.metaData.getString(APPLICATION_ID_PROPERTY);
        } catch (PackageManager.NameNotFoundException e) {
            applicationId = null;
        }
        applicationContext = appContext;
    }

    public static Context getApplicationContext() {
        checkInitialized();
        return applicationContext;
    }

    public static String getApplicationId() {
        checkInitialized();
        return applicationId;
    }

    public static Executor getExecutor() {
        return executor;
    }

    public static void setAutoInitEnabled(boolean flag) {
        autoInitEnabled = flag;
    }

    public static void setAutoLogAppEventsEnabled(boolean flag) {
        autoLogAppEventsEnabled = flag;
    }

    private static void checkInitialized() {
        if (applicationContext == null) {
            throw new IllegalStateException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
    }
}
