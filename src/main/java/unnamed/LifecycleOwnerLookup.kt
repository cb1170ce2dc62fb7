/*
 * Finds a vn7 for the current composition in up to three steps, and the first non-null result
 * wins. It tries the LocalLifecycleOwner value, then walks up the parents of the View read from
 * CompositionLocals.f, then unwraps the Context read from CompositionLocals.b. If all three fail,
 * it returns null.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import kotlin.sequences.generateSequence

object LifecycleOwnerLookup {
    val LocalLifecycleOwner: ProvidableCompositionLocal<vn7?> =
        compositionLocalOf(defaultFactory = UuidSupplier.THIRD_FACTORY) // 可空，调用方负责处理

    @Composable
    fun resolveOwner(): vn7? {
        var localLifecycleOwner: vn7? = LocalLifecycleOwner.current
        if (localLifecycleOwner == null) {
            val current = CompositionLocals.f.current as View
            // The walk stops when ViewLookup.parentFinder returns null; mapNotNull keeps only the
            // non-null results of ViewLookup.ownerFinder.
            localLifecycleOwner = generateSequence(current, ViewLookup.parentFinder)
                .mapNotNull(ViewLookup.ownerFinder)
                .firstOrNull()
        }

        if (localLifecycleOwner == null) {
            // 沿 ContextWrapper 链向下查找实现了 vn7 的 Context
            var context: Context? = CompositionLocals.b.current as Context
            // The loop ends with null once it reaches a Context that is not a ContextWrapper.
            while (true) {
                if (context is ContextWrapper) {
                    if (context !is vn7) {
                        context = context.baseContext
                        continue
                    }
                } else {
                    context = null
                }
                localLifecycleOwner = context as vn7?
                break
            }
        }
        return localLifecycleOwner
    }
}
