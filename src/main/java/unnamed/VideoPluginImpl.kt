package unnamed

import android.graphics.Bitmap
import com.rennovel.foundation.log.Log

class VideoPluginImpl : VideoPlugin {
    companion object {
        @JvmField
        val LOG_TAG = Log.Tag.Debug

        /** The frame the thumbnail is made of, scaled or cropped as [params] ask; null when the video can't be read. */
        @JvmStatic
        fun loadThumbnail(params: ThumbnailParams): Bitmap? = VideoFrameExtractor.extractFrame(params)
    }
}
