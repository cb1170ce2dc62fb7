/*
 * Supplies four fixed Compose content lambdas chosen by variant: 0 draws an uppercased done label
 * in the button style and primary color, 1 and 2 draw section headers for recently used and all
 * languages, and any other value draws a padded no-result message. invoke takes its receiver as
 * Any so one class can serve both a RowScope slot and lazy list items, casting it according to the
 * variant.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.util.Locale

class LanguageListContent(val variant: Int) : @Composable (Any) -> Unit {

    companion object {
        @JvmField
        val DONE_BUTTON = LanguageListContent(0)

        @JvmField
        val RECENTLY_USED_HEADER = LanguageListContent(1)

        @JvmField
        val ALL_LANGUAGES_HEADER = LanguageListContent(2)

        @JvmField
        val NO_RESULT = LanguageListContent(3)
    }

    @Composable
    fun itemContent(scope: LazyItemScope) {
        // Only 1 and 2 map to headers here; every other variant, 3 included, falls to the
        // no-result text.
        when (variant) {
            1 -> {
                AppWidgets.SectionHeader(
                    Modifier,
                    stringResource(
                        com.rennovel.blink.android.R.string.asr_language_list_recently_used
                    )
                )
            }

            2 -> {
                AppWidgets.SectionHeader(
                    Modifier,
                    stringResource(com.rennovel.blink.android.R.string.asr_language_list_all)
                )
            }

            else -> {
                val string = stringResource(
                    com.rennovel.blink.android.R.string.language_search_no_result
                )
                val contentColor = AppTheme.colors.secondaryTextColor
                TextComposable.text(
                    string,
                    Modifier.fillMaxWidth().padding(24f.dp, 16f.dp),
                    0, contentColor
                )
            }
        }
    }

    @Composable
    override fun invoke(receiver: Any) {
        // Variant 0 is handled here and never reaches itemContent.
        when (variant) {
            0 -> {
                // Variant 0 must receive a RowScope; any other receiver fails this cast.
                receiver as RowScope
                run {
                    val string = stringResource(com.rennovel.blink.android.R.string.general_done)
                        .uppercase(Locale.ROOT)
                    Text(
                        string,
                        style = AppTheme.typography.buttonStyle.copy(
                            color = AppWidgets.primaryColor(AppTheme.colors),
                        ),
                    )
                }
            }

            // Variants 1 and up must receive a LazyItemScope, or the cast fails.
            1 -> itemContent(receiver as LazyItemScope)
            2 -> itemContent(receiver as LazyItemScope)
            else -> itemContent(receiver as LazyItemScope)
        }
    }
}
