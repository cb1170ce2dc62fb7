/*
 * Defines one boolean flag, created at class load from a content URI and defaulting to true.
 */
package unnamed;

public final class MeasurementFlags implements MeasurementFlagSource
{

    public static final BooleanFlag sessionIdFlag;

    static {
        sessionIdFlag = (new FlagBuilder(null, FlagUris.contentUri("com.google.android.gms.measurement"), "", "", true, false, true, false, null)).createBoolean("measurement.sessionid.enable_client_session_id", true);
    }

}
