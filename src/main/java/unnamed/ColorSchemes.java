/*
 * Holds two fixed Compose colour schemes, light and dark. Each is built from nineteen packed ARGB
 * longs passed to `ColorKt.Color`, given in the same constructor order for both.
 */
package unnamed;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorSchemes {
    /**
     * Positions 13, 15 and 19 all use the same colour here. Positions 5 to 10 and 16 to 18
     * (counting from 1) are identical in both schemes, so a change to one of those should be made
     * in both.
     */
    public static final ColorScheme lightColors = new ColorScheme(ColorKt.Color(4281210968L), ColorKt.Color(4284765569L), ColorKt.Color(4289042367L), ColorKt.Color(4292334561L), ColorKt.Color(4287070207L), ColorKt.Color(4294533983L), ColorKt.Color(4278752510L), ColorKt.Color(4281591141L), ColorKt.Color(4294953984L), ColorKt.Color(4294222402L), ColorKt.Color(4294440699L), ColorKt.Color(4294967295L), ColorKt.Color(4293256677L), ColorKt.Color(4294440952L), ColorKt.Color(4293256677L), ColorKt.Color(2147483648L), ColorKt.Color(4278190080L), ColorKt.Color(4294967295L), ColorKt.Color(4293256677L));
    /**
     * The values differ from light only at positions 1 to 4, 11 to 15 and 19. Positions 14 and 19
     * share one value.
     */
    public static final ColorScheme darkColors = new ColorScheme(ColorKt.Color(4292599269L), ColorKt.Color(4288191394L), ColorKt.Color(4285493624L), ColorKt.Color(4282467145L), ColorKt.Color(4287070207L), ColorKt.Color(4294533983L), ColorKt.Color(4278752510L), ColorKt.Color(4281591141L), ColorKt.Color(4294953984L), ColorKt.Color(4294222402L), ColorKt.Color(4280032289L), ColorKt.Color(4280887599L), ColorKt.Color(4282269252L), ColorKt.Color(4281413940L), ColorKt.Color(4282071868L), ColorKt.Color(2147483648L), ColorKt.Color(4278190080L), ColorKt.Color(4294967295L), ColorKt.Color(4281413940L));

}
