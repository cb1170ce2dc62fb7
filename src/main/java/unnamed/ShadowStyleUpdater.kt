/*
 * Applies stored shadow settings to a StyleEditor passed in as the event: scale in density-scaled
 * units, shape, clip, color and spot color.
 */
package unnamed

class ShadowStyleUpdater(
    private val scale: Float,
    private val shape: ShadowShape,
    private val clip: Boolean,
    private val color: Long,
    private val spotColor: Long,
) : Function1<ActivityEvent, Unit> {
    override fun invoke(event: ActivityEvent) {
        val editor = event as StyleEditor
        // The scale is multiplied by the editor's density, so a scale of 4 at density 2 is set as
        // 8.
        editor.setScale(editor.density.getDensity() * scale)
        editor.setShape(shape)
        // Comparing first means an unchanged clip leaves the property bits as they are.
        if (editor.clip != clip) {
            // Mark the clip setting as changed before storing it
            editor.property = editor.property or 0x4000
            editor.clip = clip
        }
        editor.setColor(color)
        editor.setSpotColor(spotColor)
    }
}
