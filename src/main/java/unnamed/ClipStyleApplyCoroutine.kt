package unnamed

import android.content.Context
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip

internal suspend fun applyClipStyle(clip: PagStyledTextClip, context: Context, viewModel: ClipEditorViewModel) {
    clip.locked = true
    clip.loadPagFile(context)
    val dataBinds = clip.pagStyle
    // Reads the loaded pagFile, so loadPagFile must run first.
    val template = clip.pagFile.toStyleTemplate()
    dataBinds.textColor = template.textColor
    dataBinds.strokeEnabled = template.strokeEnabled
    dataBinds.strokeColor = template.strokeColor
    dataBinds.strokeWidth = template.strokeWidth
    // Runs after the four template fields are copied, so it styles with the template values.
    applyTextStyle(context, clip)
    clip.scalePagClip(
        viewModel.shotScale
    )
    // postValue delivers later on the main thread, and only the latest of several posts arrives.
    // The PAG file changed: the edited clip's view binds it again (ActivityLambda kind 25).
    clip.needsRebind = true
    viewModel.activePagText.postValue(clip)
}
