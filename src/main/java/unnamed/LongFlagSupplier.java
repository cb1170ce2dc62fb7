/*
 * Supplies a flag's long value narrowed to an Integer; values outside the int range wrap, because
 * the cast keeps only the low 32 bits.
 */
package unnamed;

import java.util.List;

public final class LongFlagSupplier
  implements Supplier {
  public static final LongFlagSupplier INSTANCE = new LongFlagSupplier();
  
  @Override
  public final Object getValue()
  {
    List names = FlagNames.values;
    ((FlagValuesImpl)(FlagValues)ClearcutHelper.supplier.get()).getClass();
    return Integer.valueOf((int)((Long)FlagValuesImpl.flag.value()).longValue());
  }
}
