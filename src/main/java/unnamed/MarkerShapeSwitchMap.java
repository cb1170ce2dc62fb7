/*
 * Table indexed by ShapeType ordinal that maps STAR to 1, POLYGON to 2 and any other shape to 0. A
 * NoSuchFieldError for an absent constant just leaves its slot at 0.
 */
package unnamed;

public abstract class MarkerShapeSwitchMap {
    public static final int[] $SwitchMap$unnamed$ShapeType = new int[ShapeType.values().length];

    static {
        try {
            $SwitchMap$unnamed$ShapeType[ShapeType.STAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ShapeType[ShapeType.POLYGON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
