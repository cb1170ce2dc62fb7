package unnamed

import com.rennovel.filter.virtualbackground.AssetType
import com.rennovel.filter.virtualbackground.BackgroundBlurStrength

/** Sets the background effect of the exported frames: a virtual background, a blur, or none. */
interface BackgroundEffectListener {
    fun setChromaKeyEnabled(enabled: Boolean)

    fun applyVirtualBackground(
        filePath: String?,
        width: Int,
        height: Int,
        rotation: Int,
        assetType: AssetType,
        blurStrength: BackgroundBlurStrength,
        onLoaded: (Boolean) -> Unit,
    )

    fun applyBlurStrength(blurStrength: BackgroundBlurStrength)

    fun setBypassed(bypassed: Boolean)

    fun setBackgroundHidden(hidden: Boolean)
}
