package unnamed

import android.media.AudioFormat
import android.media.MediaExtractor
import android.media.MediaFormat
import com.rennovel.foundation.log.Log

object VideoMedia {
    @JvmField
    val LOG_TAG = Log.Tag.Codec

    /** The first audio track of [path]; an empty type and zeros when it has none. */
    @JvmStatic
    fun getAudioInfo(extractor: MediaExtractor, path: String): AudioTrackFormat = try {
        extractor.setDataSource(path)
        val format = extractor.findAudioTrack()
        if (format == null) AudioTrackFormat(0, "", 0, 0, 0)
        else AudioTrackFormat(
            duration = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) / 1000 else 0,
            mimeType = format.getString(MediaFormat.KEY_MIME) ?: "",
            encoding = getIntOrDefault(format, MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT),
            channelCount = getIntOrDefault(format, MediaFormat.KEY_CHANNEL_COUNT, 0).toLong(),
            sampleRate = getIntOrDefault(format, MediaFormat.KEY_SAMPLE_RATE, 0).toLong(),
        )
    } finally {
        extractor.release()
    }
}
