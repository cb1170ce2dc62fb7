/*
 * Holds a dialog layout's root with its progress text and close button, each found once by bind.
 */
package com.rennovel.blink.android.databinding

import android.view.View
import android.widget.TextView
import com.rennovel.blink.android.R

/** The views of dialog_video_noise_reduction_progress that the noise reduction dialog uses. */
class DialogVideoNoiseReductionProgressBinding(val root: View, val noiseReductionProgress: TextView, val buttonClose: View) {
    companion object {
        /**
         * JvmStatic lets Java call bind on the class itself; requireViewById throws when either id
         * is absent under the view.
         */
        @JvmStatic
        fun bind(view: View) = DialogVideoNoiseReductionProgressBinding(
            view, view.requireViewById<TextView>(R.id.noise_reduction_progress), view.requireViewById<View>(R.id.button_close)
        )
    }
}
