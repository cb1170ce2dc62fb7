/*
 * Flutter host activity. The first instance stores its launch intent in
 * FlutterNavigator.pendingIntent and clears it on destroy only if the stored intent is still its
 * own. New intents that carry a route are passed to FlutterNavigator.openFlutterPage. The
 * background comes from manifest metadata for the root route, or from the url_param extra
 * otherwise, and is applied once the window is attached.
 */
package com.rennovel.vlogger.android.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.IntentCompat
import com.rennovel.blink.android.R
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.FlutterView
import java.util.HashMap
import unnamed.FlutterNavigator
import unnamed.FlutterViewFinder

class RennovelFlutterActivity : FlutterActivity() {

    @JvmField
    var flutterView: FlutterView? = null
    @JvmField
    var backgroundResId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first container (the home page) is the running Flutter side: app links and routes
        // that pop all native pages go to it while it lives.
        if (FlutterNavigator.pendingIntent == null) {
            FlutterNavigator.pendingIntent = intent
        }
        flutterView = FlutterViewFinder.find(window.decorView)

        // Get background resource id
        backgroundResId = if (getInitialRoute() == "/") {
            // Missing metadata or a missing key yields 0, which means no background was
            // configured.
            getMetaData()?.getInt("com.rennovel.blink.flutter.background") ?: 0
        } else {
            (intent.getSerializableExtra("url_param") as HashMap<String, Any>?)?.getOrDefault(
                "com.rennovel.blink.flutter.backgroundResourceId", 0
            ) as? Int ?: 0
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Intents without a route do nothing beyond the superclass handling.
        val route = intent.getStringExtra("NEXT_FLUTTER_ROUTE_KEY") ?: return
        // Android 13 and later use the typed lookup, while older versions read the extra untyped.
        // Either way a missing map becomes an empty one.
        val options = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                IntentCompat.getSerializableExtra(intent, "NEXT_FLUTTER_ROUTE_OPTION_KEY", HashMap<String, String?>().javaClass)
            }
            else -> {
                intent.getSerializableExtra("NEXT_FLUTTER_ROUTE_OPTION_KEY")
            }
        } as Map<String, String?>?
        FlutterNavigator.openFlutterPage(route, options ?: mapOf())
    }

    override fun onDestroy() {
        // The identity check keeps this from clearing an intent stored by a different instance.
        if (FlutterNavigator.pendingIntent === intent) {
            FlutterNavigator.pendingIntent = null
        }
        super.onDestroy()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A value of 0 falls back to the default background color.
        if (backgroundResId != 0) {
            flutterView?.setBackgroundResource(backgroundResId)
        } else {
            flutterView?.setBackgroundResource(R.color.color_background)
        }
    }
}
