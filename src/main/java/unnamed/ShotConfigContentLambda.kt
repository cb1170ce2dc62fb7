/*
 * Builds the AI edit sheet as a Compose column: a title, then one white text button for each label
 * and action pair in options, top to bottom in list order. A tap first dismisses the activity's
 * shot config dialog, then hands the pair's action to a VideoClipListener made for the activity
 * with mode 21.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs

/**
 * The shot's AI edit sheet ([kind] 4, the editor's): each AI and trim action of the editor, with
 * its undo; a tapped one closes the sheet and goes to [activity]'s chosen-option listener (mode 21).
 */
class ShotConfigContentLambda(
    val kind: Int,
    private val configs: ShotConfigs,
    val activity: VideoClipActivity,
) {
    /**
     * Made once for each instance and shared by every button, which each call it with their own
     * action.
     */
    private val onOption = VideoClipListener(activity, 21)

    /**
     * Each pair maps a string resource label to an edit action, and each undo action sits right
     * after the action it undoes.
     */
    private val options = listOf(
        R.string.ai_edit_highlights to EditAction.AutoEdit,
        R.string.ai_edit_highlights_undo to EditAction.UndoAutoEdit,
        R.string.ai_edit_trim to EditAction.AutoTrim,
        R.string.ai_edit_trim_silences to EditAction.AutoTrimSilenceOnly,
        R.string.ai_edit_trim_undo to EditAction.UndoAutoTrim,
        R.string.ai_edit_title to EditAction.AiTitle,
        R.string.ai_edit_title_undo to EditAction.UndoAiTitle,
        R.string.ai_edit_zoom to EditAction.AiZoom,
        R.string.ai_edit_zoom_undo to EditAction.UndoAiZoom,
    )

    @Composable
    fun Content() {
        // The background comes before the padding, so its color also fills the 16dp padded border.
        Column(Modifier.fillMaxWidth().background(AppColors.onBackground).padding(16.dp)) {
            PanelTitle(stringResource(R.string.tedit_menu_ai_edit), Modifier, AppTheme.typography.title)
            for ((label, option) in options) {
                TextButton({
                    // A null dialog skips the dismiss, but the option is still sent.
                    activity.shotConfigDialog?.dismiss()
                    onOption(option)
                }) { Text(stringResource(label), color = Color.White) }
            }
        }
    }
}
