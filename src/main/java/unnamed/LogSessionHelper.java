/*
 * Copies a request's media log session id into codec configuration parameters under
 * "log-session-id", skipping the LOG_SESSION_ID_NONE value.
 */
package unnamed;

import android.media.metrics.LogSessionId;

public abstract class LogSessionHelper {
    public static void writeLogSessionId(CodecConfig config, SessionRecord request) {
        LogSessionInfo session = request.session;
        // Throws NullPointerException at once if the session is null.
        session.getClass();
        LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
        LogSessionId logSessionId = session.logSessionId;
        if (!logSessionId.equals(none)) {
            config.parameters.setString("log-session-id", logSessionId.getStringId());
        }
    }
}
