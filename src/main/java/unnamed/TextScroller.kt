package unnamed

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import java.util.Timer
import kotlin.math.floor

open class TextScroller(val listener: LayoutListener) {
  var timer: Timer? = null
  var scrollTask: CaptureConstants? = null
  var linePosition = 0f
  @JvmField var pixelOffset = 0f
  @JvmField var layout: Layout = StaticLayout.Builder.obtain("", 0, 0, TextPaint(), 0).build()
  open val frameRate = 30
  /**
   * Pixels per tick; setScrollSpeed(170) gives the same 850/60/30, about 0.47.
   */
  var scrollSpeed = 850f / 60 / 30
  val adaptive = true
  var medianLineHeight = 1

  fun currentOffset(): Float {
    val lineIndex = lineIndexAt(linePosition)
    val lineEnd = lineEndOffset(lineIndex - 1).toFloat()
    val percent = (linePosition - 3f) - lineIndex.toFloat()
    val lineSize = lineCharCount(lineIndex)
    val final = lineEnd + percent * lineSize
    return final
  }

  open fun lineEndOffset(line: Int) =
      (if (line < lineCount() - 1) layout.getLineEnd(line.coerceAtLeast(-1)) else
        layout.text.length) - 1

  open fun lineHeight(lineIndex: Int): Int {
    val index = lineIndex.coerceIn(0, lineCount() - 1)
    return layout.getLineBottom(index) - layout.getLineTop(index)
  }

  open fun lineCount() = layout.lineCount

  open fun lineCharCount(lineIndex: Int): Int {
    val index = lineIndex.coerceIn(0, lineCount() - 1)
    val start = if (index > 0) layout.getLineEnd(index - 1) else 0
    val end = layout.getLineEnd(index)
    // The result is at least 1, so the divisions in currentOffset and toPixelOffset never divide
    // by zero.
    return (end - start).coerceAtLeast(1)
  }

  /**
   * This takes the median of per-line character counts, not heights: lengths 3, 10, 5 sort to 3,
   * 5, 10, and index 3/2 = 1 gives 5.
   */
  fun computeMedianLineHeight() = ArrayList<Int>(lineCount()).run {
      for (line in 0 until lineCount()) add(lineEndOffset(line) - if (line > 0) {
          lineEndOffset(line - 1)
      } else {
          0
      })
      sorted()
  }[lineCount() / 2]

  fun stop() {
    scrollTask?.cancel()
    timer?.cancel()
    timer = null
  }

  fun start() {
    stop()
    // A cancelled Timer or TimerTask cannot be scheduled again, so each start builds new ones; at
    // 30 frames per second both delay and period are 33 ms.
    timer = Timer()
    scrollTask = CaptureConstants(this, 3)
    val period = 1000L / frameRate
    timer?.schedule(scrollTask, period, period)
  }

  fun reset() {
    scrollTask?.cancel()
    timer?.cancel()
    timer = null
    pixelOffset = 0f
    linePosition = 0f
  }

  fun setLayout(layout: Layout) {
    var initialPosition: Float = -1f
    // Within the padding there is no character to keep, so -1 tells toPixelOffset to leave
    // linePosition as it is.
    if (linePosition - 3f > 0) {
      initialPosition = currentOffset()
    }
    this.layout = layout
    pixelOffset = toPixelOffset(initialPosition)
    if (adaptive) medianLineHeight = computeMedianLineHeight()
  }

  open fun toPixelOffset(offset: Float): Float {
    if (offset >= 0) for (line in 0 until lineCount()) {
      val end = lineEndOffset(line)
      if (offset <= end - 1) {
        val start = lineEndOffset(line - 1) - 1
        linePosition =  3f + line + (offset - start) / lineCharCount(line)
        break
      }
    }
    val index: Int = lineIndexAt(linePosition)
    val top: Float = when {
      index >= lineCount() -> {
        val lineTop = layout.getLineBottom(lineCount() - 1)
        val height = lineHeight(0)
        (lineTop + (3 * height)).toFloat()
      }
      index < 0 -> {
        (lineHeight(0) * linePosition)
      }
      else -> {
        val lineTop = layout.getLineTop(index)
        val height = lineHeight(index)
        BracketJoiner.interpolate(linePosition - 3f, index.toFloat(), height.toFloat(), lineTop.toFloat()) +
            (lineHeight(0) * 3f)
      }
    }
    return top
  }

  fun setPixelOffset(pixelOffset: Float) {
    this.pixelOffset = pixelOffset
    var scratchLinePosition: Float = 3f
    val firstLineHeight = lineHeight(0).toFloat()
    // Example with 20 px lines: 70 px leaves 10 px past the padding, giving 3.5; offsets beyond
    // the text end at 3 plus lineCount.
    var offsetLeft = pixelOffset - 3 * firstLineHeight
    if (offsetLeft <= 0) {
      scratchLinePosition = pixelOffset / lineHeight(0)
    } else {
      for (line in 0 until lineCount()) {
        val lineHeight = lineHeight(line).toFloat()
        if (offsetLeft <= lineHeight) {
          scratchLinePosition += offsetLeft / lineHeight
          break
        } else {
          offsetLeft -= lineHeight
          scratchLinePosition += 1f
        }
      }
    }
    linePosition = scratchLinePosition
  }

  companion object {
    fun lineIndexAt(offset: Float) = floor(offset - 3).toInt()
  }

  fun setScrollSpeed(value: Int) {
    scrollSpeed = (value * 5).toFloat() / 60 / 30
  }
}
