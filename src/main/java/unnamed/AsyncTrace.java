package unnamed;

import android.os.Trace;

/**
 * Writes trace sections that may interleave on a single thread.
 */
public abstract class AsyncTrace {

  /**
   * Pass the same name and cookie to endAsync to close this section.
   */
  public static void beginAsync(String s, int i) {
    Trace.beginAsyncSection(s, i);
  }

  public static void endAsync(String s, int i) {
    Trace.endAsyncSection(s, i);
  }
}
