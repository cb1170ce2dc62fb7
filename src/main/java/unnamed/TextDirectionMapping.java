/*
 * Maps WritingDirection ordinals to switch case numbers: Ltr to 1 and Rtl to 2. Every other
 * constant stays 0 in the array.
 */
package unnamed;

public abstract class TextDirectionMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[WritingDirection.values().length];
        // a constant may be missing at runtime
        try {
            mapping[WritingDirection.Ltr.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WritingDirection.Rtl.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
