package unnamed;

import com.rennovel.vlogger.android.clip.VideoClipActivity;

public abstract class ActivityLabeler {
    /**
     * Subclasses supply the label text for a clip activity.
     */
    public abstract String label(VideoClipActivity videoClipActivity);
}
