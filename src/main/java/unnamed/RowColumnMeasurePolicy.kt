package unnamed

/**
 * Measures and places a row or a column. Measuring and placing children is delegated to
 * RowColumnMeasureHelper, and intrinsic sizes come from precomputed blocks chosen by orientation.
 * The helper reports sizes along the main and cross axes, and orientation decides which becomes
 * width and which becomes height.
 */
internal data class RowColumnMeasurePolicy(
    val orientation: Orientation,
    val horizontalArrangement: HorizontalArrangement?,
    val verticalArrangement: VerticalArrangement?,
    val arrangementSpacing: Dp,
    val crossAxisSize: SizeMode,
    val crossAxisAlignment: FrescoSupport
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Long
    ): MeasureResult {
        val measureHelper = RowColumnMeasureHelper(
            orientation,
            horizontalArrangement,
            verticalArrangement,
            arrangementSpacing,
            crossAxisSize,
            crossAxisAlignment,
            measurables,
            arrayOfNulls<Placeable>(measurables.size)
        )
        // Measures every child, from index 0 up to the size of the list.
        val measureResult = measureHelper.measureItems(this, constraints, 0, measurables.size)

        val mainAxisLayoutSize = measureResult.mainAxisSize
        val crossAxisLayoutSize = measureResult.crossAxisSize

        // A row's main axis is its width. With a main size of 300 and a cross size of 48, a row is
        // 300 by 48 and a column is 48 by 300.
        val layoutWidth = if (orientation == Orientation.Horizontal) {
            mainAxisLayoutSize
        } else {
            crossAxisLayoutSize
        }

        val layoutHeight = if (orientation == Orientation.Horizontal) {
            crossAxisLayoutSize
        } else {
            mainAxisLayoutSize
        }

        return layout(
            layoutWidth,
            layoutHeight
        ) {
            // Placement runs later in the layout's placement block and reuses the measured result
            // instead of measuring again.
            measureHelper.placeItems(this, measureResult)
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int {
        val block = if (orientation == Orientation.Horizontal) {
            IntrinsicMeasureBlocks.horizontalMinHeight
        } else {
            IntrinsicMeasureBlocks.verticalMinHeight
        }
        // Spacing is converted from Dp to whole pixels before it reaches the block, whose untyped
        // result is read as a Number. The other three intrinsic methods follow the same pattern.
        return (block.invoke(measurables, width, roundToPx(arrangementSpacing)) as Number).toInt()
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ): Int {
        val block = if (orientation == Orientation.Horizontal) {
            IntrinsicMeasureBlocks.horizontalMinWidth
        } else {
            IntrinsicMeasureBlocks.verticalMinWidth
        }
        return (block.invoke(measurables, height, roundToPx(arrangementSpacing)) as Number).toInt()
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int {
        val block = if (orientation == Orientation.Horizontal) {
            IntrinsicMeasureBlocks.horizontalMaxHeight
        } else {
            IntrinsicMeasureBlocks.verticalMaxHeight
        }
        return (block.invoke(measurables, width, roundToPx(arrangementSpacing)) as Number).toInt()
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ): Int {
        val block = if (orientation == Orientation.Horizontal) {
            IntrinsicMeasureBlocks.horizontalMaxWidth
        } else {
            IntrinsicMeasureBlocks.verticalMaxWidth
        }
        return (block.invoke(measurables, height, roundToPx(arrangementSpacing)) as Number).toInt()
    }
}
