/*
 * Extends FragmentLifecycleOwner with one accessor that returns a StateRegistry.
 */
package unnamed;

public interface SavedStateRegistryHolder extends FragmentLifecycleOwner {
    StateRegistry getSavedStateRegistry();
}
