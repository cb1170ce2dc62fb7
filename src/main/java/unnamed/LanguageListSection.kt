package unnamed

import java.util.Locale

/**
 * Variant 0 draws the done-button label, 1 the recently-used header, 2 the all-languages header,
 * and any other value the no-result text.
 */
class LanguageListContent(val variant: Int) : (Any, UiComposer, Int) -> Unit {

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

    fun itemContent(scope: LanguageListSection, composer0: UiComposer, flags0: Int) {
        when (variant) {
            1 -> {
                // With these flags and a skipping composer nothing has changed, so the group is
                // skipped and nothing is emitted.
                if ((flags0 and 0x51) == 16) {
                    val impl = composer0 as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                AppWidgets.SectionHeader(
                    0, 1, composer0, null,
                    StringResolver.stringResource(
                        com.rennovel.blink.android.R.string.asr_language_list_recently_used,
                        composer0
                    )
                )
            }

            2 -> {
                if ((flags0 and 0x51) == 16) {
                    val impl = composer0 as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                AppWidgets.SectionHeader(
                    0, 1, composer0, null,
                    StringResolver.stringResource(com.rennovel.blink.android.R.string.asr_language_list_all, composer0)
                )
            }

            else -> {
                if ((flags0 and 0x51) == 16) {
                    val impl = composer0 as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val string = StringResolver.stringResource(
                    com.rennovel.blink.android.R.string.language_search_no_result,
                    composer0
                )
                val contentColor = AppTheme.colors(composer0).secondaryTextColor()
                TextComposable.text(
                    string,
                    androidx.compose.foundation.layout.a.q(androidx.compose.foundation.layout.d.a, 24f, 16f),
                    0, contentColor, null, null, null, composer0, 0, 116
                )
            }
        }
    }

    override fun invoke(receiver: Any, composer0: UiComposer, flags0: Int) {
        when (variant) {
            0 -> {
                // Variant 0 must receive a ButtonScope; any other receiver fails this cast.
                receiver as ButtonScope
                if ((flags0 and 0x51) == 16 && (composer0 as UiComposerImpl).isSkipping()) {
                    composer0.skipToGroupEnd()
                } else {
                    // Locale.ROOT keeps the uppercase label the same on every device locale;
                    // Turkish dotted i, for example, would otherwise change.
                    val string = StringResolver.stringResource(com.rennovel.blink.android.R.string.general_done, composer0)
                        .uppercase(Locale.ROOT)
                    MaterialText.Text(
                        string, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        AppTextStyle.copyWithColor(
                            AppTheme.typography(composer0).buttonStyle,
                            AppWidgets.primaryColor(AppTheme.colors(composer0)),
                            null,
                            33554430
                        ),
                        composer0, 0, 0, 65534
                    )
                }
            }

            // Variants 1 and up must receive a LanguageListSection, or the cast fails.
            1 -> itemContent(receiver as LanguageListSection, composer0, flags0)
            2 -> itemContent(receiver as LanguageListSection, composer0, flags0)
            else -> itemContent(receiver as LanguageListSection, composer0, flags0)
        }
    }
}
