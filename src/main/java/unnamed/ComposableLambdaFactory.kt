package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

/** Hand-lowered code's composable lambdas: a tracked ComposableLambda kept in [composer] under [key]. */
object ComposableLambdaFactory {
    fun composableLambda(composer: Composer, key: Int, block: Any): ComposableLambda = composableLambda(composer, key, true, block)

    /** A composable called from hand-lowered code: [content] run in [composer], its result given back. */
    @Suppress("UNCHECKED_CAST")
    fun <T> call(composer: Composer, content: @Composable () -> T): T = (content as (Composer, Int) -> T).invoke(composer, 0)
}
