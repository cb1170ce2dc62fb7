/*
 * Registers an androidx.startup step that starts a background coroutine on the IO dispatcher once
 * VSCore is set up, so that work does not block app startup.
 */
package com.rennovel.vlogger.android.initializer

import android.content.Context

import com.rennovel.foundation.VSCore

import unnamed.pf9
import unnamed.SntpClient
import androidx.startup.Initializer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class TrueTimeInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val trueTime = SntpClient
        // Launches the true-time setup as a background coroutine.
        GlobalScope.launch(Dispatchers.IO, block = pf9(2, null))
    }

    /**
     * androidx.startup runs VSCore's initializer before create here.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(VSCore::class.java)
}
