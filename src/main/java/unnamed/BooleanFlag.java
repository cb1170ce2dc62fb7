/*
 * Acts both as a mapper that turns a FlagCheck into its isEnabled result as a Boolean and as a
 * source that reads a boolean from the static FlagStateImpl.setting.
 */
package unnamed;

import java.util.List;

public final class BooleanFlag
implements FlagMapper,
FlagSource {
    public static final BooleanFlag PRIMARY = new BooleanFlag();
    public static final BooleanFlag SECONDARY = new BooleanFlag();

    @Override
    public Object apply(Object flag) {
        // The argument must be a FlagCheck, or the cast throws ClassCastException.
        return Boolean.valueOf(((FlagCheck) flag).isEnabled());
    }

    @Override
    public Object get() {
        List flags = FlagCatalog.entries;
        ((FlagStateImpl) FlagStateHolder.instance.get()).getClass();
        // The value is unboxed and then boxed again, so a null setting value throws
        // NullPointerException here.
        return ((Boolean) FlagStateImpl.setting.value()).booleanValue();
    }
}
