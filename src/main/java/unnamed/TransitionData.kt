package unnamed

import kotlin.collections.emptyMap

data class TransitionData(
    val fade: FadeEffect? = null,
    val scale: ScaleEffect? = null,
    val hold: Boolean = false,
    val effectsMap: Map<*, *> = emptyMap<Any, Any>()
) {
    // slide and changeSize are always null and only count as zeros in the hash
    override fun hashCode(): Int {
        // 29791 is 31 cubed: fade passes through the slide and changeSize steps, each adding zero,
        // before scale is added.
        val result = (fade?.hashCode() ?: 0) * 29791
        val withScale = (result + (scale?.hashCode() ?: 0)) * 31
        return effectsMap.hashCode() + HashHelpers.combine(hold, withScale, 31)
    }

    override fun toString(): String =
        "TransitionData(fade=" + fade + ", slide=null, changeSize=null, scale=" + scale + ", hold=" + hold +
            ", effectsMap=" + effectsMap + ")"
}
