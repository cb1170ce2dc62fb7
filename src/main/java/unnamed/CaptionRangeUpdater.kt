/*
 * Copies a caption's start and end timestamps into two Compose long states and publishes its
 * lines, but only when either timestamp differs from the values those states already hold.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Caption
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState

class CaptionRangeUpdater(
  private val caption: Caption,
  private val startTime: MutableLongState,
  private val endTime: MutableLongState,
  private val result: MutableState<List<String>>
) {
  fun update() {
    // Comparing both bounds first means an unchanged range writes nothing to any of the three
    // states.
    if (caption.startPts != startTime.longValue || caption.endPts != endTime.longValue) {
      startTime.longValue = caption.startPts
      endTime.longValue = caption.endPts
      result.value = caption.lines.toImmutableList()
    }
  }
}
