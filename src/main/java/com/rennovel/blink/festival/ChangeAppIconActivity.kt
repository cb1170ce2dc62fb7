/*
 * Works as a pass-through screen: once the start-up check passes, it tries to change the app icon,
 * opens the Flutter home page and closes with no transition animation.
 */
package com.rennovel.blink.festival

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.rennovel.foundation.log.Log

import np.Guard

import unnamed.AppIconChanger
import unnamed.FlutterNavigator
import unnamed.Logger

class ChangeAppIconActivity : AppCompatActivity() {

    companion object {
        @JvmField
        var iconChangeEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Quit right away when the start-up check fails.
        if (!Guard.check(this)) {
            System.exit(0)
            finish()
            return
        }

        super.onCreate(savedInstanceState)
        Logger.info(Log.Tag.Service, "ChangeAppIconActivity onCreate")
        // A failure in the icon change is swallowed, so navigation to the home page still happens.
        runCatching {
            AppIconChanger.change(this)
        }
        FlutterNavigator.openFlutterPage("/home")
        overridePendingTransition(0, 0)
        finish()
    }

}
