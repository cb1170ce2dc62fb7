/*
 * Stand-in for the share_plus Flutter plugin's chooser callback (the plugin is not served here).
 * Same names, called members only: the system chooser calls this receiver back with the app the
 * user picked, which is kept in [a] until the share's result is reported.
 */
package dev.fluttercommunity.plus.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SharePlusPendingIntent extends BroadcastReceiver {
    /** The flattened component of the app chosen in the last chooser, or "" before one is chosen. */
    public static String a = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        if (chosen != null) {
            a = chosen.flattenToString();
        }
    }
}
