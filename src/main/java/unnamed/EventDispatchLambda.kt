/*
 * Forwards a callback value, cast to CaptionTemplate, to the view model: kind 0 applies it as a
 * style, while any other kind sets it as the current template.
 */
package unnamed

internal class EventDispatchLambda(
    private val owner: CaptionEditViewModel,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val style = value as CaptionTemplate
                owner.applyStyle(style)
            }
            else -> {
                val template = value as CaptionTemplate
                owner.setCurrentStyleTemplate(template)
            }
        }
    }
}
