/*
 * Immutable boolean wrapper with value equality; DISABLED is a shared false instance.
 */
package unnamed;

public final class FlagValue {
    public static final FlagValue DISABLED = new FlagValue(false);
    public final boolean enabled;

    public FlagValue(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || FlagValue.class != obj.getClass()) {
            return false;
        }
        return this.enabled == ((FlagValue) obj).enabled;
    }

    /**
     * Returns 1 when disabled and 0 when enabled, which matches equals comparing only enabled.
     */
    @Override
    public final int hashCode() {
        return !this.enabled ? 1 : 0;
    }
}
