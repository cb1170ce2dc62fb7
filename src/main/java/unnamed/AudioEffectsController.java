/*
 * Turns the platform echo canceler and noise suppressor on or off for one audio session, creating
 * each effect on first use and keeping it in a field so later calls toggle the same instance. Each
 * setter checks platform availability first. If the effect is unavailable or creation returns
 * null, the setter logs a warning instead of throwing.
 */
package unnamed;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

public final class AudioEffectsController {
    public static final LogCategory TAG;
    public AcousticEchoCanceler echoCanceler = null;
    public AutomaticGainControl autoGainControl = null;
    public NoiseSuppressor noiseSuppressor = null;
    public final int sessionId;

    public final void setEchoCancelerEnabled(boolean enabled) {
        boolean bl = AcousticEchoCanceler.isAvailable();
        LogCategory tag = TAG;
        if (bl) {
            // Reuses the stored canceler, so creation is attempted again only while the field is
            // still null.
            AcousticEchoCanceler canceler = this.echoCanceler != null ? this.echoCanceler : AcousticEchoCanceler.create(this.sessionId);
            this.echoCanceler = canceler;
            if (canceler != null) {
                canceler.setEnabled(enabled);
                AppLog.logInfo(tag, "EchoCanceler enabled:" + enabled);
                return;
            }
        }
        // Reached both when the platform reports no echo canceler and when create returned null
        // for this session.
        AppLog.logWarning(tag, "This device doesn't implement EchoCanceler");
    }

    public final void setNoiseSuppressorEnabled(boolean enabled) {
        boolean bl = NoiseSuppressor.isAvailable();
        LogCategory tag = TAG;
        if (bl) {
            // Same lazy reuse as the echo canceler: a null result from create leaves the field
            // null and falls through to the warning.
            NoiseSuppressor suppressor = this.noiseSuppressor != null ? this.noiseSuppressor : NoiseSuppressor.create(this.sessionId);
            this.noiseSuppressor = suppressor;
            if (suppressor != null) {
                suppressor.setEnabled(enabled);
                AppLog.logInfo(tag, "NoiseSuppressor enabled:" + enabled);
                return;
            }
        }
        AppLog.logWarning(tag, "This device doesn't implement NoiseSuppressor");
    }

    static {
        TAG = LogCategory.AudioEffect;
    }

    public AudioEffectsController(int n) {
        this.sessionId = n;
    }
}
