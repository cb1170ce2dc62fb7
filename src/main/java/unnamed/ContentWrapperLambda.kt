package unnamed

import androidx.compose.runtime.Composable

/** A floating window's Compose content in the app theme; kind 1 is its dark form. */
fun ContentWrapperLambda(content: @Composable () -> Unit, kind: Int): @Composable () -> Unit = {
    Theme.AppTheme(kind == 1, content)
}
