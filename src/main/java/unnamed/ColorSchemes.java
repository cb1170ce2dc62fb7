package unnamed;

import androidx.compose.ui.graphics.a;

public abstract class ColorSchemes {
    /**
     * Argument order must match the ColorScheme constructor. Arguments 5–10 and 16–18 are
     * identical in both schemes, so edit them together to keep them shared.
     */
    public static final ColorScheme lightColors = new ColorScheme(a.d(4281210968L), a.d(4284765569L), a.d(4289042367L), a.d(4292334561L), a.d(4287070207L), a.d(4294533983L), a.d(4278752510L), a.d(4281591141L), a.d(4294953984L), a.d(4294222402L), a.d(4294440699L), a.d(4294967295L), a.d(4293256677L), a.d(4294440952L), a.d(4293256677L), a.d(2147483648L), a.d(4278190080L), a.d(4294967295L), a.d(4293256677L));
    /**
     * Differs from lightColors only in arguments 1–4, 11–15 and 19.
     */
    public static final ColorScheme darkColors = new ColorScheme(a.d(4292599269L), a.d(4288191394L), a.d(4285493624L), a.d(4282467145L), a.d(4287070207L), a.d(4294533983L), a.d(4278752510L), a.d(4281591141L), a.d(4294953984L), a.d(4294222402L), a.d(4280032289L), a.d(4280887599L), a.d(4282269252L), a.d(4281413940L), a.d(4282071868L), a.d(2147483648L), a.d(4278190080L), a.d(4294967295L), a.d(4281413940L));

}
