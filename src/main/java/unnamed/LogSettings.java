/*
 * Filters and routes log messages. A message passes when its priority is at least the static level
 * and its tag's bit is set in the static mask. It then goes to each registered sink, or straight
 * to the platform log when no sink is registered. Long messages are split into 1000-character
 * pieces, and every message, passing or not, is also handed to the fallback logger.
 */
package unnamed;

import android.util.Log;

import com.rennovel.foundation.log.Log.Tag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogSettings {

    /**
     * All 64 bits are set, so every tag passes the mask check by default.
     */
    public static long logTagMask = 0xFFFF_FFFF_FFFF_FFFFL;
    public static int logLevel;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public final FallbackLogger fallbackLogger = new FallbackLogger();

    static {
        new HashMap();
    }

    public LogSettings() {
        // A logcat sink is registered only when debugEnabled is set. Without any sink, dispatch
        // writes directly to the platform log.
        if (GlobalSettingsHelper.debugEnabled) {
            listeners.add(new LogcatListener());
        } else {
            Log.d("VB_Util", "logcat output disabled");
        }
    }



    public static void setLogLevel(int logLevel) {
        try {
            StringBuilder levelNameBuilder = new StringBuilder("Set log level:");
            // The clamp only chooses the logged name. For example, 9 logs ASSERT(7) and 1 logs
            // VERBOSE(2), while the stored level keeps the raw value.
            int clamped = logLevel < 7 ? (logLevel > 2 ? logLevel : 2) : 7;
            String levelName = "";
            switch (clamped) {
                case 2: levelName = "VERBOSE"; break;
                case 3: levelName = "DEBUG"; break;
                case 4: levelName = "INFO"; break;
                case 5: levelName = "WARN"; break;
                case 6: levelName = "ERROR"; break;
                case 7: levelName = "ASSERT"; break;
            }
            Log.d("VB_Util", levelNameBuilder.append(levelName + "(" + clamped + ")").toString());
        } catch (RuntimeException e) {
        }
        // Zero is stored as 8, which is above every priority from 2 to 7, so nothing passes the
        // level check.
        LogSettings.logLevel = logLevel == 0 ? 8 : logLevel;
    }

    public final int dispatch(int priority, Tag tag, String message) {
        CopyOnWriteArrayList local = listeners;
        int result;
        if (local.isEmpty()) {
            switch (priority) {
                case 2: result = android.util.Log.v(tag.getString(), message); break;
                case 3: result = android.util.Log.d(tag.getString(), message); break;
                case 4: result = android.util.Log.i(tag.getString(), message); break;
                case 5: result = android.util.Log.w(tag.getString(), message); break;
                case 6: result = android.util.Log.e(tag.getString(), message); break;
                case 7: result = android.util.Log.wtf(tag.getString(), message); break;
                default: result = -1; break;
            }
        } else {
            // With sinks present, the return value is the last sink's result. An unrecognised
            // priority leaves it at -1.
            result = -1;
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                Object listener = iterator.next();
                LogSink l = (LogSink) listener;
                switch (priority){
                    case 2:  result = l.writeTrace(tag, message); break;
                    case 3:  result = l.writeDebug(tag, message); break;
                    case 4:  result = l.writeInfo(tag, message); break;
                    case 5:  result = l.writeWarn(tag, message); break;
                    case 6:
                    case 7:  result = l.writeError(tag, message); break;
                    default: break;
                }
            }
        }
        return result;
    }

    public final int logFormatted(int priority, Tag tag, String format, Object... args) {
        // Java takes the shift amount modulo 64, so the tag ordinal selects a single mask bit.
        if (priority >= LogSettings.logLevel && (logTagMask & (1L << tag.ordinal())) != 0) {
            return logMessage(priority, tag, String.format(format, args));
        }
        fallbackLogger.log(priority, tag, format, args);
        return -1;
    }

    public final int logMessage(int priority, Tag tag, String message) {
        fallbackLogger.log(priority, tag, message, new Object[0]);
        tag.ordinal();
        if (priority >= LogSettings.logLevel && (logTagMask & (1L << tag.ordinal())) != 0) {
            if (message.length() > 1000) {
                int i = 0;
                // Loops from 0 through length/1000 inclusive. A 2500-character message gives
                // pieces 0-999, 1000-1999 and 2000-2499, and the method then returns 0.
                while (i <= message.length() / 1000) {
                    dispatch(priority, tag, message.substring(i * 1000, Math.min((i + 1) * 1000, message.length())));
                    ++i;
                }
                return 0;
            }
            return dispatch(priority, tag, message);
        }
        return -1;

    }
}
