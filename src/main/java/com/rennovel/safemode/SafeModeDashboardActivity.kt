package com.rennovel.safemode

import android.os.Bundle
import unnamed.ActivityContext
import unnamed.ComposeActivityContent
import unnamed.SafeModeDashboardComposables

class SafeModeDashboardActivity : ActivityContext() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate runs first; the whole screen is the Compose content.
        ComposeActivityContent.setContent(this, SafeModeDashboardComposables.content)
    }
}
