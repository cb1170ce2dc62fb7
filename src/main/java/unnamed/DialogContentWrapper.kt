/*
 * Wraps a dialog's Compose content in a full-window box that centres it. invoke hands the composer
 * and its change flags straight to that lambda, so the wrapper can be called as a plain (Composer,
 * Int) function.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Centres a dialog's content on the whole window; with dismissOnOutside a tap beside the content
 * dismisses the dialog.
 */
class DialogContentWrapper(
    val dismissOnOutside: Boolean,
    val content: @Composable () -> Unit,
    val dialog: FullScreenDialogFragment,
    val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * With dismissOnOutside false, the outer box gets no click handler, so a tap beside the
     * content leaves the dialog open.
     */
    private val wrapped: @Composable () -> Unit = {
        val outside = if (dismissOnOutside) Modifier.clickable { dialog.dismiss() } else Modifier
        Box(modifier = Modifier.fillMaxSize().then(outside), contentAlignment = Alignment.Center) {
            Box(modifier = Modifier.clickable(enabled = false) {}) { content() }
        }
    }

    /**
     * The cast relies on Compose running a composable lambda as a function of the composer and its
     * change flags.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) =
        (wrapped as (Composer, Int) -> Unit).invoke(composer, changed)
}
