/*
 * One Function1 class serves three callbacks. Each constructor fixes mode and stores its arguments
 * in the shared fields primary, secondary, flag and extra, whose meanings depend on mode, and
 * invoke casts its argument and those fields back by mode. Mode 1 places a list of items in a
 * layout placement scope, mode 2 draws content and possibly an image over it, and mode 3 runs a
 * mode-switch action either at once or behind a confirmation dialog.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentManager
import com.rennovel.blink.android.R
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale

class ModeSwitchCallback : Lambda<Any?>, Function1<Any?, Any?> {

    /**
     * Set only by the constructors, to 1, 2 or 3; invoke treats any value other than 1 or 2 as
     * mode 3.
     */
    @JvmField
    val mode: Int

    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    @JvmField
    val flag: Boolean

    @JvmField
    val extra: Any?

    constructor(list: ArrayList<*>, selected: b26?, flag: Boolean, state: MutableState<Any?>) : super(1) {
        this.mode = 1
        this.primary = list
        this.secondary = selected
        this.flag = flag
        this.extra = state
    }

    constructor(condition: Function0<*>, flag: Boolean, content: ImageBitmap, options: ColorFilter) : super(1) {
        this.mode = 2
        this.extra = condition
        this.flag = flag
        this.primary = content
        this.secondary = options
    }

    constructor(flag: Boolean, fragmentManager: FragmentManager, onSwitch: Function1<*, *>, state: MutableState<Any?>) : super(1) {
        this.mode = 3
        this.flag = flag
        this.primary = fragmentManager
        this.secondary = onSwitch
        this.extra = state
    }

    /**
     * p1 must be a Placeable.PlacementScope in mode 1, a ContentDrawScope in mode 2 and a Boolean
     * in mode 3, or the cast throws.
     */
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            1 -> {
                val value = p1 as Placeable.PlacementScope
                val list = primary as List<*>
                val selected = secondary as b26?
                val size = list.size
                // The selected item is skipped here and placed after all the others, so it is
                // placed last. A null selected means only list items are placed, and a selected
                // item missing from the list is still placed.
                for (i in 0 until size) {
                    val item = list[i] as b26
                    if (item !== selected) {
                        item.b(value)
                    }
                }
                if (selected != null) {
                    selected.b(value)
                }
                (extra as MutableState<Any?>).value
                return Unit
            }
            2 -> {
                val scope = p1 as ContentDrawScope
                scope.drawContent()
                // Content is always drawn first; the image goes on top only when the condition
                // lambda returns true at draw time.
                if ((extra as Function0<*>).invoke() as Boolean) {
                    if (flag) {
                        val content = primary as ImageBitmap
                        val options = secondary as ColorFilter
                        // Mirror horizontally around the centre while drawing
                        scope.scale(-1.0f, 1.0f, scope.center) {
                            drawImage(content, colorFilter = options)
                        }
                    } else {
                        scope.drawImage(primary as ImageBitmap, colorFilter = secondary as ColorFilter)
                    }
                }
                return Unit
            }
            else -> {
                val booleanValue = p1 as Boolean
                val switchAction = ModeSwitchAction(booleanValue, secondary as Function1<*, *>, extra as MutableState<Any?>, 4)
                // With flag set, the action runs only from the dialog's positive button;
                // cancelling or dismissing the dialog runs nothing here.
                if (flag) {
                    val fragmentManager = primary as FragmentManager
                    val dialogBuilder = DialogBuilder()
                    dialogBuilder.titleRes = R.string.camera_activity_dialog_title_confirm_switch_mode
                    dialogBuilder.messageRes = R.string.camera_activity_dialog_message_confirm_switch_mode
                    dialogBuilder.positiveTextRes = R.string.general_switch
                    val positiveCallback = CallbackAdapter(7, switchAction)
                    dialogBuilder.positiveCallback = positiveCallback
                    dialogBuilder.negativeTextRes = R.string.general_cancel
                    dialogBuilder.cancelable = true
                    dialogBuilder.build().show(fragmentManager, null)
                } else {
                    switchAction.invoke()
                }
                return Unit
            }
        }
    }
}
