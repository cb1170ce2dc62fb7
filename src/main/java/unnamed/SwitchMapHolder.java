/*
 * Maps each MaskMode and LayerType constant's ordinal to a fixed case number starting at 1. Both
 * tables are filled once, when the class initializes, and any ordinal with no entry stays 0.
 */
package unnamed;

/** Ordinal lookup tables for switches over {@link MaskMode} and {@link LayerType}. */
public abstract class SwitchMapHolder {
    /**
     * Sized from values() so every ordinal is a valid index; e.g. MASK_MODE_ADD always maps to 4,
     * whatever its ordinal is.
     */
    public static final int[] $SwitchMap$unnamed$MaskMode = new int[MaskMode.values().length];
    public static final int[] $SwitchMap$unnamed$LayerType;

    static {
        // Each entry sits in its own try block. A constant missing at run time then raises
        // NoSuchFieldError for that entry only, which leaves its slot 0 while the rest still fill
        // in.
        try {
            $SwitchMap$unnamed$MaskMode[MaskMode.MASK_MODE_NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MaskMode[MaskMode.MASK_MODE_SUBTRACT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MaskMode[MaskMode.MASK_MODE_INTERSECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MaskMode[MaskMode.MASK_MODE_ADD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Created here, after the MaskMode entries, rather than at its declaration; the entries
        // run from SHAPE as 1 to UNKNOWN as 7.
        $SwitchMap$unnamed$LayerType = new int[LayerType.values().length];
        try {
            $SwitchMap$unnamed$LayerType[LayerType.SHAPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerType[LayerType.PRE_COMP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerType[LayerType.SOLID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerType[LayerType.IMAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerType[LayerType.NULL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerType[LayerType.TEXT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerType[LayerType.UNKNOWN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
