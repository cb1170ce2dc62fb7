/*
 * Shows a first-time tip in its own window over the screen, next to the composable it explains.
 * FteHost makes one FteLayout with the caller's composition context, shows it when it enters
 * composition and disposes it when it leaves. FteDialog records the anchor's window bounds each
 * time the content is laid out and passes them to FteBubble, which places the bubble.
 * TitledFteDialog shows the tip only while its key has not been stored as true, and stores it on
 * dismiss.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.rennovel.base.util.Constant
import com.rennovel.vlogger.android.view.compose.FteLayout
import java.util.UUID

// The editor's first-time tips (FteHost, FteDialog, TitledFteDialog), moved here from MediaUtils.kt,
// an R8 merge of unrelated helpers that stays out of the build.

@Composable
fun FteHost(
    content: @Composable () -> Unit,
) {
    val parent = LocalView.current
    val compositionContext = rememberCompositionContext()
    // Remembered, so recomposition keeps one FteLayout; the composition context lets the content
    // read the caller's composition locals.
    val view = remember {
        FteLayout(parent, UUID.randomUUID()).apply {
            setComposeContent(compositionContext) {
                content()
            }
        }
    }
    // Keyed on the remembered view, so it shows once on entry, and the window is disposed when
    // FteHost leaves composition, as when showFte turns false.
    DisposableEffect(view) {
        view.show()
        onDispose {
            view.dispose()
        }
    }
}

@Composable
fun FteDialog(
    modifier: Modifier = Modifier,
    showFte: Boolean = false,
    onDismiss: () -> Unit,
    expanded: Boolean = true,
    fteContent: @Composable () -> Unit,
    content: @Composable (modifier: Modifier) -> Unit,
) {
    // Rect.Zero until the content's first layout, so the bubble starts at x 0, one gap below the
    // top.
    var anchorBounds by remember { mutableStateOf(Rect.Zero) }
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    if (showFte) {
        FteHost(
            content = {
                FteBubble(expanded, onDismiss, anchorBounds, isRtl, fteContent)
            }
        )
    }
    // Remembered, so the modifier passed to content keeps the same callback across recompositions.
    val onPositioned = remember { { coordinates: LayoutCoordinates -> anchorBounds = coordinates.boundsInWindow() } }
    content(modifier.onGloballyPositioned(onPositioned))
}

@Composable
fun TitledFteDialog(
    title: String,
    showFte: Boolean = false,
    fteKey: Constant.Key,
    onDismiss: () -> Unit = {},
    expanded: Boolean = true,
    content: @Composable (modifier: Modifier) -> Unit,
) {
    // Computed once per composition, from the stored flag and the first showFte; later changes to
    // showFte do not change it.
    var isFteShowing by remember {
        mutableStateOf(
            !(MmkvStorage.getStored(fteKey, false) as Boolean) && showFte
        )
    }
    FteDialog(
        showFte = isFteShowing,
        onDismiss = remember(onDismiss, fteKey) {
            {
                // Stored before hiding, so later compositions read true and never show this tip
                // again.
                MmkvStorage.putStored(fteKey, true)
                isFteShowing = false
                onDismiss()
            }
        },
        expanded = expanded,
        fteContent = {
            AppText(text = title)
        },
        content = { modifier -> content(modifier) },
    )
}


/**
 * The tip over the whole screen (FteLayout's window): [fteContent] in a bubble under the anchor's
 * [anchorBounds] (its end edge in right-to-left layouts) while [expanded]; a tap anywhere dismisses it.
 */
@Composable
fun FteBubble(
    expanded: Boolean,
    onDismiss: () -> Unit,
    anchorBounds: Rect,
    isRtl: Boolean,
    fteContent: @Composable () -> Unit,
) {
    // Fills the tip's window and takes every tap as a dismiss, even while the bubble is collapsed.
    Box(Modifier.fillMaxSize().clickable(onClick = onDismiss)) {
        if (expanded) {
            val gap = with(LocalDensity.current) { 8.dp.roundToPx() }
            Layout({
                Box(Modifier.background(AppColors.accent, RoundedCornerShape(8.dp)).padding(horizontal = 12.dp, vertical = 8.dp)) {
                    fteContent()
                }
            }, Modifier.fillMaxSize()) { measurables, constraints ->
                val bubble = measurables.first().measure(constraints.copy(minWidth = 0, minHeight = 0))
                layout(constraints.maxWidth, constraints.maxHeight) {
                    // Left-to-right aligns the bubble's left edge with the anchor's, right-to-left
                    // its right edge: for an anchor spanning 40 to 200 px and a bubble 100 px
                    // wide, x is 40 or 100.
                    val x = if (isRtl) anchorBounds.right.toInt() - bubble.width else anchorBounds.left.toInt()
                    // Clamps x so the bubble stays on screen; a bubble wider than the screen goes
                    // to 0. For an anchor bottom of 300 px at density 2, y is 316.
                    bubble.place(x.coerceIn(0, (constraints.maxWidth - bubble.width).coerceAtLeast(0)), anchorBounds.bottom.toInt() + gap)
                }
            }
        }
    }
}
