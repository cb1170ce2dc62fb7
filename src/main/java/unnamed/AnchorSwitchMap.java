/*
 * Gives each of the nine AnchorType constants a case number from 1 to 9, in the order assigned
 * below, stored at the index of its ordinal; a slot left at 0 matches no numbered case.
 */
package unnamed;

// Ordinal lookup table for switches over AnchorType.
public abstract class AnchorSwitchMap {
    public static final int[] $SwitchMap$unnamed$c22 = new int[AnchorType.values().length];

    static {
        // Each assignment sits in its own try, so a constant that is absent at run time
        // (NoSuchFieldError) leaves only its own slot at 0 while the rest still fill.
        try {
            $SwitchMap$unnamed$c22[AnchorType.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$c22[AnchorType.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$c22[AnchorType.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$c22[AnchorType.TOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$c22[AnchorType.BOTTOM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$c22[AnchorType.BASELINE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$c22[AnchorType.CENTER_X.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$c22[AnchorType.CENTER_Y.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$c22[AnchorType.NONE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
