package unnamed

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import coil.request.ImageRequest

object EffectPreviewHelper {
    @JvmField
    val defaultSpacing = 32f

    @JvmStatic
    @Composable
    fun applyEffect(modifier: Modifier, effect: AudioEffect) {
        val composerImpl = currentComposer
        // The key identifies this group, and the endReplaceableGroup below closes it on every
        // path.
        composerImpl.startReplaceableGroup(1698190522)
        val screenWidthDp = LocalConfiguration.current.screenWidthDp
        val builder = ImageRequest.Builder(LocalContext.current)
        builder.data(effect.cover)
        val request = builder.build()
        // Only userScrollEnabled is given; the other list parameters keep their defaults.
        LazyRow(
            modifier, userScrollEnabled = false,
            content = ComposableContentLambda(screenWidthDp, request, 4),
        )
        composerImpl.endReplaceableGroup()
    }
}
