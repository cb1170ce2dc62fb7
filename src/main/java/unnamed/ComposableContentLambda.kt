/*
 * Wraps two stored functions as a three-argument lambda taking a column scope, a composer and
 * change flags, rendering them through LayoutDefaults unless the group can be skipped.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.layout.ColumnScope

public class ComposableContentLambda(
    node: ComposableBlock,
    nativeDb: Function2<Any?, Any?, Any?>,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    val node: Function2<Any?, Any?, Any?> = node
    val nativeDb: Function2<Any?, Any?, Any?> = nativeDb

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val styleGroupScope = p1 as ColumnScope
        val composer = p2 as UiComposer
        // Skip when nothing changed and the composer allows skipping.
        if (((p3 as Number).toInt() and 0x51) == 16 && (composer as UiComposerImpl).isSkipping()) {
            composer.skipGroup()
        } else {
            LayoutDefaults.renderContent(node, nativeDb, composer, 0)
        }
        return Unit
    }
}
