/*
 * Detects MediaDrm state exceptions and turns their diagnostic info into an int code.
 */
package unnamed;

import android.media.MediaDrm;

/** Helpers for {@link android.media.MediaDrm.MediaDrmStateException}. */
public abstract class MediaDrmErrors {
    public static boolean isMediaDrmStateException(Throwable throwable) {
        return throwable instanceof MediaDrm.MediaDrmStateException;
    }
    public static int getDiagnosticCode(Throwable throwable) {
        // Callers must check isMediaDrmStateException first; any other throwable fails the cast.
        return AndroidUtil.toInt(AndroidUtil.normalize(((MediaDrm.MediaDrmStateException) throwable).getDiagnosticInfo()));
    }
}
