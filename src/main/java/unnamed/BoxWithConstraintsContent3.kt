/*
 * Composable body of a BoxWithConstraints that shows a video preview. It derives a width and a
 * height from the incoming constraints and the aspect ratio and writes them into two int states,
 * then starts a one-time effect that reads those states. It lays out a bordered,
 * pinch-transformable, clipped box whose child is an asynchronously loaded image of one video
 * frame, taken at `duration` times 1000 microseconds and moved by a remembered graphics layer
 * block. Only when trigger holds true does it add a clickable key button, and only when the debug
 * flag is on does it add an overlay with the controller's current value. Handlers and the
 * transform state are kept in composer slots and are built only on first composition.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.rennovel.base.util.Constant
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt

class BoxWithConstraintsContent3(
    val aspectRatio: Float,
    val keys: Constant.Key,
    val videoSize: StateHolder,
    val playerVisible: StateHolder,
    val videoData: KeyframeGroup,
    val viewModel: VideoController,
    val videoUrl: MutableState<Any?>,
    val infoTimer: Context,
    val stateHolder: String,
    val duration: Long,
    val trigger: MutableState<Any?>,
) : Lambda<Unit>(3), Function3<androidx.compose.foundation.layout.BoxWithConstraintsScope, Composer, Int, Unit> {

    override fun invoke(p1: androidx.compose.foundation.layout.BoxWithConstraintsScope, p2: Composer, p3: Int) {
        // When the caller passed no change bits for the scope, the composer is asked directly
        // whether it changed: 4 means changed, 2 means unchanged.
        val changed = if ((p3 and 0xe) == 0) p3 or (if ((p2 as ComposerImpl).changed(p1)) 4 else 2) else p3
        // A masked value of 18 means the tracked parameters are unchanged, so while the composer
        // is skipping, the whole body is skipped to its group end.
        if ((changed and 0x5b) == 18 && (p2 as ComposerImpl).isSkipping()) {
            (p2 as ComposerImpl).skipToGroupEnd()
        } else {
            val aspectRatio = this.aspectRatio
            // With a ratio above 1 the height is the limit and the width follows from it: a max
            // height of 1600 and a ratio of 1.6 give 1000. Otherwise the full max width is used.
            val width = if (aspectRatio > 1.0f) (Constraints.getMaxHeight(p1.b) / aspectRatio).roundToInt() else Constraints.getMaxWidth(p1.b)
            (videoSize as MutableIntStateImpl).setIntValue(width)
            // With a ratio of 1 or less the width is the limit: a max width of 1000 and a ratio of
            // 0.5 give 500.
            val playerHeight = if (aspectRatio > 1.0f) Constraints.getMaxHeight(p1.b) else (Constraints.getMaxWidth(p1.b) * aspectRatio).roundToInt()
            (playerVisible as MutableIntStateImpl).setIntValue(playerHeight)
            // Keyed on Unit, so the effect is launched once while this call stays in the
            // composition and is not restarted when the sizes change.
            Effects.launchedEffect(Unit, VideoPreviewEffect(videoData, videoSize, viewModel, playerVisible, videoUrl, 5), p2)
            val composer = p2 as ComposerImpl
            composer.startReplaceableGroup(2040134957)
            var transformHandler = composer.rememberedValue()
            val empty = ComposerDefaults.empty
            // The empty marker means the slot was never written, so the handler is built once and
            // reused on every later recomposition.
            if (transformHandler === empty) {
                transformHandler = TransformHandler(6, viewModel, videoSize, playerVisible, videoUrl)
                composer.updateRememberedValue(transformHandler)
            }
            val onTransform = transformHandler as Function3<*, *, *, *>
            composer.end(false)
            composer.startReplaceableGroup(1681419281)
            // Wrapping the handler in updated state lets the callback of the once-created
            // transformable state always call the current handler.
            val updatedHandler = SnapshotStates.rememberUpdatedState(onTransform, composer)
            composer.startReplaceableGroup(-492369756)
            var transformState = composer.rememberedValue()
            // The transformable state is created once so that gesture tracking survives
            // recomposition.
            if (transformState === empty) {
                val callback = TransformationCallback(updatedHandler, 2)
                val state = DefaultTransformableState(callback)
                composer.updateRememberedValue(state)
                transformState = state
            }
            composer.end(false)
            val transformableState = transformState as TransformableState
            composer.end(false)
            val modifierCompanion = ModifierCompanion.INSTANCE
            // The order matters: the border wraps everything, transformable receives the gestures,
            // clipToBounds keeps the moved image inside the box, and the aspect ratio then fixes
            // the height from the filled width.
            val boxModifier = modifierCompanion.border(1.dp, ColorValues.previewBackground, ShapeValues.defaultShape).transformable(transformableState).clipToBounds().aspectRatio(aspectRatio, false).then(androidx.compose.ui.Modifier.fillMaxWidth())
            composer.startReplaceableGroup(733328855)
            val measurePolicy = BoxLayout.rememberMeasurePolicy(Alignments.contentAlignment, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap()
            val nodeFactory = UiNodeOps.nodeFactory
            val content = androidx.compose.ui.layout.materializerOf(boxModifier)
            // The node can only be emitted into a UI applier, so any other applier raises the
            // composer's error.
            if (composer.applier !is UiApplier) {
                ComposeErrors.invalidApplier()
            }
            composer.startReusableNode()
            // On first insertion a new layout node is created; on recomposition the existing node
            // is reused and only its properties are updated.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updaters.set(composer, measurePolicy, UiNodeOps.setMeasurePolicy)
            Updaters.set(composer, localMap, UiNodeOps.setCompositionLocalMap)
            val setKeyHash = UiNodeOps.setCompositeKeyHash
            // The key hash is written again when the node is new or when the stored hash differs
            // from the current one.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
            }
            ComposeHelpers.invokeMaterializer(0, content, SkippableUpdater(composer), composer, 2058660585)
            val boxScope = BoxScopeInstance
            composer.startReplaceableGroup(543342427)
            var layerBlock = composer.rememberedValue()
            val controller = this.viewModel
            // The layer block is created once and captures videoUrl and the controller, so it
            // reads their current values at draw time.
            if (layerBlock === empty) {
                layerBlock = GraphicsLayerBlock(23, videoUrl, controller)
                composer.updateRememberedValue(layerBlock)
            }
            val layerTransform = layerBlock as Function1<*, *>
            composer.end(false)
            val imageModifier = boxScope.b(modifierCompanion.graphicsLayer(layerTransform))
            val requestBuilder = ImageRequestBuilder(infoTimer)
            requestBuilder.data = stateHolder
            // Example: a duration of 2500 gives 2,500,000 frame micros. A negative duration makes
            // the product negative, and the request is refused with an exception.
            val frameMicros = 1000 * duration
            if (frameMicros < 0L) {
                throw IllegalArgumentException("frameMicros must be >= 0.")
            }
            val boxedMicros: Long? = frameMicros
            // The micros in string form serve as the memory cache key, so frames taken at
            // different times are cached apart.
            val memoryCacheKey = boxedMicros?.toString()
            var parameters = requestBuilder.parametersBuilder
            // The parameters builder is created on first use and attached to the request so the
            // frame time can be added to it.
            if (parameters == null) {
                parameters = ParametersBuilder()
                requestBuilder.parametersBuilder = parameters
            }
            val entry = ParameterEntry(boxedMicros, memoryCacheKey)
            // The frame time is passed as the request parameter read by video frame decoding, and
            // the decoder factory set next decodes a single frame instead of a still image.
            parameters.entries.put("coil#video_frame_micros", entry)
            requestBuilder.decoderFactory = VideoFrameDecoderFactory()
            AsyncImages.asyncImage(requestBuilder.build(), null, imageModifier, null, null, null, null, 0.0f, null, 0, composer, 56, 1016)
            ComposeHelpers.endNodeGroups(composer, false, true, false, false)
            composer.startReplaceableGroup(2040137360)
            val trigger = this.trigger
            // The cast throws if the state holds something other than a Boolean.
            if (trigger.value as Boolean) {
                composer.startReplaceableGroup(2040137446)
                val key = this.keys
                val keyChanged = composer.changed(key)
                var onClick = composer.rememberedValue()
                // The click action is rebuilt when the key changes, so the button never acts on a
                // stale key.
                if (keyChanged || onClick === empty) {
                    onClick = KeyClickAction(4, key, trigger)
                    composer.updateRememberedValue(onClick)
                }
                val onClickAction = onClick as Function0<*>
                composer.end(false)
                // The button is enabled for any key except the disabled key.
                VideoPreviewScreen.keyButton(
                    modifierCompanion.clickable(onClick = onClickAction),
                    key !== VideoPreviewScreen.disabledKey,
                    composer,
                    0
                )
            }
            composer.end(false)
            // The overlay is composed only when the debug flag is on.
            if (DebugFlags.isEnabled()) {
                val overlayAlignment = Alignments.overlayAlignment
                VideoPreviewScreen.debugOverlay(boxScope.a(modifierCompanion, overlayAlignment), (controller as VideoControllerImpl).currentValue(), composer, 0)
            }
        }
    }
}
