/*
 * Calls one of two composables again with the arguments it captured. kind 0 draws a
 * PopupWithDirection, and any other kind draws a caption item. The Composer and the change bits
 * arrive as the two untyped parameters.
 */
package unnamed

import androidx.compose.runtime.Composer
import com.rennovel.vlogger.android.clip.entity.project.Caption
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ComposeContentLambda4(
    @JvmField val subject: Any?,
    @JvmField val enabled: Boolean,
    @JvmField val content: Any?,
    @JvmField val highlighted: Boolean,
    @JvmField val callback: Any?,
    @JvmField val flags: Int,
    @JvmField val kind: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        when (kind) {
            0 -> {
                // Both branches pass flags with the lowest bit set to updateFlags. Each captured
                // field is cast back to the callee's parameter type, so captured values that don't
                // match kind throw ClassCastException.
                UiHelpers.PopupWithDirection(
                    subject as PopupAnchor,
                    enabled,
                    content as zv8,
                    highlighted,
                    callback as Modifier2,
                    composer,
                    ChangedBits.updateFlags(flags or 1)
                )
            }
            else -> {
                EditorHelpers.renderCaptionItem(
                    subject as Caption,
                    enabled,
                    content as String,
                    highlighted,
                    callback as Function0<Unit>,
                    composer,
                    ChangedBits.updateFlags(flags or 1)
                )
            }
        }
        return Unit
    }
}
