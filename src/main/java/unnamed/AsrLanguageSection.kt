/*
 * Renders the auto-caption sheet's language section: a description line, a tappable row with the
 * current language's display name and a drop-down arrow, and under it either a progress indicator
 * or the generate-captions chip. The section keeps no state of its own. The caller supplies the
 * language and the status and decides what each callback does. A tap on the row calls
 * onChangeLanguage, and a tap on the chip calls onGenerateCaptions.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R

// The auto-caption sheet's language section, moved here from MediaUtils.kt (an R8 merge of unrelated
// helpers that stays out of the build).

@Composable
fun AsrLanguageSection(
    modifier: Modifier,
    language: RecognitionLanguage?,
    asrLanguageStatus: AsrStatus?,
    onChangeLanguage: () -> Unit,
    onGenerateCaptions: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        AppText(
            text = stringResource(id = R.string.video_player_select_asr_language_description),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            color = AppTheme.colors.secondaryText,
            style = AppTheme.typography.body,
        )
        // The outer paddings come before clip, so they stay outside the rounded surface. Clip
        // comes before clickable, so the ripple stays inside the 8dp corners. The last padding
        // comes after background, so the tinted area includes it. remember keeps one click lambda
        // until onChangeLanguage changes.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(
                    onClick = remember(onChangeLanguage) { { onChangeLanguage() } },
                )
                .fillMaxWidth()
                .background(AppTheme.colors.surface)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) takes the width the icon leaves, which keeps the arrow at the row's end.
            // maxLines 1 stops a long name from making the row taller. A null language leaves the
            // row blank but still clickable.
            AppText(
                text = language?.displayName ?: "",
                modifier = Modifier.weight(1f),
                maxLines = 1,
            )
            // The arrow is decorative, so it has no content description. The whole row carries the
            // click.
            Icon(
                AppIcons.KeyboardArrowDown,
                contentDescription = null,
                tint = AppTheme.colors.iconTint,
            )
        }
        // A Box is used so that the badge can be drawn over the chip at the top end.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp)
        ) {
            // A null status shows a progress indicator instead of the generate action.
            if (asrLanguageStatus == null) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // Only the first word of the display name is used, so "English (US)" becomes
                // "English". A null language gives an empty name.
                val languageName = language?.displayName?.split(" ")?.firstOrNull() ?: ""
                // enabled and selected are both true, so the chip always uses the accent
                // background with white text.
                TextChip(
                    Modifier.padding(top = 8.dp).fillMaxWidth(),
                    stringResource(id = R.string.video_player_generate_captions, languageName),
                    true,
                    true,
                    onClick = remember(onGenerateCaptions) { { onGenerateCaptions() } },
                )
                // Membership is checked again on each recomposition. The badge aligns to the Box's
                // top-right corner, over the gap left by the chip's 8dp top padding.
                if (CaptionFeature.isBadgeVisible()) {
                    CaptionBadge(Modifier.align(Alignment.TopEnd))
                }
            }
        }
    }
}
