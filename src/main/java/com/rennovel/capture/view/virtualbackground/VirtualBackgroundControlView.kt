package com.rennovel.capture.view.virtualbackground

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible

/**
 * The camera's virtual background panel. A tap on it collapses its expanded options popup
 * (ControlGestureListener kind 2).
 */
class VirtualBackgroundControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The popup of the panel's options, while one is open. */
    var optionsPopup: OptionsPopup? = null

    /** An options popup: shown expanded, collapsed by hiding its view. */
    class OptionsPopup(private val view: View) {
        var expanded = false

        fun collapse() {
            view.isVisible = false
        }
    }
}
