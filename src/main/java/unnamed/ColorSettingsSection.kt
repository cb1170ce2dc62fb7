/*
 * Renders the colour settings body inside a column from the light and dark colour states of the
 * shared ColorSettingsState. The single onClick callback is turned into a remembered swatch action
 * for each row. Each action is cached in the composer's slot table and rebuilt only when onClick
 * changes. Every replaceable group opened here must be closed in the same order on every branch so
 * the composer can match slots between recompositions.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.rennovel.blink.android.R

/**
 * Body for a ColumnScope slot. It draws a row with the text colour label and swatch, and a
 * second row for the active text colour while darkEnabled is true.
 */
public class ColorSettingsSection(
    public val state: ColorSettingsState,
    public val onClick: (Any?) -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        run {
            // Row with the text colour label and its swatch
            val composerImpl = currentComposer
            // Captured once and shared by both rows, so the second row's spacer and colour checks
            // use the same values as the first.
            val modifier = Modifier
            val unspecified = Color.Unspecified
            val empty = Composer.Empty
            Row {
            SettingLabel.render(
                stringResource(R.string.general_text_color),
                null, 0, 0L, ThemeAccess.typography.labelStyle
            )
            // A spacer with weight 1 takes the free width, pushing the swatch to the row's end.
            Spacer(modifier.weight(1.0f))
            // This group wraps the optional swatch and is closed after the if on both paths, so
            // the slot layout stays aligned whether or not a colour is set.
            composerImpl.startReplaceableGroup(-1409369123)
            val state = this@ColorSettingsSection.state
            val textColor = state.lightColor.value
            val onClick = this@ColorSettingsSection.onClick
            // Color.Unspecified means no colour is chosen, so no swatch is drawn and no click
            // action is remembered for this row.
            if (textColor != unspecified) {
                val color = state.lightColor.value
                composerImpl.startReplaceableGroup(941115868)
                val clickChanged = composerImpl.changed(onClick)
                var remembered = composerImpl.rememberedValue()
                // The action is rebuilt when onClick is a different instance, or on first
                // composition when the slot still holds Composer.Empty. Otherwise the same lambda
                // object is reused and FillDisplay gets a stable callback.
                if (clickChanged || remembered === empty) {
                    remembered = ComposeHelpers.rememberAction(25, onClick)
                    composerImpl.updateRememberedValue(remembered)
                }
                val action = remembered as () -> Unit
                composerImpl.endReplaceableGroup()
                ColorSwatches.FillDisplay(color, false, action)
            }
            composerImpl.endReplaceableGroup()
            }

            // Second row, shown only while the active text colour is enabled
            if (state.darkEnabled.value) {
                Row {
                SettingLabel.render(
                    stringResource(R.string.caption_settings_color_settings_active_text_color),
                    null, 0, 0L, ThemeAccess.typography.labelStyle
                )
                Spacer(modifier.weight(1.0f))
                // Same structure as the first row: the group always opens and closes, even when
                // the dark colour is unspecified and no swatch is drawn.
                composerImpl.startReplaceableGroup(-1409368510)
                val darkColor = state.darkColor
                if (darkColor.value != unspecified) {
                    val colorActive = darkColor.value
                    composerImpl.startReplaceableGroup(941116485)
                    val activeClickChanged = composerImpl.changed(onClick)
                    var activeRemembered = composerImpl.rememberedValue()
                    // Uses its own slot and its own rememberAction argument, so the active
                    // colour's action is cached separately from the first row's.
                    if (activeClickChanged || activeRemembered === empty) {
                        activeRemembered = ComposeHelpers.rememberAction(26, onClick)
                        composerImpl.updateRememberedValue(activeRemembered)
                    }
                    val activeAction = activeRemembered as () -> Unit
                    composerImpl.endReplaceableGroup()
                    ColorSwatches.FillDisplay(colorActive, false, activeAction)
                }
                composerImpl.endReplaceableGroup()
                }
            }
        }
    }
}
