package unnamed

import android.content.Context
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip

internal suspend fun applyClipStyle(clip: PagStyledTextClip, context: Context, viewModel: ClipEditorViewModel) {
    clip.locked = true
    clip.loadPagFile(context)
    val dataBinds = clip.pagStyle
    // Reads the loaded pagFile, so loadPagFile must run first.
    val template = toStyleTemplate(clip.pagFile)
    dataBinds.textColor = template.textColor
    dataBinds.strokeEnabled = template.strokeEnabled
    dataBinds.strokeColor = template.strokeColor
    dataBinds.strokeWidth = template.strokeWidth
    // Runs after the four template fields are copied, so it styles with the template values.
    applyTextStyle(context, clip)
    UiHelpers2.scalePagClip(
        clip,
        viewModel.shotScale
    )
    // postValue delivers later on the main thread, and only the latest of several posts arrives.
    viewModel.aiTitleClips.postValue(clip)
}
