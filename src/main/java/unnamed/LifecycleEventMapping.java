/*
 * Builds a lookup from LifecycleEventType ordinals to switch case numbers 1 to 4 for ON_START,
 * ON_PAUSE, ON_RESUME and ON_STOP.
 */
package unnamed;

public abstract class LifecycleEventMapping
{

    public static final int[] $EnumSwitchMapping$0;

    static {
        // Ordinals of constants not listed stay 0, which no case number uses.
        int[] mapping = new int[LifecycleEventType.values().length];
        try {
            // Each store sits in its own NoSuchFieldError catch, so a missing constant leaves only
            // its slot at 0 instead of failing class initialization.
            mapping[LifecycleEventType.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LifecycleEventType.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LifecycleEventType.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LifecycleEventType.ON_STOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }

}
