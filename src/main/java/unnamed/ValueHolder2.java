/*
 * Wraps a FlagStore, and set adds the given flag to it when enabled is true.
 */
package unnamed;

public final class ValueHolder2 {
    public final FlagStore store = new FlagStore(0);

    public final void set(int flag, boolean enabled) {
        FlagStore flagStore = this.store;
        if (enabled) {
            flagStore.add(flag);
        } else {
            flagStore.getClass();
        }
    }
}
