/*
 * Runs the BlinkInitializer component through AndroidX App Startup when the application is
 * created.
 */
package com.rennovel.blink

import android.app.Application
import com.rennovel.blink.di.BlinkInitializer
import androidx.startup.AppInitializer

class BlinkApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AppInitializer.getInstance(this).initializeComponent(BlinkInitializer::class.java)
    }
}
