package unnamed

import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

/**
 * Stateless singleton for places that need four-argument content but show nothing.
 */
object DefaultLambda : Lambda<Unit>(4), Function4<TransitionScope, RouteEntry, UiComposer, Int, Unit> {

    override fun invoke(scope: TransitionScope, entry: RouteEntry, composer: UiComposer, changed: Int) {
        // Renders nothing.
    }
}
