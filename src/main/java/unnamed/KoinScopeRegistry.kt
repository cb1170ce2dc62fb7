/*
 * Holds the registered scope qualifiers and the scopes by name, both seeded at construction with
 * one root scope.
 */
package unnamed

import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Koin Scope Registry
 */
class KoinScopeRegistry(val koin: ShareManager) {

    val scopes = HashSet<RootQualifier>()
    val scopesByName = ConcurrentHashMap<String, ScopeInstance>()

    // Root Scope instance
    val _rootScope: ScopeInstance = ScopeInstance(rootScopeQualifier, "_root_", true, koin)

    /**
     * This runs after _rootScope is built, so both collections get the root entry, keyed by the
     * shared companion qualifier and the name _root_.
     */
    init {
        scopes.add(rootScopeQualifier)
        scopesByName["_root_"] = _rootScope
    }

    companion object {
        @JvmField
        val rootScopeQualifier: RootQualifier = RootQualifier()
    }
}
