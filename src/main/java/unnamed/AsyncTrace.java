package unnamed;

import android.os.Trace;

/**
 * Writes trace sections that may interleave on a single thread.
 */
public abstract class AsyncTrace {

  /**
   * Pass the same name and cookie to endAsync to close this section.
   */
  public static void beginAsync(String name, int cookie) {
    Trace.beginAsyncSection(name, cookie);
  }

  public static void endAsync(String name, int cookie) {
    Trace.endAsyncSection(name, cookie);
  }
}
