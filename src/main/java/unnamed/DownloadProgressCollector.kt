/*
 * Packs several flow collectors into one class: kind picks how each emitted value is handled and
 * how the three untyped references are cast. Kind 0 writes a predicate result to a sink, and kind
 * 1 tracks active interactions and launches an animation. Kind 2 turns download events into
 * results for a downstream collector, keeping its running totals in two LongRefs across emissions.
 * Kinds 3 and 4 close the editor for each segment, and any higher kind forwards through
 * runWithContext.
 */
package unnamed

import androidx.compose.runtime.MutableState
import com.rennovel.base.bi.ButtonClick
import com.rennovel.foundation.network.WebApiResult
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.animation.core.Animatable

class DownloadProgressCollector(val kind: Int, val target: Any?, val progressRef: Any?, val totalRef: Any?) : FlowCollector<Any?> {
    /**
     * Builds kind 5. It keeps the context, the count of that context's thread elements and a
     * SafeFlowCollector around the given collector, and emit passes all three to runWithContext.
     */
    constructor(flowCollector: FlowCollector<*>, thingy: CoroutineContext) : this(5, thingy, ThreadContextUtils.countThreadElements(thingy), SafeFlowCollector(flowCollector, null as Continuation<*>?))

    /**
     * Kind 3 takes the full close path, and every other kind takes the conditional refresh.
     */
    fun onEditorClosed() {
        when (kind) {
            // Sends a null change, flags the root component for refresh, logs the timeline click,
            // then marks the text state closed and switches the overlay to Overlay.
            3 -> {
                (target as EditorController as EditorControllerImpl).changes.send(null)
                val editTextState = progressRef as EditTextState as EditTextStateImpl
                val parent = (editTextState.root as AppComponent).needsRefresh
                parent.value = true
                Preconditions2.track(ButtonClick("/video_editor/timeline"))
                editTextState.isOpen = false
                @Suppress("UNCHECKED_CAST")
                val openOverlay = totalRef as MutableState<EditorOverlay>
                openOverlay.value = EditorOverlay.Overlay
            }
            else -> {
                // Only a non-null pair in the asset state triggers the change and the refresh; the
                // overlay and the open flag stay as they are.
                if ((totalRef as AssetStateHolder).value as Pair<*, *>? != null) {
                    (target as EditorController as EditorControllerImpl).changes.send(null)
                    ((progressRef as EditTextState as EditTextStateImpl).root as AppComponent).needsRefresh.value = true
                }
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val sink = target as ValueSink
                var matches = false
                // A false value skips the predicate, so the sink gets false; true writes whatever
                // the predicate returns for the current and stored values.
                if (value as Boolean) {
                    @Suppress("UNCHECKED_CAST")
                    val function = (totalRef as AssetStateHolder).value as Function2<Any?, Any?, Any?>
                    val dispatchOwner = progressRef as DispatchOwner
                    matches = function.invoke(dispatchOwner.currentValue(), dispatchOwner.valueState.value) as Boolean
                }
                sink.value = matches
            }
            1 -> {
                val interaction = value as Interaction
                @Suppress("UNCHECKED_CAST")
                val list = target as MutableList<Any?>
                // Start events are appended and each end event removes its matching start, so the
                // list holds only interactions still active.
                when (interaction) {
                    is PendingToken -> list.add(interaction)
                    is PendingTokenRelease -> list.remove(interaction.token)
                    is HoverEnter -> list.add(interaction)
                    is HoverExit -> list.remove(interaction.enter)
                    is FocusEnter -> list.add(interaction)
                    is FocusExit -> list.remove(interaction.enter)
                    is CancelEvent -> list.remove(interaction.enter)
                }
                // The animation targets the newest active interaction, or null once all have
                // ended.
                val lastOrNull = list.lastOrNull() as Interaction?
                ComposeUiKt.launchCoroutine(
                    progressRef as CoroutineScope,
                    null,
                    null,
                    CollectFlowContinuation(totalRef as Animatable<*>, lastOrNull, null),
                    3
                )
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val collector = target as FlowCollector<Any?>
                val event = value as ProgressEvent
                val lengthRef = progressRef as Ref.LongRef
                val bytesRef = totalRef as Ref.LongRef

                val result = when (event) {
                    is ContentLengthEvent -> {
                        lengthRef.element = event.contentLength
                        ProgressResult(0)
                    }
                    is BytesReadEvent -> {
                        // The count is stored before the bound check, so an overflowing chunk is
                        // still added to it.
                        val received = bytesRef.element + event.byteCount
                        bytesRef.element = received
                        val total = lengthRef.element
                        if (received > total) {
                            ErrorResult(ClientError(ClientErrorCode.TooManyBytes))
                        } else {
                            // For example, a 2000-byte length with 500 bytes read gives 500 * 100
                            // / 2000 = 25.
                            ProgressResult((received * 100 / total).toInt())
                        }
                    }
                    is DownloadedEvent -> {
                        // Finishing with fewer bytes than the announced length becomes an error
                        // instead of a success.
                        if (bytesRef.element < lengthRef.element) {
                            ErrorResult(ClientError(ClientErrorCode.NotEnoughBytes))
                        } else {
                            WebApiSuccess(event.body)
                        }
                    }
                    is DownloadErrorEvent -> {
                        val error = event.exception
                        // HttpStatusException is tested first, other IOExceptions map to
                        // IoFailure, and anything else maps to UnknownFailure.
                        when (error) {
                            is HttpStatusException -> {
                                ErrorResult(HttpUploadError(error))
                            }
                            is IOException -> {
                                ErrorResult(IoFailure(error))
                            }
                            else -> {
                                ErrorResult(UnknownFailure(error))
                            }
                        }
                    }
                }
                collector.emit(result)
            }
            3, 4 -> {
                // The cast throws for a value that is not a Segment, before the editor is closed.
                value as Segment
                onEditorClosed()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                runWithContext(target as CoroutineContext, value, progressRef, totalRef as Function2<Any?, Continuation<Unit>, Any?>)
                return
            }
        }
    }
}
