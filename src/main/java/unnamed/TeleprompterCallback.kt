/*
 * Routes values from the teleprompter hover service to its view model and dialog; mode decides how
 * the single argument is cast and what is done with it. Modes 0 to 3 handle logout, window bounds,
 * text layout and match range. Mode 4 loads a script, stops matching, applies settings and sends
 * the user to the home screen. Modes 5 and 6 pass an index or a scroll position through
 * onPositionReceived, and any other mode applies a settings modification. Each instance handles
 * one mode, fixed when it is constructed.
 */
package unnamed

import android.app.Service
import android.content.Intent
import android.graphics.Rect
import android.text.Layout
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.foundation.bi.PageVisitEvent
import com.rennovel.foundation.log.Log
import com.rennovel.teleprompter.hover.NonAITeleprompterService
import kotlin.jvm.internal.Lambda
import kotlin.ranges.IntRange

class TeleprompterCallback(
    @JvmField val service: NonAITeleprompterService,
    @JvmField val mode: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    // Mode 5 forwards a matched index, any other mode a scroll position
    fun onPositionReceived(value: Int?) {
        when (mode) {
            5 -> {
                val tag = Log.Tag.Hover
                Logger.info(tag, "received matchedIndex: $value")
                // Positions are used only while the view model is running, or while a resume is
                // pending in NON_AI_MODE. Example: stopped, with pendingResume true but in another
                // mode, logs a warning and drops the value.
                if (!service.viewModel.isRunning() && (!service.viewModel.pendingResume || service.viewModel.mode != ModeType.NON_AI_MODE)) {
                    Logger.warn(tag, "not in matching or preview, so skip it.(matchedIndex: $value)")
                } else {
                    service.dialog.setCurrentIndex(value!!)
                    // A matched index brings its line into view. Scroll positions from mode 6 move
                    // the text themselves.
                    service.dialog.scrollIfNeeded(false)
                }
            }

            else -> {
                val tag = Log.Tag.Hover
                Logger.info(tag, "received scrollPosition: $value")
                if (!service.viewModel.isRunning() && (!service.viewModel.pendingResume || service.viewModel.mode != ModeType.NON_AI_MODE)) {
                    Logger.warn(tag, "not in matching or preview, so skip it.(scrollPosition: $value)")
                } else {
                    service.dialog.scrollToY(value!!)
                }
            }
        }
    }

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // Only a logout stops the service. STOP_FOREGROUND_REMOVE also removes the foreground
                // notification.
                if ((p1 as UserState?) == UserState.Logout) {
                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    service.stopSelf()
                }
            }

            1 -> {
                val vpRect= p1 as Rect
                // The new window rectangle is stored in the prompt settings and saved at once.
                service.viewModel.scriptPromptSettings.bound = vpRect
                service.viewModel.saveSettings()
            }
            2 -> {
                val textLayout= p1 as Layout
                 service.viewModel.controller.setLayout(textLayout)
            }
            3 -> {
                val range= p1 as IntRange
                service.viewModel.setMatchRange(range)
            }

            4 -> {
                val target = p1 as ScriptItem?
                service.viewModel.loadSettings()
                if (target?.content != null) {
                    val content = target.content
                    // Matching stops and the scroll speed is reset from the saved font speed
                    // before the dialog receives the new text.
                    service.viewModel.stopMatching()
                    service.viewModel.controller.setScrollSpeed(service.viewModel.scriptPromptSettings.fontSettings.speed)
                    service.dialog.applySettings(
                        content,
                        service.viewModel.scriptPromptSettings,
                        service.viewModel.countdownTime,
                        service.viewModel.orientation,
                        service.pendingProjectLoad
                    )
                    // The project-load flag is passed once and then cleared, so later loads pass
                    // false until something sets it again.
                    service.pendingProjectLoad = false
                    EventBus.post(
                        PageVisitEvent(
                            "",
                            "/native/teleprompterhov"
                        ),
                        PageVisitEvent::class.java
                    )
                    // A minimize dialog whose content is ready is dismissed once the new script is
                    // applied.
                    if (service.minimizeDialog.contentReady) {
                        val needHideFloatingButton =
                            service.dialog.windowState is IdleState
                        service.minimizeDialog.dismiss()
                    }
                    service.wasServiceStarted = false


                    // Sends the user to the home screen; FLAG_ACTIVITY_NEW_TASK is required to
                    // start an activity from a Service context.
                    val startMain = Intent(Intent.ACTION_MAIN)
                    startMain.addCategory(Intent.CATEGORY_HOME)
                    startMain.flags= Intent.FLAG_ACTIVITY_NEW_TASK
                    service.startActivity(startMain)
                    // Example: CW_90 sets rotation -90, CCW_90 sets 90, and Auto and Zero both set
                    // 0; any other value leaves the dialog's orientation unchanged.
                    when (service.viewModel.orientation) {
                        OrientationType.Auto -> service.dialog.setOrientation(
                            ScreenOrientation.fromRotation(
                                0
                            )
                        )
                        OrientationType.Zero -> service.dialog.setOrientation(
                            ScreenOrientation.fromRotation(
                                0
                            )
                        )
                        OrientationType.CCW_90 -> service.dialog.setOrientation(
                            ScreenOrientation.fromRotation(
                                90
                            )
                        )
                        OrientationType.CW_90 -> service.dialog.setOrientation(
                            ScreenOrientation.fromRotation(
                                -90
                            )
                        )
                        else -> {}
                    }
                }
            }

            5 -> {
                val matchedIndex =p1 as Int?
                onPositionReceived(matchedIndex)
            }

            6 -> {
                val scrollPosition = p1 as Int?
                onPositionReceived(scrollPosition)
            }
            else -> {
                // Every mode outside 0 to 6 expects a settings change.
                val modification = p1 as FontSettingsProvider
                Logger.info(Log.Tag.Hover, "onConfigModified: $modification")
                // The modification goes to both the view model and the dialog; speed and rotation
                // changes also need the extra updates below.
                service.viewModel.applyModification(modification)
                service.dialog.applyModification(modification)
                when (modification) {
                    is FontSizeModification -> {
                        val value = modification.modification
                        // Only a SpeedChange inside a FontSizeModification reaches the scroll
                        // controller.
                        if (value is SpeedChange) {
                            val speed = value.speed
                            service.viewModel.controller.setScrollSpeed(speed)
                        }
                    }
                    is RotationModified -> {
                        val targetRotation = modification.rotation
                        // A rotation change is also stored as the view model's orientation.
                        service.viewModel.orientation = targetRotation
                    }
                }
            }
        }
    }

}
