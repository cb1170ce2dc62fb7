/*
 * Maps each TextAlign constant's ordinal to a case number from 1 to 3 for use in switch
 * statements. A constant missing at run time is skipped by catching NoSuchFieldError, and its slot
 * stays 0.
 */
package unnamed;

import unnamed.TextAlign;

public abstract class TextAlignSwitchMap {
   public static final int[] $SwitchMap$unnamed$TextAlign = new int[TextAlign.values().length];

   static {
      try {
         $SwitchMap$unnamed$TextAlign[TextAlign.LEFT_ALIGN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$TextAlign[TextAlign.RIGHT_ALIGN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$TextAlign[TextAlign.CENTER.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
   }
}
