/*
 * Adapts a three-argument composable lambda to a four-argument call, dropping the second argument
 * and reworking the changed-flags int before invoking it. Both kind branches read the scope's
 * change bits, fill them in from composer.changed when the caller left them unknown, and skip the
 * whole group when the flags show nothing changed.
 */
package unnamed

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.foundation.lazy.LazyItemScope

class DispatchLambda4(
    content: ComposableLambda,
    private val kind: Int,
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {

    private val content: Function3<Any?, Any?, Any?, *> = content

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (kind) {
            // kind chooses whether p1 is cast to LazyItemScope or to Scope2. Every other branch is
            // identical.
            0 -> {
                val scope = p1 as LazyItemScope
                (p2 as Number).toInt()
                val composer = p3 as Composer
                var bits = (p4 as Number).toInt()
                // Bits under mask 14 are the scope's flags; when zero, changed(scope) decides: 4
                // if it differs, 2 if not, so p4 = 0 with an unchanged scope becomes 2.
                if ((bits and 14) == 0) {
                    bits = bits or (if ((composer as Composer).changed(scope)) 4 else 2)
                }
                // Nothing changed and skipping is allowed: jump past the content group
                if ((bits and 651) == 130 && (composer as Composer).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Only the scope's flag bits are passed on, e.g. 130 becomes 2.
                content.invoke(scope, composer, bits and 14)
                return
            }
            else -> {
                val scope = p1 as Scope2
                (p2 as Number).toInt()
                val composer = p3 as Composer
                var bits = (p4 as Number).toInt()
                if ((bits and 14) == 0) {
                    bits = bits or (if ((composer as Composer).changed(scope)) 4 else 2)
                }
                if ((bits and 651) == 130 && (composer as Composer).skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                content.invoke(scope, composer, bits and 14)
            }
        }
    }
}
