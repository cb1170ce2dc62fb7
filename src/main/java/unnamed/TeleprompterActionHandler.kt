/*
 * Routes teleprompter menu actions and lifecycle events to either a HoverTeleprompterService or a
 * NonAITeleprompterService. The constructor kind picks both the handler and the receiver type. The
 * dispatch in invoke and the casts in each handler together give this mapping: 0 is hover menu
 * actions, 1 is hover lifecycle events, 2 is non-AI menu actions and 3 is non-AI lifecycle events.
 * The settings window a menu action opens is stored on the service, and the ON_DESTROY handling
 * later cancels it from there.
 */
package unnamed

import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.teleprompter.hover.HoverTeleprompterService
import com.rennovel.teleprompter.hover.NonAITeleprompterService

/**
 * The receiver must match the kind: handleAction casts to HoverTeleprompterService only for kind
 * 0, and handleStatusChange casts to it only for kind 1. A mismatched pair fails with
 * ClassCastException.
 */
class TeleprompterActionHandler(private val receiver: Any, private val kind: Int) : Function1<Any?, Unit> {
    fun handleAction(action: TeleprompterMenuAction) {
        // Any kind other than 0 takes the NonAITeleprompterService branch, which is where kind 2
        // lands.
        when (kind) {
            0 -> {
                val receiver = receiver as HoverTeleprompterService
                // Switch has no case here, so the hover service ignores it through the empty else
                // branch.
                when (action) {
                    TeleprompterMenuAction.Collapse -> {
                        // Collapse shows the minimize dialog only while its content is not ready;
                        // otherwise it does nothing.
                        if (!receiver.minimizeDialog.contentReady) {
                            receiver.minimizeDialog.show()
                        }
                    }
                    TeleprompterMenuAction.Setting -> {
                        // The settings window is built with a context carrying the saved locale.
                        // It is stored in receiver.window so that ON_DESTROY can cancel it.
                        val context = LocaleHelper.applySavedLocale(receiver)
                        val callback = HoverServiceAction(receiver, 5)
                        val content = ServiceContent(receiver, 14)
                        val window = SettingsWindow(context, receiver, callback, content)
                        receiver.window = window
                        window.showWithOrientation(receiver.orientation)
                        // Opening settings marks the view model as started. It also starts a
                        // session, with pendingResume set first, but only when the state value is
                        // 0 or 3 and the mode is NON_AI_MODE.
                        receiver.viewModel.started = true
                        val state = receiver.viewModel.state.get()
                        if ((state == 0 || state == 3) && receiver.viewModel.mode == ModeType.NON_AI_MODE) {
                            receiver.viewModel.pendingResume = true
                            receiver.viewModel.startSession()
                        }
                    }
                    // Restart finishes the current session with reason "restart" and true as the
                    // second argument, unlike the "close"/false used on destroy.
                    TeleprompterMenuAction.Restart -> receiver.viewModel.finishSession("restart", true)
                    TeleprompterMenuAction.VIP -> {
                        // Both origin fields are set to teleprompter_hover and passed under the
                        // route option key to the subscription route.
                        val map = hashMapOf("fromPage" to "teleprompter_hover", "fromEvent" to "teleprompter_hover")
                        ARouter.getInstance()
                            .build("/flutter/subscriptionhost")
                            .withSerializable("NEXT_FLUTTER_ROUTE_OPTION_KEY", map)
                            .navigation()
                    }
                    else -> {
                    }
                }
            }
            else -> {
                val receiver = receiver as NonAITeleprompterService
                when (action) {
                    TeleprompterMenuAction.Collapse -> {
                        if (!receiver.minimizeDialog.contentReady) {
                            receiver.minimizeDialog.show()
                        }
                    }
                    TeleprompterMenuAction.Setting -> {
                        val context = LocaleHelper.applySavedLocale(receiver)
                        val callback = TeleprompterAction(receiver, 3)
                        val content = ServiceContent(receiver, 15)
                        val window = SettingsWindow(context, receiver, callback, content)
                        // For the non-AI service the window is kept in rotationHandler, which its
                        // ON_DESTROY branch cancels.
                        receiver.rotationHandler = window
                        window.showWithOrientation(receiver.orientation)
                        receiver.viewModel.started = true
                        val state = receiver.viewModel.state.get()
                        // Same start rule as the hover branch: state 0 or 3 and NON_AI_MODE.
                        if ((state == 0 || state == 3) && receiver.viewModel.mode == ModeType.NON_AI_MODE) {
                            receiver.viewModel.pendingResume = true
                            receiver.viewModel.startSession()
                        }
                    }
                    TeleprompterMenuAction.Restart -> receiver.viewModel.finishSession("restart", true)
                    // Switch goes to the AI floating teleprompter, through its permissions pre-screen.
                    TeleprompterMenuAction.Switch -> TeleprompterAction(receiver, 4).invoke()
                    TeleprompterMenuAction.VIP -> {
                        val map = hashMapOf("fromPage" to "teleprompter_hover", "fromEvent" to "teleprompter_hover")
                        ARouter.getInstance()
                            .build("/flutter/subscriptionhost")
                            .withSerializable("NEXT_FLUTTER_ROUTE_OPTION_KEY", map)
                            .navigation()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Kind 1 casts to HoverTeleprompterService; every other kind, including 3, uses
     * NonAITeleprompterService. Each event is logged before it is handled.
     */
    fun handleStatusChange(event: LifecycleEventType) {
        when (kind) {
            1 -> {
                val receiver = receiver as HoverTeleprompterService
                Logger.log(Log.Tag.Hover, "onStatusChanged: $event")
                when (event) {
                    LifecycleEventType.ON_START -> {
                        val startAction = HoverServiceAction(receiver, 0)
                        // In NON_AI_MODE the start action runs at once. In other modes it runs
                        // only if RECORD_AUDIO is granted (checkSelfPermission returns 0,
                        // PERMISSION_GRANTED); if not, a toast about the refused microphone
                        // permission is shown and nothing starts.
                        if (receiver.viewModel.mode == ModeType.NON_AI_MODE) {
                            startAction.invoke()
                        } else if (ContextCompat.checkSelfPermission(receiver, "android.permission.RECORD_AUDIO") == 0) {
                            startAction.invoke()
                        } else {
                            val toast = CustomToast()
                            toast.messageResId = R.string.hover_teleprompter_toast_microphone_permission_refused
                            toast.show(receiver)
                        }
                    }
                    LifecycleEventType.ON_RESUME -> {
                        receiver.viewModel.resumeSession()
                    }
                    LifecycleEventType.ON_PAUSE -> {
                        receiver.viewModel.pauseMatching()
                    }
                    LifecycleEventType.ON_STOP -> {
                        receiver.viewModel.stopSession()
                    }
                    // Destroy cancels any open settings window and finishes the session with
                    // "close". Clearing started lets a later Setting action set it again.
                    LifecycleEventType.ON_DESTROY -> {
                        receiver.window?.cancel()
                        receiver.viewModel.finishSession("close", false)
                        receiver.viewModel.started = false
                    }
                    else -> {
                    }
                }
            }
            else -> {
                val receiver = receiver as NonAITeleprompterService
                Logger.log(Log.Tag.Hover, "onStatusChanged: $event")
                when (event) {
                    // Unlike the hover branch, the non-AI service starts its session on ON_START
                    // with no permission check.
                    LifecycleEventType.ON_START -> {
                        receiver.viewModel.startSession()
                    }
                    LifecycleEventType.ON_PAUSE -> {
                        receiver.viewModel.pauseMatching()
                    }
                    LifecycleEventType.ON_RESUME -> {
                        receiver.viewModel.resumeSession()
                    }
                    LifecycleEventType.ON_STOP -> {
                        receiver.viewModel.stopSession()
                    }
                    LifecycleEventType.ON_DESTROY -> {
                        receiver.rotationHandler?.cancel()
                        receiver.viewModel.finishSession("close", false)
                        // When wasServiceStarted is false, the service leaves the foreground with
                        // flag 1 and stops itself.
                        if (!receiver.wasServiceStarted) {
                            receiver.stopForeground(1)
                            receiver.stopSelf()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Kinds 0 and 2 expect a TeleprompterMenuAction, and kinds 1 and 3 (any other value) expect a
     * LifecycleEventType; the wrong argument type throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> handleAction(arg as TeleprompterMenuAction)
            1 -> handleStatusChange(arg as LifecycleEventType)
            2 -> handleAction(arg as TeleprompterMenuAction)
            else -> handleStatusChange(arg as LifecycleEventType)
        }
    }
}
