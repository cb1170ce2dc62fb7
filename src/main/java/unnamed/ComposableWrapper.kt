/*
 * Renders stored composable content by binding the modifier through ContentLayout.local and
 * providing the resulting renderer to ContentHost.
 */
package unnamed

import androidx.compose.runtime.Composable

class ComposableWrapper(
    private val modifier: ContentValue,
    private val content: @Composable () -> Unit,
    private val kind: Int
) {
    @Composable
    fun renderContent() {
        val renderer = ContentLayout.local.bind(modifier)
        ContentHost.provide(renderer, content)
    }
}
