/*
 * Copies a decoder listener's log session ID into a builder's bundle under "log-session-id". It
 * skips LOG_SESSION_ID_NONE, so no empty session ID is written.
 */
package unnamed;

import android.media.metrics.LogSessionId;

public abstract class SessionLogUtil {
    public static void addLogSessionId(SessionBuilder builder, DecoderListener decoderListener) {
        SessionInfo sessionInfo = decoderListener.sessionInfo;
        LogSessionId logSessionId = LogSessionId.LOG_SESSION_ID_NONE;
        LogSessionId logSessionId2 = sessionInfo.logSessionId;
        if (!logSessionId2.equals(logSessionId)) {
            builder.bundle.setString("log-session-id", logSessionId2.getStringId());
        }
    }
}
