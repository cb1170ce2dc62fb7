/*
 * Maps the ordinals of START, END and CENTER to case numbers 1, 2 and 3. Each entry has its own
 * try, so a NoSuchFieldError for a constant leaves only that slot at 0.
 */
package unnamed;

// Ordinal lookup table for switches over Alignment.
public abstract class AlignmentSwitchMap {
    public static final int[] $SwitchMap$unnamed$d2c = new int[Alignment.values().length];

    static {
        try {
            $SwitchMap$unnamed$d2c[Alignment.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$d2c[Alignment.END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$d2c[Alignment.CENTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
