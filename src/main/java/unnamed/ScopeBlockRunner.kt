package unnamed

/** Runs [block] inside the handler scope this lambda is invoked with. */
class ScopeBlockRunner(
  val block: Function1<*, *>,
) : suspend (HandlerScope) -> Unit {
  /**
   * Only works with a HandlerScopeImpl; any other HandlerScope throws ClassCastException.
   */
  override suspend fun invoke(scope: HandlerScope) {
    (scope as HandlerScopeImpl).runInScope(ScopedBlockLambda(block, null))
  }
}
