package unnamed

/** The caption paragraph drawn on the exported frames, in its caption style. */
class RtcCaptionParagraph(val captionStyle: CaptionStyle) {
    /** How the spoken words stand out: the region that is active and its animation. */
    fun getParagraphState(): ActiveEffect = captionStyle.activeEffect
}
