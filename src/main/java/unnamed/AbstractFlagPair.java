package unnamed;

public abstract class AbstractFlagPair {

    public final boolean primaryFlag;
    public final boolean secondaryFlag;

    public AbstractFlagPair(boolean primary, boolean secondary, int defaultFlags) {
        boolean a;
        boolean b;

        boolean primaryFlag;
        boolean secondaryFlag;

        // Bit 0 of defaultFlags forces primaryFlag false and bit 1 forces secondaryFlag false,
        // whatever is passed. For example, defaultFlags 3 clears both.
        a = (defaultFlags & 1) != 0 ? false : primary;
        b = (defaultFlags & 2) != 0 ? false : secondary;

        primaryFlag = a;
        secondaryFlag = b;

        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
    }
}
