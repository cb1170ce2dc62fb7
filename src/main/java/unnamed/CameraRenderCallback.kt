package unnamed

import com.rennovel.base.util.Constant
import com.rennovel.filter.virtualbackground.VirtualBackgroundSettings

/**
 * The camera renderer's answers, by kind: 0 the keys of the chosen chroma key colour and 2 the keys
 * picked where the preview was tapped (null when nothing could be picked: a toast says so) are
 * stored with the virtual background settings; 1 the frames the engine has rendered, the first of
 * which means the preview has started.
 */
class CameraRenderCallback(private val fragment: CameraFragment, private val kind: Int) : java.util.function.Function<Any?, Any?> {
    override fun apply(result: Any?): Any? {
        when (kind) {
            1 -> if ((result as Int) > 0) fragment.isPreviewStarted = true
            else -> {
                val keys = result as FloatArray?
                if (keys == null) {
                    if (kind == 2) fragment.mainHandler.post(CameraActionRunnable(fragment, 1))
                    return null
                }
                val settings = fragment.viewModel.virtualBackgroundSettings
                settings.chromaKeySettings.pickedChromaKeys = keys
                MmkvStorage.putValue(Constant.Key.VIRTUAL_BACKGROUND_SETTINGS, settings, VirtualBackgroundSettings::class.java)
            }
        }
        return null
    }
}
