/*
 * Wraps an inflated layout's root and its three permission status buttons, looked up once so
 * callers reach them as typed fields.
 */
package com.rennovel.blink.android.databinding

import android.view.View
import android.widget.Button
import com.rennovel.blink.android.R

/** The views of activity_ai_hover_teleprompter_pre: each permission's status button. */
class ActivityAiHoverTeleprompterPreBinding(
    val root: View,
    val btnPermissionAccessibilityStatus: Button,
    val btnPermissionAudioStatus: Button,
    val btnPermissionHoverStatus: Button,
) {
    /**
     * bind uses requireViewById, which throws when any of the three ids is missing under the view,
     * so a mismatched layout fails at bind time and not later.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityAiHoverTeleprompterPreBinding(
            view,
            view.requireViewById(R.id.btn_permission_accessibility_status),
            view.requireViewById(R.id.btn_permission_audio_status),
            view.requireViewById(R.id.btn_permission_hover_status),
        )
    }
}
