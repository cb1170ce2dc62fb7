/*
 * Adapts a tag and a flag value into a Compose lambda, where both branches receive the same
 * updated flags, the composer and the tag.
 */
package unnamed

import androidx.compose.runtime.Composer

/**
 * Invokes one of two composables, chosen by [variant], with [tag].
 */
class SwitchableLambda2(
    val tag: String,
    val flags: Int,
    val variant: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            // Variant 0 selects DialogTitle; any other value, including negatives, renders through
            // AudioFileUtils.
            0 ->
                ComposeUiKt.DialogTitle(
                    ChangedBits.updateFlags(flags or 1),
                    composer,
                    tag
                )

            else ->
                AudioFileUtils.render(
                    ChangedBits.updateFlags(flags or 1),
                    composer,
                    tag
                )
        }
    }
}
