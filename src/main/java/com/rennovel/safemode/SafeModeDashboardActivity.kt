/*
 * Activity that, on creation, shows the Compose content held in
 * ComposableSingletons.themedCrashGuideContent and keeps no state of its own.
 */
package com.rennovel.safemode

import android.os.Bundle
import androidx.activity.ComponentActivity as ActivityContext
import androidx.activity.compose.setContent
import unnamed.ComposableSingletons

class SafeModeDashboardActivity : ActivityContext() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = ComposableSingletons.themedCrashGuideContent)
    }
}
