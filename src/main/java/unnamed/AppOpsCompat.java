/*
 * Static pass-throughs to Context.getSystemService and AppOpsManager, so callers reach these
 * platform calls through one place.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

public abstract class AppOpsCompat {

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    public static int noteProxyOpCompat(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
        return appOpsManager.noteProxyOp(op, proxiedPackageName);
    }

    /**
     * Unlike noteProxyOp, this variant reports a denied op through its return code and does not
     * throw SecurityException.
     */
    public static int noteProxyOpNoThrowCompat(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
        return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
    }

    /**
     * Returns null when the permission has no matching app op.
     */
    public static String permissionToAppOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }
}
