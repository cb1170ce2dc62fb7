/*
 * Produces the output audio track for a media job. It finds the first audio track in an opened
 * source, or builds a format from the first mixer entry when there is none. For a full encode it
 * decodes the track to a temporary 16-bit PCM file, cuts the trimmed ranges with fades around each
 * cut and applies a tempo change. It then blends in an optional denoised decode of bgmPath, mixes
 * in the mixer audio and streams blocks to a WAV, MP3 or AAC encoder; otherwise it calls
 * passThrough. Calls must go setConfig, prepareTracks, then run, because each step reads fields
 * the previous one sets.
 */
package unnamed

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.util.Range
import com.rennovel.foundation.log.Log.Tag
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.nio.ByteBuffer
import java.nio.ByteOrder
import okio.appendingSink
import okio.buffer
import okio.sink
import okio.source

class AudioProcessThread : BaseAudioThread() {
       /**
        * Set only by setConfig. prepareTracks and runEncode throw if it is still unset, and run
        * checks isInitialized before using it.
        */
       private lateinit var config: AudioConfig

    private lateinit var encoder: AudioEncoder

    /**
     * Taken from the track format, with 44100 when that is missing, and overwritten by
     * setupEncoder. Every conversion between bytes and time below divides by it.
     */
    private var sampleRate = 0
    /**
     * False only for an mp4a track with the AAC LC profile, which allows the passThrough path.
     */
    private var needsTranscode = false
    /**
     * Count of PCM bytes already sent to the encoder. It is both the mixer byte range and the read
     * position in the denoised file, and setConfig resets it.
     */
    private var sampleOffset: Long = 0
    private var audioTrackCount = 0
    /**
     * Stays 0 unless the source is not transcoded and its first decoded timestamp is negative. It
     * is then added to mixer positions and trim starts so they match the PCM timeline.
     */
    private var timeOffset: Long = 0
    private var noiseReducer: Mp4AudioDecoder? = null
    /**
     * Length of each fade in frames, recomputed in prepareTracks.
     */
    private var frameSize = 1024

    @Volatile
    var completed: Boolean = true
        private set

    /**
     * The denoiser starts with zero tempo, rate and pitch. runEncode sets it to null after one
     * use, so later calls find it null and do not decode again.
     */
    val mixSettings = MixSettings().apply {
        denoiser = Mp4AudioDecoder(0.0, 0.0, 0.0)
    }

    override val bufferSize: Int
        get() = 4096

    /**
     * Scans the tracks and stops at the first audio one, or at the first IllegalArgumentException.
     * In either case audioTrackCount ends at 0 or 1.
     */
    override fun prepareTracks() {
        for (i in 0 until extractor.trackCount) {
            try {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME)
                if (mime!!.startsWith("audio")) {
                    audioTrackCount++
                    this.format = format
                    audioTrackIndex = i
                    sampleRate = format.getIntOrNegativeOne(MediaFormat.KEY_SAMPLE_RATE)
                    // -1 is the sentinel from getIntOrNegativeOne for a missing key.
                    if (sampleRate == -1) {
                        sampleRate = 44100
                        Logger.d(Tag.Codec, "unable to get audio sample rate")
                    }
                    break
                }
            } catch (e: IllegalArgumentException) {
                Logger.d(Tag.Codec, "unable to audio track format $e")
                break
            }
        }
        // With no audio track, the side mixer's entries are used first and the main mixer's
        // second. Because the MediaFormat is empty, setupEncoder falls back to its default bitrate
        // of 64000.
        if (audioTrackCount == 0) {
            var info = config.sideMixer.getAudioInfos()
            if (info.isEmpty()) {
                info = config.mixer.getAudioInfos()
            }
            if (info.isNotEmpty()) {
                val audio = info[0]
                val mediaFormat = MediaFormat()
                setupEncoder(FileKey(audio.title), mediaFormat)
            } else {
                Logger.d(Tag.Codec, "no audio track detected")
            }
        } else {
            val format = format!!
            config.channelCount = format.getIntOrNegativeOne(MediaFormat.KEY_CHANNEL_COUNT)
            // A missing channel count is treated as mono.
            if (config.channelCount == -1) {
                Logger.d(Tag.Codec, "unable to get audio channels")
                config.channelCount = 1
            }
            val profile = format.getIntOrNegativeOne(MediaFormat.KEY_PROFILE)
            // For example, audio/mp4a-latm with profile AACObjectLC gives false, while audio/mpeg
            // gives true whatever its profile.
            needsTranscode = !(format.getString(MediaFormat.KEY_MIME)!!
                .startsWith("audio/mp4a") && profile == MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            if (needsTranscode) {
                // setupEncoder writes its values into this same format object.
                setupEncoder(if (config.sourcePath != null) FileKey(config.sourcePath!!) else config.inputKey, format)
            }
        }
        if (config.muxer != null && format != null) {
            // The muxer receives the format as it stands now, which may be the one setupEncoder
            // rebuilt.
            muxerTrackIndex = config.muxer!!.addTrack(format!!)
        }
        // Sets frameSize to 30 ms of frames. For example, 48000 * 60 / 1000 = 2880, and 2880 shr 1
        // = 1440.
        frameSize = sampleRate * 60 / 1000 shr 1
    }

    /**
     * Returns at once when speed is 1. Otherwise it asks processAudioTempo for gain 1/speed (speed
     * 2 gives 0.5) and writes the result to a temp file. The output is overwritten only when
     * processAudioTempo returns true.
     */
    private fun applyGain(output: String) {
        if (config.speed == 1f) return
        val path = CacheDirProvider.cacheDir() + RandomIdGenerator.nextId() + ".pcm"
        val channelCount = config.channelCount
        val gain = 1f / config.speed
        if (!File(output).exists()) {
            Logger.d(Tag.App, "error $output is not exists!")
            return
        }
        if (AudioTempoUtils.processAudioTempo(File(output).source().buffer(), path, sampleRate, channelCount, gain)) {
            val outFile = File(output)
            val tempFile = File(path)
            copyFile(tempFile, outFile)
            tempFile.delete()
        }
    }

    /**
     * Takes channel count and sample rate from the decoded source and caps the bitrate at 64000
     * (128000 becomes 64000, a missing key gives 64000). It then rebuilds this.format with a
     * 2048-byte buffer. On any exception it only logs, leaving format, sampleRate and channelCount
     * as they were.
     */
    private fun setupEncoder(path: FilePath, format: MediaFormat) {
        try {
            val audio: MediaFormat = AudioExtractorWorker(path).extractAudio()
            val channelCount = audio.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            val sampleRate = audio.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            val bitrate = 64000.coerceAtMost(format.getIntOrDefault(MediaFormat.KEY_BIT_RATE, 64000))
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount)
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate)
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
            this.format = EncoderConfigBuilder().apply {
                buffer = ByteArray(2048)
                this.format = format
            }.build()
            config.channelCount = channelCount
            this.sampleRate = sampleRate
        } catch (e: Exception) {
            Logger.d(Tag.Codec, "unable to generator audio media format! $e")
        }
    }

    /**
     * Decodes or synthesises PCM, applies the trims and tempo, blends and mixes, and feeds the
     * encoder. The temporary PCM file is deleted even when an exception occurs.
     */
    @Throws(IOException::class)
    private fun runEncode(): Boolean {
        RequestCacheUtil.clearCaches()
        var pcmFilePath: String
        val id = RandomIdGenerator.nextId()
        val tempPcm = "$id.pcm"
        if (audioTrackCount == 0) {
            pcmFilePath = CacheDirProvider.cacheDir() + tempPcm
            // durationOf gives milliseconds, and createSilence expects seconds.
            val exactDuration: Double = durationOf(config.inputKey) / 1000.0
            try {
                createSilence(pcmFilePath, exactDuration)
            } catch (e: IOException) {
                Logger.e(TAG, "createEmptyAudioTrack Exception", e)
            }
        } else {
            pcmFilePath = CacheDirProvider.cacheDir() + tempPcm
            noiseReducer!!.decodeFileToFile(extractor, sampleRate, false, null, pcmFilePath)
            if (!needsTranscode) {
                val videoOffset = noiseReducer!!.firstTimestampUs
                // Only a negative first timestamp is kept, so timeOffset is never positive.
                if (videoOffset < 0) timeOffset = videoOffset
            }
        }
        // Zero seconds appends zero bytes, but opening the appending sink still creates the file
        // if the decode did not.
        createSilence(pcmFilePath, 0.0)
        // The mixers must use the final sampleRate and channel count, which setupEncoder may have
        // changed.
        config.mixer.prepareAudio(sampleRate, config.channelCount)
        config.sideMixer.prepareAudio(sampleRate, config.channelCount)

        // 解码降噪音轨到临时 PCM 文件
        val srCapture = sampleRate
        val chCapture = config.channelCount

        mixSettings.apply {
            // The background track is decoded by itself (the extractor is null) into a fixed cache
            // path, so each run overwrites the previous file.
            if (!bgmPath.isNullOrBlank() && noiseLevel > 0.0001) {
                val noiseReductionPcmPath = "${StorageFolders.cacheFolder}/noiseReductionPcm"
                val cacheDir = File(noiseReductionPcmPath)
                if (!cacheDir.exists()) cacheDir.mkdirs()
                val path = "$noiseReductionPcmPath/preview_mix_noiseReduction.pcm"
                denoisedPath = path
                denoiser?.apply {
                    tempo = 0.0
                    rate = 0.0
                    pitch = 0.0
                    outputChannelMode = chCapture
                }
                denoiser?.decodeFileToFile(null, srCapture, false, bgmPath, path)
                denoiser?.stop()
                denoiser = null
            }
        }

        // timeOffset is 0 or negative, so this moves mixer entries earlier by the same amount as
        // the source's negative start.
        for (audioInfo in config.mixer.audioInfos) {
            audioInfo.position += timeOffset
        }
        for (audioInfo in config.sideMixer.audioInfos) {
            audioInfo.position += timeOffset
        }
        // Trimming runs before the tempo change, so trim ranges stay in source time. The denoised
        // file gets the same two steps so its bytes stay aligned with the main PCM.
        muteRanges(pcmFilePath)
        applyGain(pcmFilePath)

        if (mixSettings.denoisedPath != null) {
            muteRanges(mixSettings.denoisedPath!!)
            applyGain(mixSettings.denoisedPath!!)
        }

        // The mixers scale their own positions here, after the PCM itself was retimed.
        config.mixer.applySpeed(config.speed)
        config.sideMixer.applySpeed(config.speed)
        // WAV and MP3 write PCM blocks through a listener tagged 0 or 1; every other format goes
        // to AAC.
        encoder = when (config.outputFormat) {
            OutputFormat.WAV -> WavEncoder(
                format!!,
                config.channelCount * 2048,
                config.outputPath,
                PcmEncodeListener(this, 0)
            )

            OutputFormat.MP3 -> Mp3AudioEncoder(
                format!!,
                config.channelCount * 2048,
                config.outputPath,
                PcmEncodeListener(this, 1)
            )

            else -> AacEncoder(format!!, AacEncodeListener(this))
        }
        encoder.start()
        // Holds 1024 frames: channelCount * 2048 bytes divided by 2 * channelCount bytes per
        // frame.
        val size = config.channelCount * 2048
        val buffer = ByteArray(size)
        val pcmFile = File(pcmFilePath)
        val source = pcmFile.source().buffer()
        var len: Long
        try {
        // len is the number of bytes actually read; the last block may be shorter than the buffer.
        while (source.read(buffer).let { len = it.toLong(); it > 0 } && !stopped) {
            // 按降噪强度混合降噪音轨与原始音轨
            val denPath = mixSettings.denoisedPath
            val noiseLevel = mixSettings.noiseLevel
            if (!denPath.isNullOrBlank() && noiseLevel > 0.0001) {
                val denBytes = ByteArray(size)
                try {
                    // The denoised file shares the main PCM's rate and layout, so the same byte
                    // offset is the same moment. The file is reopened for each block.
                    val offset = sampleOffset
                    if (denPath.isNullOrBlank()) throw IOException("denoised pcm path is null")
                    val denFile = java.io.RandomAccessFile(denPath, "r")
                    val seekPos = if (offset > 0) offset else 0L
                    denFile.seek(seekPos)
                    var read = denFile.read(denBytes)
                    if (read < 0) read = 0
                    // 读取不足时补零
                    if (read < denBytes.size) {
                        java.util.Arrays.fill(denBytes, read, denBytes.size - 1, 0.toByte())
                    }
                    denFile.close()
                } catch (e: IOException) {
                    // If the read fails, the block is zero, so the blend only scales the original
                    // by 1 - noiseLevel.
                    java.util.Arrays.fill(denBytes, 0.toByte())
                }
                
                // Samples are signed 16-bit little-endian. For example, with noiseLevel 0.3,
                // denoised 1000 and original 2000 give 300 + 1400 = 1700.
                var i = 0
                val limit = denBytes.size
                while (i < limit) {
                    val denoisedSample = (denBytes[i].toInt() and 0xFF or (denBytes[i + 1].toInt() shl 8)).toShort()
                    val originalSample = (buffer[i].toInt() and 0xFF or (buffer[i + 1].toInt() shl 8)).toShort()
                    val mixed = ((denoisedSample * noiseLevel) + (originalSample * (1f - noiseLevel))).toInt()
                    val clamped = mixed.coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
                    buffer[i] = (clamped and 0xFF).toByte()
                    buffer[i + 1] = ((clamped ushr 8) and 0xFF).toByte()
                    i += 2
                }
            }

            // pts is the block start in microseconds: bytes / 2 / channels / sampleRate. For
            // example, 176400 bytes of stereo at 44100 gives 1,000,000 µs. It is computed before
            // sampleOffset advances.
            val microseconds = sampleOffset * 1E6 / 2.0 / sampleRate
            val pts = (microseconds / config.channelCount).toLong()
            // The mixers add their audio into buffer over this block's byte range.
            config.mixer.mixAudio(sampleOffset, sampleOffset + len, buffer)
            config.sideMixer.mixAudio(sampleOffset, sampleOffset + len, buffer)
            sampleOffset += len
            
            var info: EncodedBufferInfo? = null
            // Keeps requesting input slots until encodeInput returns info with a non-negative
            // index. Slots whose buffer is null are handed back through onInputSkipped.
            do {
                val inputBuffer = encoder.inputBuffer
                val byteBuffer = inputBuffer.buffer
                if (byteBuffer == null) {
                    encoder.onInputSkipped(inputBuffer.index)
                } else {
                    (byteBuffer as ByteBuffer).put(buffer, 0, len.toInt())
                    info = encoder.encodeInput(len.toInt(), inputBuffer.index.toLong(), pts)
                }
            } while (info == null || info.index < 0)
        }
        // After the last block, one zero-length input with index 0 and pts 0 is sent.
        encoder.encodeInput(0, 0, 0)
        } finally {
            source.close()
            pcmFile.delete()
        }
        config.sideMixer.deleteTempFiles()
        config.mixer.deleteTempFiles()
        if (mixSettings.denoisedPath != null) {
            val denCache = File(mixSettings.denoisedPath!!)
            if (denCache.exists()) denCache.delete()
        }
        completed = true
        encoder.stop()
        return completed
    }

    @Throws(FileNotFoundException::class)
    private fun createSilence(name: String, seconds: Double) {
        if (seconds < 0) return
        val bytesPerFrame = 2 * config.channelCount
        var emptyLen = (seconds * bytesPerFrame * sampleRate).toInt()
        // Rounds down to whole frames so channels never shift.
        emptyLen = emptyLen / bytesPerFrame * bytesPerFrame
        val pcmFile = File(name)
        val sink = pcmFile.appendingSink().buffer()
        val buffer = ByteArray(4096)
        Arrays.fill(buffer, 0.toByte())
        var i = 0
        while (i < emptyLen / 4096) {
            sink.write(buffer, 0, 4096)
            i++
        }
        sink.write(buffer, 0, emptyLen % 4096)
        sink.flush()
        sink.close()
    }

    @Throws(IOException::class)
    fun setConfig(config: AudioConfig) {
        this.config = config
        muxer = config.muxer
        sampleOffset = 0
        mixSettings.bgmPath = config.bgmPath
        mixSettings.noiseLevel = config.noiseLevel
        openSource(if (config.sourcePath != null) FileKey(config.sourcePath!!) else config.inputKey)
        noiseReducer = Mp4AudioDecoder(config.tempo, config.rate, config.pitch)
    }

    /**
     * True when any step needs the full PCM decode: mixer audio, trims, background audio or a
     * speed other than 1.
     */
    private val isNeedCreateCache: Boolean
        get() = (!config.mixer.audioInfos.isEmpty()
                || !config.sideMixer.audioInfos.isEmpty()
                || !Objects.isNull(config.trimInfos) && config.trimInfos!!.isNotEmpty()
                || config.bgmPath != null
                || config.speed != 1f)

    /**
     * Returns early, after stopping and releasing, when there is no audio track, no config, or the
     * thread was stopped while waiting.
     */
    override fun run() {
        if (audioTrackCount == 0 || !::config.isInitialized) {
            noiseReducer?.stop()
            release()
            Logger.h(TAG, "AudioProcessThread finished  audio tracks $audioTrackCount")
            return
        }
        try {
            Logger.h(TAG, "waitForEncoderIsReady")
            // Waits at most 8 s; the await result is ignored, so processing goes on after a
            // timeout.
            config.encoderReady.await(8000L, TimeUnit.MILLISECONDS)
            Logger.h(TAG, "EncoderIsReady")
        } catch (e: InterruptedException) {
            Logger.e(TAG, "AudioProcessThread Exception", e)
        }
        if (stopped) {
            noiseReducer?.stop()
            release()
            return
        }
        try {
            // Any exception is stored in error and sets completed to false instead of escaping
            // run.
            completed = if (isNeedCreateCache || needsTranscode) {
                runEncode()
            } else {
                passThrough()
                true
            }
        } catch (e: Exception) {
            completed = false
            error = e
            Logger.e(TAG, "AudioProcessThread", e)
        }
        noiseReducer?.stop()
        release()
        Logger.h(TAG, "AudioProcessThread finished")
    }

    /**
     * Rewrites the PCM without the bytes that fall in trim ranges, noting each output offset where
     * a cut joins audio. It then fades the volume in a window around each cut.
     */
    private fun muteRanges(pcm: String) {
        if (config.trimInfos == null || config.trimInfos!!.isEmpty()) return
        val buffer = ByteArray(config.channelCount * 2048)
        val trimInfos: MutableList<VideoTrimInfo> = ArrayList()
        for (videoTrimInfo in config.trimInfos!!) {
            trimInfos.add(
                VideoTrimInfo(
                    videoTrimInfo.ptsInUs + timeOffset,
                    videoTrimInfo.durationInUs,
                    videoTrimInfo.uuid
                )
            )
        }
        val cutOffsets: MutableList<Long> = ArrayList()
        val newPackFilePath = CacheDirProvider.cacheDir() + RandomIdGenerator.nextId() + ".pcm"
        val packSink = File(newPackFilePath).sink().buffer()
        val packSource = File(pcm).source().buffer()
        var num: Long = 0
        var sampleOffset: Long = 0
        var len: Long
        while (packSource.read(buffer).let { len = it.toLong(); it > 0 } && !stopped) {
            // Block bounds in microseconds, using integer arithmetic. For example, 8192 bytes of
            // stereo at 44100 gives 8192 / 2 * 1000000 / 2 / 44100 = 46439.
            val startTime = sampleOffset / config.channelCount * 1000000 / 2 / sampleRate
            sampleOffset += len.toLong()
            val endTime = sampleOffset / config.channelCount * 1000000 / 2 / sampleRate
            val lastRange = Range(startTime, endTime)
            var offset: kotlin.Pair<Long?, Long>? = null
            for (trimInfo in trimInfos) {
                // Empty or inverted ranges are skipped. Only the first overlapping trim per block
                // is applied, because each matching case breaks.
                if (trimInfo.ptsInUs >= trimInfo.endTimeInUs) continue
                val range =
                    Range(trimInfo.ptsInUs, trimInfo.endTimeInUs)
                if (range.contains(lastRange.lower) || range.contains(lastRange.upper) || lastRange.contains(
                        range.lower
                    ) || lastRange.contains(range.upper)
                ) {
                    val start = trimInfo.ptsInUs
                    val end = trimInfo.endTimeInUs
                    // A block inside the trim gets (-1, -1); second is not positive, so nothing is
                    // written.
                    if (!(lastRange.lower >= start && lastRange.lower < end && lastRange.upper >= start && lastRange.upper < end)) {
                        if (lastRange.contains(start) || lastRange.contains(end)) {
                            if (lastRange.upper > end) {
                                val endCutChannelSize =
                                    ((end - lastRange.lower) * config.channelCount * sampleRate / 1E6).toLong() * 2 shr config.channelCount shl config.channelCount
                                // The trim ends inside the block, so only the tail after end is
                                // kept.
                                offset = kotlin.Pair(
                                    endCutChannelSize,
                                    len - endCutChannelSize
                                )
                                break
                            } else if (start < lastRange.upper && start > lastRange.lower) {
                                val startCutChannelSize =
                                    ((start - lastRange.lower) * config.channelCount * sampleRate / 1E6).toLong() * 2 shr config.channelCount shl config.channelCount
                                // The trim starts inside the block, so only the head before start
                                // is kept.
                                offset =
                                    kotlin.Pair(0L, startCutChannelSize)
                                break
                            }
                        } else {
                            offset = kotlin.Pair(-1L, -1L)
                            break
                        }
                    } else {
                        offset = kotlin.Pair(-1L, -1L)
                        break
                    }
                }
            }
            if (offset == null) {
                packSink.write(buffer, 0, len.toInt())
                num += len
            } else if (offset.second > 0) {
                val offsetB = offset.first!!.toInt()
                val lenB = offset.second.toInt()
                packSink.write(buffer, offsetB, lenB)
                if (offsetB == 0) {
                    cutOffsets.add((num + lenB))
                } else {
                    cutOffsets.add(num)
                }
                num += lenB
            }
        }
        packSource.close()
        packSink.flush()
        packSink.close()
        val file = File(pcm)
        val fromFile = File(newPackFilePath)
        // The trimmed data replaces the original file, then the temp copy is deleted.
        copyFile(fromFile, file)
        fromFile.delete()

        // 在每个裁剪点附近做音量渐变
        val channelCount = config.channelCount
        // The window spans 2 * frameSize frames, centred on the cut. For example, stereo with
        // frameSize 1323 gives halfLen 10584 and size 5292.
        val halfLen = frameSize * 2 * channelCount * 2
        var tempBuffer = ByteArray(halfLen)
        val bytesPerFrame = 2 * channelCount
        val size = halfLen / 2
        try {
            RandomAccessFile(pcm, "rw").use { raf ->
                for (cutOffset in cutOffsets) {
                    val blockSize = tempBuffer.size
                    var realSize = blockSize.toLong()
                    val fadeStart: Long
                    // Near the file start the window is clipped. fadeStart moves the curve index
                    // so the cut still falls at the curve's midpoint.
                    fadeStart = if (cutOffset - size < 0) {
                        val bytesBeforeStart = size - cutOffset
                        realSize = blockSize - bytesBeforeStart
                        (blockSize - realSize) / bytesPerFrame
                    } else {
                        0
                    }
                    val startVolumeP = (cutOffset - size).coerceAtLeast(0)
                    raf.seek(startVolumeP)
                    val read = raf.read(tempBuffer, 0, realSize.toInt())
                    val pcmStream = ShortArray(tempBuffer.size / 2).also { ByteBuffer.wrap(tempBuffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(it) }
                    for (i in 0 until read / bytesPerFrame) {
                        // The gain is 1 at i = 0, since (2 + 1) / 3 = 1. At i = frameSize (the
                        // cut) it is -1/3, clamped to 0, and at 2 * frameSize it is 1 again.
                        // Samples are silent wherever the cosine exceeds 0.5.
                        var value = (kotlin.math.cos((i + fadeStart).toInt() * 1.0 / frameSize * Math.PI + Math.PI) * -2.0 + 1.0) / 3.0
                        if (value < 0) value = 0.0
                        val fade = value.toFloat()
                        for (j in 0 until channelCount) {
                            val channelId = i * channelCount + j
                            pcmStream[channelId] = (pcmStream[channelId] * fade).toInt().toShort()
                        }
                    }
                    tempBuffer = ByteArray(pcmStream.size * 2).also { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcmStream) }
                    raf.seek(startVolumeP)
                    // Only the bytes that were read are written back, so the file never grows.
                    raf.write(tempBuffer, 0, read)
                }
            }
        } catch (e: IOException) {
            // If this fails, the cuts stay in the file without fades.
            e.printStackTrace()
        }
    }

    /**
     * The sink truncates toFile, so its old contents are fully replaced.
     */
    private fun copyFile(fromFile: File, toFile: File) {
        fromFile.source().buffer().use { source ->
            toFile.sink().buffer().use { sink ->
                sink.writeAll(source)
            }
        }
    }

    companion object {
        private val TAG: Tag = Tag.Codec
    }
}
