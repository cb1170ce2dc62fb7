package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.savedstate.SavedStateRegistryOwner

/** The floating teleprompter's settings panel, over the screen's bottom; onDismiss runs when it closes. */
class SettingsWindow(
    context: Context,
    owner: SavedStateRegistryOwner,
    onDismiss: () -> Any,
    content: @Composable () -> Unit,
) : HoverBottomDialog(context, owner, { onDismiss() }, content)
