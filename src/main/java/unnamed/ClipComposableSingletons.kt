package unnamed

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The editor's speed row's fixed composable contents: its edit button's icon. */
object ClipComposableSingletons {
    val buttonContent: @Composable () -> Unit = { Icon(Icons.Filled.Edit, null, tint = Color.White) }
}
