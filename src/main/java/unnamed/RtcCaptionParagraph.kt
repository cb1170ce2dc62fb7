package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation

/** The caption paragraph drawn on the exported frames, in its caption style, sizes times [scale]. */
class RtcCaptionParagraph(val captionStyle: CaptionStyle, scale: Float) : CaptionRenderer2(captionStyle, scale) {
    /** The caption's animation frame at the time drawn, added to its transform. */
    var frame: AnimationFrame? = null

    /** How the spoken words stand out: the region that is active and its animation. */
    fun getParagraphState(): ActiveEffect = captionStyle.activeEffect

    /** Takes the caption's text, its lines one under another. */
    fun layoutCaption(caption: Caption) = setText(caption.getDisplayText(" ", true))

    /** Takes the caption's animation frame, as its dynamic effect left it. */
    fun applyCaption(caption: Caption) {
        frame = caption.animationInfo.frame
    }

    override fun applyTransform(transform: Transform): Transform {
        val frame = frame ?: return transform
        return Transform(
            transform.id,
            Translation(transform.translation.x + frame.translateX, transform.translation.y + frame.translateY),
            Scale(transform.scale.x * frame.scale, transform.scale.y * frame.scale),
            Rotation(transform.rotation.angle + frame.rotation),
        )
    }
}
