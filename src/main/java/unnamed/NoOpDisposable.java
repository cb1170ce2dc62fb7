package unnamed;

/**
 * An {@link ActionResult} whose {@link #dispose()} does nothing.
 */
public final class NoOpDisposable implements ActionResult {
  @Override
  public final void dispose() {}
}
