package unnamed

import android.content.Context
import com.rennovel.blink.android.R
import kotlin.ranges.coerceAtLeast

/**
 * Lays out content by aspectRatio inside the box. It shows a play icon while not playing and,
 * optionally, a progress overlay.
 */
class BoxWithConstraintsLambda(
    private val aspectRatio: Float,
    private val showProgress: Boolean,
    private val onClick: () -> Unit,
    private val loadingState: ValueHolder,
    private val context: Context,
    private val isPlayingState: ValueHolder
) : (androidx.compose.foundation.layout.c, ComposerApi, Int) -> Unit {
    override fun invoke(
        boxWithConstraintsScope: androidx.compose.foundation.layout.c,
        composer: ComposerApi,
        invalidationFlags: Int
    ) {
        val changed = if ((invalidationFlags and 14) == 0) {
            invalidationFlags or (if ((composer as ComposerImpl).changed(boxWithConstraintsScope)) 4 else 2)
        } else {
            invalidationFlags
        }
        if ((changed and 0x5b) == 18 && (composer as ComposerImpl).canSkip()) {
            (composer as ComposerImpl).skipToGroupEnd()
        } else {
            val composerImpl = composer as ComposerImpl
            val density = composerImpl.consume(CompositionLocals.localDensity) as DensityProvider
            val modifierBase = Modifier2.base
            val modifier = if (aspectRatio < 1.0f) {
                androidx.compose.foundation.layout.a.f(modifierBase, aspectRatio, true)
                    .then(androidx.compose.foundation.layout.d.b)
            } else {
                androidx.compose.foundation.layout.d.a
            }

            // Each start must be matched by an end(false) in the same order, or the group
            // structure breaks. Remembered values are created only while the slot holds the empty
            // marker.
            composerImpl.startReplaceableGroup(509214240)
            val interactionValue = composerImpl.rememberedValue()
            val emptyMarker = ComposeConstants.empty
            val interactionSourceState = (
                if (interactionValue === emptyMarker) {
                    RememberHelpers.newInteractionSource(composerImpl)
                } else {
                    interactionValue
                }
                ) as InteractionSource

            val bufferingValue = GroupHelpers.restartGroup(composerImpl, false, 509214346)
            val onBufferingLambda = (
                if (bufferingValue === emptyMarker) {
                    ComposeCallHelper.rememberAction(13, loadingState, composerImpl)
                } else {
                    bufferingValue
                }
                ) as Function0<*>

            composerImpl.end(false)

            val borderModifier = androidx.compose.ui.draw.a.b(
                androidx.compose.foundation.a.i(modifier, interactionSourceState, null, false, null, onBufferingLambda, 28),
                BorderSpec.rounded(8)
            )

            val playerRender = ActionLambda(18, context, loadingState)
            composerImpl.startReplaceableGroup(509214706)
            val setVideoAspectRatioLambda = composerImpl.rememberedValue()
            val setVideoAspectRatioFn = (
                if (setVideoAspectRatioLambda === emptyMarker) {
                    ComposeCacheFactory.rememberSetter(9, loadingState, composerImpl)
                } else {
                    setVideoAspectRatioLambda
                }
                ) as Function1<*, *>

            composerImpl.end(false)
            ButtonComposable.compose(playerRender, borderModifier, setVideoAspectRatioFn, composerImpl, 384, 0)

            // This group is opened and closed even when no icon is drawn, so the group structure
            // stays the same across recompositions.
            composerImpl.startReplaceableGroup(509214780)
            // The icon shows only while isPlayingState is false. A non-Boolean value there throws.
            if (!(isPlayingState.value as Boolean)) {
                val videoPlayRes = ResourceLoader.painter(R.drawable.ic_img_play, composerImpl)
                composerImpl.startReplaceableGroup(509214976)
                val videoPlayClick = composerImpl.rememberedValue()
                val videoPlayClickFn = (
                    if (videoPlayClick === emptyMarker) {
                        ComposeCallHelper.rememberAction(14, loadingState, composerImpl)
                    } else {
                        videoPlayClick
                    }
                    ) as Function0<*>

                composerImpl.end(false)
                androidx.compose.foundation.a.c(
                    videoPlayRes,
                    null,
                    androidx.compose.foundation.a.j(modifierBase, false, videoPlayClickFn, 7),
                    null,
                    null,
                    0.0f,
                    null,
                    composerImpl,
                    56,
                    120
                )
            }
            composerImpl.end(false)

            // Offsets center the content inside the space left over by the aspect ratio.
            val orientationOffset = if (aspectRatio >= 1.0f) {
                androidx.compose.foundation.layout.a.c(
                    0.0f,
                    density.toDp(
                        (
                            ConstraintValues.maxHeight(boxWithConstraintsScope.b) -
                                1.0f / aspectRatio * ConstraintValues.maxWidth(boxWithConstraintsScope.b)
                            ).coerceAtLeast(0.0f) / 2
                    ),
                    0.0f,
                    0.0f,
                    13
                )
            } else {
                // Below 1 both leftovers are computed. With aspectRatio 0.5 and max 900x1000, the
                // vertical leftover is 1000 - 1800, clamped to 0, and the horizontal one is 900 -
                // 500 = 400, so that offset is 200.
                val scopeConstraints = boxWithConstraintsScope.b
                val verticalSpace = (
                    ConstraintValues.maxHeight(scopeConstraints) -
                        1.0f / aspectRatio * ConstraintValues.maxWidth(scopeConstraints)
                    ).coerceAtLeast(0.0f)
                val half = 2f
                androidx.compose.foundation.layout.a.c(
                    0.0f,
                    density.toDp(verticalSpace / half),
                    density.toDp(
                        (
                            ConstraintValues.maxWidth(scopeConstraints) -
                                ConstraintValues.maxHeight(scopeConstraints) * aspectRatio
                            ).coerceAtLeast(0.0f) / half
                    ),
                    0.0f,
                    9
                )
            }

            // This is the scaled dimension divided by 360 dp in pixels. At density 2 the base is
            // 720, so with aspectRatio 1.5 and maxWidth 900 the result is 600/720 ≈ 0.83.
            val scaleBase = density.toPx(360)
            val length = if (aspectRatio >= 1.0f) {
                1.0f / aspectRatio * ConstraintValues.maxWidth(boxWithConstraintsScope.b) / scaleBase
            } else {
                ConstraintValues.maxHeight(boxWithConstraintsScope.b) * aspectRatio / scaleBase
            }

            // The overlay and its click wrapper exist only while showProgress is true.
            if (showProgress) {
                val anchor = Alignments.defaultAnchor
                val buffer = androidx.compose.foundation.layout.a.o(
                    androidx.compose.foundation.layout.b.a.a(modifierBase, anchor),
                    orientationOffset
                )
                composerImpl.startReplaceableGroup(509216861)
                val function = onClick
                val clickChanged = composerImpl.changed(function)
                var onClickValue = composerImpl.rememberedValue()
                // The wrapper is rebuilt whenever onClick changes, so the latest callback runs.
                // The other remembered lambdas are created only once.
                if (clickChanged || onClickValue === emptyMarker) {
                    onClickValue = InvokeLambda(29, function)
                    composerImpl.updateRememberedValue(onClickValue)
                }
                val onClickFn = onClickValue as Function0<*>
                composerImpl.end(false)
                ExportWatermarkUi.render(buffer, length, onClickFn, composerImpl, 0, 0)
            }
        }
    }
}
