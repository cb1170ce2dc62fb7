/*
 * Returns one value read from a ClipEditorViewModel on each invoke, chosen by type: anchor
 * progress, the anchors, the anchors paired with the selected value, two target-anchor picks, the
 * current value cast to Boolean (type 5), or otherwise the current offset.
 */
package unnamed

class TimelineStateSupplier(val target: ClipEditorViewModel, val type: Int) : () -> Any? {

  // type 0: fraction between the current and end anchor positions; otherwise the current offset
  fun progressOrOffset(): Float {
    val state = target
    when (type) {
      0 -> {
        val startPosition = state.anchors().positionOf(state.currentValueState.value)
        val distance = state.anchors().positionOf(state.endValueState.value) - startPosition
        val abs = Math.abs(distance)
        var fraction = 1.0f
        // Example: a start anchor at 100, an end anchor at 300 and a current offset of 150 give
        // (150-100)/200 = 0.25. Results below 1e-6 become 0 and results above 0.999999 stay at 1.
        // A NaN or near-zero anchor distance also yields 1.
        if (!abs.isNaN() && abs > 1e-06f) {
          val raw = (state.currentOffset() - startPosition) / distance
          if (raw < 1e-06f) {
            fraction = 0.0f
          } else if (!(raw > 0.999999f)) {
            fraction = raw
          }
        }
        return fraction
      }
      else -> return state.currentOffset()
    }
  }

  override fun invoke(): Any? {
    val state = target
    return when (type) {
      0 -> progressOrOffset()
      1 -> state.anchors()
      2 -> state.anchors() to state.selectedValueState.value
      3 -> {
        var value: Any? = state.dragTargetState.value
        if (value == null) {
          val offset = state.offsetState.floatValue
          val currentState = state.currentValueState
          if (!offset.isNaN()) {
            value = currentState.value
            val anchors = state.anchors()
            val position = anchors.positionOf(value)
            // With no drag target, a valid offset away from the current anchor picks the closest
            // anchor, passing true when the offset lies above that position and false when below.
            // A null result keeps the current value.
            if (position != offset && !position.isNaN()) {
              if (position < offset) {
                val closest = anchors.closestAnchor(offset, true)
                if (closest != null) {
                  value = closest
                }
              } else {
                val closest = anchors.closestAnchor(offset, false)
                if (closest != null) {
                  value = closest
                }
              }
            }
          } else {
            value = currentState.value
          }
        }
        value
      }
      4 -> {
        var value: Any? = state.dragTargetState.value
        if (value == null) {
          val offset = state.offsetState.floatValue
          val currentState = state.currentValueState
          value = if (!offset.isNaN()) {
            state.targetFor(offset, 0.0f, currentState.value)
          } else {
            currentState.value
          }
        }
        value
      }
      5 -> state.currentValueState.value as Boolean
      else -> progressOrOffset()
    }
  }
}
