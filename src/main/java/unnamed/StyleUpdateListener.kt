/*
 * StyleUpdateListener is one function object whose behaviour is fixed by the kind given at
 * construction, so a single class serves as several observers and click handlers for a
 * ScriptTextFragment. Each kind casts the incoming value to the type it expects, so a value of
 * another type throws at that cast. The cases cover record-state button enabling, script
 * highlighting, script view bounds, favourite icon visibility, loading a project's script
 * (optionally sending it over a Flutter message channel) and navigation. Kinds 1 and 6 both go
 * through updateScriptView, which branches on kind again.
 */
package unnamed

import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.base.tedit.model.Project
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.foundation.network.WebApiResult
import com.rennovel.foundation.network.response.ProjectModelResponse.Type
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec

/**
 * kind picks the branch of invoke and of updateScriptView; any kind outside 0–7 falls into the
 * navigation branch, as kind 8 does when used as a click listener.
 */
class StyleUpdateListener(
    val fragment: ScriptTextFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The bare cast only smart-casts value for the when below; a value that is not a
                // RecordState throws here.
                value as RecordState
                Logger.log(Tag.App, "recordState changed: $value")
                when (value) {
                    RecordState.StartCountdown -> {
                        with(fragment.binding) {
                            // Countdown scrolls to the first line and disables all four controls;
                            // they stay disabled until a Preview or Stop state enables them again.
                            fragment.scrollToLine(0, true)
                            imageButtonEditScriptText.isEnabled = false
                            imageButtonSetScriptText.isEnabled = false
                            imageButtonSwitchTeleprompterMode.isEnabled = false
                            buttonSelectAnotherProject.isEnabled = false
                        }
                    }

                    RecordState.Preview -> {
                        with(fragment.binding) {
                            // imageButtonEditScriptText and buttonSelectAnotherProject take opposite values from isScrolling, so
                            // exactly one of the two is enabled in this state.
                            imageButtonEditScriptText.isEnabled = fragment.isScrolling
                            imageButtonSetScriptText.isEnabled = true
                            imageButtonSwitchTeleprompterMode.isEnabled = true
                            buttonSelectAnotherProject.isEnabled = !fragment.isScrolling
                            overlayView.visibility = View.INVISIBLE
                            // Unlike Stop, Preview also hides the overlay and resets the scroll
                            // view to its top.
                            scrollViewScriptText.scrollTo(0, 0)
                        }
                    }

                    // Stop restores the same button states as Preview but leaves overlay
                    // visibility and scroll position as they are.
                    RecordState.Stop -> {
                        with(fragment.binding) {
                            imageButtonEditScriptText.isEnabled = fragment.isScrolling
                            imageButtonSetScriptText.isEnabled = true
                            imageButtonSwitchTeleprompterMode.isEnabled = true
                            buttonSelectAnotherProject.isEnabled = !fragment.isScrolling
                        }
                    }

                    else -> {}
                }
            }

            1 -> {
                // Kinds 1 and 6 share this path; updateScriptView chooses between unconditional
                // and recording-gated highlighting by kind.
                updateScriptView((value as Number).toInt())
            }

            2 -> {
                fragment.handleModificationEvent(value as FontSettingsProvider)
            }

            3 -> {
                val bounds = value as Rect?
                if (!fragment.pendingRefresh) {
                    // pendingRefresh is set here and never cleared in this class, so once it is
                    // true every later kind 3 event is ignored unless the fragment resets it.
                    fragment.pendingRefresh = true

                    val viewBounds: Rect
                    if (bounds == null) {
                        // The default area spans the full screen width, from the small top frame
                        // margin down to scriptAreaHeight, and is also handed to recordViewModel
                        // as the preview rect; supplied bounds are not.
                        viewBounds = Rect(
                            0,
                            fragment.resources.getDimensionPixelOffset(R.dimen.camera_activity_frame_margin_top_small),
                            fragment.screenWidth,
                            fragment.scriptAreaHeight
                        ).also {
                            fragment.recordViewModel.setPreviewRect(it)
                        }
                    } else {
                        // The supplied Rect is the same object the caller passed, so the clamping
                        // below changes the caller's Rect in place.
                        viewBounds = bounds
                        // Only overflow past the right edge is handled. With screenWidth 1080, a
                        // rect 600..1200 (width 600) shifts to 480..1080, keeping its width; a
                        // rect 0..1200 is at least as wide as the screen and becomes 0..1080.
                        if (viewBounds.right > fragment.screenWidth) {
                            if (viewBounds.width() < fragment.screenWidth) {
                                val rectWidth = viewBounds.width()
                                viewBounds.left = fragment.screenWidth - rectWidth
                                viewBounds.right = viewBounds.left + rectWidth
                            } else {
                                viewBounds.left = 0
                                viewBounds.right = fragment.screenWidth - viewBounds.left
                            }
                        }
                        // Same clamping against screenHeight. With screenHeight 2000, a rect
                        // 1800..2100 (height 300) becomes 1700..2000, and a rect taller than the
                        // screen becomes 0..2000.
                        if (viewBounds.bottom > fragment.screenHeight) {
                            if (viewBounds.height() < fragment.screenHeight) {
                                val rectHeight = viewBounds.height()
                                viewBounds.top = fragment.screenHeight - rectHeight
                                viewBounds.bottom = viewBounds.top + rectHeight
                            } else {
                                viewBounds.top = 0
                                viewBounds.bottom = fragment.screenHeight - viewBounds.top
                            }
                        }
                    }

                    Logger.logFormat(Tag.App, "script view bound : %s", viewBounds.toString())

                    // All four position and size fields are set from the final rect before
                    // clampPosition and swapViewSize run.
                    fragment.apply {
                        viewX = viewBounds.left.toFloat()
                        viewY = viewBounds.top.toFloat()
                        viewWidth = viewBounds.width()
                        viewHeight = viewBounds.height()

                        clampPosition()
                        // Only a rotation of 90 or -90 passes true to swapViewSize; 0, 180, 270
                        // and any other value pass false.
                        val swap = when (rotation) {
                            90, -90 -> true
                            else -> false
                        }
                        swapViewSize(swap)
                    }
                }
            }

            4 -> {
                // Only codes 100 and 102 act: 100 makes the touch layer clickable and shows ivFav,
                // and 102 reverses both; null or any other code leaves the views unchanged.
                when (value as Int?) {
                    100 -> {
                        fragment.binding.touchLayer.isClickable = true
                        fragment.binding.ivFav.visibility = View.VISIBLE
                    }

                    102 -> {
                        fragment.binding.touchLayer.isClickable = false
                        fragment.binding.ivFav.visibility = View.GONE
                    }
                }
            }

            5 -> {
                // An error result is only logged and leaves the fragment's script, views and
                // isScrolling unchanged.
                value as WebApiResult<*>
                if (value is WebApiError) {
                    Logger.errorFormat(
                        Tag.App,
                        "Unable to load the project file (%s)",
                        value
                    )
                } else {
                    ((value as WebApiSuccess<*>).data as Project).let { project ->
                        fragment.scriptText = project.script.content
                        Logger.log(ScriptTextFragment.TAG, "set script content : ${fragment.scriptText}")

                        // The script is set with the SPANNABLE buffer type, so spans can later be
                        // attached to the shown text without replacing it.
                        val builder =
                            SpannableStringBuilder(fragment.scriptText)
                        fragment.binding.textViewScriptText.setText(
                            builder,
                            TextView.BufferType.SPANNABLE
                        )

                        // isScrolling is true only for Host or Unscripted projects that also have
                        // a sourcePid. The same test below picks the layout, and the flag also
                        // drives the Preview and Stop button states of kind 0.
                        fragment.isScrolling =
                            (project.type == Type.Host
                                    || project.type == Type.Unscripted) && project.sourcePid != null

                        if ((project.type == Type.Host || project.type == Type.Unscripted) && project.sourcePid != null) {
                            fragment.binding.imageButtonEditScriptText.isEnabled = true
                            fragment.binding.scrollViewScriptText.visibility = View.VISIBLE
                            fragment.binding.layoutSelectAnotherProject.visibility = View.INVISIBLE
                        } else {
                            // Without a scrollable script, buttonSelectAnotherProject is rewired to a kind 8
                            // listener, which falls into the else branch of invoke.
                            fragment.binding.imageButtonEditScriptText.isEnabled = false
                            fragment.binding.scrollViewScriptText.visibility = View.INVISIBLE
                            fragment.binding.layoutSelectAnotherProject.visibility = View.VISIBLE
                            // 点击时，返回项目列表
                            fragment.binding.buttonSelectAnotherProject.setOnClickListener(
                                View.OnClickListener(StyleUpdateListener(fragment, 8))
                            )
                        }
                        // teleprompterMode is shown only when the loaded script has text; an empty
                        // script hides it.
                        if (fragment.scriptText.isNotEmpty()) {
                            fragment.binding.teleprompterMode.visibility = View.VISIBLE
                        } else {
                            fragment.binding.teleprompterMode.visibility = View.GONE
                        }

                        // callback does nothing with whatever ChannelReplyHandler passes to it.
                        val callback: (Result<Any?>) -> Unit = {}
                        val languageDetector = LanguageDetectorHolder.instance
                        // When LanguageDetectorHolder has no instance, no message is sent.
                        // Otherwise the script goes as a one-element list on the detector's
                        // binaryMessenger, with ChannelReplyHandler given the same channel name.
                        if (languageDetector != null) {
                            // An instance that is not a LanguageDetectorFlutter throws here.
                            languageDetector as LanguageDetectorFlutter
                            val codec: MessageCodec<Any?> = LanguageDetectorFlutter.codec
                            BasicMessageChannel(
                                languageDetector.binaryMessenger,
                                "dev.flutter.pigeon.flutter_module.LanguageDetectorFlutter.detectLanguage",
                                codec
                            ).send(
                                listOf(fragment.scriptText),
                                ChannelReplyHandler(
                                    "dev.flutter.pigeon.flutter_module.LanguageDetectorFlutter.detectLanguage",
                                    16,
                                    callback
                                )
                            )
                        }
                    }
                }
            }

            6 -> {
                updateScriptView((value as Number).toInt())
            }

            7 -> {
                // true hides ivFav and false shows it; a null value throws at the cast.
                if (value as Boolean) {
                    fragment.binding.ivFav.visibility = View.GONE
                } else {
                    fragment.binding.ivFav.visibility = View.VISIBLE
                }
            }

            else -> {
                // Opens the script list route and then finishes the hosting activity, so the
                // current screen closes after the navigation starts.
                ARouter.getInstance()
                    .build("/flutter/project/script/list")
                    .navigation()
                fragment.requireActivity().finish()
            }
        }
    }

    /**
     * With kind 1 the id is highlighted unconditionally. For other kinds (kind 6 from invoke), it
     * is highlighted only while recording is active, not paused, not finished and auto scroll is
     * on.
     */
    fun updateScriptView(id: Int) {
        when (kind) {
            1 -> {
                fragment.highlightMatchedText(id)
            }

            else -> {
                if (fragment.teleprompterViewModel.isRecordingActive()) {
                    if (fragment.teleprompterViewModel.isPaused()) {
                        return
                    }
                    if (fragment.teleprompterViewModel.isFinished()) {
                        return
                    }

                    if (fragment.isAutoScroll) {
                        fragment.highlightMatchedText(id)
                        // Forces textViewScriptText to redraw so the new highlight shows at once.
                        fragment.binding.textViewScriptText.invalidate()
                    }
                }
            }
        }
    }
}
