package unnamed

import java.io.IOException

/**
 * Wraps a source and checks that exactly [expectedBytes] bytes come from it.
 *
 * With [enforceLimit], each read is capped at the bytes still expected. A stream that ends
 * early or delivers more than [expectedBytes] raises an [IOException].
 */
class LengthLimitedSource(
  delegate: a3a,
  val expectedBytes: Long,
  val enforceLimit: Boolean
) : qh4(delegate) {
  /**
   * Running total of bytes delivered by the delegate; end-of-stream (-1) results are never added.
   */
  var bytesRead: Long = 0

  override fun F1(sink: ex0, byteCount: Long): Long {
    // Once past expectedBytes, request zero bytes so the overflow check below still runs.
    val leftToRead = if (bytesRead > expectedBytes) {
      0L
    } else if (enforceLimit) {
      val toRead = expectedBytes - bytesRead
      // With enforceLimit, report end of stream without touching the delegate once every expected
      // byte has arrived.
      if (toRead == 0L) return -1
      minOf(byteCount, toRead)
    } else byteCount

    val observedValue = super.F1(sink, leftToRead)
    if (observedValue != -1L) {
      bytesRead += observedValue
    }

    // Throws when the stream ends short or overshoots.
    return if ((bytesRead < expectedBytes && observedValue == -1L) || bytesRead > expectedBytes) {
      // Update `sink` before this exception to contain exactly `expectedBytes` bytes of data
      if (observedValue > 0 && bytesRead > expectedBytes) {
        // For example, expectedBytes 100 and bytesRead 104 give extraBytes 4.
        val extraBytes = bytesRead - expectedBytes
        val correctedSize = sink.b - extraBytes
        val buffer = ex0()
        buffer.i1(sink)
        sink.D3(buffer, correctedSize)
        buffer.a()
      }
      throw IOException("expected $expectedBytes bytes but got $bytesRead")
    } else {
      observedValue
    }
  }
}
