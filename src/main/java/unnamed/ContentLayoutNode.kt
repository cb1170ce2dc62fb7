/*
 * Measures, draws and reports semantics for a styled text as a layout modifier node. Callers get
 * change flags from updateCallbacks and updateParams, then pass them to updateIfNeeded, which
 * copies the node's fields into the cached MeasureRequest and invalidates what is needed. measure,
 * the intrinsics and draw all get their request through layoutWithConstraints, which prefers a
 * substitute request held in the layoutCache state. measure stores the layout result on that
 * request and draw reads it back, throwing if none has been built yet.
 */
package unnamed

import kotlin.math.roundToInt
import androidx.compose.ui.graphics.Color

class ContentLayoutNode(
    var text: AnnotatedText,
    var textStyle: TextStyleValue,
    var fontFamilyResolver: FontResolver,
    var onTextLayout: ((TextLayoutOutcome) -> Unit)?,
    var overflow: Int,
    var softWrap: Boolean,
    var maxLines: Int,
    var minLines: Int,
    var placeholders: List<*>?,
    var onRectsChanged: ((Any?) -> Unit)?,
    var overrideColor: ColorSource?
) : AbstractCoroutine2(), LayoutAwareNode, DrawableNode, SemanticsProviderNode {
    /**
     * Created by the first applySemantics call and reused afterwards. While it is null, a change
     * to the text alone does not invalidate semantics.
     */
    var listener: EditorStateUpdater? = null
    /**
     * Holds the first and last baselines, rounded to whole pixels, from the most recent recomputed
     * layout. Every measure call returns this map.
     */
    var placeholderMap: Map<*, *>? = null
    /**
     * Built lazily from the current fields. A change while the node is detached sets it back to
     * null.
     */
    var measureCache: MeasureRequest? = null
    /**
     * Holds a TextLayoutCache or null. It decides whether measuring uses a substitute request and
     * which substitute values semantics reports.
     */
    val layoutCache = ComposeStateUtils.stateOf(null)

    fun updateIfNeeded(
        textChanged: Boolean,
        layoutChanged: Boolean,
        semanticsChanged: Boolean,
        drawChanged: Boolean
    ) {
        // A detached node invalidates nothing. On any change it drops the cached request, so the
        // next use rebuilds it from the current fields.
        if (!isAttached) {
            if (textChanged || layoutChanged || semanticsChanged || drawChanged) {
                measureCache = null
            }
            return
        }
        // Semantics depend on the layout, or on the text once a listener exists.
        if (layoutChanged || (textChanged && listener != null)) {
            NodeIntrinsicHelper.invalidateSemantics(this)
        }
        // Any layout, semantics or draw change copies every parameter into the request. Clearing
        // layoutResult sends the next measure into full paragraph layout, because the reuse check
        // needs a cached result.
        if (layoutChanged || semanticsChanged || drawChanged) {
            getOrCreateMeasureInput().let { measureInput ->
                measureInput.text = text
                measureInput.style = textStyle
                measureInput.fontResolver = fontFamilyResolver
                measureInput.overflow = overflow
                measureInput.softWrap = softWrap
                measureInput.maxLines = maxLines
                measureInput.minLines = minLines
                measureInput.placeholders = placeholders
                measureInput.intrinsicsCache = null
                measureInput.layoutResult = null
            }
            NodeIntrinsicHelper.invalidateMeasurement(this)
            NodeIntrinsicHelper.invalidateDraw(this)
        }
        // A change to the text alone only invalidates draw here and leaves the request's fields as
        // they were.
        if (textChanged) {
            NodeIntrinsicHelper.invalidateDraw(this)
        }
    }

    fun getOrCreateMeasureInput(): MeasureRequest {
        // Fields that change later reach this snapshot only through updateIfNeeded.
        if (measureCache == null) {
            measureCache = MeasureRequest(
                text,
                textStyle,
                fontFamilyResolver,
                overflow,
                softWrap,
                maxLines,
                minLines,
                placeholders
            )
        }
        return measureCache!!
    }

    // Uses the substitute request while a substitution is shown, else the node's own request.
    fun layoutWithConstraints(density: DensityProvider): MeasureRequest {
        val current = getCachedLayout()
        if (current != null && current.isShowingSubstitute) {
            val pending = current.substituteRequest
            if (pending != null) {
                pending.updateDensity(density)
                return pending
            }
        }
        return getOrCreateMeasureInput().also { it.updateDensity(density) }
    }

    /**
     * Throws if the state holds anything other than a TextLayoutCache or null.
     */
    fun getCachedLayout(): TextLayoutCache? = layoutCache.value as TextLayoutCache?

    fun updateCallbacks(
        onTextLayout: ((TextLayoutOutcome) -> Unit)?,
        onRectsChanged: ((Any?) -> Unit)?
    ): Boolean {
        var changed = false
        // Each callback is compared by equality. The result is true if either one was replaced.
        if (this.onTextLayout != onTextLayout) {
            this.onTextLayout = onTextLayout
            changed = true
        }
        if (this.onRectsChanged != onRectsChanged) {
            this.onRectsChanged = onRectsChanged
            changed = true
        }
        return changed
    }

    fun updateParams(
        textStyle: TextStyleValue,
        placeholders: List<*>?,
        minLines: Int,
        maxLines: Int,
        softWrap: Boolean,
        fontFamilyResolver: FontResolver,
        overflow: Int
    ): Boolean {
        // The style is always stored, but only a difference that matters for layout counts as a
        // change. Every other parameter counts whenever it differs.
        var changed = !this.textStyle.layoutEquals(textStyle)
        this.textStyle = textStyle
        if (this.placeholders != placeholders) {
            this.placeholders = placeholders
            changed = true
        }
        if (this.minLines != minLines) {
            this.minLines = minLines
            changed = true
        }
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines
            changed = true
        }
        if (this.softWrap != softWrap) {
            this.softWrap = softWrap
            changed = true
        }
        if (this.fontFamilyResolver != fontFamilyResolver) {
            this.fontFamilyResolver = fontFamilyResolver
            changed = true
        }
        if (!OverflowHelpers.intEquals(this.overflow, overflow)) {
            this.overflow = overflow
            changed = true
        }
        return changed
    }

    /**
     * Fractional widths are rounded up, so a width of 120.2 reports 121.
     */
    override fun minIntrinsicWidth(scope: IntrinsicScope, measurable: IntrinsicMeasurableItem, height: Int): Int =
        MathUtils.ceilToInt(layoutWithConstraints(scope).intrinsicsFor(scope.layoutDirection).minWidth())

    override fun maxIntrinsicWidth(scope: IntrinsicScope, measurable: IntrinsicMeasurableItem, height: Int): Int =
        MathUtils.ceilToInt(layoutWithConstraints(scope).intrinsicsFor(scope.layoutDirection).maxWidth())

    override fun minIntrinsicHeight(scope: IntrinsicScope, measurable: IntrinsicMeasurableItem, width: Int): Int =
        layoutWithConstraints(scope).intrinsicHeight(width, scope.layoutDirection)

    /**
     * The min and max heights use the same computation for the given width.
     */
    override fun maxIntrinsicHeight(scope: IntrinsicScope, measurable: IntrinsicMeasurableItem, width: Int): Int =
        layoutWithConstraints(scope).intrinsicHeight(width, scope.layoutDirection)

    override fun measure(
        measureScope: MeasuringScope,
        measurable: MeasurableItem,
        constraints: Long
    ): MeasuredLayout {
        val measureInput = layoutWithConstraints(measureScope)
        val layoutDirection = measureScope.layoutDirection
        var currentConstraints = constraints
        // With more than one minimum line, the constraints are raised to fit that many lines. The
        // density was set by layoutWithConstraints just before, so the !! holds.
        if (measureInput.minLines > 1) {
            val lineConstraint = measureInput.lineConstraint
            val style = measureInput.style
            val layoutDensity = measureInput.density!!
            val updatedConstraint = ClipTiming.update(
                lineConstraint,
                layoutDirection,
                style,
                layoutDensity,
                measureInput.fontResolver,
            )
            measureInput.lineConstraint = updatedConstraint
            currentConstraints = updatedConstraint.constrain(measureInput.minLines, currentConstraints)
        }
        var recomputedLayout = true

        // The previous result is reused when direction and relevant constraints still match.
        val cachedLayout = measureInput.layoutResult
        if (cachedLayout != null) {
            val paragraphs = cachedLayout.paragraphs
            // Stale fonts, a changed direction or a failed fit fall through to a new paragraph
            // layout.
            if (!paragraphs.intrinsics.hasStaleFonts()) {
                val layoutInput = cachedLayout.input
                if (layoutDirection == layoutInput.layoutDirection) {
                    val previousConstraints = layoutInput.constraints
                    // The paragraphs are reused if the constraints are equal, or if the max width
                    // is the same, the new max height still fits and no line limit was hit.
                    // Example: a paragraph 300 tall, laid out at width 500, can move from height
                    // 1000 to 400 and keep its paragraphs. At height 200 it must be laid out
                    // again.
                    if (ConstraintValues.isEqual(currentConstraints, previousConstraints) ||
                        (ConstraintValues.maxWidth(currentConstraints) == ConstraintValues.maxWidth(previousConstraints) &&
                            !(ConstraintValues.maxHeight(currentConstraints) < paragraphs.height) &&
                            !paragraphs.exceededMaxLines)
                    ) {
                        // Only identical constraints keep recomputedLayout false. A result
                        // rewrapped with new constraints still counts as recomputed.
                        if (ConstraintValues.isEqual(currentConstraints, measureInput.layoutResult!!.input.constraints)) {
                            recomputedLayout = false
                        } else {
                            measureInput.layoutResult = measureInput.buildResult(
                                layoutDirection,
                                currentConstraints,
                                measureInput.layoutResult!!.paragraphs
                            )
                        }
                    } else {
                        measureInput.layoutResult = measureInput.buildResult(
                            layoutDirection,
                            currentConstraints,
                            measureInput.layoutParagraphs(currentConstraints, layoutDirection)
                        )
                    }
                } else {
                    measureInput.layoutResult = measureInput.buildResult(
                        layoutDirection,
                        currentConstraints,
                        measureInput.layoutParagraphs(currentConstraints, layoutDirection)
                    )
                }
            } else {
                measureInput.layoutResult = measureInput.buildResult(
                    layoutDirection,
                    currentConstraints,
                    measureInput.layoutParagraphs(currentConstraints, layoutDirection)
                )
            }
        } else {
            measureInput.layoutResult = measureInput.buildResult(
                layoutDirection,
                currentConstraints,
                measureInput.layoutParagraphs(currentConstraints, layoutDirection)
            )
        }

        val textLayoutResult = measureInput.layoutResult
            ?: throw IllegalStateException("You must call layoutWithConstraints first")
        textLayoutResult.paragraphs.intrinsics.hasStaleFonts()
        // Only a new result redraws the layer, notifies onTextLayout and recomputes the baseline
        // map.
        if (recomputedLayout) {
            NodeLookup.requireCoordinator(this, 2).invalidateLayer()
            onTextLayout?.invoke(textLayoutResult)
            placeholderMap = mapOf(
                AlignmentCompanion.firstBaseline to textLayoutResult.firstBaseline.roundToInt(),
                AlignmentCompanion.lastBaseline to textLayoutResult.lastBaseline.roundToInt()
            )
        }
        // The placeholder rects are reported on every measure, even when the result is reused.
        onRectsChanged?.invoke(textLayoutResult.placeholderRects)
        val packedSize = textLayoutResult.size
        // The size is packed with the width in the high 32 bits and the height in the low 32.
        // Example: width 200 and height 50 pack as (200L shl 32) or 50.
        val width = (packedSize shr 32).toInt()
        val height = packedSize.toInt()
        // The wrapped content is measured at exactly the text's size.
        val placeable = measurable.measure(ResourceLoader.fixedConstraints(width, height))
        // This needs a map from an earlier recomputed measure. A node that has never recomputed
        // throws here.
        val map = placeholderMap!!
        return measureScope.layout(width, height, map, PlacementAction(8, placeable))
    }

    override fun draw(drawScope: DrawingScope) {
        if (!isAttached) return
        // The draw scope is cast to ReleaseScope to reach the canvas, so any other scope type
        // throws.
        val canvas = (drawScope as ReleaseScope).canvasScope.drawContext.currentCanvas()
        val textLayoutResult = layoutWithConstraints(drawScope).layoutResult
            ?: throw IllegalStateException("You must call layoutWithConstraints first")
        val textObj = textLayoutResult.paragraphs
        // The text is clipped to its own bounds only when it overflows and overflow is not 3.
        val drawIt = textLayoutResult.hasVisualOverflow() && !OverflowHelpers.intEquals(overflow, 3)
        if (drawIt) {
            val size = textLayoutResult.size
            val clipRect = RectFactory.fromOffsetAndSize(
                OffsetValue.zero,
                SizeValue.pack((size shr 32).toInt(), size.toInt())
            )
            // The save is paired with the restore in finally, so the clip is removed even if
            // painting throws.
            canvas.save()
            PaintCanvas.clipRect(canvas, clipRect)
        }
        try {
            val spanStyle = textStyle.spanStyle
            val decoration = spanStyle.decoration ?: Decoration.none
            val shadow = spanStyle.shadow ?: ShadowSpec.none
            val drawStyle = spanStyle.drawStyle ?: FillStyle.instance
            val brush = spanStyle.foreground.brush()
            // A foreground brush takes priority over every color source.
            if (brush != null) {
                ParagraphSet.paintBrush(
                    textObj,
                    canvas,
                    brush,
                    textStyle.spanStyle.foreground.alpha(),
                    shadow,
                    decoration,
                    drawStyle,
                )
            } else {
                val override = overrideColor
                // Color precedence is overrideColor, then the style's color, then
                // Color.fallback. An override of any type other than StateHolderValue throws.
                var color = if (override != null) {
                    (override as StateHolderValue).color
                } else {
                    Color.unspecified
                }
                val unspecified = Color.unspecified
                if (color == unspecified) {
                    color = if (textStyle.color() != unspecified) textStyle.color() else Color.fallback
                }
                ParagraphSet.paintColor(
                    textObj,
                    canvas,
                    color,
                    shadow,
                    decoration,
                    drawStyle,
                )
            }
        } finally {
            if (drawIt) {
                canvas.restore()
            }
        }
        val placeholders = placeholders
        // The wrapped content is drawn only when there are placeholders.
        if (placeholders == null || placeholders.isEmpty()) return
        (drawScope as ReleaseScope).drawContent()
    }

    override fun applySemantics(receiver: SemanticsReceiver) {
        var textLayoutAction = listener
        if (textLayoutAction == null) {
            textLayoutAction = EditorStateUpdater(this, 0)
            listener = textLayoutAction
        }
        val textValue = text
        // The text goes in as a one-element list. The substitute keys are set only while a layout
        // cache exists.
        receiver.set(PreferenceKeys.textKey, listOf(textValue))
        val cachedLayout = getCachedLayout()
        if (cachedLayout != null) {
            val substituteText = cachedLayout.substituteText
            PreferenceKeys.substituteKey.set(receiver, substituteText)
            val isShowingSubstitute = cachedLayout.isShowingSubstitute
            PreferenceKeys.showingSubstituteKey.set(receiver, isShowingSubstitute)
        }
        // Each action wraps a new lambda that is bound to this node.
        val l = EditorStateUpdater(this, 1)
        receiver.set(SemanticsProperties.substituteAction, AccessibilityAction(null, l))
        val l2 = EditorStateUpdater(this, 2)
        receiver.set(SemanticsProperties.toggleSubstituteAction, AccessibilityAction(null, l2))
        val l3 = OffsetLambda(this, 11)
        receiver.set(SemanticsProperties.clearSubstituteAction, AccessibilityAction(null, l3))
        PreferenceExtensionsKt.setTextLayoutAction(receiver, textLayoutAction)
    }
}
