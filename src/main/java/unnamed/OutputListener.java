/*
 * Callbacks for an output format change and for the end of output.
 */
package unnamed;

import android.media.MediaFormat;

public interface OutputListener {
    public void onFormatChanged(MediaFormat format);

    void onEnd();
}
