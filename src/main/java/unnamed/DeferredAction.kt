/*
 * Deferred callback whose kind picks one of several UI actions, each reading its inputs from the
 * untyped slots id, value, other and extra through casts. Invoking it runs the selected branch
 * once; a slot of the wrong type throws ClassCastException at that point. Kind 0 settles a two-key
 * change check, and kinds 3 to 10 drive preview, language, picker, dialog, clip and export steps.
 * Every other kind, including 1 and 2, falls into the export-finishing branch.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentManager
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.export.VideoExportService
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

class DeferredAction(
    val kind: Int,
    val id: Any?,
    val value: Any?,
    val other: Any?,
    val extra: Any?,
) : Function0<Unit> {

    /**
     * Builds kind 0: the two keys go to id and value, the change check to other and the scope to
     * extra.
     */
    constructor(first: Number?, state: ChangeCheck, second: Number?, scope: BridgeScope) :
        this(0, first, second, state, scope)

    override fun invoke() = runAction()

    fun runAction() {
        when (kind) {
            // Restarts the pending job when either key differs from the applied ones
            0 -> {
                val state = other as ChangeCheck
                // Keys are compared with equals, so calling again with the same pair does nothing.
                if (id != state.appliedFirst || value != state.appliedSecond) {
                    state.appliedFirst = id
                    state.appliedSecond = value
                    // The applied keys are stored first, then a new job replaces any pending one
                    // and the requested signal is raised; the check is marked unsettled and
                    // changed.
                    state.pendingJob = ChangeJob(
                        extra as BridgeScope, state.owner, id, value, null
                    )
                    state.signals.requested.setValue(true)
                    state.isSettled = false
                    state.hasChanged = true
                }
            }

            // Switches a plain preview to the non-AI preview
            3 -> {
                val composeState = value as State<*>
                val writeValue = other as MutableState<Any?>
                // Runs only while the read state is false; the written state is set to true even
                // when the preview is left unchanged.
                if (!(composeState.value as Boolean)) {
                    writeValue.value = true
                    if (!((extra as State<*>).value as Boolean)) {
                        val vm = id as StandaloneTeleprompterViewModel
                        val uiState = vm.previewMode
                        // The mode switches only from Preview, and the subtitle controller is
                        // updated only after such a switch.
                        if (uiState.getValue() == PlaybackState.Preview) {
                            uiState.setValue(PlaybackState.NonAIPreview)
                            vm.getSubtitleController().update()
                        }
                    }
                }
            }

            // Reports the flag together with both language tags
            4 -> {
                val callback = id as Function3<Boolean, String?, String, Unit>
                val isEnSelected = extra as MutableState<Any?>
                // A null current language passes a null tag, while the other language must be
                // non-null.
                val langNow = value as RecognitionLanguage?
                callback.invoke(
                    isEnSelected.value as Boolean,
                    langNow?.getLangTag(),
                    (other as RecognitionLanguage).getLangTag()
                )
            }

            // Shows the picker sheet for the current value
            5 -> {
                val activity = id as FragmentManager
                val stateHolder = value as PickerStateHolder
                val composeState = stateHolder.current()
                val item = ActivityBlock(
                    1, stateHolder,
                    other as Function1<Any, Unit>, extra as Function1<Any, Unit>,
                )
                val wrapped = ComposeContentLambda11(
                    5,
                    composeState,
                    item,
                )
                val bottomSheet = ListUtils2.createSheet(wrapped, 7)
                // The sheet is shown on the given fragment manager with no tag.
                bottomSheet.show(activity, null)
            }

            // Stores the choice, closes the dialog and reports the choice
            6 -> {
                val writeValue = extra as MutableState<Any?>
                // The choice may be null, and that null is stored and reported as is.
                val callbackState = id as ActiveRegion?
                writeValue.value = callbackState
                (value as DialogInterface).dismiss()
                (other as Function1<ActiveRegion?, Unit>).invoke(callbackState)
            }

            // Applies the styled text clip and clears the pending one
            7 -> {
                val callback = id as Function1<StyledTextClip, Unit>
                // The callback gets the clip before the pending clip is cleared and the final
                // callback runs.
                callback.invoke(value as StyledTextClip)
                val callbackState = other as ClipEditorViewModel
                callbackState.pendingStyledTextClip.setValue(null)
                (extra as Function0<Unit>).invoke()
            }

            // Applies the PAG styled text clip and clears the pending one
            8 -> {
                val callback = id as Function1<PagStyledTextClip, Unit>
                // Same order as kind 7.
                callback.invoke(value as PagStyledTextClip)
                val callbackState = other as ClipEditorViewModel
                callbackState.pendingPagStyledTextClip.setValue(null)
                (extra as Function0<Unit>).invoke()
            }

            // Uses the first preview only for the original source, otherwise the fallback
            9 -> {
                val exportState = id as Function1<ExportPreviewInfo, Unit>
                val uiState = extra as MutableState<Any?>
                val isOriginal = uiState.value as TrackSource? == TrackSource.Original
                // Example: source Original with a null first preview, or any other source, both
                // fall back to other.
                val lutPreview = if (isOriginal) value as ExportPreviewInfo? else null
                exportState.invoke(lutPreview ?: (other as ExportPreviewInfo))
            }

            // Picks the callback from the export and job states
            10 -> {
                val cancelIcon = id
                val cancelJobState = value
                // Needs both an ActionIconType and a finished export; either one alone takes the
                // extra callback.
                if (cancelIcon is ActionIconType && cancelJobState is ExportedVideoFinished) {
                    (other as Function0<Unit>).invoke()
                } else {
                    (extra as Function0<Unit>).invoke()
                }
            }

            // Finishes, stops the running export, or clears the notification and finishes
            else -> {
                val callback = other as State<*>
                when {
                    // Checked in order: null, then a running ProgressState, then ended or not
                    // NoiseReductionProgress. If none match, nothing happens.
                    callback.value == null -> (id as AppCompatActivity).finish()
                    callback.value is ProgressState -> {
                        val activity = id as AppCompatActivity
                        Logger.log(Log.Tag.Project, "stop export service")
                        val intent = Intent(activity, VideoExportService::class.java).apply {
                            // The service receives this action through startService; the activity
                            // is not finished here.
                            action = "stopExportAction"
                        }
                        activity.startService(intent)
                    }
                    callback.value is ExportEndedState ||
                        (extra as State<*>).value !is NoiseReductionProgress -> {
                        val activity = id as AppCompatActivity
                        val notificationHelper = NotificationHelper(activity)
                        // Cancels the notification with a null tag and id 101, then runs the value
                        // callback before finishing.
                        notificationHelper.manager.cancel(null, 101)
                        (value as Function0<Unit>).invoke()
                        activity.finish()
                    }
                }
            }
        }
    }
}
