package com.rennovel.base

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PrefANRFrameLayout(val activity: Activity) : FrameLayout(activity) {

    override fun onDescendantInvalidated(child: View, target: View) {
        // Defer the invalidation to the main thread, bound to the activity's lifecycle when it has one
        val scope: CoroutineScope = when (activity) {
            is LifecycleOwner -> activity.lifecycleScope
            else -> GlobalScope
        }
        // Runs at once when already on the main thread, otherwise posts. Once a lifecycleScope is
        // destroyed, the pending invalidation is dropped.
        scope.launch(Dispatchers.Main.immediate) {
            super.onDescendantInvalidated(child, target)
        }
    }
}
