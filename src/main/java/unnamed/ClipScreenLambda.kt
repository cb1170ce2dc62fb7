package unnamed

import com.rennovel.vlogger.android.clip.VideoClipActivity
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ClipScreenLambda(
    val activity: VideoClipActivity,
    val variant: Int,
) : Lambda<Unit>(2), Function2<UiComposer, Int, Unit> {
    fun render(
        composer: UiComposer,
        changed: Int,
    ) {
        // Variant 0 renders from the player's zoom flow. Any other value renders from the trim
        // view model's UI state.
        when (variant) {
            0 -> {
                // When changed masked with 0xb equals 2 and the composer is skipping, nothing is
                // recomposed.
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                VideoClipActivity.TAG
                val zoom =
                    StateCollectors.collectAsState(activity.getClipViewModel().playerController.zoomFlow(), 1.0f, composer)
                // Both branches pass a fixed group key to composableLambda, and that key must stay
                // the same across recompositions.
                AppTheme.render(
                    true,
                    ComposableLambdas.composableLambda(
                        composer,
                        -1869939868,
                        ClipContentLambda(activity, zoom, 0),
                    ),
                    composer,
                    54,
                    0,
                )
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                VideoClipActivity.TAG
                val uiState =
                    StateCollectors.collectStateFlow(activity.getTrimViewModel().uiState, composer)
                AppTheme.render(
                    true,
                    ComposableLambdas.composableLambda(
                        composer,
                        963753433,
                        ClipContentLambda(activity, uiState, 1),
                    ),
                    composer,
                    54,
                    0,
                )
            }
        }
    }

    override fun invoke(
        composer: UiComposer,
        changed: Int,
    ) {
        render(composer, changed)
    }
}
