/*
 * Mutable holder of a read position and two end-of-input flags.
 */
package unnamed;

/**
 * Mutable decode state.
 */
public final class DecodeState {

  public int position;
  public boolean hasMore;
  public boolean isEndOfInput;
}
