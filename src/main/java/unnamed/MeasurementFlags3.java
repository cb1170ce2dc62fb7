/*
 * Defines boolean flags under the measurement content authority when the class loads, all with
 * default true; only the check-on-reset flag is kept in a field.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags3 implements FlagsProvider {
    public static final BooleanFlag checkOnResetFlag;

    static {
        Uri uri = UriFactory.authority("com.google.android.gms.measurement");
        FlagBuilder FlagBuilder = new FlagBuilder(null, uri, "", "", true, false, true, false, null);
        checkOnResetFlag = FlagBuilder.booleanFlag("measurement.client.sessions.check_on_reset_and_enable2", true);
        // These two flags are built but not stored in this class.
        FlagBuilder.booleanFlag("measurement.client.sessions.check_on_startup", true);
        FlagBuilder.booleanFlag("measurement.client.sessions.start_session_before_view_screen", true);
    }
}
