/*
 * Declares one boolean flag, defaulting to true, created once at class load from a flag builder
 * bound to a content URI authority.
 */
package unnamed;

public final class MeasurementFlags2 implements FlagProvider {
    public static final BooleanFlag HEALTH_MONITOR_STACK_TRACE_FLAG;

    static {
        FlagBuilder flagBuilder = new FlagBuilder(null, UriFactory.fromAuthority("com.google.android.gms.measurement"), "", "", true, false, true, false, null);
        HEALTH_MONITOR_STACK_TRACE_FLAG = flagBuilder.booleanFlag("measurement.fix_health_monitor_stack_trace", true);
    }
}
