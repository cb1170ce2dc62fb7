/*
 * Produces the animation frame at a given time between two keyframes. Before startTime it returns
 * the start frame, and from endTime on it returns the end frame. Between those times it builds a
 * new frame whose opacity and translation are eased blends of the two.
 */
package unnamed

class InterpolatedKeyframe(

  val startFrame: AnimationFrame,
  val endFrame: AnimationFrame,
  val startTime: Long,
  val endTime: Long,
  val easing: EasingCurve

) : Keyframe<Any>() {

  override val end: Any
    get() = endFrame

  /**
   * duration returns endTime itself rather than a length, so the progress divisor below is endTime
   * minus startTime.
   */
  override val duration: Long
    get() = endTime

  override val start: Any
    get() = startFrame

  public override fun getValueAt(timer: Long): Any {
    if (timer >= endTime) {
      endFrame.setState(KeyframeState.Finish)
      return endFrame
    } else if (timer < startTime) {
      startFrame.setState(KeyframeState.NotStart)
      return startFrame
    }
    val newFrame = AnimationFrame()
    newFrame.setState(KeyframeState.Playing)

    // Example: startTime 100, endTime 300 and timer 200 give a progress of 0.5 before easing.
    val currProgressUnfiltered =
      (timer - startTime).toFloat() * 1.0f / (this.duration - startTime).toFloat()
    val currProgressFiltered = easing.interpolate(currProgressUnfiltered)

    val lerpOpacity = lerp(startFrame.opacity, endFrame.opacity, currProgressFiltered)

    newFrame.opacity = lerpOpacity

    val lerpTranslateX = lerp(startFrame.translateX, endFrame.translateX, currProgressFiltered)
    val lerpTranslateY = lerp(startFrame.translateY, endFrame.translateY, currProgressFiltered)

    newFrame.translateX = lerpTranslateX
    newFrame.translateY = lerpTranslateY

    return newFrame

  }

}
