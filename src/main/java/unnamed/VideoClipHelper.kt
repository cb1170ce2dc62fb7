package unnamed

import com.rennovel.vlogger.android.clip.VideoClipActivity

/** A helper that the editor makes on first use, bound to its screen. */
class VideoClipHelper(val activity: VideoClipActivity)
