package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import coil.compose.AsyncImage

/**
 * An image loaded from url; fallback shows while it loads, when it fails and when url is null.
 */
@Composable
fun FileImage(url: String?, contentDescription: String?, modifier: Modifier = Modifier, fallback: Painter) {
    AsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = fallback,
        error = fallback,
        fallback = fallback,
    )
}
