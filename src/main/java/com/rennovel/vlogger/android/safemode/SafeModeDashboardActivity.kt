package com.rennovel.vlogger.android.safemode

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import unnamed.ii1

class SafeModeDashboardActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The base onCreate runs first, as the activity lifecycle requires.
        super.onCreate(savedInstanceState)
        setContent(content = ii1.b)
    }
}
