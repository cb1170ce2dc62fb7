/*
 * SwitchLambda packs many unrelated callbacks into one Function1 and picks one body by caseId.
 * target is the object the callback was built with and p1 is the argument it gets at call time.
 * Each branch casts both to the types it expects, so a caseId paired with the wrong target or
 * argument throws ClassCastException. Most branches act on target and fall through to return Unit,
 * but branches 4, 5, 7, 10, 14 and 26 return a value of their own. caseIds with no branch (19, 22,
 * negatives, anything above 28) land in the final else, which treats p1 as a progress number.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import android.view.View

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.Postcard
import com.giphy.sdk.ui.views.GPHVideoControls
import com.giphy.sdk.ui.views.GPHVideoPlayerView
import com.google.android.material.button.MaterialButton
import com.rennovel.base.bi.TutorialClick
import com.rennovel.base.bi.TutorialClickType
import com.rennovel.base.script.ScriptDialog
import com.rennovel.base.tedit.model.Project
import com.rennovel.base.util.Constant.Key
import com.rennovel.capture.teleprompter.view.ScriptSettingsView
import com.rennovel.capture.view.record.RecordControlView
import com.rennovel.capture.view.record.RecordVideoSettingsControlView
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.teleprompter.script.LocalMatchManager
import com.rennovel.vlogger.android.activity.ExportPreviewActivity
import com.rennovel.vlogger.android.clip.entity.project.Clip
import com.wang.avi.AVLoadingIndicatorView

import java.io.IOException
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.channels.Channel
import com.alibaba.android.arouter.launcher.ARouter

class SwitchLambda(val target: Any?, val caseId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                // p1 is cast twice, first to ActivityEvent and then to LayerScope, so the argument
                // must satisfy both types.
                val frameEvent = p1 as ActivityEvent
                val configuration = target as StyleParams
                (frameEvent as LayerScope).apply {
                    // Fields assigned without a comparison are copied on every call and never mark
                    // changedFields. Only start, end, angle, theta and texture record a bit, and
                    // only when the value really changes.
                    color = configuration.color
                    mode = configuration.mode
                    stroke = configuration.stroke
                    pieces = configuration.pieces
                    centrifugal = configuration.centrifugal
                    animation = configuration.animation
                    if (start != configuration.start) {
                        // Each tracked field owns one bit: start 0x100, end 0x200, angle 0x400,
                        // theta 0x800, texture 0x4000. If only angle and texture differ, 0x4400 is
                        // ORed into changedFields and the other bits are left as they were.
                        changedFields = changedFields or 0x100
                        start = configuration.start
                    }
                    if (end != configuration.end) {
                        changedFields = changedFields or 0x200
                        end = configuration.end
                    }
                    if (angle != configuration.angle) {
                        changedFields = changedFields or 0x400
                        angle = configuration.angle
                    }
                    if (theta != configuration.theta) {
                        changedFields = changedFields or 0x800
                        theta = configuration.theta
                    }
                    // ooze and spread are copied without a change bit, like the untracked fields
                    // above.
                    ooze = configuration.ooze
                    spread = configuration.spread
                    if (texture != configuration.texture) {
                        changedFields = changedFields or 0x4000
                        texture = configuration.texture
                    }
                    // always false: both sides are null
                    if ((null as Any?) != null) {
                        changedFields = changedFields or 0x20000
                    }
                    // tint, shade and blend come last and, like the other untracked fields, are
                    // copied unconditionally.
                    tint = configuration.tint
                    shade = configuration.shade
                    blend = configuration.blend
                }
            }
            1 -> {
                // Forwards the frame event to the slot's dispatch and returns Unit.
                val holoEvent = p1 as FrameEvent
                (target as ComposeSlot).dispatch(holoEvent)
            }
            2 -> {
                // The handler sees the event before the optional onEvent listener, and a null
                // listener is skipped.
                val playerEvent = p1 as PlayEvent
                (target as TouchHandler).handle(playerEvent)
                (target as TouchHandler).onEvent?.invoke(playerEvent)
            }
            3 -> {
                // The Throwable may be null, and it is passed to fail unchanged.
                val error = p1 as Throwable?
                (target as RequestHolder).apply {
                    // The pending request is failed first and then cleared, so a second call finds
                    // null and does nothing.
                    pending?.fail(error)
                    pending = null
                }
            }
            4 -> {
                // indexOf returns -1 for a key that is absent, and -1 falls outside 0..<count. So
                // the result is true, and the binding is disposed, when the key is missing or sits
                // at index count or later. With count 3, a key at index 5 gives true, while a key
                // at index 1 gives false and is kept.
                val holoItem = p1 as MutableMap.MutableEntry<Any?, Disposable>
                val (holoContext, holoBinding) = holoItem
                return (target as ItemTracker).run {
                    (keyIndex.indexOf(holoContext) !in 0..<count).also { if (it) holoBinding.dispose() }
                }
            }
            5 -> {
                // Appends the event and reports true on every call.
                val festivalEvent = p1 as RequestEvent
                (target as ObjectArrayList).add(festivalEvent)
                return true
            }
            6 -> {
                val rocketRequest = p1 as MeasureRequest
                val measurer = target as NodeMeasurer
                // Reads are observed only while the node is attached, since requireOwner needs an
                // owner. drawSkipped records which path ran.
                if (measurer.layoutNode.isAttached()) {
                    // The reads made by the ObserverBlock are tracked against measurer through
                    // layerObserver. The block holds the request, so the measurement uses this
                    // call's argument.
                    OwnerAccess.requireOwner(measurer.layoutNode).snapshotObserver
                        .observeReads(measurer, NodeMeasurer.layerObserver, ObserverBlock(11, measurer, rocketRequest))
                    measurer.drawSkipped = false
                } else {
                    measurer.drawSkipped = true
                }
            }
            7 -> {
                // The argument is only type-checked. A new ScrollObserver is built around the
                // scroll state on every call.
                p1 as ActionContext
                return ScrollObserver((target as ScrollState), 6)
            }
            8 -> {
                // compareAndSet lets only the first caller send Unit to the channel; while the flag
                // stays set, every later call is a no-op.
                if (StartGuard.started.compareAndSet(false, true)) {
                    // trySend does not suspend, so this branch can run outside a coroutine. Its
                    // result is not checked.
                    @Suppress("UNCHECKED_CAST")
                    (target as Channel<Unit>)
                        .trySend(Unit)
                }
            }
            9 -> {
                // Edits the preferences under the key taken from the speech config.
                val data = p1 as MutablePreferences
                PreferencesEditor.edit(data, (target as SpeechConfig).key)
            }
            10 -> {
                // The request is rebuilt with null as its first argument, and weight, style,
                // synthesis and cacheKey are copied over. The value of the resolved result is
                // returned.
                val lessonRequest = p1 as TypefaceRequest
                return (target as RetryUseCase).resolve(
                    TypefaceRequest(
                        null,
                        lessonRequest.weight,
                        lessonRequest.style,
                        lessonRequest.synthesis,
                        lessonRequest.cacheKey
                    )
                ).value
            }
            11 -> {
                // This branch never returns normally. If Failures.fail comes back, a
                // NullPointerException is thrown right after.
                Failures.fail(p1)
                throw NullPointerException()
            }
            12 -> {
                // The incoming Density replaces the layout node's density.
                val challengeType = p1 as Density
                (target as androidx.compose.ui.node.LayoutNode).density = challengeType
            }
            // A non-null Throwable is posted as a FinalFailure before cleanup. A null one means
            // nothing is posted.
            13 -> {
                (p1 as Throwable?)?.run { (target as ActiveFileRegistry).events.post(FinalFailure(this)) }
                // The path is removed whether or not an error arrived. Holding
                // ActiveFileRegistry.lock keeps the removal from running at the same time as other
                // code that synchronizes on that lock.
                synchronized(ActiveFileRegistry.lock) {
                    (target as ActiveFileRegistry).run { ActiveFileRegistry.activeFiles.remove(file().absolutePath) }
                }
            }
            14 -> {
                val action2 = p1 as String
                // The taken keys are the union of reservedKeys, the keys of every group and
                // extraKeys.
                val cup2 = (target as FilterState).run {
                    reservedKeys + groupsByKey.value.values.flatMap { it.keys } + extraKeys.value
                }
                // Returns true only for an unused key. With reserved {"a"}, group keys {"b"} and
                // extra {"c"}, "d" gives true and "b" gives false.
                return (action2 !in cup2)
            }
            15 -> {
                // The IOException itself is not kept. Only the journal's hasErrors flag is raised.
                p1 as IOException
                (target as CacheJournal).hasErrors = true
            }
            16 -> {
                (p1 as PlayerState).also {
                    when (it) {
                        PlayerStates.Ended, PlayerStates.Cued, PlayerStates.Unstarted -> {
                            (target as GPHVideoControls)
                                .d.d.visibility = View.INVISIBLE
                        }
                        PlayerStates.Playing -> {
                            (target as GPHVideoControls).apply {
                                d.d.visibility = View.VISIBLE
                                // When the flag a is set, it is cleared and a is called with 3000.
                                // Every later Playing state calls a with 2000 until the flag is
                                // set again.
                                when (a) {
                                    true -> {
                                        a = false
                                        a(3000)
                                    }
                                    else -> a(2000)
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
            17 -> {
                // Both casts only check the types, and the branch then always throws.
                p1 as PlayerState
                target as GPHVideoPlayerView
                // the view's player is never initialized at this point
                throw UninitializedPropertyAccessException("lateinit property player has not been initialized")
            }
            18 -> {
                val recordState = p1 as RecordState
                // The new state is logged before any view changes.
                Log.logf(RecordFragment.LOG_TAG, "on record state changed %s", recordState.toString())
                val fragment = target as RecordFragment
                val recordControl: RecordControlView = fragment.binding().recordControl
                val canPause = fragment.viewModel().canPause()
                val controls = recordControl.binding
                // This when matches on the enum ordinal, so the branches depend on the order in
                // which RecordState declares its constants. Reordering that enum would change
                // which layout each state gets. Ordinals other than 0 to 5 leave the controls
                // untouched.
                when (recordState.ordinal) {
                    0 -> {
                        (controls.idleGroup as Group).visibility = View.VISIBLE
                        controls.leftIdleView.visibility = View.VISIBLE
                        controls.rightIdleView.visibility = View.VISIBLE
                        (controls.recordButton as MaterialButton).visibility = View.INVISIBLE
                        controls.timeText.visibility = View.INVISIBLE
                        controls.timeText.text = null
                        (controls.leftActionButton as MaterialButton).visibility = View.INVISIBLE
                        (controls.rightActionButton as MaterialButton).visibility = View.INVISIBLE
                        controls.tipView.visibility = View.GONE
                    }
                    1 -> {
                        (controls.idleGroup as Group).visibility = View.INVISIBLE
                        controls.leftIdleView.visibility = View.INVISIBLE
                        controls.rightIdleView.visibility = View.INVISIBLE
                        val recordButton = controls.recordButton as MaterialButton
                        recordButton.visibility = View.VISIBLE
                        recordButton.icon = ContextCompat.getDrawable(
                            recordControl.context,
                            com.rennovel.blink.android.R.drawable.ic_img_record_stop
                        )
                    }
                    2 -> {
                        // The left action button is shown only when the view model allows pausing.
                        // The pause icon likewise replaces the stop icon only when pausing is
                        // allowed, and the right button and timer always appear.
                        if (canPause) {
                            (controls.recordButton as MaterialButton).icon = ContextCompat.getDrawable(
                                recordControl.context,
                                com.rennovel.blink.android.R.drawable.ic_img_record_pause
                            )
                            (controls.leftActionButton as MaterialButton).visibility = View.VISIBLE
                        }
                        (controls.rightActionButton as MaterialButton).visibility = View.VISIBLE
                        controls.timeText.visibility = View.VISIBLE
                        controls.tipView.visibility = View.GONE
                    }
                    3 -> {
                        (controls.recordButton as MaterialButton).icon = ContextCompat.getDrawable(
                            recordControl.context,
                            com.rennovel.blink.android.R.drawable.ic_img_record
                        )
                        (controls.leftActionButton as MaterialButton).visibility = View.VISIBLE
                        (controls.rightActionButton as MaterialButton).visibility = View.VISIBLE
                    }
                    4 -> {
                        (controls.recordButton as MaterialButton).icon = ContextCompat.getDrawable(
                            recordControl.context,
                            com.rennovel.blink.android.R.drawable.ic_img_record_pause
                        )
                        (controls.leftActionButton as MaterialButton).visibility = View.INVISIBLE
                        (controls.rightActionButton as MaterialButton).visibility = View.INVISIBLE
                    }
                    // Unlike ordinal 0, this branch does not touch leftIdleView or tipView.
                    5 -> {
                        (controls.idleGroup as Group).visibility = View.VISIBLE
                        controls.rightIdleView.visibility = View.VISIBLE
                        (controls.recordButton as MaterialButton).visibility = View.INVISIBLE
                        controls.timeText.visibility = View.INVISIBLE
                        controls.timeText.text = null
                        (controls.leftActionButton as MaterialButton).visibility = View.INVISIBLE
                        (controls.rightActionButton as MaterialButton).visibility = View.INVISIBLE
                    }
                    else -> {}
                }
                val controller = fragment.speechController()
                // Matcher modes are switched only once a recognizer exists. A recognizer with no
                // matcher throws UninitializedPropertyAccessException in any listed state.
                if (controller.recognizer != null) {
                    when (recordState) {
                        RecordState.Preview -> {
                            val matcher = controller.matcher
                                ?: throw UninitializedPropertyAccessException("lateinit property matcher has not been initialized")
                            // Preview and Pause use CommandMode when commands are enabled and
                            // RestMode otherwise. Recording uses DualMode or ScriptMode, and the
                            // stop and countdown states always use RestMode.
                            matcher.setMode(if (controller.commandEnabled) MatchMode.CommandMode else MatchMode.RestMode)
                        }
                        RecordState.Recording -> {
                            val matcher = controller.matcher
                                ?: throw UninitializedPropertyAccessException("lateinit property matcher has not been initialized")
                            matcher.setMode(if (controller.commandEnabled) MatchMode.DualMode else MatchMode.ScriptMode)
                        }
                        RecordState.Pause -> {
                            val matcher = controller.matcher
                                ?: throw UninitializedPropertyAccessException("lateinit property matcher has not been initialized")
                            matcher.setMode(if (controller.commandEnabled) MatchMode.CommandMode else MatchMode.RestMode)
                        }
                        RecordState.Stop, RecordState.StartCountdown, RecordState.ResumeCountdown -> {
                            val matcher = controller.matcher
                                ?: throw UninitializedPropertyAccessException("lateinit property matcher has not been initialized")
                            matcher.setMode(MatchMode.RestMode)
                        }
                        else -> {}
                    }
                }
                // This second pass sets the panels and speech after the control buttons, reading
                // the same recordState.
                when (recordState) {
                    RecordState.Preview -> {
                        fragment.binding().pausePanel.visibility = View.GONE
                        fragment.binding().speechButton.visibility = View.GONE
                        fragment.binding().scriptPanel.visibility = View.GONE
                        fragment.binding().buttonAddScript.visibility = View.GONE
                    }
                    RecordState.Recording -> {
                        val viewModel = fragment.viewModel()
                        // A null current index counts as -1, so the next index is 0. A current
                        // index of 2 gives 3, which matches a dialog with startIndex 3 and
                        // endIndex 5.
                        val index = ((viewModel.currentIndex.value as Int?) ?: -1) + 1
                        val project: Project = viewModel.project
                        // the dialog whose range covers the next script index
                        val scriptDialog = project.script.dialogs.firstOrNull { dialog: ScriptDialog ->
                            dialog.startIndex <= index && index <= dialog.endIndex
                        }
                        // Listening runs only while some dialog covers the next index. Otherwise
                        // speech stops and the speech button is disabled.
                        if (scriptDialog != null) {
                            Log.info(RecordFragment.LOG_TAG, "start speech to text")
                            fragment.speechController().startListening(true)
                            fragment.binding().speechButton.isEnabled = true
                            val speechController = fragment.speechController()
                            val matchedIndex = fragment.viewModel().matchedScriptIndex()
                            val matcher = speechController.matcher
                            if (matcher != null) {
                                Log.logf(Tag.App, "reset script matched index : %d", matchedIndex)
                                Log.logf(Tag.App, "reset script matched index : %d", matchedIndex)
                                val localMatcher: LocalMatchManager = matcher.localMatcher
                                // The local matcher's backward index is reset to the view model's
                                // matched script index, but only when a matcher exists.
                                localMatcher.resetBackwardIndex(matchedIndex)
                            }
                        } else {
                            fragment.speechController().stopListening(false)
                            fragment.binding().speechButton.isEnabled = false
                        }
                        fragment.binding().speechButton.visibility = View.GONE
                        // Integer division drops the milliseconds, so 65400 ms is stored as 65
                        // seconds.
                        fragment.recordedSeconds = fragment.recordSession().durationMs / 1000
                        // The label reads elapsed / fixed, with both sides formatted by
                        // formatSeconds. The fixed side is 1800.
                        val time = TimeFormat.formatSeconds(fragment.recordedSeconds) +
                            " / " +
                            TimeFormat.formatSeconds(1800)
                        fragment.binding().recordControl.binding.timeText.text = time
                        fragment.binding().buttonAddScript.visibility = View.GONE
                    }
                    RecordState.Pause -> {
                        // Pausing stops speech recognition and shows the pause panel.
                        fragment.speechController().stopListening(false)
                        fragment.binding().pausePanel.visibility = View.VISIBLE
                        fragment.binding().speechButton.visibility = View.GONE
                    }
                    RecordState.ResumeCountdown -> {
                        // Leaving the pause through the countdown hides the pause and script
                        // panels again.
                        fragment.binding().pausePanel.visibility = View.GONE
                        fragment.binding().scriptPanel.visibility = View.GONE
                    }
                    else -> {}
                }
            }
            20 -> {
                val colorType = p1 as PickingColorType
                // Applies the chosen color type through ScriptSettingsView's own applyColorType.
                ScriptSettingsView.applyColorType(target as ScriptSettingsView, colorType)
            }
            21 -> {
                p1 as View
                // With no onConfirm set, the click does nothing. The button stays visible and no
                // loading starts.
                val dialog = target as LoadingConfirmDialog
                val onConfirm = dialog.onConfirm
                if (onConfirm != null) {
                    dialog.positiveButton.visibility = View.INVISIBLE
                    val indicator: AVLoadingIndicatorView = dialog.loadingIndicatorView
                    // The indicator's fields are reset and its pending e callback is removed. f is
                    // posted with a 500 ms delay only while c is false, and c is then set, so
                    // repeated clicks do not post it again.
                    indicator.a = -1L
                    indicator.d = false
                    indicator.removeCallbacks(indicator.e)
                    if (!indicator.c) {
                        indicator.postDelayed(indicator.f, 500L)
                        indicator.c = true
                    }
                    dialog.loadingIndicatorView.animate()
                    // onConfirm runs after the button is hidden and the indicator is started.
                    onConfirm.run()
                }
            }
            // The permission list is turned into an array for the launcher. Branch 25 does the
            // same for PermissionRequester.
            23 -> {
                (target as PermissionLauncher).launch((p1 as List<String>).toTypedArray())
            }
            // Stores the given callback as the activity's export action and replaces any earlier
            // one.
            24 -> (target as ExportPreviewActivity).onExportAction = (p1 as (() -> Unit))
            25 -> {
                (target as PermissionRequester).request((p1 as List<String>).toTypedArray())
            }
            26 -> {
                // For a BaseClip, a caption, subtitle or plain-text selection is rebuilt with the
                // clip's text. Its id, style and range are kept.
                var selection = p1 as ClipSelection
                val clip = target as Clip
                if (clip is BaseClip) {
                    if (selection is CaptionSelection) {
                        val text = clip.text
                        selection = CaptionSelection(selection.id, text, selection.style, selection.range)
                    } else if (selection is SubtitleSelection) {
                        val text = clip.text
                        selection = SubtitleSelection(selection.id, text, selection.style, selection.range)
                    } else if (selection is PlainTextSelection) {
                        val text = clip.text
                        selection = PlainTextSelection(selection.id, text, selection.range)
                    }
                }
                // A clip that is not a BaseClip, or any other selection type, returns the
                // selection unchanged.
                return selection
            }
            27 -> {
                // Any Number is accepted and turned into a Float before logging.
                val progress = (p1 as Number)
                    .toFloat()
                (target as AudioDenoiseViewModel).apply {
                    Log.debug(logTag, "update video noise reduction progress $progress")
                    // Each update wraps the progress in a new NoiseReductionProgress object.
                    progressState.postValue(NoiseReductionProgress(progress))
                }
            }
            28 -> {
                // A null language skips saving both the selected language and the recent list. The
                // reload and listener call below still run.
                val language = p1 as RecognitionLanguage?
                if (language != null) {
                    KeyValueStore.put(Key.SELECTED_ASR_LANGUAGE, language.langTag)
                    ComposeWidgets2.saveRecent(language, Key.RECENTLY_USED_ASR_LANGUAGE)
                }
                (target as AsrController).apply {
                    // Only the last page on the back stack is notified, and an empty stack means
                    // no listener is called.
                    reload()
                    val page = backStack.lastOrNull() as AsrPage?
                    if (page != null) {
                        // The listener gets the possibly null language together with the constant
                        // tag.
                        val listener = page.lastRecognized.value as LanguageListener?
                        listener?.onLanguageSelected(
                            language,
                            if ("origin" == "origin") "selected_asr" else "selected_translate"
                        )
                    }
                }
            }
            else -> {
                // The else branch covers every caseId without its own branch. It stores the
                // progress and then refreshes, so refresh sees the new value.
                val progress = (p1 as Number)
                    .toFloat()
                (target as AsyncOwner).apply {
                    currentProgress = progress
                    refresh()
                }
            }
        }
        // Branches that do not return a value of their own end here with Unit.
        return Unit
    }
}
