/*
 * Shows a recording settings panel: it inflates its layout, checks that every required child
 * exists, and wires the aspect ratio, resolution, frame rate and countdown radio groups, the grid
 * and Bluetooth switches, the close view and the Bluetooth help button to handlers. Callers push
 * current values in through the select and set methods. Each select method checks a radio button
 * only when it is not already checked, and first sets that group's notify flag, because checking
 * the button fires the group listener installed in init. The listener field gates the help button
 * and, on close, supplies the host whose record control view is refreshed. The companion moves the
 * panel by animating its translation, ending any run still in progress first.
 */
package com.rennovel.capture.view.record

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.rennovel.base.bi.TutorialClick
import com.rennovel.base.bi.TutorialClickType
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.blink.android.R
import com.rennovel.capture.view.CheckBoxCompat
import com.rennovel.capture.view.CheckGroup

import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.JvmOverloads

import unnamed.CheckedChangeHandler
import unnamed.DebouncedClickListener
import unnamed.FrameRate
import unnamed.IntelligenceAnalytics
import unnamed.RecordVideoCheckListener
import unnamed.RecordVideoRadioListener
import unnamed.RecordVideoSettingsBinding
import unnamed.RecordVideoSettingsListener
import unnamed.TeleprompterSettingsHandler
import unnamed.TutorialType
import unnamed.VideoResolution
import unnamed.ViewFinder

/**
 * Overloads taking only a Context, or a Context and an AttributeSet, are generated for Java
 * callers; the style attribute passed to FrameLayout is always 0.
 */
class RecordVideoSettingsControlView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : FrameLayout(context, attr, 0) {

    /**
     * Built once in init from the looked-up children and exposed as a Java field; the select and
     * set methods and the companion animation reach their views through it.
     */
    @JvmField
    val binding: RecordVideoSettingsBinding

    /**
     * May be null, and then the close view and the help button do nothing. When it is set,
     * closeSettings casts it to TeleprompterSettingsHandler, so any other implementation throws
     * ClassCastException on close.
     */
    var listener: RecordVideoSettingsListener? = null

    /**
     * Holds the last animation started by animateHeight, so the next call can end it before
     * starting another.
     */
    @JvmField
    var animator: ValueAnimator? = null

    /**
     * The four notify flags all start true. selectAspectRatio and selectResolution clear their own
     * flag, and selectFrameRateMode stores the caller's value, just before checking a button in
     * code; nothing in this class sets them back to true.
     */
    @JvmField
    var aspectRatioNotify: Boolean = true
    @JvmField
    var countdownNotify: Boolean = true
    @JvmField
    var frameRateNotify: Boolean = true
    @JvmField
    var resolutionNotify: Boolean = true

    init {
        // attachToRoot is false and the root is added by hand on the next line, so the inflated
        // tree becomes the single child of this FrameLayout.
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_record_video_settings_control, this, false)
        addView(root)

        // Reports the first required child view that the inflated layout lacks
        fun missingView(id: Int): Nothing {
            // getResourceName turns the numeric ID into its full resource name for the message;
            // this is only reached when a lookup returned null.
            val resourceName = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // Each lookup returns null when the ID is absent, and the elvis operator then calls
        // missingView, so construction fails on the first missing child in this order. A child of
        // the wrong type makes the as-cast throw ClassCastException instead.
        val buttonBluetoothControlHelp =
            ViewFinder.findChildViewById(R.id.button_bluetooth_control_help, root) as MaterialButton?
                ?: missingView(R.id.button_bluetooth_control_help)
        // The result is discarded: this child only has to exist and is not passed to the binding.
        ViewFinder.findChildViewById(R.id.cl_bottom_view, root) as ConstraintLayout?
            ?: missingView(R.id.cl_bottom_view)
        val clControlPanel =
            ViewFinder.findChildViewById(R.id.cl_control_panel, root) as ConstraintLayout?
                ?: missingView(R.id.cl_control_panel)
        val layoutBluetoothControlEnable =
            ViewFinder.findChildViewById(R.id.layout_bluetooth_control_enable, root) as LinearLayout?
                ?: missingView(R.id.layout_bluetooth_control_enable)
        val layoutRecordVideoQuality =
            ViewFinder.findChildViewById(R.id.layout_record_video_quality, root) as ConstraintLayout?
                ?: missingView(R.id.layout_record_video_quality)
        val radioButtonCountdownTime10 =
            ViewFinder.findChildViewById(R.id.radioButton_countdown_time_10, root) as RadioButton?
                ?: missingView(R.id.radioButton_countdown_time_10)
        val radioButtonCountdownTime15 =
            ViewFinder.findChildViewById(R.id.radioButton_countdown_time_15, root) as RadioButton?
                ?: missingView(R.id.radioButton_countdown_time_15)
        val radioButtonCountdownTime3 =
            ViewFinder.findChildViewById(R.id.radioButton_countdown_time_3, root) as RadioButton?
                ?: missingView(R.id.radioButton_countdown_time_3)
        val radioButtonCountdownTime7 =
            ViewFinder.findChildViewById(R.id.radioButton_countdown_time_7, root) as RadioButton?
                ?: missingView(R.id.radioButton_countdown_time_7)
        val radioButtonVideoAspect11 =
            ViewFinder.findChildViewById(R.id.radioButton_video_aspect_1_1, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_aspect_1_1)
        val radioButtonVideoAspect169 =
            ViewFinder.findChildViewById(R.id.radioButton_video_aspect_16_9, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_aspect_16_9)
        val radioButtonVideoAspect34 =
            ViewFinder.findChildViewById(R.id.radioButton_video_aspect_3_4, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_aspect_3_4)
        val radioButtonVideoAspect43 =
            ViewFinder.findChildViewById(R.id.radioButton_video_aspect_4_3, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_aspect_4_3)
        val radioButtonVideoAspect45 =
            ViewFinder.findChildViewById(R.id.radioButton_video_aspect_4_5, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_aspect_4_5)
        val radioButtonVideoAspect54 =
            ViewFinder.findChildViewById(R.id.radioButton_video_aspect_5_4, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_aspect_5_4)
        val radioButtonVideoAspect67 =
            ViewFinder.findChildViewById(R.id.radioButton_video_aspect_6_7, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_aspect_6_7)
        val radioButtonVideoAspect76 =
            ViewFinder.findChildViewById(R.id.radioButton_video_aspect_7_6, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_aspect_7_6)
        val radioButtonVideoAspect916 =
            ViewFinder.findChildViewById(R.id.radioButton_video_aspect_9_16, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_aspect_9_16)
        val radioButtonVideoFrameRateLow =
            ViewFinder.findChildViewById(R.id.radioButton_video_frame_rate_low, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_frame_rate_low)
        val radioButtonVideoFrameRateNormal =
            ViewFinder.findChildViewById(R.id.radioButton_video_frame_rate_normal, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_frame_rate_normal)
        val radioButtonVideoResolution1080 =
            ViewFinder.findChildViewById(R.id.radioButton_video_resolution_1080, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_resolution_1080)
        val radioButtonVideoResolution720 =
            ViewFinder.findChildViewById(R.id.radioButton_video_resolution_720, root) as RadioButton?
                ?: missingView(R.id.radioButton_video_resolution_720)
        val radioGroupCountdownTime =
            ViewFinder.findChildViewById(R.id.radioGroup_countdown_time, root) as RadioGroup?
                ?: missingView(R.id.radioGroup_countdown_time)
        val radioGroupRecordVideoAspectRatio =
            ViewFinder.findChildViewById(R.id.radioGroup_record_video_aspect_ratio, root) as RadioGroup?
                ?: missingView(R.id.radioGroup_record_video_aspect_ratio)
        val radioGroupRecordVideoFrameRate =
            ViewFinder.findChildViewById(R.id.radioGroup_record_video_frame_rate, root) as RadioGroup?
                ?: missingView(R.id.radioGroup_record_video_frame_rate)
        val radioGroupRecordVideoResolutionRatio =
            ViewFinder.findChildViewById(R.id.radioGroup_record_video_resolution_ratio, root) as RadioGroup?
                ?: missingView(R.id.radioGroup_record_video_resolution_ratio)
        val recordVideoAspectRatioControl =
            ViewFinder.findChildViewById(R.id.record_video_aspect_ratio_control, root) as CheckBoxCompat?
                ?: missingView(R.id.record_video_aspect_ratio_control)
        val recordVideoBluetoothControl =
            ViewFinder.findChildViewById(R.id.record_video_bluetooth_control, root) as CheckBoxCompat?
                ?: missingView(R.id.record_video_bluetooth_control)
        val recordVideoCompositionControl =
            ViewFinder.findChildViewById(R.id.record_video_composition_control, root) as CheckBoxCompat?
                ?: missingView(R.id.record_video_composition_control)
        val recordVideoCountdownTimeControl =
            ViewFinder.findChildViewById(R.id.record_video_countdown_time_control, root) as CheckBoxCompat?
                ?: missingView(R.id.record_video_countdown_time_control)
        val recordVideoQualityControl =
            ViewFinder.findChildViewById(R.id.record_video_quality_control, root) as CheckBoxCompat?
                ?: missingView(R.id.record_video_quality_control)
        // Checked for presence only, like the bottom view above; it is not kept in the binding.
        ViewFinder.findChildViewById(R.id.record_video_settings_control, root) as HorizontalScrollView?
            ?: missingView(R.id.record_video_settings_control)
        val recordVideoSettingsControlGroup =
            ViewFinder.findChildViewById(R.id.record_video_settings_control_group, root) as CheckGroup?
                ?: missingView(R.id.record_video_settings_control_group)
        val switchBluetoothControlEnable =
            ViewFinder.findChildViewById(R.id.switch_bluetooth_control_enable, root) as SwitchMaterial?
                ?: missingView(R.id.switch_bluetooth_control_enable)
        val switchGridLineEnable =
            ViewFinder.findChildViewById(R.id.switch_grid_line_enable, root) as SwitchMaterial?
                ?: missingView(R.id.switch_grid_line_enable)
        // Both text views are required to exist but are not kept.
        ViewFinder.findChildViewById(R.id.textView_record_video_frame_rate, root) as TextView?
            ?: missingView(R.id.textView_record_video_frame_rate)
        ViewFinder.findChildViewById(R.id.textView_record_video_resolution_ratio, root) as TextView?
            ?: missingView(R.id.textView_record_video_resolution_ratio)
        // No cast here, since this view only needs a click listener.
        val viewCloseRecordVideoSettings =
            ViewFinder.findChildViewById(R.id.view_close_record_video_settings, root)
                ?: missingView(R.id.view_close_record_video_settings)

        // Casting root to ConstraintLayout means the layout's top element must be one, or
        // construction throws ClassCastException. The arguments are positional, so their order has
        // to match the RecordVideoSettingsBinding constructor.
        binding = RecordVideoSettingsBinding(
            root as ConstraintLayout,
            buttonBluetoothControlHelp, clControlPanel, layoutBluetoothControlEnable, layoutRecordVideoQuality,
            radioButtonCountdownTime10, radioButtonCountdownTime15, radioButtonCountdownTime3, radioButtonCountdownTime7,
            radioButtonVideoAspect11, radioButtonVideoAspect169, radioButtonVideoAspect34, radioButtonVideoAspect43,
            radioButtonVideoAspect45, radioButtonVideoAspect54, radioButtonVideoAspect67, radioButtonVideoAspect76,
            radioButtonVideoAspect916, radioButtonVideoFrameRateLow, radioButtonVideoFrameRateNormal,
            radioButtonVideoResolution1080, radioButtonVideoResolution720,
            radioGroupCountdownTime, radioGroupRecordVideoAspectRatio, radioGroupRecordVideoFrameRate,
            radioGroupRecordVideoResolutionRatio,
            recordVideoAspectRatioControl, recordVideoBluetoothControl, recordVideoCompositionControl,
            recordVideoCountdownTimeControl, recordVideoQualityControl,
            recordVideoSettingsControlGroup, switchBluetoothControlEnable, switchGridLineEnable,
            viewCloseRecordVideoSettings
        ).also { binding ->
            binding.recordVideoSettingsControlGroup.setOnCheckedChangeListener(RecordVideoCheckListener(this))

            // Every radio group gets its own RecordVideoRadioListener, each also given this view,
            // and they are told apart by the int: 0 for resolution, 3 for aspect ratio, 2 for
            // frame rate and 1 for countdown.
            binding.radioGroupRecordVideoResolutionRatio.setOnCheckedChangeListener(RecordVideoRadioListener(this, 0))

            binding.radioGroupRecordVideoAspectRatio.setOnCheckedChangeListener(RecordVideoRadioListener(this, 3))

            // Tapping the close view goes through closeSettings, which does nothing while listener
            // is null.
            binding.viewCloseRecordVideoSettings.setOnClickListener { closeSettings() }

            // The two switches share CheckedChangeHandler: 1 for the grid switch here, 0 for the
            // Bluetooth switch below.
            binding.switchGridLineEnable.setOnCheckedChangeListener(CheckedChangeHandler(this, 1))

            binding.radioGroupRecordVideoFrameRate.setOnCheckedChangeListener(RecordVideoRadioListener(this, 2))

            binding.radioGroupCountdownTime.setOnCheckedChangeListener(RecordVideoRadioListener(this, 1))

            binding.switchBluetoothControlEnable.setOnCheckedChangeListener(CheckedChangeHandler(this, 0))

            binding.buttonBluetoothControlHelp.setOnClickListener(DebouncedClickListener { openBluetoothTutorial() })
            // The countdown tab starts hidden even though its radio group is wired above; nothing
            // in this class shows it again.
            binding.recordVideoCountdownTimeControl.isVisible = false
        }
    }

    /**
     * The button is chosen by the enum ordinal, not by the constant, so reordering AspectRatio
     * changes which button a value selects. For example, ordinal 4 picks the 16:9 button and
     * ordinal 2 picks the 9:16 one. Ordinals above 8 throw NoWhenBranchMatchedException. If the
     * chosen button is already checked, nothing happens and aspectRatioNotify keeps its current
     * value.
     */
    fun selectAspectRatio(aspectRatio: AspectRatio) = when (aspectRatio.ordinal) {
        0 -> binding.radioButtonVideoAspect11
        4 -> binding.radioButtonVideoAspect169
        1 -> binding.radioButtonVideoAspect34
        3 -> binding.radioButtonVideoAspect43
        7 -> binding.radioButtonVideoAspect45
        8 -> binding.radioButtonVideoAspect54
        5 -> binding.radioButtonVideoAspect67
        6 -> binding.radioButtonVideoAspect76
        2 -> binding.radioButtonVideoAspect916
        else -> throw NoWhenBranchMatchedException()
    }.let { compoundButton ->
        if (!compoundButton.isChecked) {
            // The flag is cleared before setChecked because checking the button fires the aspect
            // ratio group's listener right away, during that call.
            aspectRatioNotify = false
            compoundButton.isChecked = true
        }
    }

    /** The ratio selector's name for [selectAspectRatio]. */
    fun select(aspectRatio: AspectRatio) = selectAspectRatio(aspectRatio)

    /**
     * Ordinal 0 selects the normal rate button and 1 the low one; any other ordinal throws. Unlike
     * the other select methods, this one stores the caller's notify value, so a caller can leave
     * frameRateNotify true when checking the button. An already checked button leaves the flag
     * untouched.
     */
    fun selectFrameRateMode(frameRateMode: FrameRate, notify: Boolean) = when (frameRateMode.ordinal) {
        0 -> binding.radioButtonVideoFrameRateNormal
        1 -> binding.radioButtonVideoFrameRateLow
        else -> throw NoWhenBranchMatchedException()
    }.let { compoundButton ->
        if (!compoundButton.isChecked) {
            frameRateNotify = notify
            compoundButton.isChecked = true
        }
    }

    /**
     * Ordinal 0 selects the 720 button and 1 the 1080 button; any other ordinal throws. An already
     * checked button is left alone and resolutionNotify keeps its value.
     */
    fun selectResolution(resolution: VideoResolution) = when (resolution.ordinal) {
        0 -> binding.radioButtonVideoResolution720
        1 -> binding.radioButtonVideoResolution1080
        else -> throw NoWhenBranchMatchedException()
    }.let { compoundButton ->
        if (!compoundButton.isChecked) {
            resolutionNotify = false
            compoundButton.isChecked = true
        }
    }

    /**
     * CompoundButton calls its change listener only when the state actually changes. So this
     * reaches the CheckedChangeHandler installed in init when enable differs from the switch's
     * current state, and does nothing otherwise.
     */
    fun setBluetoothControlChecked(enable: Boolean) {
        binding.switchBluetoothControlEnable.isChecked = enable
    }

    /**
     * As with the Bluetooth switch, the grid handler runs only if enable changes the switch's
     * state.
     */
    fun setGridLineChecked(enable: Boolean) {
        binding.switchGridLineEnable.isChecked = enable
    }

    /** The close button: the screen shows its record controls again. */
    fun closeSettings() {
        // Read once into a local so that the null check and the cast use the same reference.
        val settingsListener = listener
        if (settingsListener != null) {
            // The handler's host owns the record control view; the only step here is handing the
            // host's own recordControlView back to its updateRecordControlView.
            val host = (settingsListener as TeleprompterSettingsHandler).host
            val recordControlView = host.binding.recordControlView
            host.updateRecordControlView(recordControlView)
        }
    }

    fun openBluetoothTutorial() {
        // The listener is only checked for null here and is never called; without one, the help
        // button does nothing.
        if (listener != null) {
            val tutorial = TutorialType.BLUETOOTH_CONTROL
            // Navigation goes through ARouter to this route. The tutorial's URL value and title
            // are packed into a HashMap under the option key, which withSerializable accepts
            // because HashMap is Serializable.
            val postcard: Postcard = ARouter.getInstance().build("/flutter/webview")
            postcard.withSerializable(
                "NEXT_FLUTTER_ROUTE_OPTION_KEY",
                hashMapOf("url" to tutorial.url.value, "title" to tutorial.title)
            ).navigation()
            // The analytics event is posted after navigation is requested. It is tagged as a
            // regular tutorial click and passed together with its class.
            IntelligenceAnalytics.postEvent(
                TutorialClick(tutorial, TutorialClickType.RegularTutorialClick),
                TutorialClick::class.java
            )
        }
    }

    companion object {
        /**
         * Static for Java callers; the view is passed in as an argument rather than being the
         * receiver.
         */
        @JvmStatic
        fun animateHeight(view: RecordVideoSettingsControlView, fromHeight: Int, toHeight: Int) {
            // end() jumps a running animation straight to its final value and delivers that last
            // update, so an earlier run cannot keep writing to the panel once the new run starts
            // at fromHeight.
            view.animator?.takeIf { it.isRunning }?.end()
            // The animated ints become the panel's translationY in pixels over 150 ms. For
            // example, fromHeight 0 and toHeight 300 move the panel down by 300 px.
            view.animator = ValueAnimator.ofInt(fromHeight, toHeight).apply {
                duration = 150
                addUpdateListener { view.binding.panelView.translationY = (it.animatedValue as Int).toFloat() }
            }
            view.animator?.start()
        }
    }

}
