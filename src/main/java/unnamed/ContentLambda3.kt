/*
 * Supplies composable content for a CameraFragment, chosen by kind: kind 0 shows ChromaKeyPicker
 * with callbacks bound to the owner, and every other kind wraps a kind-0 instance of this class in
 * Theme.AppTheme.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

class ContentLambda3(
    val owner: CameraFragment,
    val kind: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, flags: Int) {
        // Skip when the composer reports that nothing has changed
        if ((flags and 0xb) == 2) {
            val composerImpl = composer as Composer
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        // The themed branch is what nests the picker, so kind 1 and kind 7 both render the picker
        // inside the theme.
        when (kind) {
            0 ->
                ChromaKeyPicker(
                    null,
                    RecordFragmentLambda(owner, 2),
                    CancelAction(owner, 1),
                    composer,
                    0,
                    1,
                )

            else -> Theme.AppTheme(false, composableLambda(composer, -922970538, true, ContentLambda3(owner, 0)), composer, 48, 1)
        }
    }
}
