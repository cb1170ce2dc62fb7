/*
 * Runs one of two FirebaseMessaging jobs, chosen by kind. Kind 0 calls messaging.i() only when
 * messaging.e.i() is true. Any other kind sets up notification delegation at most once: it stops
 * early if the shared preference proxy_notification_initialized is already true. Otherwise it
 * reads a manifest meta-data flag and, on API level 29 or later, runs a NotificationDelegationTask
 * with that flag.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingRunnable implements Runnable {

    public final int kind;

    public final FirebaseMessaging firebaseMessaging;

    public FirebaseMessagingRunnable(FirebaseMessaging firebaseMessaging, int kind) {
        this.kind = kind;
        this.firebaseMessaging = firebaseMessaging;
    }

    @Override
    public final void run() {
        int i = this.kind;
        FirebaseMessaging messaging = this.firebaseMessaging;
        switch (i) {
            case 0:
                if (messaging.e.i()) {
                    messaging.i();
                }
                return;
            default:
                Context context = messaging.b;
                Context applicationContext = context.getApplicationContext();
                // Uses the given context when there is no application context.
                if ((applicationContext != null ? applicationContext : context).getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                    return;
                }
                // Stays true when the package manager, application info, meta-data or key is
                // missing, or when the package lookup fails.
                boolean delegationEnabled = true;
                try {
                    Context applicationContext2 = context.getApplicationContext();
                    PackageManager packageManager = applicationContext2.getPackageManager();
                    if (packageManager != null) {
                        // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
                        // filled in.
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext2.getPackageName(), 128);
                        if (applicationInfo != null) {
                            BaseBundle bundle = applicationInfo.metaData;
                            if (bundle != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
                // Below API level 29 no delegation task runs, and only a task already completed
                // with a null result is created.
                if (Build.VERSION.SDK_INT >= 29) {
                    ResultCallback resultCallback = new ResultCallback();
                    new NotificationDelegationTask(context, delegationEnabled, resultCallback).run();
                    return;
                } else {
                    TaskFactory.forResult(null);
                    return;
                }
        }
    }
}
