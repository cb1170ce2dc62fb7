package unnamed

import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip

class ClipPropertyLambda(
    val clip: StyledTextClip,
    val viewModel: ClipEditorViewModel,
    val classId: Int,
) : Function1<Any?, Unit> {
    /**
     * classId 0 expects a String for the text; any other value expects a CaptionTemplate. A wrong
     * type throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                val text = value as String
                clip.text = text
                viewModel.reservedLiveData.value = clip
            }

            else -> {
                val style = value as CaptionTemplate
                clip.textStyle = style
                viewModel.reservedLiveData.value = clip
            }
        }
    }
}
