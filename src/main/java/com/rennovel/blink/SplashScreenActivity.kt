/*
 * Picks a destination for each launch by checking the intent in a fixed order, then finishes
 * itself after whichever branch runs.
 */
package com.rennovel.blink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.rennovel.safemode.SafeModeDashboardActivity
import com.rennovel.vlogger.android.bi.AppPushClick
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import unnamed.AppEventBus
import unnamed.CrashOnLaunchManager
import unnamed.FlutterActivityOptions
import unnamed.FlutterNavigator

class SplashScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Branch order sets priority: a brought-to-front launch is handled first even when it is a
        // VIEW intent. The crash-on-launch check overrides only push and plain launches.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != +0) { // NOSONAR
            // A push is recognised by the google.message_id extra, and app_link is read only for
            // pushes.
            val isFromPush = intent.extras?.containsKey("google.message_id") == true
            val deepLink = intent.getStringExtra("app_link").takeIf { isFromPush }
            if (!deepLink.isNullOrEmpty()) {
                val uri = Uri.parse(deepLink)
                val data = Intent(Intent.ACTION_VIEW).setData(uri)
                // Report the push payload without the FCM-internal keys
                AppEventBus.post(
                    AppPushClick(
                        mapOf(
                            *intent.extras!!.keySet()
                                .filter { !it.startsWith("google.") && !it.startsWith("gcm.") }
                                .map { it to intent.extras!![it]!! }
                                .toTypedArray(),
                        ),
                    ),
                    AppPushClick::class.java,
                )
                // This branch navigates with a new VIEW intent that holds the parsed app_link,
                // while the other link branches pass the original intent.
                FlutterNavigator.handleAppLink(this, data)
            } else {
                val host = intent.data?.host
                if (host != null && host.contains("deeplink.example")) {
                    FlutterNavigator.handleAppLink(this, intent)
                }
            }
        } else if (intent.action == Intent.ACTION_VIEW) {
            FlutterNavigator.handleAppLink(this, intent)
        } else if (CrashOnLaunchManager.isCrashOnLaunch) {
            Log.d("CrashOnLaunchManager", "launchActivity")
            startActivity(Intent(this, SafeModeDashboardActivity::class.java))
        } else if (intent.extras?.containsKey("google.message_id") == true) {
            // The push extras are copied onto a fresh Flutter intent that opens /home with a
            // transparent background and no cached engine.
            val extras = intent.extras!!
            val options = FlutterActivityOptions()
            options.backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.transparent.name
            options.useCachedEngine = false
            options.initialRoute = "/home"
            // This local intent hides the activity's own intent property for the rest of the
            // block.
            val intent = options.buildIntent(this).putExtras(extras)
            startActivity(intent)
        } else {
            FlutterNavigator.openFlutterPage("/home")
        }
        finish()
    }
}
