/*
 * Serves two unrelated four-argument callbacks chosen by kind: one turns a FontFamily resolver
 * result into a Typeface, the other draws a Preview of an ImageModel sized by ItemLayout.size. The
 * holder is cast differently for each kind, so its type must match the kind it was built with.
 */
package unnamed

import android.graphics.Typeface
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight

/**
 * Four-argument lambda: [kind] 0 resolves a typeface, any other kind renders an image list item.
 */
class ComposeSlotLambda(private val holder: Any, private val kind: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (kind) {
        0 -> {
            val intrinsics = holder as gn
            // The resolver is read from holder.e; p1 may be null, but weight, style and synthesis
            // must be non-null or their casts throw.
            val result = (intrinsics.e as FontFamily.Resolver).resolve(
                p1 as FontFamily?,
                p2 as FontWeight,
                p3 as FontStyle,
                p4 as FontSynthesis
            )
            if (result !is k9b) {
                // Non-immutable results are tracked so later changes can be detected.
                val tracker = of(result, intrinsics.j)
                intrinsics.j = tracker
                tracker.d as Typeface
            } else {
                result.value as Typeface
            }
        }
        else -> {
            val composer = p3 as Composer
            val changed = (p4 as Number).toInt()
            // Masks changed with 0x281 and skips only when the result is exactly 128 and the
            // composer is skipping, e.g. changed 128 or 130 can skip, while 129 always renders.
            if ((changed and 0x281) == 128 && (composer as Composer).skipping) {
                (composer as Composer).skipToGroupEnd()
            } else {
                ParentFile2.Preview(
                    holder as ImageModel,
                    null,
                    Modifier.size(ItemLayout.size.dp),
                    null,
                    null,
                    null,
                    WebRequestJob2.contentScale,
                    0.0f,
                    null,
                    0,
                    composer,
                    1573304,
                    952
                )
            }
            Unit
        }
    }
}
