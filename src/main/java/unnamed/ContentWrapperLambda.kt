package unnamed

import androidx.compose.runtime.Composable

/** A floating window's Compose content in the app theme; kind 1 is its dark form. */
class ContentWrapperLambda(private val content: @Composable () -> Unit, private val kind: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Theme.AppTheme(kind == 1, content)
    }
}
