/*
 * Routes hover teleprompter events to the service's view model, controller and dialogs. Each
 * instance is bound to one callbackType, and invoke casts its single argument to the type that
 * branch expects. Types 0 to 8 handle window bounds, text layout, match range, script loading,
 * matched index, scroll position, errors, user state and project id; any other type treats the
 * argument as a settings modification. A wrong argument type fails in the cast with
 * ClassCastException.
 */
package unnamed

import android.content.Intent
import android.graphics.Rect
import android.text.Layout
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.foundation.bi.PageVisitEvent
import com.rennovel.foundation.log.Log
import com.rennovel.teleprompter.hover.HoverTeleprompterService
import com.rennovel.teleprompter.model.TeleprompterMode
import kotlin.jvm.internal.Lambda
import kotlin.ranges.IntRange
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The arity of 1 matches the single untyped argument that invoke receives.
 */
class HoverTeleprompterCallback(val teleprompterService: HoverTeleprompterService, val callbackType: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(t: Any?) {
        when (callbackType) {
            0 -> {
                // A non-null cast, so a null bound throws. The bound is stored and the settings
                // are persisted straight away.
                val bound: Rect = t as Rect
                val sessionIndex = HoverTeleprompterService.sessionIndex
                teleprompterService.viewModel.scriptPromptSettings.bound = bound
                teleprompterService.viewModel.saveSettings()
            }
            1 -> {
                val layout: Layout = t as Layout
                val sessionIndex = HoverTeleprompterService.sessionIndex
                teleprompterService.viewModel.controller.setLayout(layout)
            }
            2 -> {
                val range: IntRange = t as IntRange
                val sessionIndex = HoverTeleprompterService.sessionIndex
                teleprompterService.viewModel.setMatchRange(range)
            }
            3 -> {
                val scriptItem: ScriptItem? = t as ScriptItem?
                val sessionIndex = HoverTeleprompterService.sessionIndex
                // Settings are reloaded even for a null item. The rest runs only when the item has
                // content.
                teleprompterService.viewModel.loadSettings()
                scriptItem?.content?.let {
                    // Matching stops before speed, mode and dialog content are reconfigured for
                    // the new script.
                    teleprompterService.viewModel.stopMatching()
                    val fontSettings = teleprompterService.viewModel.scriptPromptSettings.fontSettings
                    teleprompterService.viewModel.controller.setScrollSpeed(fontSettings.speed)
                    // AI mode is chosen only when the stored mode is MODE_AI; every other value
                    // gives NON_AI_MODE.
                    teleprompterService.viewModel.setMode(if (teleprompterService.viewModel.scriptPromptSettings.fontSettings.mode == TeleprompterMode.MODE_AI) ModeType.AI_MODE else ModeType.NON_AI_MODE)
                    teleprompterService.dialog.applySettings(it, teleprompterService.viewModel.scriptPromptSettings, teleprompterService.viewModel.countdownTime, teleprompterService.viewModel.orientation, false)
                    EventBus.post(PageVisitEvent("", "/native/teleprompterhov"), PageVisitEvent::class.java)
                    teleprompterService.dialog.show()
                    // The minimized dialog is dismissed only once its content is ready, after the
                    // main dialog is shown.
                    if (teleprompterService.minimizeDialog.contentReady) {
                        val reset = teleprompterService.dialog.windowState is IdleState
                        teleprompterService.minimizeDialog.dismiss()
                    }
                    // Starts the home activity after the dialog appears, so the user leaves the
                    // app's screen.
                    val intent = Intent("android.intent.action.MAIN")
                    intent.addCategory("android.intent.category.HOME")
                    intent.setFlags(268435456)
                    teleprompterService.startActivity(intent)
                }
            }
            4 -> {
                val matchedIndex: Int? = t as Int?
                val sessionIndex = HoverTeleprompterService.sessionIndex
                // Matches are applied while running, or while a resume is pending in non-AI mode.
                // In that case a null index makes the !! throw.
                if (teleprompterService.viewModel.isRunning() || (teleprompterService.viewModel.pendingResume && teleprompterService.viewModel.mode == ModeType.NON_AI_MODE)) {
                    Logger.debug(Log.Tag.Hover, "onMatched index changed : " + matchedIndex)
                    teleprompterService.dialog.setCurrentIndex(matchedIndex!!)
                    teleprompterService.dialog.scrollIfNeeded(false)
                } else {
                    Logger.info(Log.Tag.Hover, "not in matching or preview, so skip it.(matchedIndex: " + matchedIndex + ")")
                }
            }
            5 -> {
                val scrollPosition: Int? = t as Int?
                val sessionIndex = HoverTeleprompterService.sessionIndex
                // Uses the same gate as the matched-index branch; a null position throws only when
                // the gate passes.
                if (teleprompterService.viewModel.isRunning() || (teleprompterService.viewModel.pendingResume && teleprompterService.viewModel.mode == ModeType.NON_AI_MODE)) {
                    teleprompterService.dialog.scrollToY(scrollPosition!!)
                } else {
                    Logger.info(Log.Tag.Hover, "not in matching or preview, so skip it.(scrollPosition: " + scrollPosition + ")")
                }
            }
            6 -> {
                val teError: LocalizedError? = t as LocalizedError?
                if (teError != null) {
                    // A toast is shown only when the error yields a message for this context.
                    teError.toMessage(teleprompterService)?.let { message ->
                        CustomToast().apply {
                            this.message = message
                        }.show(teleprompterService)
                    }
                }
            }
            7 -> {
                val userState: UserState? = t as UserState?
                if (userState == UserState.Logout) {
                    HoverTeleprompterService.handleLogout(teleprompterService)
                }
            }
            8 -> {
                val pid: String = t as String
                val sessionIndex = HoverTeleprompterService.sessionIndex
                val viewModel = teleprompterService.viewModel
                val action = SetProjectIdAction(pid, viewModel, null)
                // The project id is set on the IO dispatcher within the view model's scope. launch
                // returns at once, so the log below can print before the action finishes.
                viewModel.viewModelScope.launch(Dispatchers.IO, block = action)
                Logger.debug(Log.Tag.Hover, "receive new projectId:" + pid)
            }
            else -> {
                // Any callbackType outside 0 to 8 lands here and needs a settings change.
                val modification: FontSettingsProvider = t as FontSettingsProvider
                Logger.verbose(Log.Tag.Hover, "onConfigModified: " + modification)
                val sessionIndex = HoverTeleprompterService.sessionIndex
                // The view model applies the change first, then font-size changes get extra
                // handling, and the dialog always receives the change last.
                teleprompterService.viewModel.applyModification(modification)
                if (modification is FontSizeModification) {
                    val change = modification.modification
                    if (change is ModeChangeEvent) {
                        // Dialog content is cleared before switching mode when the state value is
                        // 2 or the prompter is running.
                        if (teleprompterService.viewModel.state.get() == 2 || teleprompterService.viewModel.isRunning()) {
                            teleprompterService.dialog.setContent(null, false)
                        }
                        teleprompterService.viewModel.setMode(if (change.mode == TeleprompterMode.MODE_AI) ModeType.AI_MODE else ModeType.NON_AI_MODE)
                    } else if (change is SpeedChange) {
                        // A speed change is also pushed to the scroll controller so the new speed
                        // takes effect.
                        teleprompterService.viewModel.controller.setScrollSpeed(change.speed)
                    }
                }
                teleprompterService.dialog.applyModification(modification)
            }
        }
    }
}
