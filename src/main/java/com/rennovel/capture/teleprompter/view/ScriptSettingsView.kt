/*
 * Hosts the teleprompter's script settings panel, a Compose tree inside this FrameLayout, and
 * keeps the panel's state: the current FontSettings, which colour is being picked, and the
 * countdown length. Each is held in Compose state, so the panel redraws when it changes. The panel
 * reaches that state and sends its actions through the companion's static functions. applyAction
 * turns each action into a copied FontSettings or a new countdown and passes it on to
 * scriptFontControlListener. Mode changes go through modeSwitchChecker, which may ask for
 * confirmation first, and commitSettings closes the picker and saves the whole prompt settings.
 */
package com.rennovel.capture.teleprompter.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import com.rennovel.blink.android.R
import com.rennovel.capture.view.record.RecordControlView
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import kotlin.jvm.JvmOverloads
import unnamed.TextColorChange as ColorModification
import unnamed.ScriptColorTarget
import androidx.compose.runtime.mutableStateOf
import unnamed.ConfirmCallback
import unnamed.CountDownModified
import unnamed.CountdownTime
import unnamed.DialogBuilder
import unnamed.FontSettingsProvider
import unnamed.FontSizeChange
import unnamed.FontSettingsAdapter
import unnamed.FontSizeModification
import unnamed.ScriptSettingsContent
import unnamed.ModeChangeEvent
import unnamed.ModeSwitchConfirmAction
import androidx.compose.runtime.MutableState
import unnamed.MmkvStorage
import unnamed.RecordState
import unnamed.BackgroundAlphaChange
import unnamed.SpeedChange
import unnamed.TeleprompterSettingsHandler
import unnamed.BackgroundColorChange

class ScriptSettingsView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet, 0, 0) {
    /**
     * Null until updateSettings is called. Every change action in applyAction and switchMode
     * dereferences it with !!, so settings must be supplied before the panel sends changes.
     */
    private val settingsState: MutableState<ScriptPromptSettings.FontSettings?> = mutableStateOf(null)
    /**
     * ScriptColorTarget.None means no colour picker is open; commitSettings sets it back to None.
     */
    private val pickingColorTypeState: MutableState<ScriptColorTarget> = mutableStateOf(ScriptColorTarget.None)

    private val currentCountDownDurationState: MutableState<CountdownTime> =
        mutableStateOf(CountdownTime.ThreeSeconds)


    /**
     * Consulted only for mode changes: its fragment's record view model decides whether the switch
     * needs a confirmation dialog. When it is null, mode changes apply at once.
     */
    var modeSwitchChecker: TeleprompterSettingsHandler? = null
    /**
     * Receives every applied action and reset, and supplies the host fragment used by
     * commitSettings. When it is null, changes still update the local state, but nothing is
     * forwarded or saved.
     */
    var scriptFontControlListener: TeleprompterSettingsHandler? = null
    private var settings: ScriptPromptSettings.FontSettings?
        get() = settingsState.value
        set(value) {
            settingsState.value = value
        }

    private var pickingColorType: ScriptColorTarget
        get() = pickingColorTypeState.value
        set(value) {
            pickingColorTypeState.value = value
        }

    private var currentCountDownDuration: CountdownTime
        get() = currentCountDownDurationState.value
        set(value) {
            currentCountDownDurationState.value = value
        }

    init {
        addView(ComposeView(context).apply {
            // ScriptSettingsContent receives this view and is invoked to produce the composable
            // content.
            setContent { ScriptSettingsContent(this@ScriptSettingsView)() }
        })
    }

    private fun applyAction(action: FontSettingsProvider) {
        // Mode changes return early here and reach the listener only through switchMode, after any
        // confirmation.
        if (action is FontSizeModification && action.modification is ModeChangeEvent) {
            val checker = modeSwitchChecker
            if (checker != null) {
                val onConfirm = ModeSwitchConfirmAction(this, action)
                val fragment = checker.fragment
                // Switching mode while recording or paused needs a confirmation first.
                if (!fragment.recordViewModel().isRecording() &&
                    fragment.recordViewModel().recordState.value != RecordState.Pause
                ) {
                    // No dialog is needed when the recorder is neither recording nor paused, so
                    // the switch runs immediately.
                    onConfirm.invoke()
                    return
                }
                // Later assignments override earlier ones, so the dialog shows the switch-mode
                // title and message with Switch and Cancel buttons. It is cancelable and is shown
                // on the fragment's child fragment manager.
                val dialogBuilder = DialogBuilder()
                dialogBuilder.titleId = R.string.general_tip
                dialogBuilder.posButtonId = R.string.general_confirm
                dialogBuilder.negButtonId = R.string.general_cancel
                dialogBuilder.titleId = R.string.camera_activity_dialog_title_confirm_switch_mode
                dialogBuilder.messageId = R.string.camera_activity_dialog_message_confirm_switch_mode
                dialogBuilder.posButtonId = R.string.general_switch
                dialogBuilder.posCallback = ConfirmCallback(2, fragment, onConfirm)
                dialogBuilder.negButtonId = R.string.general_cancel
                dialogBuilder.cancelable = true
                dialogBuilder.build().show(fragment.childFragmentManager, null)
                return
            }
            // Without a checker the mode is applied at once.
            ModeSwitchConfirmAction(this, action).invoke()
            return
        }
        // Each branch copies FontSettings by position: the action's value replaces one positional
        // argument and the earlier ones are passed through, so alpha takes position two and
        // background colour takes position three.
        if (action is BackgroundAlphaChange) {
            val current = settings!!
            settings = current.copy(current.component1(), action.value)
        } else if (action is BackgroundColorChange) {
            val current = settings!!
            settings = current.copy(current.component1(), current.component2(), action.value)
        } else if (action is FontSizeModification) {
            val modification = action.modification
            if (modification is FontSizeChange) {
                val current = settings!!
                settings = current.copy(modification.value)
            } else if (modification is ColorModification) {
                val current = settings!!
                // The Compose colour is stored as an ARGB int in position four.
                settings = current.copy(
                    current.component1(),
                    current.component2(),
                    current.component3(),
                    modification.color.toArgb()
                )
            } else if (modification is SpeedChange) {
                // Speed goes in position six; position five is carried over unchanged.
                val current = settings!!
                settings = current.copy(
                    current.component1(),
                    current.component2(),
                    current.component3(),
                    current.component4(),
                    current.component5(),
                    modification.value
                )
            } else if (modification is CountDownModified) {
                // A countdown change leaves FontSettings alone but is still forwarded below.
                currentCountDownDuration = modification.duration
            }
        }
        // Every action that gets here reaches the listener after the local state is updated,
        // including kinds not matched above.
        scriptFontControlListener?.onAction(action)
    }

    private fun resetFontSettings() {
        // Does nothing when no settings were supplied. Otherwise every field returns to the
        // FontSettings defaults except mode, and the listener gets the new object wrapped in
        // FontSettingsAdapter.
        if (settings != null) {
            val newSettings = ScriptPromptSettings.FontSettings()
            newSettings.mode = settings!!.mode

            settings = newSettings

            scriptFontControlListener?.onAction(FontSettingsAdapter(newSettings))
        }
    }

    fun commitSettings() {
        // The colour picker closes even when there is no listener.
        pickingColorType = ScriptColorTarget.None
        val listener = scriptFontControlListener
        if (listener != null) {
            val fragment = listener.host
            val recordControlView: RecordControlView = fragment.binding().recordControlView
            fragment.updateRecordControlView(recordControlView)
            // The whole prompt settings from the host fragment are stored under this fixed key,
            // after the record control view is refreshed and before afterSettingsCommitted runs.
            MmkvStorage.putValue(
                "scriptPromptSettingsSharePreferenceKey",
                fragment.promptSettingsHolder().promptSettings(),
                ScriptPromptSettings::class.java
            )
            fragment.afterSettingsCommitted()
        }
    }

    fun updateSettings(scriptPromptSettings: ScriptPromptSettings.FontSettings) {
        this.settings = scriptPromptSettings
    }

    fun updateCountDownDuration(duration: CountdownTime) {
        this.currentCountDownDuration = duration
    }

    fun setVoiceControlEnabled(enabled: Boolean) {}

    fun setVoiceControlSettingsEnabled(enabled: Boolean) {}

    fun setVoiceControlSettingsVisible(visible: Boolean) {}

    /**
     * A mode change confirmed: the mode is the eighth FontSettings field, and the first seven are
     * copied unchanged.
     */
    fun switchMode(action: FontSizeModification) {
        val current = settings!!
        settings = current.copy(
            current.component1(),
            current.component2(),
            current.component3(),
            current.component4(),
            current.component5(),
            current.component6(),
            current.component7(),
            (action.modification as ModeChangeEvent).mode
        )
        // The listener hears of a mode change only here, once the settings already carry the new
        // mode.
        scriptFontControlListener?.onAction(action)
    }

    companion object {
        /**
         * Static entry points that let the panel content read and change this view's private
         * state; the readers return the current Compose state values.
         */
        @JvmStatic
        fun countDownOf(view: ScriptSettingsView): CountdownTime = view.currentCountDownDuration

        @JvmStatic
        fun pickingColorTypeOf(view: ScriptSettingsView): ScriptColorTarget = view.pickingColorType

        @JvmStatic
        fun fontSettingsOf(view: ScriptSettingsView): ScriptPromptSettings.FontSettings? = view.settings

        /** The settings panel's colour picker opens for [colorType]. */
        @JvmStatic
        fun applyColorType(view: ScriptSettingsView, colorType: ScriptColorTarget) {
            view.pickingColorType = colorType
        }

        /** An action of the settings panel: a change, a reset, or the picker closed. */
        @JvmStatic
        fun applyAction(view: ScriptSettingsView, action: FontSettingsProvider) = view.applyAction(action)

        @JvmStatic
        fun resetFontSettings(view: ScriptSettingsView) = view.resetFontSettings()
    }

}
