/*
 * Stand-in for the Flutter host program (the io.flutter embedding is not served here).
 * PluginRegistry.ActivityResultListener: what a plugin gives the host to receive the results of
 * activities it started; true means the plugin handled the result.
 */
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
