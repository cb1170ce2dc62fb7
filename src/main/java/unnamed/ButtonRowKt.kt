/*
 * Defines spacing values, kept as plain floats and turned into dp where used, plus composables
 * that lay out content with them. TwoSlotColumn stacks leading content above trailing content
 * pinned to the end edge. ActionTextRow tags a text box and an action box with layout ids and
 * leaves their placement to ActionTextMeasurePolicy. CenteredContent pads a single child and
 * measures it with ContentMeasurePolicy.TextOnly.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val LargeSpacing = 30f
val MediumSpacing = 16f
val SmallSpacing = 8f
val TinySpacing = 2f
val TextVerticalPadding = 6f
/**
 * This takes its value from SmallSpacing, so changing SmallSpacing changes the border spacing too.
 */
val BorderSpacing = SmallSpacing
val ContentVerticalPadding = 12f
val MinTouchTarget = 48f
val LargeHeight = 68f

@Composable
fun ColoredSurface(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    shape: Shape = MaterialTheme.shapes.small,
    containerColor: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.8f)
        .compositeOver(MaterialTheme.colors.surface),
    contentColor: Color = MaterialTheme.colors.surface,
    borderColor: Color = MaterialTheme.colors.let { colors ->
        if (colors.isLight) {
            // A light theme gets surface at 60% alpha blended over primary, while a dark theme
            // uses primaryVariant as it is.
            colors.surface.copy(alpha = 0.6f).compositeOver(colors.primary)
        } else {
            colors.primaryVariant
        }
    },
    elevation: Dp
) {
    // Every call fails once the defaults are resolved.
    throw NullPointerException()
}

@Composable
fun TwoSlotColumn(
    leadingContent: @Composable () -> Unit,
    trailingContent: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = MediumSpacing.dp, end = SmallSpacing.dp, bottom = TinySpacing.dp)
    ) {
        Box(
            modifier = Modifier
                .paddingFromBaseline(top = LargeSpacing.dp, bottom = ContentVerticalPadding.dp)
                .padding(end = SmallSpacing.dp)
        ) {
            leadingContent()
        }
        Box(
            modifier = Modifier
                .align(Alignment.End)
        ) {
            trailingContent()
        }
    }
}

@Composable
fun ActionTextRow(
    text: @Composable () -> Unit,
    action: @Composable () -> Unit
) {
    // The keys are constant strings, so the policy is built once and reused across recompositions;
    // the ids given to it match the layoutId tags below.
    val measurePolicy = remember("action", "text") { ActionTextMeasurePolicy(0, "action", "text") }
    Layout(
        content = {
            Box(
                modifier = Modifier
                    .layoutId("text")
                    .padding(vertical = TextVerticalPadding.dp)
            ) {
                text()
            }
            Box(
                modifier = Modifier
                    .layoutId("action")
            ) {
                action()
            }
        },
        modifier = Modifier
            .padding(start = MediumSpacing.dp, end = SmallSpacing.dp),
        measurePolicy = measurePolicy
    )
}

@Composable
fun CenteredContent(
    content: @Composable () -> Unit
) {
    Layout(
        content = {
            Box(
                modifier = Modifier
                    .padding(horizontal = MediumSpacing.dp, vertical = TextVerticalPadding.dp)
            ) {
                content()
            }
        },
        measurePolicy = ContentMeasurePolicy.TextOnly
    )
}
