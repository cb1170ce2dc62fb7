/*
 * Measures a text field and reuses the previous text layout when every layout input and the
 * relevant constraints still match. measureLayout reads the last result without tracking. It then
 * either rewraps the old paragraphs with the new constraints or runs a fresh paragraph layout. A
 * changed result is stored in measureState, passed to onMeasured and followed by a focused-area
 * notification. The minimum height state is refreshed on every pass.
 */
package unnamed

import kotlin.math.roundToInt

/**
 * 文字欄位的量測策略：排版輸入與限制未變時重用前次的排版結果。
 */
class CachedMeasurePolicy(
    val measureState: TextInputState,
    val onMeasured: (TextLayoutOutput) -> Unit,
    val layoutHelper: EditorValue,
    val animationSpec: ClipboardState,
    val density: DensityScope,
    val mode: Int
) : MeasurePolicyBase {
    override fun measureLayout(scope: MeasureContext, measurables: List<*>, constraints: Long): MeasureOutcome {
        val state = measureState
        // 在不記錄讀取的快照中取得前次排版結果
        val snapshot = SnapshotKernel.createTransparentSnapshot(
            SnapshotKernel.currentSnapshot.get() as SnapshotHandle, null, false
        )
        // The inner finally restores the previous current snapshot before the outer finally
        // disposes the transparent one, so a disposed snapshot is never left current, even when
        // currentLayout throws.
        val previousResult = try {
            val previousSnapshot = snapshot.makeCurrent()
            try {
                state.currentLayout()?.result
            } finally {
                SnapshotHandle.restoreCurrent(previousSnapshot)
            }
        } finally {
            snapshot.dispose()
        }

        val layouter = state.textLayouter
        val localLayoutDirection = scope.layoutDirection
        val overflow = layouter.overflow
        val softWrap = layouter.softWrap
        val maxLines = layouter.maxLines

        val finalValue: TextLayoutOutput = run {
            if (previousResult != null) {
                val paragraphs = previousResult.paragraphs
                // Stale fonts in the old intrinsics force a fresh layout even when every other
                // input matches.
                if (!paragraphs.intrinsics.hasStaleFonts()) {
                    val input = previousResult.input
                    // Style is compared with sameLayoutAs rather than equality, and the reused
                    // output carries the current layouter.style, so a style change that leaves
                    // layout alone keeps the old paragraphs but reports the new style.
                    if (input.text == layouter.text &&
                        input.style.sameLayoutAs(layouter.style) &&
                        input.placeholders == layouter.placeholders &&
                        input.maxLines == maxLines &&
                        input.softWrap == softWrap &&
                        ArrowIcons.intEquals(input.overflow, overflow) &&
                        input.density == layouter.density &&
                        input.layoutDirection === localLayoutDirection &&
                        input.fontResolver == layouter.fontResolver
                    ) {
                        val previousConstraints = input.constraints
                        // Min width must always match; max width and height are ignored only when
                        // soft wrap is off and overflow is not 2, because the fresh path below
                        // would then lay out with unbounded width anyway.
                        if (ConstraintValues.minWidth(constraints) == ConstraintValues.minWidth(previousConstraints) &&
                            (!softWrap && !ArrowIcons.intEquals(overflow, 2) ||
                                ConstraintValues.maxWidth(constraints) == ConstraintValues.maxWidth(previousConstraints) &&
                                ConstraintValues.maxHeight(constraints) == ConstraintValues.maxHeight(previousConstraints))
                        ) {
                            // The reused size is clamped again against the new constraints, which
                            // may differ from the recorded ones.
                            return@run TextLayoutOutput(
                                TextLayoutInputData(
                                    input.text,
                                    layouter.style,
                                    input.placeholders,
                                    input.maxLines,
                                    input.softWrap,
                                    input.overflow,
                                    input.density,
                                    input.layoutDirection,
                                    input.fontResolver,
                                    constraints
                                ),
                                paragraphs,
                                ComposeUtils.constrainSize(
                                    constraints,
                                    ComposeInterop.packSize(
                                        UiHelpers.ceilToInt(paragraphs.width),
                                        UiHelpers.ceilToInt(paragraphs.height)
                                    )
                                )
                            )
                        }
                    }
                }
            }

            // Must run before intrinsics is read below; both null checks throw otherwise.
            layouter.layoutIntrinsics(localLayoutDirection)
            val minWidth = ConstraintValues.minWidth(constraints)
            // Width is bounded only when text may wrap or overflow is 2, and the constraints have
            // a finite max width; otherwise lines keep their natural length.
            var maxWidth = if ((softWrap || ArrowIcons.intEquals(overflow, 2)) &&
                ConstraintValues.hasBoundedWidth(constraints)
            ) {
                ConstraintValues.maxWidth(constraints)
            } else {
                Int.MAX_VALUE
            }
            val effectiveMaxLines = if (!softWrap && ArrowIcons.intEquals(overflow, 2)) 1 else maxLines

            // With a range of allowed widths the layout shrinks to the content: minWidth 0,
            // maxWidth 500 and an intrinsic max width of 320.4 give 321, kept within 0..500. Equal
            // min and max keep the fixed width.
            if (minWidth != maxWidth) {
                val intrinsics = layouter.intrinsics
                    ?: throw IllegalStateException("layoutIntrinsics must be called first")
                maxWidth = UiHelpers.ceilToInt(intrinsics.maxWidth()).coerceIn(minWidth, maxWidth)
            }

            val intrinsics = layouter.intrinsics
                ?: throw IllegalStateException("layoutIntrinsics must be called first")
            val paragraphs = ParagraphLayout(
                intrinsics,
                ComposeUtils.buildConstraints(maxWidth, ConstraintValues.maxHeight(constraints), 5),
                effectiveMaxLines,
                ArrowIcons.intEquals(overflow, 2)
            )
            val size = ComposeUtils.constrainSize(
                constraints,
                ComposeInterop.packSize(
                    UiHelpers.ceilToInt(paragraphs.width),
                    UiHelpers.ceilToInt(paragraphs.height)
                )
            )
            TextLayoutOutput(
                TextLayoutInputData(
                    layouter.text,
                    layouter.style,
                    layouter.placeholders,
                    layouter.maxLines,
                    layouter.softWrap,
                    layouter.overflow,
                    layouter.density,
                    localLayoutDirection,
                    layouter.fontResolver,
                    constraints
                ),
                paragraphs,
                size
            )
        }

        // size packs width in the high 32 bits and height in the low 32 bits, so
        // 0x0000014100000032 unpacks to width 321 and height 50.
        val (width, rawHeight, resolvedSize) = Triple(
            (finalValue.size shr 32).toInt(),
            (finalValue.size and 0xFFFFFFFFL).toInt(),
            finalValue
        )

        // Only a result unequal to the previous one is stored, clears the stale flag and triggers
        // the callback and focus notification.
        if (previousResult != resolvedSize) {
            state.layoutState.value = LayoutResultHolder(resolvedSize)
            state.isLayoutStale = false
            onMeasured(resolvedSize)
            ComposeSupport.notifyFocusedArea(state, layoutHelper, animationSpec)
        }

        // Mode 1 uses the bottom of the first line, rounded up, as the minimum height; any other
        // mode stores 0, converted to Dp like the first.
        val calculatedOffset = if (mode == 1) {
            UiHelpers.ceilToInt(resolvedSize.lineBottom(0))
        } else {
            0
        }
        state.minHeightState.value = DpFormatter(density.toDpValue(calculatedOffset))

        return scope.layoutResult(
            width,
            rawHeight,
            mapOf(
                BaselineKey.FIRST to resolvedSize.firstBaseline.roundToInt(),
                BaselineKey.LAST to resolvedSize.lastBaseline.roundToInt()
            ),
            EmptyPlacement.INSTANCE
        )
    }

    /**
     * Ignores height and measurables: it lays out intrinsics for the coordinator's direction and
     * returns their max width rounded up.
     */
    override fun maxContentWidth(scope: IntrinsicContext, measurables: List<*>, height: Int): Int {
        val state = measureState
        state.textLayouter.layoutIntrinsics(scope.coordinator.layoutDirection)
        val intrinsics = state.textLayouter.intrinsics
            ?: throw IllegalStateException(
                "layoutIntrinsics must be called first"
            )
        return UiHelpers.ceilToInt(intrinsics.maxWidth())
    }
}
