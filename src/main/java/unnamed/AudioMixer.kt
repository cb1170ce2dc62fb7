/*
 * Mixes the 16-bit PCM audio of a list of tracks into caller-supplied buffers. setAudioInfos keeps
 * only the tracks that have a title. prepareAudio decodes m4a/aac files, or resamples WAV files,
 * into PCM files and records each result path in subtitle. applySpeed rescales timing and rewrites
 * WAV files in place. For each mix call, updateOffsets turns microsecond timing into byte offsets
 * from the sampleRate and channelCount fields that prepareAudio sets. mixAudio or mixBgm then
 * fetch a per-track source cached in RequestCacheUtil and hand it to mixAudioSource, which reads
 * into the shared scratch buffer and adds the samples into the destination.
 */
package unnamed

import android.media.MediaExtractor
import com.rennovel.foundation.log.Log.Tag
import java.io.File
import java.io.RandomAccessFile
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import okio.Buffer
import okio.buffer
import okio.sink
import okio.source

class AudioMixer {

    /**
     * Scratch buffer that every track is read into. It is grown to the destination size but never
     * shrunk, and it is shared, so tracks are mixed one after another.
     */
    @JvmField
    var buffer: ByteArray? = null
    @JvmField
    val audioInfos = CopyOnWriteArrayList<TrackInfo>()
    @JvmField
    var sampleRate = 0
    @JvmField
    var bgmProcessor: Mp4AudioDecoder? = null
    @JvmField
    var channelCount = 1

    /**
     * Clears first, so a null or empty argument leaves no tracks, and tracks whose title is null
     * are dropped.
     */
    @Synchronized
    fun setAudioInfos(audioInfos: List<TrackInfo>?) {
        this.audioInfos.clear()
        if (audioInfos == null || audioInfos.isEmpty()) return
        for (audioInfo in audioInfos) {
            if (audioInfo.title != null) {
                this.audioInfos.add(audioInfo)
            }
        }
    }

    /**
     * Picks the handling by lowercase extension; any other extension is left unchanged.
     */
    fun prepareAudio(sampleRate: Int, channelCount: Int) {
        this.channelCount = channelCount
        this.sampleRate = sampleRate
        for (audioInfo in getAudioInfos()) {
            val title = audioInfo.title.lowercase()
            when {
                title.endsWith(".m4a") || title.endsWith(".aac") -> {
                    var processor = bgmProcessor
                    if (processor == null) {
                        processor = Mp4AudioDecoder(0.0, 0.0, 0.0)
                        bgmProcessor = processor
                    }
                    val extractor = MediaExtractor()
                    extractor.setDataSource(audioInfo.title)
                    extractor.selectTrack(0)
                    // For a disabled track the tempo, rate, pitch and channel settings are not
                    // touched, and the enabled flag is also passed to the decode.
                    if (audioInfo.enabled) {
                        processor.tempo = 0.0
                        processor.rate = 0.0
                        processor.pitch = 0.0
                        processor.outputChannelMode = channelCount
                    }

                    val fileName = "${randomString(10)}.pcm"
                    val outputPath = "${getDirPath()}$fileName"

                    processor.decodeFileToFile(extractor, sampleRate, audioInfo.enabled, null, outputPath)
                    audioInfo.subtitle = outputPath
                    extractor.release()
                    if (audioInfo.duration == 0L) {
                        // Microseconds from the PCM byte count, at 2 bytes per sample. For
                        // example, 176400 bytes at 44100 Hz stereo gives 176400 × 1000000 / 2 /
                        // 44100 / 2 = 1000000. Multiplying first keeps the integer division from
                        // losing precision.
                        audioInfo.duration = File(audioInfo.subtitle).length() * 1000000L / 2L / sampleRate / channelCount
                    }
                    processor.stop()
                    bgmProcessor = null
                }

                title.endsWith(".wav") -> {
                    val audioInfoHeader = CharClassifier.readWavInfo(audioInfo.title)
                    if (audioInfoHeader != null &&
                        (audioInfoHeader.channelCount != channelCount || audioInfoHeader.sampleRate != sampleRate)
                    ) {
                        val converter = ResamplingConverter()
                        val outputPath = "${getDirPath()}${RandomIdGenerator.nextId()}.pcm"

                        val inputPath = audioInfo.title
                        val headerInfo = CharClassifier.readWavInfo(inputPath)
                        if (headerInfo != null) {
                            val outputObs = File(outputPath).sink().buffer()
                            val source = File(inputPath).source().buffer()
                            // Skips past the WAV header so that the converter reads only sample
                            // data from dataOffset onward.
                            source.skip(headerInfo.dataOffset)

                            if (converter.convert(
                                    source,
                                    outputObs,
                                    headerInfo.channelCount,
                                    headerInfo.sampleRate,
                                    channelCount,
                                    sampleRate,
                                    0.0,
                                    0.0,
                                    0.0,
                                    true
                                )
                            ) {
                                // subtitle points at the converted file only when convert reports
                                // success; otherwise it keeps its previous value.
                                audioInfo.subtitle = outputPath
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Deletes the file named by each track's subtitle, skipping tracks whose subtitle is null.
     */
    fun deleteTempFiles() {
        if (getAudioInfos().isEmpty()) return
        for (audioInfo in getAudioInfos()) {
            if (audioInfo.subtitle != null) {
                val file = File(audioInfo.subtitle)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Returns the live list itself under the instance lock, not a copy.
     */
    @Synchronized
    fun getAudioInfos(): CopyOnWriteArrayList<TrackInfo> {
        return this.audioInfos
    }

    fun mixAudio(dstSampleOffset: Long, endSampleOffset: Long, dstBuffer: ByteArray) {
        if (audioInfos.isEmpty()) return
        updateOffsets()
        if (buffer == null || buffer!!.size < dstBuffer.size) {
            buffer = ByteArray(dstBuffer.size)
        }
        for (audioInfo in getAudioInfos()) {
            val cacheKey = RequestCacheUtil.cacheKey(audioInfo)
            // Double-checked creation under the RequestCacheUtil class lock, so concurrent callers
            // build one request per cache key.
            if (RequestCacheUtil.requestsById[cacheKey] == null) {
                synchronized(RequestCacheUtil::class.java) {
                    if (RequestCacheUtil.requestsById[cacheKey] == null) {
                        RequestCacheUtil.requestsById[cacheKey] = RequestCacheUtil.toRequest(audioInfo)
                    }
                }
            }
            // The cast passes null through when no source exists, and mixAudioSource then returns
            // without mixing.
            mixAudioSource(
                dstBuffer,
                dstSampleOffset,
                endSampleOffset,
                audioInfo,
                RequestCacheUtil.requestsById[cacheKey] as AudioSource?
            )
        }
    }

    fun mixAudioSource(
        dstBuffer: ByteArray?,
        dstSampleOffset: Long,
        endSampleOffset: Long,
        audioInfo: TrackInfo,
        audioSource: AudioSource?
    ) {
        if (audioSource == null) return

        val startSampleOffset = audioInfo.offset
        // Byte position inside the track for this window. With dstSampleOffset 10000 and offset
        // 4000 it is 6000; it is negative before the track starts.
        val sampleOffsetDiff = (dstSampleOffset - startSampleOffset).toInt()
        val audioBytes = buffer!!
        val source = audioSource as AudioFileReader
        val bytesRead: Int

        when (source.mode) {
            // Mode 1 reads the file as a loop. The position is taken modulo the data length, and
            // offset % 2 is added to land on an even byte. With a data length of 1000 and a diff
            // of 2501, the offset is 501 and the seek goes to dataOffset + 502.
            1 -> {
                val randomFile: RandomAccessFile = RandomAccessFile(source.path, "r")
                val offset = sampleOffsetDiff % (randomFile.length() - source.getDataOffset())
                val seekPos = offset % 2L + offset + source.getDataOffset()
                randomFile.seek(max(seekPos, source.getDataOffset()))
                var bytesMoved = randomFile.read(audioBytes)
                // On a short read, reading restarts at the data start to fill the rest of the
                // buffer, so the file wraps around.
                if (bytesMoved < audioBytes.size) {
                    if (bytesMoved < 0) {
                        bytesMoved = 0
                    }
                    randomFile.seek(source.getDataOffset())
                    bytesMoved = randomFile.read(audioBytes, bytesMoved, audioBytes.size - bytesMoved)
                }
                randomFile.close()
                bytesRead = bytesMoved
            }
            else -> {
                // Any other mode mixes only when the window overlaps the track's byte span
                // [offset, offset + total); otherwise it returns.
                val endSampleOffset2 = audioInfo.total + startSampleOffset
                if (endSampleOffset >= startSampleOffset && dstSampleOffset < endSampleOffset2) {
                    // Zeroes the scratch buffer when part of it falls outside the track, so that
                    // data left over from a previous track is not mixed in.
                    if (sampleOffsetDiff < 0 || endSampleOffset2 < endSampleOffset) {
                        Arrays.fill(audioBytes, 0.toByte())
                    }

                    val readBytes = source.readAt(audioBytes, sampleOffsetDiff)
                    // Silences the bytes that lie past the track's end.
                    if (sampleOffsetDiff + audioBytes.size > audioInfo.total) {
                        Arrays.fill(
                            audioBytes,
                            (audioInfo.total - sampleOffsetDiff).toInt(),
                            audioBytes.size - 1,
                            0.toByte()
                        )
                    }
                    bytesRead = readBytes
                } else {
                    return
                }
            }
        }

        // If nothing was read, the destination is left as it was.
        if (bytesRead <= 0) return

        var primaryBuffer = buffer
        var volume = audioInfo.speed
        if (dstBuffer == null && primaryBuffer == null) return

        val secondaryBuffer: ByteArray?
        val secondaryVolume: Double
        val srcLen: Int
        val dstLen: Int

        // The longer buffer drives the loop and the shorter one adds zero past its end. The track
        // volume (speed) stays with the scratch buffer, and the destination keeps a volume of 1.0.
        if (dstBuffer != null && primaryBuffer != null) {
            if (dstBuffer.size > primaryBuffer.size) {
                secondaryBuffer = primaryBuffer
                secondaryVolume = volume
                volume = 1.0
                primaryBuffer = dstBuffer
            } else {
                secondaryBuffer = dstBuffer
                secondaryVolume = 1.0
            }
            srcLen = primaryBuffer!!.size
            dstLen = secondaryBuffer!!.size
        } else {
            secondaryBuffer = null
            secondaryVolume = volume
            if (dstBuffer != null) {
                primaryBuffer = dstBuffer
                volume = 1.0
            }
            srcLen = primaryBuffer!!.size
            dstLen = 0
        }

        // Mix the 16-bit little-endian samples of both buffers into dstBuffer, clamped to the short range
        val mixedBuffer = primaryBuffer!!

        var gainAdjust = 1.0
        // Each pair of bytes is a little-endian signed sample: the low byte is masked, the high
        // byte keeps its sign through shl 8, and toShort restores the 16-bit range.
        for (i in 0 until srcLen / 2) {
            val idx = i * 2
            val next = idx + 1
            val srcSample =
                (((mixedBuffer[idx].toInt() and 0xFF) or (mixedBuffer[next].toInt() shl 8)).toShort() * volume).toInt()

            val dstSample = if (i < dstLen) {
                (((secondaryBuffer!![idx].toInt() and 0xFF) or (secondaryBuffer[next].toInt() shl 8)).toShort() *
                    secondaryVolume).toInt()
            } else {
                0
            }

            var clipped = ((srcSample + dstSample) * gainAdjust).toInt()
            // Clamps the sum to the 16-bit range instead of letting it wrap.
            if (clipped > 32767) {
                gainAdjust = 32767.0 / 32767
                clipped = 32767
            }
            if (clipped < -32768) {
                gainAdjust = -32768.0 / -32768
                clipped = -32768
            }
            if (gainAdjust < 1.0) {
                gainAdjust = (1.0 - gainAdjust) / 32.0 + gainAdjust
            }

            // Writes the result back little-endian in place, so the destination builds up the
            // contribution of each track in turn.
            dstBuffer!![idx] = (clipped and 0xFF).toByte()
            dstBuffer[next] = ((clipped shr 8) and 0xFF).toByte()
        }
    }

    /**
     * Works like mixAudio, but the cached sources are SeekableDecodingStreams built with the
     * sampleRate and channelCount passed in, and the cast expects a non-null stream.
     */
    fun mixBgm(dstSampleOffset: Long, endSampleOffset: Long, dstBuffer: ByteArray, channelCount: Int, sampleRate: Int) {
        if (audioInfos.isEmpty()) return
        updateOffsets()
        if (this.buffer == null || this.buffer!!.size < dstBuffer.size) {
            this.buffer = ByteArray(dstBuffer.size)
        }
        for (audioInfo in getAudioInfos()) {
            val cacheKey = RequestCacheUtil.cacheKey(audioInfo)
            if (RequestCacheUtil.decodingStreamsById[cacheKey] == null) {
                synchronized(RequestCacheUtil::class.java) {
                    if (RequestCacheUtil.decodingStreamsById[cacheKey] == null) {
                        // Created at most once per cache key under the class lock; later calls
                        // reuse the stream held in decodingStreamsById.
                        val audioSource = SeekableDecodingStream(
                            audioInfo.title!!,
                            2
                        ).apply {
                            this.sampleRate = sampleRate
                            this.channelCount = channelCount
                            this.startFrequency = 0.0
                            this.endFrequency = 0.0
                            this.resampler = AudioResampler()
                            this.buffer = Buffer()
                        }
                        RequestCacheUtil.decodingStreamsById[cacheKey] = audioSource
                    }
                }
            }
            mixAudioSource(
                dstBuffer,
                dstSampleOffset,
                endSampleOffset,
                audioInfo,
                RequestCacheUtil.decodingStreamsById[cacheKey] as SeekableDecodingStream
            )
        }
    }

    fun updateOffsets() {
        // At 44100 Hz stereo, a position of 1000000 µs gives 8.82e10 × 2 / 1e6 = 176400, then (4 +
        // 176400 − 1) >> 2 << 2 = 176400. For 1 or 2 channels this rounds up to a multiple of 2 or
        // 4 bytes.
        for (audioInfo in getAudioInfos()) {
            // Byte positions rounded up and aligned by the channel shift
            val positionBytes = sampleRate * 2 * audioInfo.position
            audioInfo.offset =
                (channelCount * 2L + (positionBytes * channelCount / 1E06).toLong() - 1L) shr channelCount shl channelCount
            val durationBytes = sampleRate * 2 * audioInfo.duration
            audioInfo.total =
                (channelCount * 2L + (durationBytes * channelCount / 1E06).toLong() - 1L) shr channelCount shl channelCount
        }
    }

    /**
     * Scales position and duration by speed on every track. A WAV track with speed other than 1 is
     * also time-stretched and written back over its own file, so its title stays valid.
     */
    fun applySpeed(speed: Float) {
        for (audioInfo in audioInfos) {
            audioInfo.position = (audioInfo.position * speed).toLong()
            audioInfo.duration = (audioInfo.duration * speed).toLong()
            if (!audioInfo.title.lowercase().endsWith("wav")) continue

            val inputWav = audioInfo.title
            if (speed == 1.0f) continue

            val outputWav = "${getDirPath()}${RandomIdGenerator.nextId()}.wav"
            val sampleRate = this.sampleRate
            val channelCount = this.channelCount
            // Tempo factor for the stretch; a speed of 2 gives 0.5.
            val speedMul = 1.0f / speed

            val inputFile = File(inputWav)
            if (!inputFile.exists()) {
                Logger.d(Tag.App, "error $inputWav is not exists!")
                continue
            }

            // The PCM written by the stretch is temporary and is deleted once it has been wrapped
            // as WAV.
            val pcmDir = StorageFolders.tempFolder.path + "/exportPcm/"
            val pcmDirFile = File(pcmDir)
            if (!pcmDirFile.exists()) pcmDirFile.mkdirs()

            val pcmOutput = pcmDir + RandomIdGenerator.nextId() + ".pcm"
            val observable = File(inputWav).source().buffer()
            val pcmFile = File(pcmOutput)

            // Skips the 44-byte canonical WAV header so that only sample data reaches the tempo
            // processor.
            observable.skip(44L)
            AudioTempoUtils.processAudioTempo(observable, pcmOutput, sampleRate, channelCount, speedMul)
            PcmUtils.pcmToWav(File(pcmOutput), File(outputWav), sampleRate, channelCount == 2)

            if (pcmFile.exists()) pcmFile.delete()
            // If no WAV was produced, the input file is left untouched.
            if (!File(outputWav).exists()) continue

            val source = File(inputWav)
            val outputFile = File(outputWav)
            // Copies the new WAV over the input path, then removes the temporary output.
            outputFile.source().buffer().use { fileSource ->
                source.sink().buffer().use { fileSink ->
                    fileSink.writeAll(fileSource)
                }
            }
            outputFile.delete()
        }
    }

    /** Where converted tracks go: the temporary folder's exportPcm, ending in a separator. */
    private fun getDirPath(): String =
        File(StorageFolders.tempFolder, "exportPcm").apply { mkdirs() }.path + File.separator

    /**
     * Cuts a generated id to at most length characters, for use as a file name.
     */
    private fun randomString(length: Int): String = RandomIdGenerator.nextId().take(length)

    companion object {
        private val TAG = Tag.Ads
    }
}
