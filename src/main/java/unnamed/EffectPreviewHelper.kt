package unnamed

import android.content.Context
import android.content.res.Configuration

object EffectPreviewHelper {
    @JvmField
    val defaultSpacing = 32f

    @JvmStatic
    fun applyEffect(modifier: Modifier, effect: AudioEffect, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        // The key identifies this restart group, and the endRestartGroup below closes it on every
        // path.
        composerImpl.startRestartGroup(1698190522)
        val screenWidthDp = (composerImpl.consume(CompositionLocals.localConfiguration) as Configuration).screenWidthDp
        val builder = ImageLoadBuilder(composerImpl.consume(CompositionLocals.localContext) as Context)
        builder.data = effect.cover
        val request = builder.build()
        // Default mask 126: parameters 1 to 6 take their default values.
        ContainerLayouts.container(
            modifier, null, null, false, null, null, null, false,
            ComposableContentLambda(screenWidthDp, request, 4),
            composerImpl, changed and 0xe or 0xc00000, 126
        )
        // A non-null scope means this group can be recomposed alone, and its block calls back with
        // the same modifier, effect and flags.
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = ComposableRestartLambda(modifier, effect, changed, 13)
        }
    }
}
