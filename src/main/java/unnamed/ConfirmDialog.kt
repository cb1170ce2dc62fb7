package unnamed

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

/**
 * A message with one confirming button; dismissing the dialog confirms it too.
 */
@Composable
fun ConfirmDialog(content: String, confirmText: String, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onConfirm,
        text = { Text(content) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
    )
}
