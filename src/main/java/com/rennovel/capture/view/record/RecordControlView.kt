/*
 * Builds the recording control bar. It inflates a layout, looks up each required child into a
 * RecordButtons binding, and fails at construction with the name of the first child it cannot
 * find. Every tappable child then gets a DebouncedClickListener around a RecordControlAction that
 * carries this view and the button's own numeric code. The bar starts with the recording controls
 * idle and the start button disabled. setControlsEnabled and setAdvancedControlEnabled later
 * toggle the two button sets, and listener holds the RecordControlListener set from outside.
 */
package com.rennovel.capture.view.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isInvisible
import com.google.android.material.button.MaterialButton
import com.rennovel.blink.android.R
import com.rennovel.capture.view.MaterialButtonBadge
import com.rennovel.capture.view.TipButton
import com.rennovel.foundation.log.Log.Tag
import unnamed.DebouncedClickListener
import unnamed.Logger
import unnamed.RecordButtons
import unnamed.RecordControlAction
import unnamed.RecordControlListener
import unnamed.ViewFinder
import unnamed.mirrorViewForRtl

class RecordControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0, 0) {
    /**
     * Null until setRecordControlListener or a direct assignment sets it; nothing in this class
     * reads it.
     */
    @JvmField
    var listener: RecordControlListener? = null

    /**
     * Built once in init. Every child it holds was found non-null, so later code reads its views
     * without null checks.
     */
    @JvmField
    val binding: RecordButtons

    init {
        // Inflating with attachToRoot false returns the layout's own root rather than this
        // FrameLayout, which the binding below casts to ConstraintLayout; addView then attaches it
        // as the first child.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_record_control, this, false)
        addView(root)
        // Id of the child currently looked up; reported when that child is missing
        var missingId = R.id.button_recapture
        // A miss returns null from the bind label, so the first absent child stops the remaining
        // lookups. Example: with rb_pic_ratio absent, the lookups from rb_switch_camera onward
        // never run, and the exception names rb_pic_ratio.
        binding = run bind@{
            // A missing child yields null through the nullable cast, but a child of a different
            // type throws ClassCastException instead of the missing-view error.
            val buttonRecapture = ViewFinder.findChildViewById(R.id.button_recapture, root) as MaterialButton?
                ?: return@bind null
            missingId = R.id.button_stop_record
            val buttonStopRecord = ViewFinder.findChildViewById(R.id.button_stop_record, root) as MaterialButton?
                ?: return@bind null
            missingId = R.id.group_record_control
            val groupRecordControl = ViewFinder.findChildViewById(R.id.group_record_control, root) as Group?
                ?: return@bind null
            missingId = R.id.ib_nav_back
            val ibNavBack = ViewFinder.findChildViewById(R.id.ib_nav_back, root) as MaterialButton?
                ?: return@bind null
            missingId = R.id.imageButton_pause_record
            val imageButtonPauseRecord =
                ViewFinder.findChildViewById(R.id.imageButton_pause_record, root) as MaterialButton?
                    ?: return@bind null
            missingId = R.id.imageButton_start_record
            val imageButtonStartRecord =
                ViewFinder.findChildViewById(R.id.imageButton_start_record, root) as MaterialButton?
                    ?: return@bind null
            missingId = R.id.layout_record_preview
            val layoutRecordPreview = ViewFinder.findChildViewById(R.id.layout_record_preview, root) as FrameLayout?
                ?: return@bind null
            missingId = R.id.rb_face_beauty
            val rbFaceBeauty = ViewFinder.findChildViewById(R.id.rb_face_beauty, root) as TipButton?
                ?: return@bind null
            missingId = R.id.rb_pic_ratio
            val rbPicRatio = ViewFinder.findChildViewById(R.id.rb_pic_ratio, root) as TipButton?
                ?: return@bind null
            missingId = R.id.rb_switch_camera
            val rbSwitchCamera = ViewFinder.findChildViewById(R.id.rb_switch_camera, root) as TipButton?
                ?: return@bind null
            missingId = R.id.rb_virtual_background
            val rbVirtualBackground =
                ViewFinder.findChildViewById(R.id.rb_virtual_background, root) as MaterialButtonBadge?
                    ?: return@bind null
            missingId = R.id.rg_record_control
            // This row must exist, but it is not kept in the binding.
            ViewFinder.findChildViewById(R.id.rg_record_control, root) as LinearLayout? ?: return@bind null
            missingId = R.id.textView_ar_mode_record_tip
            val textViewArModeRecordTip =
                ViewFinder.findChildViewById(R.id.textView_ar_mode_record_tip, root) as TextView?
                    ?: return@bind null
            missingId = R.id.textView_record_time
            val textViewRecordTime = ViewFinder.findChildViewById(R.id.textView_record_time, root) as TextView?
                ?: return@bind null
            missingId = R.id.textView_record_tip
            val textViewRecordTip = ViewFinder.findChildViewById(R.id.textView_record_tip, root) as TextView?
                ?: return@bind null
            missingId = R.id.view_record_control_background
            // There is no cast here, so any View type is accepted for the background.
            val viewRecordControlBackground =
                ViewFinder.findChildViewById(R.id.view_record_control_background, root)
                    ?: return@bind null
            // The root is cast to ConstraintLayout, so the layout's top element must be one or
            // construction throws here.
            RecordButtons(
                root as ConstraintLayout,
                buttonRecapture,
                buttonStopRecord,
                groupRecordControl,
                ibNavBack,
                imageButtonPauseRecord,
                imageButtonStartRecord,
                layoutRecordPreview,
                rbFaceBeauty,
                rbPicRatio,
                rbSwitchCamera,
                rbVirtualBackground,
                textViewArModeRecordTip,
                textViewRecordTime,
                textViewRecordTip,
                viewRecordControlBackground
            )
        } ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))

        // Codes per button: face beauty 1, virtual background 2, ratio 3, switch camera 4, back 5,
        // start 6, pause 7, stop 8, record tip 9, recapture 0.
        binding.rbFaceBeauty.apply {
            setOnClickListener(DebouncedClickListener(RecordControlAction(this@RecordControlView, 1)))
        }
        binding.rbVirtualBackground.apply {
            setOnClickListener(DebouncedClickListener(RecordControlAction(this@RecordControlView, 2)))
        }
        binding.rbPicRatio.apply {
            setOnClickListener(DebouncedClickListener(RecordControlAction(this@RecordControlView, 3)))
        }
        binding.rbSwitchCamera.apply {
            setOnClickListener(DebouncedClickListener(RecordControlAction(this@RecordControlView, 4)))
        }
        binding.ibNavBack.apply {
            // Only the back button goes through mirrorViewForRtl before getting its listener.
            mirrorViewForRtl()
            setOnClickListener(DebouncedClickListener(RecordControlAction(this@RecordControlView, 5)))
        }
        binding.imageButtonStartRecord.apply {
            setOnClickListener(DebouncedClickListener(RecordControlAction(this@RecordControlView, 6)))
        }
        binding.imageButtonPauseRecord.apply {
            setOnClickListener(DebouncedClickListener(RecordControlAction(this@RecordControlView, 7)))
        }
        binding.buttonStopRecord.apply {
            setOnClickListener(DebouncedClickListener(RecordControlAction(this@RecordControlView, 8)))
        }
        binding.textViewRecordTip.apply {
            setOnClickListener(DebouncedClickListener(RecordControlAction(this@RecordControlView, 9)))
        }
        binding.buttonRecapture.apply {
            setOnClickListener(DebouncedClickListener(RecordControlAction(this@RecordControlView, 0)))
        }

        // In the starting state the control group and record tip are shown, while the timer, stop
        // and recapture views are INVISIBLE, so they still keep their layout space.
        binding.groupRecordControl.isInvisible = false
        binding.textViewRecordTime.isInvisible = true
        binding.buttonStopRecord.isInvisible = true
        binding.buttonRecapture.isInvisible = true
        binding.textViewRecordTip.isInvisible = false
        // The log entry records the start button's initial enabled value, false, which matches the
        // next line.
        Logger.log(Tag.App, "enableStartRecordButton %s", false)
        binding.imageButtonStartRecord.isEnabled = false
        // Virtual background starts disabled while the other three panel buttons keep their layout
        // default; setAdvancedControlEnabled(true) turns it on together with them.
        binding.rbVirtualBackground.isEnabled = false
    }

    fun setControlsEnabled(enabled: Boolean) {
        // Pause is not touched here. Example: setControlsEnabled(true) right after init enables
        // start, stop and recapture, yet stop and recapture stay invisible because visibility is
        // not changed.
        binding.imageButtonStartRecord.isEnabled = enabled
        binding.buttonRecapture.isEnabled = enabled
        binding.buttonStopRecord.isEnabled = enabled
    }

    /** The panels' buttons (beauty, background, ratio, camera switch): off while a take is recorded. */
    fun setAdvancedControlEnabled(enabled: Boolean) {
        // All four get the same value, so virtual background, disabled at construction, becomes
        // enabled only through this loop.
        for (button in listOf(binding.rbFaceBeauty, binding.rbVirtualBackground, binding.rbPicRatio, binding.rbSwitchCamera)) {
            button.isEnabled = enabled
        }
    }

    fun setRecordControlListener(listener: RecordControlListener) {
        // This has the same effect as writing the listener field, but it cannot pass null, so
        // clearing the listener needs the field.
        this.listener = listener
    }
}
