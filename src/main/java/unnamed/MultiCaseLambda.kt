/*
 * Bundles unrelated Compose callbacks into one Function1 that holds five untyped slots and a kind.
 * Each branch casts the slots to the types it expects, so the caller must fill them in the order
 * that branch reads them. Kinds 0, 2 and 5 go through onEffect: they register a launcher, add a
 * popup window, or compute a zoom pan offset. Kind 1 draws a fading cursor line, kind 3 picks
 * content transitions and z-order, kind 4 applies shot configs, kind 6 checks a picked font URI,
 * and any other kind lays out grid items.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.compose.ui.window.PopupLayout
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.AnimationTransform
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ZoomAnimationKeyframe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Consolidated lambda class (multiple case clusters). */
class MultiCaseLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * testTag is stored in third and properties in fourth, which are the slots onEffect kind 2
     * reads when it calls updateParameters, so the original argument order is restored there.
     */
    constructor(
        layout: PopupLayout,
        function: Function0<*>,
        properties: ContentElevation,
        testTag: String,
        direction: TypographyToken,
    ) : this(layout, function, testTag, properties, direction, 2)

    /**
     * Dispatches on kind and never reads scope. Any kind other than 0 and 2 takes the zoom-offset
     * branch, and invoke sends only kind 5 there.
     */
    fun onEffect(scope: ActionContext): ActionResult = when (kind) {
        0 -> {
            val holder = first as LauncherHolder
            val runtimeEventDispatcher = second as RuntimeEventDispatcher
            val periodId = third as String
            val args = fourth as ResultContract
            val catalog = fifth as StateHolder<*>
            // The registration is written into the holder, and the returned EffectDisposer
            // receives that same holder.
            holder.launcher = runtimeEventDispatcher.register(periodId, args, RegistryCallback(catalog, 0))
            EffectDisposer(holder, 0)
        }
        2 -> {
            val popupLayout = first as PopupLayout
            // The popup view is added to the window manager first, then its parameters are
            // updated, and the disposer returned below wraps the same layout.
            popupLayout.windowManager.addView(popupLayout, popupLayout.params)
            popupLayout.updateParameters(
                second as Function0<*>,
                fourth as ContentElevation,
                third as String,
                fifth as TypographyToken,
            )
            EffectDisposer(popupLayout, 8)
        }
        else -> {
            // With no zoom animation nothing is written. Otherwise only the last keyframe's anchor
            // drives the offset.
            val zoomAnimation = first as ScrollOffset?
            if (zoomAnimation != null) {
                val transform: AnimationTransform =
                    (zoomAnimation.keyframes.last() as ZoomAnimationKeyframe).transform
                val heightState = second as IntValueState
                val scaleState = third as FloatValueState
                val widthState = fourth as IntValueState
                val offsetState = fifth as WritableState
                // Integer halves of the container size, as in the layout code
                val halfHeight = (heightState.intValue() / 2).toFloat()
                // Panning is limited to how far the scaled content overflows each half. For
                // example, scale 2 and height 1001 give an integer half of 500 and a limit of 500.
                val maxOffsetY = (scaleState.floatValue() - 1.0f) * halfHeight
                val halfWidth = (widthState.intValue() / 2).toFloat()
                val maxOffsetX = (scaleState.floatValue() - 1.0f) * halfWidth
                val anchorX = transform.anchor.x
                val width = widthState.intValue().toFloat()
                val scaledWidth = scaleState.floatValue() * width
                // With width 1000, scale 2 and anchor x 0, this is 1000 - 0 - 500 = 500, exactly
                // the limit. Anchor 1 gives 1000 - 2000 - 500 = -1500, which is clamped to -500.
                val offsetX = (scaledWidth / 2 - scaledWidth * anchorX - width / 2).coerceIn(-maxOffsetX, maxOffsetX)
                val anchorY = transform.anchor.y
                val height = heightState.intValue().toFloat()
                val scaledHeight = scaleState.floatValue() * height
                // The y offset uses the same formula with height, anchor y and maxOffsetY. Both
                // floats are packed into one value for the OffsetBox.
                val packed = Offsets.pack(
                    offsetX,
                    (scaledHeight / 2 - scaledHeight * anchorY - height / 2).coerceIn(-maxOffsetY, maxOffsetY),
                )
                offsetState.value = OffsetBox(packed)
            }
            EmptyActionResult()
        }
    }

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> onEffect(arg as ActionContext)
            1 -> {
                val graphicsDrawScope = arg as GraphicsDrawScope
                graphicsDrawScope.drawContent()
                val alphaHolder = first as AnimatedValueHolder
                // The alpha is clamped to 0..1. When it is exactly 0, only the content is drawn
                // and no cursor lookup happens.
                val playheadAlpha = (alphaHolder.currentValue as Number).toFloat().coerceIn(0.0f, 1.0f)
                if (playheadAlpha != 0.0f) {
                    val mapping = second as ClipboardState
                    val selection = (third as EditorValue).selection
                    // the selection start is packed into the upper 32 bits
                    val cursorPosition = mapping[(selection shr 32).toInt()]
                    val textEditingHolder = fourth as TextEditingHolder
                    val semanticLabel = textEditingHolder.editingState?.layoutResult
                    // Without an editing state or layout result, the cursor falls back to an
                    // all-zero rectangle.
                    val cursorRect = semanticLabel?.getCursorRect(cursorPosition) ?: CursorBounds(0f, 0f, 0f, 0f)
                    val small = graphicsDrawScope.toPx(CursorDefaults.thickness)
                    // The line's centre x is kept at least half a stroke from both canvas edges.
                    // For example, thickness 4 on a 100 px canvas limits x to 2..98. If the canvas
                    // is narrower than the stroke, the lower bound wins because it is applied
                    // last.
                    val x = (cursorRect.left + small / 2)
                        .coerceAtMost(SizeUtils.width(graphicsDrawScope.canvasScope.getSize()) - small / 2)
                        .coerceAtLeast(small / 2)
                    // The vertical line runs from the cursor rectangle's top to its bottom, using
                    // the brush from fifth, the stroke thickness and the clamped alpha.
                    graphicsDrawScope.drawLine(
                        fifth as StrokeBrush,
                        Offsets.pack(x, cursorRect.top),
                        Offsets.pack(x, cursorRect.bottom),
                        small,
                        0,
                        null,
                        playheadAlpha,
                        null,
                        3,
                    )
                }
                kotlin.Unit
            }
            2 -> onEffect(arg as ActionContext)
            3 -> {
                val scope = arg as AnimationScope
                val visibleStates = fifth as StateHolder<*>
                val value = visibleStates.value as List<*>
                val scopeImpl = scope as AnimationScopeImpl
                // Only a transition whose from-state is still in the visible list animates.
                // Anything else gets no enter or exit effect and no explicit z-index.
                if (value.contains(scopeImpl.fromState())) {
                    val map = first as MutableMap<Any?, Any?>
                    // The z-index for each key lives in the shared map from first. A key seen for
                    // the first time starts at 0, so later transitions build on earlier values.
                    var zIndex = map[(scopeImpl.fromState() as CanvasExportState).key] as Float?
                    if (zIndex == null) {
                        zIndex = 0.0f
                        map[(scopeImpl.fromState() as CanvasExportState).key] = zIndex
                    }
                    // A change of key steps the z-index by one: down when the repository reports
                    // reversed, up otherwise. For example, a from-key at 2 gives the to-key 3, or
                    // 1 when reversed. The same key keeps its value.
                    if ((scopeImpl.toState() as CanvasExportState).key != (scopeImpl.fromState() as CanvasExportState).key) {
                        val repository = second as Repository
                        val reversed = repository.reversed.value as Boolean
                        if (reversed) {
                            zIndex -= 1.0f
                        } else {
                            zIndex += 1.0f
                        }
                    }
                    map[(scopeImpl.toState() as CanvasExportState).key] = zIndex
                    // Both factories are called with the same scope, and their results feed the
                    // transform together with the computed z-index.
                    val enterFactory = third as Function1<Any?, Any?>
                    val enterTransition = enterFactory.invoke(scopeImpl) as EnterEffect
                    val exitFactory = fourth as Function1<Any?, Any?>
                    val exitTransition = exitFactory.invoke(scopeImpl) as ExitEffect
                    val transform = AnimatedContentTransform(enterTransition, exitTransition, targetZIndex = zIndex)
                    transform
                } else {
                    val enterNone = EnterEffect.NONE
                    val exitNone = ExitEffect.NONE
                    val transform = AnimatedContentTransform(enterNone, exitNone)
                    transform
                }
            }
            4 -> {
                val shotConfigs = arg as ShotConfigs
                // The update is held back only when aiZoomEnabled differs from the configs in
                // first and media items exist. In that case the new configs are parked in the
                // fourth state and the fifth flag is set to true. Every other case, including a
                // null or empty item list, passes the configs straight to the callback in third.
                if ((first as ShotConfigs).aiZoomEnabled != shotConfigs.aiZoomEnabled) {
                    val activity = second as VideoClipActivity
                    val value = activity.clipViewModel().mediaItems.value as Collection<*>?
                    if (value != null && !value.isEmpty()) {
                        val value2 = fourth as WritableState
                        value2.value = shotConfigs
                        val value3 = fifth as WritableState
                        value3.value = true
                    } else {
                        val onConfigs = third as Function1<ShotConfigs, *>
                        onConfigs.invoke(shotConfigs)
                    }
                } else {
                    val onConfigs = third as Function1<ShotConfigs, *>
                    onConfigs.invoke(shotConfigs)
                }
                kotlin.Unit
            }
            5 -> onEffect(arg as ActionContext)
            6 -> {
                // A null URI does nothing.
                val uri = arg as Uri?
                if (uri != null) {
                    val context = first as Context
                    val modifier = second as CoroutineScope
                    val callback = third as Function1<*, *>
                    val previewBitmap = fourth as WritableState
                    val contentAlignment = fifth as WritableState
                    // Below API 29, the display name must end in .ttf or .otf. A missing name or
                    // any other extension shows a not-supported message and returns early. From
                    // API 29 on, no name check happens here.
                    if (Build.VERSION.SDK_INT < 29) {
                        val contentResolver = context.contentResolver
                        val playerProps = FontImporter.getDisplayName(contentResolver, uri)
                        if (playerProps == null || (!playerProps.endsWith(".ttf") && !playerProps.endsWith(".otf"))) {
                            CommonUtils.showDefaultMessageRes(context, R.string.tedit_font_file_not_supported)
                            return kotlin.Unit
                        }
                    }
                    // The remaining URI work runs as a coroutine on the default dispatcher, in the
                    // scope from second. The callback and both states are passed along to it.
                    ComposeUiKt.launchCoroutine(
                        modifier,
                        Dispatchers.Default,
                        null,
                        UriValidationCoroutine(context, uri, callback, previewBitmap, contentAlignment, null),
                        2,
                    )
                }
                kotlin.Unit
            }
            else -> {
                // This branch handles kind 7 and every other unlisted kind.
                val lazyGridScope = arg as GridScope
                val itemsList = first as List<*>
                val contentType = EntitySummaryMapper.SUMMARIZE
                val importOps = second as CaptionTemplate
                val darkColorScheme = third as Function1<*, *>
                val customProperties = fourth as WritableState
                val assetFetchRequest = fifth as WritableState
                val semanticLabel = EntitySummaryMapper.IGNORE
                val count = itemsList.size
                // Keys come from the SUMMARIZE mapper and spans from IGNORE, each wrapped in a
                // GridItemLambda over the same list. The null check drops keys entirely when that
                // mapper constant is null.
                val key = if (contentType != null) GridItemLambda(contentType, itemsList, 9) else null
                val gridItemSpanProvider = GridItemLambda(semanticLabel, itemsList, 10)
                // Each item's content is a TeleprompterSceneLambda holding the list, the caption
                // template, the callback and two states, and items wraps it in a ComposableBlock.
                val cmbSerialDetector = TeleprompterSceneLambda(itemsList, importOps, darkColorScheme, customProperties, assetFetchRequest)
                (lazyGridScope as GridScopeImpl).items(count, key, gridItemSpanProvider, ComposableBlock(699646206, cmbSerialDetector, true))
                kotlin.Unit
            }
        }
    }
}
