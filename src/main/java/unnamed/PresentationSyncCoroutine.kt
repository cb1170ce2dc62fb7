/*
 * Suspend lambda that syncs the editor to the selection held in selectionState, a nullable pair of
 * an index and a PresentationClip. It copies the clip id into the controller and sets the panel's
 * empty-selection flag. It then either clears the controller selection or sets it to the indexed
 * clip and scrolls the list to that index, suspending while the scroll runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// SuspendLambda is internal to the standard library, hence the suppressed visibility checks.
class PresentationSyncCoroutine(
    @JvmField val selectionState: AssetStateHolder<*>,
    @JvmField val editState: EditTextState,
    @JvmField val controller: EditorController,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    @JvmField
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        PresentationSyncCoroutine(
            selectionState,
            editState,
            controller,
            completion as Continuation<Any?>
        ) as Continuation<Unit>

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as Continuation<*>) as PresentationSyncCoroutine).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                val state = selectionState
                val value = state.value as Pair<*, *>?
                val clipId: String? = (value?.second as PresentationClip?)?.clipId
                val controller = this.controller as EditorControllerImpl
                controller.selectedClipId.value = clipId
                val panel = (editState as EditTextStateImpl).panelState
                // emptySelection is true only when the whole pair is null, not when just the clip
                // is null.
                val empty = (state.value as Pair<*, *>?) == null
                (panel as PanelStateImpl).emptySelection.value = empty
                if ((state.value as Pair<*, *>?) == null) {
                    controller.selection.update(null)
                } else {
                    val current = state.value as Pair<*, *>?
                    if (current != null) {
                        // The pair's first element must be a Number and its second a
                        // PresentationClip, or the casts throw ClassCastException; for example (3,
                        // clip) selects IndexedPresentationClip(3, clip) and scrolls item 3 to
                        // offset 0.
                        val index = (current.component1() as Number).toInt()
                        val clip = current.component2() as PresentationClip
                        controller.selection.update(IndexedPresentationClip(index, clip))
                        // label is set before scrollToItem, so a resume lands in branch 1, which
                        // only rethrows a failure.
                        label = 1
                        if (controller.listState.scrollToItem(index, 0, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
