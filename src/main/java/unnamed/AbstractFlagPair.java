/*
 * Holds two immutable flags, and each one is forced to false when its bit is set in defaultFlags,
 * whatever value was passed for it.
 */
package unnamed;

public abstract class AbstractFlagPair {

    public final boolean primaryFlag;
    public final boolean secondaryFlag;

    public AbstractFlagPair(boolean primary, boolean secondary, int defaultFlags) {
        // Bit 1 masks primary and bit 2 masks secondary: defaultFlags 3 clears both, while 2 keeps
        // primary as passed and clears secondary.
        this.primaryFlag = (defaultFlags & 1) != 0 ? false : primary;
        this.secondaryFlag = (defaultFlags & 2) != 0 ? false : secondary;
    }
}
