/*
 * Event handlers for the teleprompter view model. All of them read and mutate the owner's shared
 * state: its match range, its mode LiveData, its settings LiveData and its subtitle controller.
 * The pause toggle and mode changes move the mode LiveData between Idle, Preview, NonAIPreview,
 * Matching and Pause. In AI mode they flip the owner's flags, and in non-AI mode they start, pause
 * or reset the controller's scrolling.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.rennovel.teleprompter.model.TeleprompterMode
import kotlin.ranges.IntRange
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.ui.text.TextLayoutResult

/**
 * Callback of [StandaloneTeleprompterViewModel]; [kind] selects the handler:
 * 0 match range update, 1 pause toggle, 2 text layout update, otherwise settings modification.
 */
public class TeleprompterEventLambda(
    public val owner: StandaloneTeleprompterViewModel,
    public val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> {
                val range = it as IntRange
                owner.matchRange = range
                // The search length is what countDigitsInRange returns for the newly stored range
                // of the current match text. It falls back to 0 when there is no match text yet.
                val length = owner.matchTextLiveData.value?.countDigitsInRange(owner.matchRange) ?: 0
                Logger.log(StandaloneTeleprompterViewModel.LOG_TAG, "update match range : ${owner.matchRange} and length : $length")
                // This runs after the range is stored, so the matcher's search length corresponds
                // to the same range that was logged.
                owner.localMatcher.setMatchSearchLength(length)
                Unit
            }
            1 -> {
                // true requests a pause and takes effect only while Matching. false resumes only
                // from Pause. In any other mode the event changes nothing, so repeated toggles are
                // no-ops.
                if (it as Boolean) {
                    if (owner.modeLiveData.value == PlaybackState.Matching) {
                        owner.modeLiveData.value = PlaybackState.Pause
                        // In AI mode pausing only sets the stopped flag. Otherwise the subtitle
                        // scroller itself is paused.
                        if (owner.isAiMode) {
                            owner.isStopped = true
                        } else {
                            owner.subtitleController.pauseScrolling()
                        }
                    }
                } else if (owner.modeLiveData.value == PlaybackState.Pause) {
                    owner.modeLiveData.value = PlaybackState.Matching
                    // The match range is refreshed before matching or scrolling restarts.
                    owner.updateMatchRange()
                    if (owner.isAiMode) {
                        owner.isStopped = false
                    } else {
                        owner.subtitleController.startScrolling()
                    }
                }
                Unit
            }
            2 -> {
                val layout = it as TextLayoutResult
                val controller = owner.subtitleController
                // The current scroll offset is used only once viewHeight exceeds 3. Before that,
                // -1 is passed as the offset for the line lookup.
                val offset = if (controller.viewHeight - 3f > 0f) controller.currentScrollOffset() else -1f
                val startIndex: MutableList<Int> = mutableListOf()
                val endIndex: MutableList<Int> = mutableListOf()
                val lineCount = layout.lineCount
                for (index in 0 until lineCount) {
                    startIndex.add(layout.getLineStart(index))
                    // Line ends are stored inclusive: with visibleEnd false getLineEnd returns the
                    // exclusive end, so 1 is subtracted. For example, a line covering characters 0
                    // to 9 stores start 0 and end 9.
                    endIndex.add(layout.getLineEnd(index, false) - 1)
                }
                // Both tables are replaced before the current line index is recomputed from the
                // offset.
                controller.lineEnds = endIndex
                controller.linePositions = startIndex
                controller.currentLineIndex = controller.lineIndexAt(offset)
                // The scroll target is recomputed only while scrolling. A stopped controller keeps
                // its old target.
                if (controller.isScrolling) {
                    controller.scrollTarget = controller.computeScrollTarget()
                }
                Unit
            }
            else -> {
                val event = it as TeleprompterEvent
                val settingsState = owner.settingsLiveData
                val current = settingsState.value
                // Settings edits mutate the current object in place. When no settings exist yet,
                // the event is dropped.
                if (current != null) {
                    when (event) {
                        is FontSizeModification -> {
                            when (val action = event.modification) {
                                is FontSizeChange -> {
                                    current.fontSize = action.fontSize
                                }
                                is TextColorChange -> {
                                    // The Compose color is stored as a packed ARGB int.
                                    current.fontColor = action.color.toArgb()
                                }
                                is ModeChangeEvent -> {
                                    val mode = owner.modeLiveData
                                    // From Matching or Pause the script flow stops and playback
                                    // leaves matching. From Idle the mode is posted as Preview. In
                                    // any other mode, only a switch between Preview and
                                    // NonAIPreview can happen, decided by the requested mode.
                                    when (mode.value) {
                                        PlaybackState.Matching,
                                        PlaybackState.Pause -> {
                                            owner.scriptFlow.stop()
                                            if (owner.isAiMode) {
                                                // In AI mode only the paused flag is set. The non-AI
                                                // path returns to Preview, resets scrolling and
                                                // launches PreviewResetCoroutine on the main
                                                // dispatcher.
                                                owner.isPaused = true
                                            } else {
                                                mode.value = PlaybackState.Preview
                                                owner.subtitleController.resetScrolling()
                                                owner.viewModelScope.launch(Dispatchers.Main, block = PreviewResetCoroutine(owner, null))
                                            }
                                            // This is saved on both paths whenever matching is
                                            // left.
                                            owner.saveAndClearToolboxSettings()
                                        }
                                        // postValue schedules the update rather than applying it
                                        // now, so the mode read later in this handler is still
                                        // Idle.
                                        PlaybackState.Idle -> mode.postValue(PlaybackState.Preview)
                                        else -> {
                                            // A non-AI request while in Preview starts non-AI
                                            // scrolling. Any other request while in NonAIPreview
                                            // returns to Preview with a reset. All other
                                            // combinations leave the mode unchanged.
                                            if (action.mode == TeleprompterMode.MODE_NON_AI) {
                                                if (mode.value == PlaybackState.Preview) {
                                                    mode.value = PlaybackState.NonAIPreview
                                                    owner.subtitleController.startScrolling()
                                                }
                                            } else if (mode.value == PlaybackState.NonAIPreview) {
                                                mode.value = PlaybackState.Preview
                                                owner.subtitleController.resetScrolling()
                                                owner.viewModelScope.launch(Dispatchers.Main, block = PreviewResetCoroutine(owner, null))
                                            }
                                        }
                                    }
                                    // The requested mode is saved for the current language
                                    // whichever branch ran above.
                                    current.fontSettings.updateLanguageTeleprompterMode(
                                        owner.languageCode,
                                        action.mode,
                                    )
                                }
                                is SpeedModification -> {
                                    val language = owner.languageCode
                                    val speed = action.speed
                                    // Speed is stored per language and also pushed to the scroller
                                    // so it applies immediately.
                                    current.fontSettings.updateTeleprompterSpeed(language, speed)
                                    owner.subtitleController.updateSpeed(action.speed)
                                }
                                is CountDownModified -> {
                                    current.countDownThreshold = action.duration.value
                                }
                                else -> Unit
                            }
                        }
                        is ToggleEvent -> {
                            current.mirror = event.enabled
                        }
                        else -> Unit
                    }
                    // Reassigning the same object notifies observers of the in-place edits. This
                    // happens for every event while settings exist, including events that matched
                    // no case.
                    settingsState.value = current
                }
                Unit
            }
        }
    }
}
