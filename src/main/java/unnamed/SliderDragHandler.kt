/*
 * Turns horizontal drag deltas into a new translationX and sets dragging to true on every call.
 * Each pixel delta is converted to dp through density and added to the current offset. The result
 * is clamped between the captions width and the video width shifted by an edge offset. Mode 0 uses
 * the band below the video edge, and other modes use the band above it.
 */
package unnamed

class SliderDragHandler(
    private val density: ColorPalette,
    private val dragging: MutableState3<Boolean>,
    private val captionsWidth: () -> DpFormatter,
    private val videoWidth: MutableState3<DpFormatter>,
    private val translationX: MutableState3<DpFormatter>,
    private val mode: Int
) : (Float) -> Unit {
    override fun invoke(delta: Float) {
        dragging.value = true
        val captionsWidth = captionsWidth()
        val videoEndX = videoWidth.value
        val edgeOffset = SliderDragDefaults.edgeOffset

        when (mode) {
            0 -> {
                // Mode 0 moves only while the clamp range is non-empty. With captions 100, video
                // 300 and offset 20, the offset stays within 100..280.
                if (captionsWidth.value.compareTo(videoEndX.value - edgeOffset) < 0) {
                    val updated = DpFormatter(translationX.value.value + density.pxToDp(delta))
                    translationX.value = updated
                        .coerceIn(
                            DpFormatter(captionsWidth.value),
                            DpFormatter(videoEndX.value - edgeOffset)
                        )
                }
            }
            else -> {
                // With video 100, offset 20 and captions 300, the offset stays within 120..300;
                // otherwise the drag leaves translationX as it is.
                if ((videoEndX.value + edgeOffset).compareTo(captionsWidth.value) < 0) {
                    val updated = DpFormatter(translationX.value.value + density.pxToDp(delta))
                    translationX.value = updated
                        .coerceIn(
                            DpFormatter(videoEndX.value + edgeOffset),
                            DpFormatter(captionsWidth.value)
                        )
                }
            }
        }
    }
}
