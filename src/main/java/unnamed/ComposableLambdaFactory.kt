package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

/** Hand-lowered code's composable lambdas: a tracked ComposableLambda kept in [composer] under [key]. */
object ComposableLambdaFactory {
    fun composableLambda(composer: Composer, key: Int, block: Any): ComposableLambda = composableLambda(composer, key, true, block)
}
