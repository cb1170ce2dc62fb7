/*
 * Builds the body of a dialog: a Surface whose Column puts a title-and-text block above the
 * buttons. The title and text are each wrapped in a padded Box tagged with a layout id, so
 * TitleTextMeasurePolicy can tell the two children apart when it measures them.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Horizontal padding applied around the title.
 */
val titlePadding = Modifier.padding(
    start = 24.dp,
    end = 24.dp,
)

/**
 * Horizontal padding and bottom padding applied around the text.
 */
val textPadding = Modifier.padding(
    start = 24.dp,
    end = 24.dp,
    bottom = 28.dp,
)

val smallSpacing = 40.sp

val mediumSpacing = 36.sp

val largeSpacing = 38.sp

/**
 * Lays out the optional title and text of a dialog, each tagged with its layout id.
 */
@Composable
fun ColumnScope.TitleAndText(
    title: (@Composable () -> Unit)?,
    text: (@Composable () -> Unit)?,
) {
    // Because it is weighted with fill = false, this block is measured after the unweighted
    // buttons, so it can shrink to the height they leave but never grows past its own content.
    Layout(
        content = {
            if (title != null) {
                // When title is null this Box is left out, so the measure policy sees no "title"
                // child; propagateMinConstraints = false keeps the Layout's minimum size from
                // being forced onto the title content.
                androidx.compose.foundation.layout.Box(
                    modifier = titlePadding.layoutId("title").align(Alignment.Start),
                    propagateMinConstraints = false,
                ) {
                    title()
                }
            }

            if (text != null) {
                // The 28.dp bottom padding from textPadding separates the text from the buttons
                // that follow.
                androidx.compose.foundation.layout.Box(
                    modifier = textPadding.layoutId("text").align(Alignment.Start),
                    propagateMinConstraints = false,
                ) {
                    text()
                }
            }
        },
        modifier = Modifier.weight(1f, fill = false),
        measurePolicy = TitleTextMeasurePolicy,
    )
}

/**
 * Dialog surface holding the title, the text and the buttons.
 */
@Composable
fun DialogContent(
    buttons: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    shape: Shape = MaterialTheme.shapes.medium,
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(backgroundColor),
) {
    // contentColor defaults to a value derived from backgroundColor, so passing only a custom
    // background also changes the default content color.
    Surface(
        modifier = modifier,
        shape = shape,
        color = backgroundColor,
        contentColor = contentColor,
    ) {
        Column {
            TitleAndText(title, text)
            buttons()
        }
    }
}
