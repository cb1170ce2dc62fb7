/*
 * Suspend action that wraps the stored block and its controller in a ScopedBlockLambda. It runs
 * that through ScopeUtils.runScoped, together with the collector and the controller's shared state
 * and dispatcher.
 */
package unnamed

public class CoroutineRunnerLambda(
   state: ScopedController,
   collector: ServiceInstance,
   block: Function2<*, *, *>
) : suspend (CoroutineScopeHandle) -> Unit {
   private val state: ScopedController
   private val collector: ServiceInstance
   private val block: Function2<*, *, *>

   /**
    * The scope handle is not read; the state and dispatcher are fetched from the controller on
    * each call.
    */
   override suspend fun invoke(scope: CoroutineScopeHandle) {
      val owner: ScopedController = this.state
      val sharedState: SharedState = owner.state
      val dispatcher: ControllerDispatcher = owner.dispatcher
      val action: ScopedBlockLambda = ScopedBlockLambda(owner, block, null)
      ScopeUtils.runScoped(StateRunLambda(collector, sharedState, action, dispatcher, null))
   }

   init {
      this.state = state
      this.collector = collector
      this.block = block
   }
}
