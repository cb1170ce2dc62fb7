package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/** Compose content as the views that show it take it. */
typealias ComposableContent = @Composable () -> Unit

/**
 * Compose's composable lambda for block (a function of the composer and its changed flags), under
 * the group key the compiler gave it.
 */
@Suppress("UNCHECKED_CAST")
fun ComposableContent(key: Int, block: Any, tracked: Boolean): ComposableContent =
    composableLambdaInstance(key, tracked, block) as ComposableContent
