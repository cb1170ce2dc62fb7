package unnamed

/**
 * Registers ModuleService as a singleton in the root scope.
 */
object KoinModuleLambda : Function1<DefinitionModule, Unit> {
    override fun invoke(module: DefinitionModule) {
        val definition = ComposableSingletons.singleton2
        val instanceFactory = SingletonFactory(
            DependencyDefinition(
                KoinScopeRegistry.rootQualifier,
                ModuleService::class,
                definition,
                DefinitionKind.Singleton,
                emptyList()
            )
        )
        module.register(instanceFactory)
        // Created eagerly only when the module is marked createdAtStart.
        if (module.createdAtStart) {
            module.registerEager(instanceFactory)
        }
    }
}
