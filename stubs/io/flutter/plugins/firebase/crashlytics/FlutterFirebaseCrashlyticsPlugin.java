/*
 * Stand-in for the Flutter plugin firebase_crashlytics (Flutter plugins are not served here): only the reply
 * to a method call with the outcome of the Firebase task that the call started.
 */
package io.flutter.plugins.firebase.crashlytics;

import com.google.android.gms.tasks.Task;
import io.flutter.plugin.common.MethodChannel;

public class FlutterFirebaseCrashlyticsPlugin {
    public static void replyWithTask(MethodChannel.Result result, Task<?> task) {
        if (task.isSuccessful()) {
            result.success(task.getResult());
        } else {
            Exception exception = task.getException();
            result.error("firebase_crashlytics", exception == null ? null : exception.getMessage(), null);
        }
    }
}
