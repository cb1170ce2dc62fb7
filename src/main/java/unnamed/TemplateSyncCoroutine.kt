/*
 * Runs one template synchronization when invoked. It wraps the constructor's scope, template
 * holder and dispatcher into a `CollectFlagLambda`, wraps the status coordinator with 2 into a
 * `CoordinatorLambda`, and wraps the caller's scope into a `ReadyFlagOwner`. It then hands a
 * `DragScrollLambda` built from them to `ScopeUtils.runScoped`.
 */
package unnamed

class TemplateSyncCoroutine(
    private val scope: ParentScope,
    private val templateHolder: MutableState3,
    private val dispatcher: EventEmitter,
    private val statusFlow: ActionCoordinator
) {
    suspend operator fun invoke(sourceScope: HandlerScope) {
        val templateStateProvider = CollectFlagLambda(scope, templateHolder, dispatcher)

        val processingTasksStateFlow = CoordinatorLambda(statusFlow, 2)
        val dispatchersProvider = PendingTaskKt.defaultInstance
        val scopes = ReadyFlagOwner(sourceScope)

        ScopeUtils.runScoped(
            DragScrollLambda(
                sourceScope,
                templateStateProvider,
                processingTasksStateFlow,
                scopes,
            )
        )
    }
}
