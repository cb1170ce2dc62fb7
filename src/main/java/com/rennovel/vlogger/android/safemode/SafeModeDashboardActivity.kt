package com.rennovel.vlogger.android.safemode

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import unnamed.ComposableSingletons

class SafeModeDashboardActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The base onCreate runs first, as the activity lifecycle requires.
        super.onCreate(savedInstanceState)
        setContent(content = ComposableSingletons.themedCrashGuideContent)
    }
}
