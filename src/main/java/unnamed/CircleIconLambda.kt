package unnamed

/** Menu item icon: draws a small filled circle when [showIcon] is set. */
class CircleIconLambda(private val showIcon: Boolean) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        var dirty = changed
        // No change bits for scope in 0xe means the caller gave no change info, so the composer is
        // asked: 4 marks scope changed, 2 unchanged.
        if ((dirty and 0xe) == 0) {
            dirty = dirty or if ((composer as ComposerImpl).changed(scope)) 4 else 2
        }
        // Skips only when nothing relevant changed and the composer allows skipping.
        if ((dirty and 0x5b) == 18 && (composer as ComposerImpl).shouldSkip()) {
            composer.skipToGroupEnd()
        } else if (showIcon) {
            var circleIcon = CaptionDialogs.dialogState
            // The built vector is cached in CaptionDialogs.dialogState, so the path is built on
            // the first call only and reused afterwards.
            if (circleIcon == null) {
                val imageVectorBuilder = ImageVectorBuilder(
                    "Filled.Circle",
                    24.0f,
                    24.0f,
                    24.0f,
                    24.0f,
                    0L,
                    0,
                    false,
                    96,
                )
                val emptyPath = EmptyNodes.EMPTY
                val fill = ColorBrush(ColorValue.DEFAULT)
                val pathBuilder = PathBuilder(1)
                pathBuilder.moveTo(12.0f, 2.0f)
                pathBuilder.curveTo(6.47f, 2.0f, 2.0f, 6.47f, 2.0f, 12.0f)
                pathBuilder.reflectiveCurveToRelative(4.47f, 10.0f, 10.0f, 10.0f)
                pathBuilder.reflectiveCurveToRelative(10.0f, -4.47f, 10.0f, -10.0f)
                pathBuilder.reflectiveCurveTo(17.53f, 2.0f, 12.0f, 2.0f)
                pathBuilder.close()
                ImageVectorBuilder.addPath(imageVectorBuilder, pathBuilder.nodes, fill)
                circleIcon = imageVectorBuilder.build()
                CaptionDialogs.dialogState = circleIcon
            }
            val tint = androidx.compose.ui.graphics.a.d(4289024767L)
            val aligned = scope.align(ModifierCompanion.INSTANCE, Alignments.centerVertically)
            // The same value is passed to both sizing calls below.
            val size = 8f
            ComposeRenderer.icon(
                circleIcon,
                androidx.compose.foundation.layout.d.i(androidx.compose.foundation.layout.a.p(aligned, size), size),
                tint,
                composer,
                3120,
                0,
            )
        }
    }
}
