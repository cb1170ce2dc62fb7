/*
 * Renders one row of a lazy list for one of two pickers chosen by kind. Kind 0 shows an Array of
 * ActiveRegion options against a MutableState selection. Kind 1 shows a List of AudioAsset
 * entries. The secondary constructors fix kind and store their arguments in the untyped items,
 * state, callback and extra fields, and render casts these back according to kind. invoke forwards
 * to render, so an instance can serve directly as the content lambda for a lazy item.
 */
package unnamed

import android.content.DialogInterface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyItemScope

/**
 * What items, state, callback and extra hold depends only on kind, so they must match the type
 * that render casts them to for that kind.
 */
class ChoiceItemRenderer private constructor(
    val kind: Int,
    val items: Any,
    val state: Any,
    val callback: Function1<*, *>,
    val extra: Any,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /**
     * Audio list form: kind 1, with the selection list kept in state and onItemClick kept in
     * extra.
     */
    constructor(
        items: List<*>,
        selection: List<*>,
        callback: Function1<*, *>,
        onItemClick: Function1<*, *>
    ) : this(1, items, selection, callback, onItemClick)

    /**
     * Style option form: kind 0. The dialog goes in extra and is later handed to DeferredAction.
     */
    constructor(
        options: Array<*>,
        selectedState: MutableState<Any?>,
        dialog: DialogInterface,
        callback: Function1<*, *>
    ) : this(0, options, selectedState, callback, dialog)

    fun render(
            scope: LazyItemScope,
            index: Int,
            composer: Composer,
            changed: Int
    ) {
        // Any kind other than 0 takes the audio branch, which covers the value 1 set by the list
        // constructor.
        when (this.kind) {
            0 -> {
                // When the low bits (mask 0xe) are unset, 4 or 2 is added depending on
                // composer.changed(scope). The index bits (mask 0x70) get 32 or 16 the same way.
                var flags = if ((changed and 0xe) == 0) {
                    changed or (if ((composer as Composer).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if ((changed and 0x70) == 0) {
                    flags = flags or (if ((composer as Composer).changed(index)) 32 else 16)
                }
                // 参数未变化且可跳过时直接结束
                if ((flags and 0x2db) == 146) {
                    val composerImpl = composer as Composer
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val styleOption = (items as Array<*>)[index] as ActiveRegion
                val selectedState = state as MutableState<Any?>
                // The row counts as selected when the option equals the current selectedState
                // value under ActiveRegion equality, not identity.
                val colorSource = styleOption == selectedState.value as ActiveRegion
                // A new click action is built on every pass. Under variant 6 it bundles the
                // option, the dialog, the callback and the selection state.
                val aboutClickListener = DeferredAction(
                    6,
                    styleOption,
                    extra as DialogInterface,
                    callback as Function1<ActiveRegion, Unit?>,
                    selectedState
                )
                StyleOptionRow(
                    styleOption,
                    colorSource,
                    aboutClickListener,
                    composer,
                    (flags and 0xe) shr 3 and 0xe,
                    0
                )
            }

            else -> {
                val flags = if ((changed and 0xe) == 0) {
                    changed or (if ((composer as Composer).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                // 参数未变化且可跳过时直接结束
                if (((if ((changed and 0x70) == 0) flags or (if ((composer as Composer).changed(index)) 32 else 16) else flags) and 0x2db) == 146) {
                    val composerImpl = composer as Composer
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val currentAudioAsset = (items as List<*>)[index] as AudioAsset
                val onCancelAsset = currentAudioAsset
                val onConfirmAsset = state as List<AudioAsset?>
                val onConfirmAction = callback as Function1<AudioAsset?, Unit?>
                // The extra callback is wrapped with this row's asset under variant 8. TaskLambda
                // variant 14 carries the same asset together with the selection list and the
                // callback.
                val onCancelClickListener = LambdaDispatcher(
                    8,
                    extra as Function1<AudioAsset?, Unit>,
                    currentAudioAsset
                )
                AudioAssetItem(
                    null,
                    currentAudioAsset,
                    TaskLambda(14, onCancelAsset, onConfirmAsset, onConfirmAction),
                    onCancelClickListener,
                    composer,
                    64,
                    1
                )
            }
        }
    }

    /**
     * Called by the lazy list for each item; it passes every argument unchanged to render.
     */
    override fun invoke(
            scope: LazyItemScope,
            index: Int,
            composer: Composer,
            changed: Int
    ) {
        render(scope, index, composer, changed)
    }
}
