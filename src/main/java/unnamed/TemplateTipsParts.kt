package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// What TemplateTipsContent (the custom templates' tips) reads: the theme under its names there, and
// BackTopBar, moved here from ComposeUiKt.kt (out of the build).

/** The app theme's colours and type, as the tips read them. */
object ColorSchemeHolder {
    @Composable
    @ReadOnlyComposable
    fun colors(): AppColors = AppTheme.colors

    @Composable
    @ReadOnlyComposable
    fun typography(): Typography = AppTheme.typography
}

/** The colour of secondary content (a tip's icon and text): the secondary text colour. */
fun AppColors.secondaryContent(): Color = secondaryText

/** The tips' centred content: in its box, and the column's items. */
object Alignments {
    val boxContent: Alignment = Alignment.Center
    val columnItems: Alignment.Horizontal = Alignment.CenterHorizontally
}

/** The tips' column, its items centred. */
object Arrangements {
    val column: Arrangement.Vertical = Arrangement.Center
}

@Composable
fun BackTopBar(onBackPressed: () -> Unit) {
    TopAppBar(elevation = 0.dp) {
        IconButton(onClick = onBackPressed) {
            Icon(Icons.Filled.ArrowBack, contentDescription = null)
        }
    }
}
