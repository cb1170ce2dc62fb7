/*
 * Builds a panel of voice-recording controls: it inflates its layout, checks that each required
 * child exists and gathers them into a RecordAudioControlBinding. Six of the views, the close
 * button and five text views, each get their own PauseVoiceClickHandler, built with this control
 * and a distinct index from 0 to 5, so one handler class serves every button. The public binding
 * exposes the inflated views to other code, and listener holds the PauseVoiceListener set from
 * outside.
 */
package com.rennovel.capture.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennovel.blink.android.R
import com.wang.avi.AVLoadingIndicatorView
import unnamed.PauseVoiceClickHandler
import unnamed.PauseVoiceListener
import unnamed.RecordAudioControlBinding
import unnamed.ViewFinder

class PauseVoiceControl(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding: RecordAudioControlBinding
    var listener: PauseVoiceListener? = null

    companion object {
        const val DEFAULT_STATE = 0
    }

    init {
        // The layout is inflated without attaching it, then added as this FrameLayout's child.
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_record_audio_control, this, false
        )
        addView(view)
        // The close button is not cast, so it may be any View type. Every other lookup is cast to
        // a specific class. A missing view throws NullPointerException naming its resource, and a
        // view of the wrong class throws ClassCastException, so a layout mismatch fails during
        // construction.
        val closeButton = ViewFinder.findChildViewById(R.id.close_button, view) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.close_button)
            )
        )
        val idleLayout = ViewFinder.findChildViewById(R.id.layout_audio_control_idle, view) as ConstraintLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.layout_audio_control_idle
                    )
                )
            )
        val voiceControlTable = ViewFinder.findChildViewById(R.id.table_voice_control, view) as GridLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.table_voice_control
                    )
                )
            )
        val finishText = ViewFinder.findChildViewById(R.id.textView_audio_control_finish, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.textView_audio_control_finish)
                )
            )
        val lastScriptText = ViewFinder.findChildViewById(R.id.textView_audio_control_last_script, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.textView_audio_control_last_script)
                )
            )
        val nextScriptText = ViewFinder.findChildViewById(R.id.textView_audio_control_next_script, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.textView_audio_control_next_script)
                )
            )
        val retakeText = ViewFinder.findChildViewById(R.id.textView_audio_control_retake, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.textView_audio_control_retake)
                )
            )
        val startText = ViewFinder.findChildViewById(R.id.textView_audio_control_start, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.textView_audio_control_start)
                )
            )
        val tipText = ViewFinder.findChildViewById(R.id.textView_audio_control_tip, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.textView_audio_control_tip)
                )
            )
        val recognizeAnim =
            ViewFinder.findChildViewById(R.id.view_audio_control_recognize_anim, view) as AVLoadingIndicatorView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.view_audio_control_recognize_anim)
                )
            )
        // The root is cast to ConstraintLayout, so the layout's top element must be one; any other
        // root type throws ClassCastException here.
        binding = RecordAudioControlBinding(
            view as ConstraintLayout,
            closeButton,
            idleLayout,
            voiceControlTable,
            finishText,
            lastScriptText,
            nextScriptText,
            retakeText,
            startText,
            tipText,
            recognizeAnim
        )
        // The index is the only thing that tells the handlers apart: 0 for close, 1 for start, 2
        // for finish, 3 for retake, 4 for next script and 5 for last script.
        closeButton.setOnClickListener(PauseVoiceClickHandler(this,0))
        startText.setOnClickListener(PauseVoiceClickHandler(this,1))
        finishText.setOnClickListener(PauseVoiceClickHandler(this,2))
        retakeText.setOnClickListener(PauseVoiceClickHandler(this,3))
        nextScriptText.setOnClickListener(PauseVoiceClickHandler(this,4))
        lastScriptText.setOnClickListener(PauseVoiceClickHandler(this,5))
    }
}
