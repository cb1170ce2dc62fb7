/*
 * Copies the first ten seconds of an MP4 into a new MP4 without re-encoding, using one
 * MediaExtractor and one MediaMuxer. trimMedia scans the tracks, adds missing AAC codec config,
 * and recreates the output file. It then adds the audio track before the video track and starts
 * the muxer. copyTrack streams each track in turn from the beginning, and the muxer is stopped
 * only after both tracks are written.
 */
package unnamed

import android.media.MediaExtractor
import android.media.MediaMuxer
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

abstract class Mp4Trimmer {
    @Throws(IOException::class)
    abstract fun onBuffer(offset: Int, sampleSize: Int, data: ByteArray)

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun trimMedia(
            inputPath: String,
            outputPath: String
        ): Boolean {
            // 1. 打开 MP4 文件
            val extractor = MediaExtractor()
            // The try/finally releases the extractor on every exit, including the early false
            // returns and any IOException.
            try {
            extractor.setDataSource(inputPath)

            // 2. 查找编码音视频信息
            val numTracks = extractor.getTrackCount()
            var videoFormat: android.media.MediaFormat? = null
            var audioFormat: android.media.MediaFormat? = null
            var videoIndex = -1
            var audioIndex = -1
            // Each track is tested for both a video and an audio MIME type. When several tracks
            // match, the last one wins: audio tracks 1 and 2 leave audioIndex = 2.
            run {
                var i = 0
                while (i < numTracks) {
                    val mime = extractor.getTrackFormat(i).getString(android.media.MediaFormat.KEY_MIME)
                    if (mime != null) {
                        if (mime.contains("video")) {
                            videoFormat = extractor.getTrackFormat(i)
                            videoIndex = i
                        }
                        val audioMime =
                            extractor.getTrackFormat(i).getString(android.media.MediaFormat.KEY_MIME)
                        if (audioMime != null && audioMime.contains("audio")) {
                            audioFormat = extractor.getTrackFormat(i)
                            audioIndex = i
                            val mimeType = audioFormat.getString(android.media.MediaFormat.KEY_MIME) ?: ""
                            // AAC 音频缺少 csd-0 时，按采样率、配置和声道数补上
                            if (mimeType.startsWith("audio/mp4a")) {
                                val csd0 = audioFormat.getByteBuffer("csd-0")
                                if (csd0 == null || csd0.remaining() == 0) {
                                    // The fallback values 44100, 1 and 2 are passed to
                                    // getIntOrDefault for formats that lack these keys.
                                    val sampleRate = getIntOrDefault(audioFormat,
                                        android.media.MediaFormat.KEY_SAMPLE_RATE, 44100)
                                    val channelCount = getIntOrDefault(audioFormat,
                                        android.media.MediaFormat.KEY_CHANNEL_COUNT, 1)
                                    val profile = getIntOrDefault(audioFormat,
                                        android.media.MediaFormat.KEY_PROFILE, 2) // AAC LC
                                    audioFormat.setByteBuffer("csd-0",
                                        createAdtsHeader(sampleRate, profile, channelCount))
                                }
                            }
                            audioFormat.getByteBuffer("csd-0")

                        }
                    }
                    i++
                }
            }

            // 检查是否存在音、视频
            if (audioIndex == -1 || videoIndex == -1) {
                return false
            }


            if (audioFormat == null || videoFormat == null) {
                return false
            }

            // 3. 创建新的 MP4 复制器
            val outFile = File(outputPath)
            if (outFile.exists()) {
                outFile.delete()
            }
            val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // The order of these calls fixes the output track indices, with audio first and video
            // second. MediaMuxer needs every track added before start.
            val outAudioIndex = muxer.addTrack(audioFormat)
            val outVideoIndex = muxer.addTrack(videoFormat)
            muxer.start()

            // 4. 复制音视频轨
            copyTrack(audioIndex, outAudioIndex, extractor, muxer)
            copyTrack(videoIndex, outVideoIndex, extractor, muxer)

            // 5. 结束复制
            muxer.stop()
            muxer.release()
            return true
            } finally { extractor.release() }
        }

        @JvmStatic
        fun copyTrack(
            trackIndex: Int,
            outIndex: Int,
            extractor: MediaExtractor,
            muxer: MediaMuxer
        ) {
            // One 16 MiB heap buffer is allocated for each track and reused for every sample of
            // that track.
            val buffer = ByteBuffer.allocate(16 * 1024 * 1024)
            val bufferInfo = android.media.MediaCodec.BufferInfo()

            // 每条轨道单独从头读取，读完后取消选择
            extractor.selectTrack(trackIndex)
            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            var sampleSize: Int

            while (true) {
                sampleSize = extractor.readSampleData(buffer, 0)
                // readSampleData returns -1 once the selected track is exhausted, and a zero-size
                // sample also ends the copy.
                if (sampleSize <= 0) {
                    break
                }

                // Sample time is in microseconds, so dividing by 1000 gives milliseconds. A sample
                // at 10,000,001 us gives 10000 ms and is kept; one at 10,001,000 us gives 10001 ms
                // and stops the track.
                val presentationTime = extractor.getSampleTime() / 1000
                if (presentationTime > 10000) {
                    break
                }

                bufferInfo.flags = extractor.getSampleFlags()
                bufferInfo.size = sampleSize
                bufferInfo.offset = 0
                // Source timestamps are kept unchanged, so output timing matches the input.
                bufferInfo.presentationTimeUs = extractor.getSampleTime()

                muxer.writeSampleData(outIndex, buffer, bufferInfo)
                if (!extractor.advance()) {
                    break
                }
            }
            // Unselecting this track leaves the next copyTrack call reading only its own track.
            extractor.unselectTrack(trackIndex)
        }
    }
}
