/*
 * Maps each TextCase ordinal to a switch label from 1 to 4. A constant not listed keeps label 0.
 */
package unnamed;

public abstract class TextCaseSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[TextCase.values().length];
        // Each lookup is guarded, so a constant missing at run time leaves its slot at 0 instead
        // of failing class initialization.
        try {
            mapping[TextCase.None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[TextCase.Uppercase.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[TextCase.Lowercase.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[TextCase.TitleCase.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
