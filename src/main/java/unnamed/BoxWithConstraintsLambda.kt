/*
 * Renders a video tile inside a BoxWithConstraints. It sizes a rounded, clickable AndroidView by
 * the given aspect ratio, overlays a play icon while the playing flag is false, and can place a
 * badge at the top end. Remembered values are read from the composer in a fixed order inside
 * replaceable groups, so every composition must visit the same slots in the same order. The
 * badge's padding and scale come from the scope's constraints, so the badge follows the area the
 * ratio fits into rather than the whole box.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.rennovel.blink.android.R
import kotlin.ranges.coerceAtLeast

class BoxWithConstraintsLambda(
    private val aspectRatio: Float,
    private val showProgress: Boolean,
    private val onClick: () -> Unit,
    private val loadingState: ValueHolder,
    private val context: Context,
    private val isPlayingState: ValueHolder
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(
        boxWithConstraintsScope: BoxWithConstraintsScope,
    ) {
        with(boxWithConstraintsScope) {
            val composerImpl = currentComposer
            val density = LocalDensity.current
            val modifierBase = Modifier
            // A ratio below 1 is taller than wide, so the size matches the height constraints
            // first and fills the height. Otherwise the view fills the width and its height is
            // left to the content.
            val modifier = if (aspectRatio < 1.0f) {
                modifierBase.aspectRatio(aspectRatio, true)
                    .fillMaxHeight()
            } else {
                Modifier.fillMaxWidth()
            }

            // The interaction source and the box click action are created on the first composition
            // and reused afterwards. Composer.Empty marks a slot that has not been filled yet.
            composerImpl.startReplaceableGroup(509214240)
            var interactionValue = composerImpl.rememberedValue()
            val emptyMarker = Composer.Empty
            if (interactionValue === emptyMarker) {
                interactionValue = MutableInteractionSource()
                composerImpl.updateRememberedValue(interactionValue)
            }
            val interactionSourceState = interactionValue as MutableInteractionSource

            var bufferingValue = composerImpl.rememberedValue()
            if (bufferingValue === emptyMarker) {
                bufferingValue = ComposeCallHelper.rememberAction(13, loadingState)
                composerImpl.updateRememberedValue(bufferingValue)
            }
            val onBufferingLambda = bufferingValue as () -> Unit

            composerImpl.endReplaceableGroup()

            // The box click runs the remembered action, not onClick, and the null indication gives
            // no visual press feedback. RoundedCornerShape(8) rounds each corner by 8 percent of
            // the shorter side.
            val borderModifier = modifier.clickable(interactionSourceState, null, onClick = onBufferingLambda).clip(
                RoundedCornerShape(8)
            )

            // playerRender is passed as the AndroidView factory and the remembered setter as its
            // update callback, so the same update instance is handed over on every composition.
            val playerRender = ActionLambda(18, context, loadingState)
            composerImpl.startReplaceableGroup(509214706)
            var setVideoAspectRatioLambda = composerImpl.rememberedValue()
            if (setVideoAspectRatioLambda === emptyMarker) {
                setVideoAspectRatioLambda = ComposeCacheFactory.rememberSetter(9, loadingState)
                composerImpl.updateRememberedValue(setVideoAspectRatioLambda)
            }
            val setVideoAspectRatioFn = setVideoAspectRatioLambda as (View) -> Unit

            composerImpl.endReplaceableGroup()
            AndroidView(playerRender, borderModifier, setVideoAspectRatioFn)

            // This group is opened even when the icon is skipped, which keeps the slots of this
            // branch apart from the badge's slots that follow.
            composerImpl.startReplaceableGroup(509214780)
            // The cast throws if the holder's value is not a Boolean. The icon is drawn with no
            // content description.
            if (!(isPlayingState.value as Boolean)) {
                val videoPlayRes = painterResource(R.drawable.ic_img_play)
                composerImpl.startReplaceableGroup(509214976)
                var videoPlayClick = composerImpl.rememberedValue()
                if (videoPlayClick === emptyMarker) {
                    videoPlayClick = ComposeCallHelper.rememberAction(14, loadingState)
                    composerImpl.updateRememberedValue(videoPlayClick)
                }
                val videoPlayClickFn = videoPlayClick as () -> Unit

                composerImpl.endReplaceableGroup()
                Image(
                    videoPlayRes,
                    null,
                    modifierBase.clickable(onClick = videoPlayClickFn),
                )
            }
            composerImpl.endReplaceableGroup()

            // Offsets center the content inside the space left over by the aspect ratio.
            val orientationOffset = if (aspectRatio >= 1.0f) {
                // Landscape example: with maxWidth 1080, maxHeight 1920 and ratio 1.78, the fitted
                // area is about 607 px tall and leaves 1313 px, so about 656 px becomes top
                // padding in dp.
                PaddingValues(
                    top = with(density) {
                        ((
                            constraints.maxHeight -
                                1.0f / aspectRatio * constraints.maxWidth
                            ).coerceAtLeast(0.0f) / 2).toDp()
                    },
                )
            } else {
                // Portrait example: with ratio 0.5, maxWidth 1080 and maxHeight 1920, the top is
                // (1920 − 2160) clamped to 0 and the end is (1080 − 960) / 2 = 60 px.
                val scopeConstraints = constraints
                val verticalSpace = (
                    scopeConstraints.maxHeight -
                        1.0f / aspectRatio * scopeConstraints.maxWidth
                    ).coerceAtLeast(0.0f)
                val half = 2f
                PaddingValues(
                    top = with(density) { (verticalSpace / half).toDp() },
                    end = with(density) {
                        ((
                            scopeConstraints.maxWidth -
                                scopeConstraints.maxHeight * aspectRatio
                            ).coerceAtLeast(0.0f) / half).toDp()
                    },
                )
            }

            // length is the shorter side of the fitted area measured against 360 dp. At density 3,
            // scaleBase is 1080 px, so ratio 0.5 with maxHeight 1920 gives 960 / 1080 ≈ 0.89.
            val scaleBase = with(density) { 360.dp.toPx() }
            val length = if (aspectRatio >= 1.0f) {
                1.0f / aspectRatio * constraints.maxWidth / scaleBase
            } else {
                constraints.maxHeight * aspectRatio / scaleBase
            }

            if (showProgress) {
                val anchor = Alignment.TopEnd
                val buffer = modifierBase.align(anchor).padding(
                    orientationOffset
                )
                // The badge's click wrapper is rebuilt whenever onClick differs from the previous
                // composition, while the other remembered values here are created only once.
                composerImpl.startReplaceableGroup(509216861)
                val function = onClick
                val clickChanged = composerImpl.changed(function)
                var onClickValue = composerImpl.rememberedValue()
                if (clickChanged || onClickValue === emptyMarker) {
                    onClickValue = InvokeLambda(29, function)
                    composerImpl.updateRememberedValue(onClickValue)
                }
                val onClickFn = onClickValue as () -> Unit
                composerImpl.endReplaceableGroup()
                showWatermarkBadge(buffer, length, onClickFn)
            }
        }
    }
}
