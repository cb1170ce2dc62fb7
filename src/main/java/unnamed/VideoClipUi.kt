/*
 * Lets a caller that holds untyped callbacks and an explicit Composer show the typed ClipEditPanel
 * composable. Each callback that returns Any? is wrapped in a lambda whose parameter type comes
 * from ClipEditPanel's signature, so the type of each argument is settled where the panel is
 * called. The content lambda is then run at once with the given composer. The key, changed and
 * default parameters are accepted but never read, so any values the caller puts in them have no
 * effect on the panel.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel

/**
 * The editor's Compose screen as hand-lowered code calls it (VideoClipContentLambda): ClipEditPanel,
 * with the activity's callbacks (VideoClipListener, ActivityActionLambda, VideoClipCallback,
 * ShotConfigSelector) as its typed callbacks, run in [composer].
 */
object VideoClipUi {
    /**
     * UNUSED_PARAMETER covers key, changed and default, and UNCHECKED_CAST covers the cast of the
     * content lambda further down.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun screen(
        template: CaptionTemplate,
        languageFeature: CaptionLanguage,
        isPagAnimEnabled: Boolean,
        videoCurrentPosition: Long,
        isVideoPausedWhenDragging: Boolean,
        viewModel: CaptionEditViewModel,
        mixAudioViewModel: AudioDenoiseViewModel,
        clipEffectViewModel: ClipEditorViewModel,
        virtualBackgroundViewModel: VirtualBackgroundViewModel,
        onPauseRequest: () -> Any?,
        onSeekRequest: (Any?) -> Any?,
        onShowQuitButtonRequest: (Any?) -> Any?,
        onNoiseReductionLevelChecked: (Any?) -> Any?,
        onEffectMenuClick: (Any?) -> Any?,
        onCaptionEdit: () -> Any?,
        onAiEditMenuClick: () -> Any?,
        onPhraseEditRequest: (Any?) -> Any?,
        onAddCustomVirtualBackground: () -> Any?,
        onVideoSpeedUpdate: (Any?) -> Any?,
        onExitEditSpeed: () -> Any?,
        onBatchEditing: (Any?) -> Any?,
        onUpdateExportButtonVisibility: (Any?) -> Any?,
        onCaptionStyleEditing: (Any?) -> Any?,
        composer: Composer,
        key: Int,
        changed: Int,
        default: Int,
    ) {
        // This composable lambda is called below as a (Composer, Int) -> Unit with 0 as its
        // changed flags, so it runs inside the caller's composer and no argument is reported as
        // unchanged.
        val content: @Composable () -> Unit = {
            ClipEditPanel(
                template, languageFeature, isPagAnimEnabled, videoCurrentPosition, isVideoPausedWhenDragging,
                viewModel, mixAudioViewModel, clipEffectViewModel, virtualBackgroundViewModel,
                { onPauseRequest() }, { onSeekRequest(it) }, { onShowQuitButtonRequest(it) },
                { level: VideoNoiseReductionLevel -> onNoiseReductionLevelChecked(level) }, { onEffectMenuClick(it) },
                { onCaptionEdit() }, { onAiEditMenuClick() }, { onPhraseEditRequest(it) }, { onAddCustomVirtualBackground() },
                { onVideoSpeedUpdate(it) }, { onExitEditSpeed() }, { onBatchEditing(it) }, { onUpdateExportButtonVisibility(it) },
                { onCaptionStyleEditing(it) },
            )
        }
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}
