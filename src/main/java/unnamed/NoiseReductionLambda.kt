/*
 * Composable lambda that captures every argument for the caption editor panel and, when invoked,
 * passes them all with the composer to CaptionEditorPanel.renderEditor in declared order. It keeps
 * no state and does no work of its own. The field order must match renderEditor's parameter order,
 * because many fields share types such as () -> Unit and (Boolean) -> Unit, and a swap between
 * them would still compile.
 */
package unnamed

import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import com.rennovel.vlogger.android.clip.entity.asr.Sentence

class NoiseReductionLambda(
    val modifier: Modifier2,
    val clipState: CaptionTemplate,
    val sentenceList: List<*>,
    val index: Int,
    val playerState: EditTextState,
    val controller: EditorController,
    val clipList: List<*>,
    val timeline: KotlinCollectionBase,
    val noiseLevel: VideoNoiseReductionLevel,
    val settings: BackgroundViewModel,
    val enabled: Boolean,
    val onNoiseLevelChange: (VideoNoiseReductionLevel) -> Unit,
    val onDismiss: () -> Unit,
    val onNoiseLevelSelect: (VideoNoiseReductionLevel) -> Unit,
    val onSentenceEdit: Function2<*, *, *>,
    val onApply: Function3<*, *, *, *>,
    val onReset: () -> Unit,
    val asrState: CaptionTextEditorState,
    val onAsrChange: (Boolean) -> Unit,
    val onAsrRetry: () -> Unit,
    val onAsrCancel: (Boolean) -> Unit,
    val onAsrDone: () -> Unit,
    val onExport: (String) -> Unit,
    val onPreview: Function1<*, *>,
    val sentenceArray: Array<Sentence>,
    val onSeek: (Boolean) -> Unit,
    val onLoad: () -> Unit,
    val onMute: (Boolean) -> Unit,
    val onSave: (Long) -> Unit,
    val speedState: ZoomUiState,
    val volume: Float,
    val tint: ExportFlow,
    val onTrackSelect: (String) -> Unit,
    val onPlay: () -> Unit,
    val onPause: () -> Unit,
    val title: String?,
    val widthPx: Int,
    val heightPx: Int,
    val paddingPx: Int,
    val retryCount: Int
) : Function2<UiComposer, Int, Unit> {
    /**
     * The last four Int fields are not passed as plain values: each goes through
     * updateChangedFlags to fill the four trailing arguments, and the first gets bit 1 set with or
     * 1 beforehand, so for example widthPx 0 becomes updateChangedFlags(1).
     */
    override fun invoke(composer: UiComposer, changed: Int) {
        CaptionEditorPanel.renderEditor(
            modifier,
            clipState,
            sentenceList,
            index,
            playerState,
            controller,
            clipList,
            timeline,
            noiseLevel,
            settings,
            enabled,
            onNoiseLevelChange,
            onDismiss,
            onNoiseLevelSelect,
            onSentenceEdit,
            onApply,
            onReset,
            asrState,
            onAsrChange,
            onAsrRetry,
            onAsrCancel,
            onAsrDone,
            onExport,
            onPreview,
            sentenceArray,
            onSeek,
            onLoad,
            onMute,
            onSave,
            speedState,
            volume,
            tint,
            onTrackSelect,
            onPlay,
            onPause,
            title,
            composer,
            ChangedFlagsUtil.updateChangedFlags(widthPx or 1),
            ChangedFlagsUtil.updateChangedFlags(heightPx),
            ChangedFlagsUtil.updateChangedFlags(paddingPx),
            ChangedFlagsUtil.updateChangedFlags(retryCount)
        )
    }
}
