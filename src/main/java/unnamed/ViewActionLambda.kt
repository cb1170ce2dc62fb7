/*
 * Carries an index and a target and applies one action to the call argument, chosen by kind. Kinds
 * 0 and 1 write into an array or list. Kinds 2 and 3 route view clicks through handleClick, and
 * kind 4 adds lazy list items. Any other kind sends a SelectPresentationClip to a BRollState.
 */
package unnamed

import android.view.View
import com.rennovel.blink.android.R
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.layout.Placeable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class ViewActionLambda(
    @JvmField val index: Int,
    @JvmField val target: Any,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    /**
     * Takes target first and reorders into the primary constructor, so both give the same fields.
     */
    constructor(target: Any, index: Int, kind: Int) : this(index, target, kind)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val placeable = p1 as Placeable
            (target as Array<Placeable?>)[index + 1] = placeable
            Unit
        }
        // Returns the Boolean from addAll, and index must lie within 0..size of the list.
        1 -> (p1 as MutableList<Any?>).addAll(index, target as Collection<Any?>)
        2 -> handleClick(p1 as View)
        3 -> handleClick(p1 as View)
        4 -> {
            val scope = p1 as LazyListScope
            val adapter = target as ImageModel
            // The item count is index divided by TimelineScale.interval, truncated, plus one; for
            // example, index 25 with interval 10 gives 3.
            val itemIndex = ((index / TimelineScale.interval).toInt()) + 1
            val key = ComposeSlotLambda(adapter, 1)
            val contentType = composableLambdaInstance(639397935, true, key)
            // Items get no key and a null content type, and the composable built over
            // ComposeSlotLambda(adapter, 1) is the item content.
            scope.items(itemIndex, null, { null }, contentType as @Composable LazyItemScope.(Int) -> Unit)
            Unit
        }
        else -> {
            val clip = p1 as ClipSelection
            val scope = target as BRollState
            // The index and clip are sent together as one SelectPresentationClip.
            scope.intents.send(SelectPresentationClip(index, clip))
            Unit
        }
    }

    /**
     * Kind 2 takes the adapter path; every other kind, including 3, selects index in
     * VirtualBackgroundController.
     */
    fun handleClick(view: View) {
        when (kind) {
            2 -> {
                val adapter = target as VirtualBackgroundAdapter
                // With a leading "none" item the "add custom background" item sits at position 1.
                val addPosition = if (adapter.hasNoneItem) 1 else 0
                val node = adapter.listener
                // For the add item with variant 0, the image-only picker opens if the recorder is
                // idle, and otherwise a toast is shown. Nothing happens when backgroundListener is
                // null.
                if (index == addPosition) {
                    val bridge = node as ControlViewRef
                    val controlView = bridge.controlView
                    when (bridge.variant) {
                        0 -> {
                            val callback = controlView.backgroundListener
                            if (callback != null) {
                                callback as VirtualBackgroundListener
                                val presenter = callback.presenter
                                if (presenter.recorder().isIdle()) {
                                    presenter.imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                                } else {
                                    val toast = CustomToast()
                                    toast.messageRes = R.string.toast_can_not_add_custom_background_in_recording
                                    toast.show(callback.controlView.context)
                                }
                            }
                        }
                        else -> VirtualBackgroundControlView.DEFAULT_MODE
                    }
                } else if (index == 0) {
                    val previousPosition = adapter.selectedPosition
                    adapter.selectedPosition = index
                    // The old position is read before being overwritten so that both the old and
                    // the new row are refreshed; negative positions are skipped.
                    if (previousPosition >= 0) {
                        adapter.notifyItemChanged(previousPosition)
                    }
                    val currentPosition = adapter.selectedPosition
                    if (currentPosition >= 0) {
                        adapter.notifyItemChanged(currentPosition)
                    }
                    val ref = node as ControlViewRef
                    when (ref.variant) {
                        // Both variants clear the background the same way.
                        0 -> ref.controlView.clearBackground()
                        else -> ref.controlView.clearBackground()
                    }
                }
            }
            else -> VirtualBackgroundController.selectItem(target as VirtualBackgroundController, index, null)
        }
    }
}
