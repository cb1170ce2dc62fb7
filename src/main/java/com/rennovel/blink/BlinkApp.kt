package com.rennovel.blink

import android.app.Application
import com.rennovel.blink.di.BlinkInitializer
import unnamed.Injector

class BlinkApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Loads BlinkInitializer once per process, after the base Application setup.
        Injector.from(this).load(BlinkInitializer::class.java)
    }
}
