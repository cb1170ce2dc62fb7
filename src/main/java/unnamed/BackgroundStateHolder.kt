package unnamed

import com.rennovel.filter.virtualbackground.ChromaKeyColor
import com.rennovel.filter.virtualbackground.ChromaKeySettings
import com.rennovel.filter.virtualbackground.VirtualBackgroundMode

/** Hears the virtual background panel's mode and chroma key colour, and gives back the chroma key settings. */
interface BackgroundStateHolder {
    fun onModeChanged(mode: VirtualBackgroundMode)

    fun onChromaKeyColorSelected(chromaKeyColor: ChromaKeyColor): ChromaKeySettings
}
