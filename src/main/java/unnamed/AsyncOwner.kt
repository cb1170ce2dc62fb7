/*
 * Runs one cloud denoise job end to end: it turns the source audio into an AAC file, uploads it,
 * submits a denoise request, polls for a download URL and downloads the result to the task's
 * output path. Stereo mp4a sources go through convertToAac; every other source is decoded to PCM
 * and re-encoded into AAC with QueuedAacEncoder and a MediaMuxer. The cancelled flag is checked
 * between the network steps and inside polling, and a user cancel ends the job with a false result
 * instead of an exception. Polling fills downloadProgress and the download fills encodeProgress,
 * and reportProgress blends the two into currentTask's onProgress callback.
 */
package unnamed

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.request.CloudAudioDenoiseRequest
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.ByteString.Companion.encodeUtf8

/**
 *
 * This class manages a denoise task and performs 2 tasks:
 * - Upload file, submit denoise request, download url and polling
 * - Report progress from denoise task and download task
 *
 */
class AsyncOwner {
    /**
     * Set by denoise before any work starts, so reportProgress reaches this task's onProgress
     * callback; while it is null, progress is dropped.
     */
    var currentTask: DenoiseRequest? = null
    /**
     * Holds the ResumableDownloader created by the latest downloadFile call.
     */
    var downloader: ResumableDownloader? = null
    /**
     * Created on first use through ApiServiceFactory and then reused for upload, submit and status
     * queries.
     */
    val api: CloudDenoiseService by lazy { ApiServiceFactory.create(CloudDenoiseService::class.java) }

    /**
     * Once true, throwIfCancelled raises UserCancelled, polling returns null, and denoise returns
     * false.
     */
    var cancelled = false
    /**
     * Written by pollDenoiseStatus and given weight 0.6 in reportProgress.
     */
    var downloadProgress = 0f
    /**
     * Written by the download's progress listener and given weight 0.4 in reportProgress.
     */
    var encodeProgress = 0f

    /**
     * Returns true when the denoised file was downloaded and false when the job was cancelled.
     * Failures throw DenoiseException, and a user cancel is swallowed. The cached AAC upload file
     * is deleted on every exit path.
     */
    @Throws(DenoiseException::class)
    suspend fun denoise(task: DenoiseRequest): Boolean {
        currentTask = task
        val sourcePath = task.path
        val audioInfo = VideoMedia.getAudioInfo(MediaExtractor(), sourcePath)
        // Only an mp4a track with exactly two channels skips decoding; mono or other codecs take
        // the PCM path.
        val file: String? = if (audioInfo.mimeType.startsWith("audio/mp4a") && audioInfo.channelCount == 2L) {
            convertToAac(sourcePath)
        } else {
            // Decode the audio track to PCM, then encode the PCM into an AAC file
            val format = MediaExtractor().run { setDataSource(sourcePath); findAudioTrack().also { release() } }!!
            val channelCount = format.getInteger("channel-count")
            val sampleRate = format.getInteger("sample-rate")
            // The key mixes in a random id, so each call gets its own .pcm and .aac cache names.
            val fileKey = buildFileKey(sourcePath)
            val decoder = Mp4AudioDecoder(null)
            val pcmPath = StorageFolders.cacheFolder.path + "/" + fileKey + ".pcm"
            val aacPath = StorageFolders.cacheFolder.path + "/" + fileKey + ".aac"
            decoder.tempo = 0.0
            decoder.rate = 0.0
            decoder.pitch = 0.0
            decoder.outputChannelMode = channelCount
            // A failed decode makes the file value null, which is later reported as
            // UnableExtractAudioFile.
            if (!decoder.decodeFileToFile(null, sampleRate, false, sourcePath, pcmPath)) {
                null
            } else {
                val pcmFile = File(pcmPath)
                val m4aFile = File(aacPath)
                val trackHolder = TrackHolder()
                val encodeTag = PcmToM4a.tag
                // These are passed to the writer as one-element arrays, which can be updated in
                // place.
                val presentationTimeUs = longArrayOf(0L)
                val trackIndex = intArrayOf(0)
                var encoded = false
                if (pcmFile.exists()) {
                    if (m4aFile.exists()) {
                        m4aFile.delete()
                    }
                    // 16-bit samples: bytes / 2 / channels gives the frame count
                    val durationUs = pcmFile.length() / 2L / channelCount * 1E6
                    // Dividing frames×1e6 by the sample rate gives microseconds, so this holds the
                    // duration in µs, not a frame count: 10 s of 44.1 kHz stereo is 1,764,000
                    // bytes → 441,000 frames → 10,000,000.
                    val frameCount = (durationUs / sampleRate).toInt()
                    // Duration in µs of one 1024-sample AAC frame; at 44100 Hz, 1,024,000,000 /
                    // 44100 = 23219 after integer division.
                    val frameDurationUs = 1024000000 / sampleRate
                    // If the muxer cannot be created, the error is logged and encoding is skipped,
                    // so encoded stays false.
                    val muxer = try {
                        MediaMuxer(m4aFile.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                    } catch (e: IOException) {
                        Logger.e(encodeTag, "pcmToM4a", e)
                        null
                    }
                    if (muxer != null) {
                        val writer = EncodedSampleWriter(
                            presentationTimeUs,
                            trackHolder,
                            frameCount,
                            frameDurationUs,
                            muxer,
                            trackIndex
                        )
                        try {
                            val stream: InputStream = FileInputStream(pcmFile)
                            // Counted down by the encoder's completion callback and awaited after
                            // the end-of-stream buffer is queued.
                            val latch = CountDownLatch(1)
                            var encoder: QueuedAacEncoder? = null
                            try {
                                encoder = QueuedAacEncoder(sampleRate, channelCount, { latch.countDown() }, writer)
                                encoder.start()
                                // Six rotating input buffers of 2048 bytes each
                                val buffers = Array(6) { PcmBuffer(2048) }
                                var index = 0
                                while (true) {
                                    // Buffers are reused round-robin, so a slot is refilled six
                                    // reads later; this relies on the encoder having consumed it
                                    // by then.
                                    val buffer = buffers[index]
                                    val next = (index + 1) % 6
                                    val read = stream.read(buffer.data)
                                    if (read > 0) {
                                        // A short final read is zero-padded, so every queued
                                        // buffer carries a full 2048 bytes.
                                        if (read < 2048) {
                                            for (i in 0 until 2048 - read) {
                                                buffer.data[read + i] = 0
                                            }
                                        }
                                        buffer.size = 2048
                                        try {
                                            encoder.inputQueue.put(buffer)
                                        } catch (e: InterruptedException) {
                                            e.printStackTrace()
                                        }
                                    }
                                    if (read <= 0) {
                                        // Before the tail is queued, this waits in 40 ms steps
                                        // until at most two buffers remain in the queue.
                                        while (encoder.inputQueue.size > 2) {
                                            Thread.sleep(40L)
                                        }
                                        // Queue one buffer of silence, then the end-of-stream marker
                                        val silence = buffers[next]
                                        Arrays.fill(silence.data, 0.toByte())
                                        silence.size = 2048
                                        try {
                                            encoder.inputQueue.put(silence)
                                        } catch (e: InterruptedException) {
                                            e.printStackTrace()
                                        }
                                        val endOfStream = PcmBuffer(0)
                                        endOfStream.flags = 32
                                        try {
                                            encoder.inputQueue.put(endOfStream)
                                        } catch (e: InterruptedException) {
                                            e.printStackTrace()
                                        }
                                        // Blocks this thread until the encoder signals that it has
                                        // finished.
                                        latch.await()
                                        // On the normal path the codec is stopped and released
                                        // here and then nulled, so the finally block finds nothing
                                        // left to release.
                                        val codec = encoder.codec
                                        if (codec != null) {
                                            codec.stop()
                                            codec.setCallback(null)
                                            codec.release()
                                            encoder.codec = null
                                        }
                                        encoded = true
                                        break
                                    }
                                    index = next
                                }
                            } catch (e: Exception) {
                                Logger.e(encodeTag, "Encode error ", e)
                            } finally {
                                stream.close()
                                // Frees a codec left running when encoding stopped early
                                encoder?.codec?.release()
                                encoder?.codec = null
                            }
                        } catch (e: Exception) {
                            Logger.e(encodeTag, "Encode error ", e)
                        }
                        // Runs even when encoding failed; a stop error is logged and the output
                        // is treated as failed.
                        try {
                            muxer.stop()
                        } catch (e: Exception) {
                            encoded = false
                            Logger.d(
                                encodeTag,
                                "MediaMuxer stop error:" + e + " pcm:" + pcmFile.path + " m4a:" + m4aFile.path
                            )
                            Logger.e(encodeTag, "MediaMuxer stop error ", e)
                        } finally {
                            muxer.release()
                        }
                    }
                }
                // The PCM file is always removed, and the AAC file is kept only when encoding and
                // muxer stop both succeeded.
                deleteFile(pcmPath)
                if (encoded) aacPath else { deleteFile(aacPath); null }
            }
        }

        /** The upload file after converting to aac format */
        val uploadFilePath = file
            ?: throw DenoiseException(DenoiseErrorCode.UnableExtractAudioFile)

        /** Cached audio path, removed when the task ends */
        val outPath = uploadFilePath

        // Steps run strictly in order (upload, submit, poll, download), with a cancel check before
        // each one.
        try {
            throwIfCancelled()
            val remoteFileId =
                uploadFile(
                    uploadFilePath,
                )
            throwIfCancelled()
            val taskId = submitDenoiseRequest(remoteFileId)
            throwIfCancelled()
            val downloadUrl = pollDenoiseResult(task.path, taskId)

            // A null URL means polling ran out of attempts or saw the cancel flag; only the first
            // case is an error.
            if (downloadUrl == null) {
                if (!cancelled)
                    throw DenoiseException(DenoiseErrorCode.QueryUnknownError)
                else {
                    return false
                }
            }

            throwIfCancelled()
            downloadFile(downloadUrl, task.outputPath)
        } catch (e: DenoiseException) {
            // UserCancelled is absorbed so denoise can return false, and every other
            // DenoiseException propagates after the finally block runs.
            if (e.errorCode != DenoiseErrorCode.UserCancelled) {
                throw e
            }
        } finally {
            deleteFile(outPath)
        }
        // Reached only on success or a swallowed cancel.
        deleteFile(uploadFilePath)
        // False when the flag was set, even if the download itself finished.
        return !cancelled
    }

    @Throws(DenoiseException::class)
    fun throwIfCancelled() {
        if (cancelled) {
            throw DenoiseException(DenoiseErrorCode.UserCancelled)
        }
    }

    /**
     * Suspends until the downloader finishes or fails. A user-cancelled download counts as
     * finished, and other errors resume the caller with the exception.
     */
    suspend fun downloadFile(
        url: String,
        outputFile: String
    ) {

        suspendCancellableCoroutine<Unit> { con ->
            val updateProgress: (Float) -> Unit = { progress ->
                encodeProgress = progress
                reportProgress()
            }
            // The isActive guards make sure the continuation is resumed at most once, even if
            // several callbacks fire.
            val onFinished: () -> Unit = {
                if (con.isActive) con.resume(Unit)
            }
            val onFailed: (Throwable) -> Unit = { error ->
                if (con.isActive) con.resumeWithException(error)
            }
            val file = File(outputFile)
            downloader = ResumableDownloader().apply {
                sourceUrl = url
                this.outputFile = file
                progressListener = { progress -> updateProgress(progress) }
                errorListener = { error ->
                    if (error.type == DownloadErrorType.USER_CANCELED) onFinished() else onFailed(error)
                }
                finishCallback = { onFinished() }

                if (!resumeDir.exists()) {
                    resumeDir.mkdirs()
                }
                completionLatch = CountDownLatch(1)
                canceled.set(false)
                paused.set(false)
                // A partial temp file named by the MD5 hex of the URL sets the starting byte
                // count, which lets an earlier download resume.
                bytesDownloaded = File(resumeDir, "${sourceUrl.encodeUtf8().md5().hex()}.tmp").length()
                downloadJob = scope.launch { runDownload() }
                // Blocks the calling thread until the download job releases the latch.
                completionLatch?.await()
            }
        }
    }

    /**
     * Exports the source straight to a cache AAC file and returns its path, or null when the
     * export does not report ExportSuccess.
     */
    suspend fun convertToAac(
        uploadFile: String
    ): String? {
        val outPath = StorageFolders.cacheFolder.path + "/" + buildFileKey(uploadFile) + ".aac"

        val uploadWorker = AudioExportTask()
        uploadWorker.outputPath = outPath

        val pills = TaskInfo(uploadFile, File(outPath), -1, 0)

        val result = withContext(uploadWorker.context) { DeferredInvokeLambda(uploadWorker, pills) }

        return if (result == ExportSuccess) outPath else null
    }

    /**
     * The poll window is the media duration in ms plus 25 s, split into at most 20 attempts. For a
     * 60 s file the window is 85,000 ms, the count is capped at 20, and the interval is 4250 ms.
     * With no duration the window is 25,000 ms and the interval is 1250 ms.
     */
    suspend fun pollDenoiseResult(videoPath: String, taskId: String): String? {
        val duration = VideoMediaKt.getDurationFromPath(MediaMetadataRetriever(), videoPath)
        val pollWindowMs = (duration ?: 0L) + 25 * 1000L//extra 25s
        var pollTimes = (pollWindowMs / 1000L)
        if (pollTimes > 20) pollTimes = 20
        val pollingInterval = pollWindowMs / pollTimes
        return pollDenoiseStatus(taskId, pollTimes.toInt(), pollingInterval)
    }

    suspend fun pollDenoiseStatus(
        taskId: String,
        times: Int,
        delayInterval: Long,
    ): String? {
        // A non-positive attempt count returns null without querying.
        if (times <= 0) return null

        try {
            if (cancelled) return null
            var response = api.queryDenoiseStatus(taskId)

            var remainingTimes = times - 1
            while (true) {

                // A status other than the three handled ones just waits for the next attempt and
                // leaves progress unchanged.
                when (response.status) {
                    "done" -> {
                        downloadProgress = 1.0f
                        val downloadUrl = response.downloadUrl
                        reportProgress()
                        return downloadUrl
                    }

                    "processing" -> {
                        // Share of attempts used: with times = 20, the first "processing" reply
                        // gives 1/20 = 0.05.
                        downloadProgress = (times - remainingTimes) * 1.0f / times
                        reportProgress()
                    }

                    "failed" -> {
                        throw DenoiseException(DenoiseErrorCode.QueryAudioDenoiseFailed)
                    }
                }

                delay(delayInterval)

                // The post-decrement compares before decrementing, so the server is queried
                // exactly times times in total, each query followed by a delay.
                if (remainingTimes-- <= 0) {
                    return null
                }
                if (cancelled) return null

                response = api.queryDenoiseStatus(taskId)
            }

        } catch (ex: Exception) {
            // Domain and coroutine-cancellation exceptions pass through unchanged. Network
            // failures become QueryConnectionFailed, and anything else becomes QueryUnknownError
            // with the original message appended.
            if (ex is DenoiseException || ex is CancellationException) throw ex
            if (ex is SocketTimeoutException || ex is UnknownHostException || ex is ConnectionErrorException || ex is ConnectException) {
                throw DenoiseException(DenoiseErrorCode.QueryConnectionFailed)
            } else {
                val message = ex.message ?: "Query Exception"
                throw DenoiseException(
                    DenoiseErrorCode.QueryUnknownError.message + ":" + message,
                ).apply {
                    errorCode = DenoiseErrorCode.QueryUnknownError
                }
            }

        }
    }

    /**
     * Sends the uploaded file's remote path as audioFilePath and returns the server's task id,
     * which polling uses.
     */
    suspend fun submitDenoiseRequest(remoteFileId: String): String {
        val request = CloudAudioDenoiseRequest(audioFilePath = remoteFileId)

        val response = api.submitDenoise(request)
        return response.taskId
    }

    /**
     * Sends the file as the multipart field "file" under its own name and returns the server path
     * that submitDenoiseRequest needs.
     */
    suspend fun uploadFile(filePath: String): String {
        val file = File(filePath)
        val result = file.asRequestBody(NetworkConfig.octetStreamMediaType)
        val uploadFileBody = MultipartBody.Part.createFormData(
            name = "file",
            filename = file.name,
            body = result,
        )
        val uploadResponse = api.uploadFile(uploadFileBody)
        return uploadResponse.path
    }

    fun reportProgress() {
        // Weighted blend: a poll at 0.5 with no download progress reports 0.3, and both at 1.0
        // report 1.0.
        val rawProgress =
            (downloadProgress * 0.6f) + (encodeProgress * 0.4f)
        currentTask?.onProgress?.invoke(rawProgress)
    }

    companion object {
        private val tag = Log.Tag.Ads
        const val NO_PROGRESS = 0
        /**
         * Deletes the file only if it exists; a missing file is not an error.
         */
        fun deleteFile(filePath: String) {
            val file = File(filePath)
            if (file.exists()) file.delete()
        }

        /**
         * Returns the 32-character MD5 hex of the source, a random id and the current uid, with
         * "Unknown" used when no user is signed in.
         */
        fun buildFileKey(source: String): String {
            val userId = UserSessionManager.currentUser?.uid?.toString() ?: "Unknown"
            val safeName = (source + RandomIdGenerator.nextId() + userId).encodeUtf8().md5().hex()
            return safeName
        }
    }
}
