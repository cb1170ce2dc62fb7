package unnamed

/**
 * The one definition the safe-mode Koin module holds (KoinModuleLambda); the code gives it no
 * members.
 */
class ModuleSingleton
