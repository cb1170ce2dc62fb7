package unnamed

import org.koin.core.definition.Definition
import org.koin.core.module.Module

/**
 * Registers ModuleSingleton as a singleton in the root scope.
 */
object KoinModuleLambda : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        @Suppress("UNCHECKED_CAST")
        val definition = ComposableSingletons.singletonFactory as Definition<ModuleSingleton>
        // Created eagerly only when the module is marked createdAtStart.
        module.single(definition = definition)
    }
}
