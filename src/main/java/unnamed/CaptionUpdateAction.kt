/*
 * Applies one caption style edit to a style editor, chosen by kind, and then reports the editor's
 * template to the callback. Kinds 0 and 1 set an integer property. Kinds 2, 3, 7 and higher reset
 * the shadowless template and change one field of it. Kinds 4 and 5 replace the template or
 * typeface, and kind 6 only forwards the template. The second callback argument is false for
 * in-place edits, true for kinds 4 and 5, and the passed flag for kind 6.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.AnimationType

class CaptionUpdateAction(
    private val target: ComposeState,
    private val callback: (Any?, Any?) -> Unit,
    private val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * Builds kind 6, so invoking it just forwards the current template with the given flag.
     */
    constructor(callback: (Any?, Any?) -> Unit, target: ComposeState) : this(target, callback, 6)

    /**
     * Kind 0 sets opacity; any other kind, including 1, sets scale.
     */
    fun applyValue(value: Int) {
        when (kind) {
            0 -> {
                val editor: CaptionStyleEditor = target as CaptionStyleEditor
                editor.setActiveWordOpacity(value)
                callback(editor.template, false)
            }

            else -> {
                val editor: CaptionStyleEditor = target as CaptionStyleEditor
                editor.setActiveWordScale(value)
                callback(editor.template, false)
            }
        }
    }

    override public operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> applyValue((p1 as Number).toInt())
            1 -> applyValue((p1 as Number).toInt())
            2 -> {
                val region: ActiveRegion = p1 as ActiveRegion
                val editor: CaptionStyleEditor = target as CaptionStyleEditor
                // The template is read after the reset, so the region is copied into the reset
                // template.
                editor.resetShadowlessTemplate()
                val template: MutableCaptionTemplate = editor.template as MutableCaptionTemplate
                template.activeEffect = template.activeEffect.copy(region = region)
                callback(editor.template, false)
            }

            3 -> {
                val animation: ActiveAnimation = p1 as ActiveAnimation
                val editor: CaptionStyleEditor = target as CaptionStyleEditor
                editor.resetShadowlessTemplate()
                val template: MutableCaptionTemplate = editor.template as MutableCaptionTemplate
                template.activeEffect = template.activeEffect.copy(animation = animation)
                callback(editor.template, false)
            }

            4 -> {
                val style: CaptionTemplate = p1 as CaptionTemplate
                (target as CaptionStyleEditor).setTemplate(style)
                // Passes the given style rather than reading it back from the editor.
                callback(style, true)
            }

            5 -> {
                val typeface: TypefaceResource = p1 as TypefaceResource
                val editor: CaptionStyleEditor = target as CaptionStyleEditor
                editor.setTypeface(typeface)
                callback(editor.template, true)
            }

            6 -> {
                val flag: Boolean = p1 as Boolean
                callback((target as CaptionStyleEditor).template, flag)
            }

            7 -> {
                val scope: AnimationScope = p1 as AnimationScope
                val editor: CaptionStyleEditor = target as CaptionStyleEditor
                editor.resetShadowlessTemplate()
                val template: MutableCaptionTemplate = editor.template as MutableCaptionTemplate
                template.captionTransitionScope = scope
                callback(editor.template, false)
            }

            else -> {
                // Any kind above 7 lands here and expects an animation type.
                val type: AnimationType = p1 as AnimationType
                val editor: CaptionStyleEditor = target as CaptionStyleEditor
                editor.resetShadowlessTemplate()
                val template: MutableCaptionTemplate = editor.template as MutableCaptionTemplate
                template.captionTransitionType = type
                callback(editor.template, false)
            }
        }
    }
}
