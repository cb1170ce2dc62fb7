/*
 * Collects analytics events in memory, appends them to a daily batch file on external storage, and
 * uploads the finished batch files. Events enter through enqueueEvent as a pair of metadata JSON
 * and event JSON. aggregateBiData drains that queue into the current .BATCH file, and
 * rolloverBatchFile renames that file to a numbered name once it reaches about 512 KiB, or when an
 * upload is requested. Lifecycle callbacks drive the flow: resume records a session event and
 * starts timers, and pause closes out the session duration, serializes pending events and
 * aggregates. All state lives in the companion object, so every instance shares one queue, one
 * batch file and one session.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import android.util.Pair
import com.rennovel.foundation.bi.AggregatedAppInstallEvent
import com.rennovel.foundation.bi.AnalyticMetadata
import com.rennovel.foundation.bi.AppInstallEvent
import com.rennovel.foundation.bi.AppSessionEvent
import com.rennovel.foundation.bi.EnterBackgroundEvent
import com.rennovel.foundation.bi.ErrorInfo
import com.rennovel.foundation.log.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

/**
 * Registered as a lifecycle observer and a network listener, so that foreground, background,
 * screen-off, shutdown and connectivity changes each flush the in-memory queue to disk.
 */
class BiEventAggregator : NetworkListener(), Serializable, LifecycleObserver {

    fun enqueueEvent(event: Trackable, eventJSon: String) {
        val name = event.id
        val category = event.type
        val customTextForEvent = event.customizedIndex

        // The metadata name joins customizedIndex and yearAndMonth with a dot. For a name starting
        // with "debug.", the last three characters are then dropped, so "debug.ab.123456" would
        // become "debug.ab.123".
        var fullName = "$customTextForEvent.${event.yearAndMonth}"
        if (fullName.startsWith("debug.")) {
            fullName = fullName.dropLast(3)
        }
        val metadata = AnalyticMetadata.Metadata(
            fullName,
            name,
            category,
            event.parentId
        )
        val eventMetadata = AnalyticMetadata(metadata)

        // The non-null assertion makes a failed metadata serialization throw here, before anything
        // is queued.
        val metaJson: String =
            JsonUtils.toJson(AnalyticMetadata::class.java, eventMetadata)!!
        val entry = Pair(metaJson, eventJSon)
        // Events whose class carries the SensitiveData annotation are dropped after their metadata
        // has been built, so they never reach the batch file.
        if (event.javaClass.getAnnotation(
                SensitiveData::class.java
            ) != null
        ) {
            Logger.debugf(kTag, "SensitiveData <%s> not sent.", event.javaClass.simpleName)
            return
        }
        // Only queued in memory; nothing touches disk until aggregateBiData polls this queue.
        inMemoryEvents.add(entry)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppBackgrounded() {
        // Both timers are stopped first, so no session tick runs while the app is in the
        // background.
        heartbeatTimer?.cancel()
        heartbeatTimer = null
        inactivityTimer?.cancel()
        inactivityTimer = null
        val event = EnterBackgroundEvent()
        Logger.debug(kTag, "onAppBackgrounded")
        // Adds the foreground time since the last resume to the session duration. Resetting
        // lastResumedMs to 0 lets the next onAppForegrounded record a fresh start. For example, a
        // resume at uptime 5000 and a pause at 65000 add 60000 ms.
        if (lastResumedMs > 0) {
            appSessionEvent.duration += (SystemClock.uptimeMillis() - lastResumedMs)
            lastResumedMs = 0
        } else {
            Logger.warn(kTag, "lastTimeResumedMs == 0")
        }

        // The queue is iterated, not drained, so the same pending events are serialized and
        // enqueued again on every pause.
        for (eventItem in pendingEvents) {
            val event = eventItem.first
            val type = eventItem.second
            if (event is BaseEvent) {
                // The page is the last entry of pages, or "unknown" when the list is empty. The
                // uid is only overwritten when a real stored user id exists.
                event.currentPage = if (pages.isNotEmpty()) pages[pages.size - 1] else "unknown"
                event.channel = null
                if (!userId.isNullOrEmpty() && userId != "unknown") {
                    event.uid = userId
                }
            }

            // Serialized with the Type stored alongside the event rather than its runtime class.
            val baseEventJsonString = JsonUtils.toJsonType(event, type)!!
            enqueueEvent(event, baseEventJsonString)

            val baseEvent = eventItem.first
            if (baseEvent is AppInstallEvent) {
                val installEvent = baseEvent
                val aggregatedAppInstallEvent: AggregatedAppInstallEvent =
                    AggregatedAppInstallEvent()
                aggregatedAppInstallEvent.session = installEvent.session
                aggregatedAppInstallEvent.upgrade = installEvent.upgrade
                aggregatedAppInstallEvent.apiLevel = installEvent.apiLevel
                val settings: AppInstallEvent.Settings = installEvent.settings
                val i = AppInstallEvent.Settings(
                    settings.developerMode, settings.noActivity,
                    settings.rooted, settings.isEmulator
                )
                aggregatedAppInstallEvent.settings = i
            }
        }

        // Geo fields are copied onto each listener only when a location has already been fetched.
        // Otherwise the listeners keep their old values.
        for (metrics in NetworkConfig.eventListeners) {
            val location = LocationHolder.geoLocation
            if (location != null) {
                metrics.ipCity = location.city
                metrics.ipCountry = location.country
                metrics.ipRegion = location.region
            }
        }

        // Aggregation rolls the batch file over only when the network is up, so that
        // uploadBiEvents has a finished file to send.
        aggregateBiData(networkAvailable)

        if (networkAvailable) {
            uploadBiEvents()
        }
        // The closing session event is enqueued after aggregation has run, so it stays in memory
        // until the next aggregation.
        val appSessionJsonString: String? =
            JsonUtils.toJson(
                AppSessionEvent::class.java,
                appSessionEvent
            )
        if (appSessionJsonString != null) {
            enqueueEvent(appSessionEvent, appSessionJsonString)
        } else {
            Logger.warn(kTag, "Failed to serialize the type: " + AppSessionEvent::class.java)
        }
        // Persisting abnormalExit=false marks a clean exit. onAppForegrounded sets it back to
        // true, so a process that dies before the next pause leaves true in storage.
        appSessionEvent.abnormalExit = false
        MmkvStorage.putValue(
            "APP_SESSION_KEY",
            appSessionEvent, AppSessionEvent::class.java
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppForegrounded() {
        Logger.debug(kTag, "onAppForegrounded")
        // The session event is enqueued with its current flags before abnormalExit is switched to
        // true below.
        val appSessionJsonString: String? =
            JsonUtils.toJson(
                AppSessionEvent::class.java,
                appSessionEvent
            )
        if (appSessionJsonString != null) {
            enqueueEvent(appSessionEvent, appSessionJsonString)
        } else {
            Logger.warn(kTag, "Failed to serialize the type: " + AppSessionEvent::class.java)
        }
        appSessionEvent.abnormalExit = true
        MmkvStorage.putValue(
            "APP_SESSION_KEY",
            appSessionEvent, AppSessionEvent::class.java
        )

        // The start time is recorded only if none is pending, so a second resume without a pause
        // keeps the earlier start.
        if (lastResumedMs == 0L) {
            lastResumedMs = SystemClock.uptimeMillis()
            Logger.verbosef(kTag, "onActivityResumed lastTimeResumedMs:%d", lastResumedMs)
        }

        // Any timers left from a previous resume are cancelled, so that only one pair of timers
        // runs at a time.
        heartbeatTimer?.let {
            it.cancel()
            heartbeatTimer = null
            inactivityTimer?.cancel()
            inactivityTimer = null
        }

        // The first timer fires after 10 s and then every 10 s. The second fires every 2 minutes
        // (120000 ms), also starting after one period.
        heartbeatTimer = Timer()
        heartbeatTimer?.schedule(SessionTimerTask(0), 10000, 10000)
        inactivityTimer = Timer()
        inactivityTimer?.schedule(SessionTimerTask(1), 2 * 60 * 1000, 2 * 60 * 1000)
    }

    override fun onStateChanged(oldState: Int, newState: Int) {
        // Only screen-off and shutdown are acted on; every other state is ignored.
        when (newState) {
            NetworkMonitor.STATE_SCREEN_OFF -> onScreenOff()
            NetworkMonitor.STATE_SHUTDOWN -> onSystemShutdown()
        }
    }

    /**
     * Writes queued events to disk without rolling the batch file over or uploading.
     */
    fun onScreenOff() {
        Logger.debug(kTag, "Screen is off")
        aggregateBiData(uploadBiEvents = false)
    }

    fun onSystemShutdown() {
        Logger.debug(kTag, "System shutting down")
        aggregateBiData(uploadBiEvents = false)
    }

    fun onSignalLevel(signalLevel: Int, signalStrength: Int) {
    }

    /**
     * The geo lookup is launched in the background and not awaited, so this round of aggregation
     * and upload may run before a location arrives.
     */
    override fun onNetworkChanged(context: Context, available: Boolean) {
        networkAvailable = available
        Logger.debugf(kTag, "onNetworkAvailable: %b", available)
        if (available) {
            if (LocationHolder.geoLocation == null) {
                AppScopes.background.launch { LocationHolder.fetchGeoLocation() }
            }
            aggregateBiData(true)
            uploadBiEvents()
        }
    }

    companion object {
        val kTag: Log.Tag = Log.Tag.Intelligence
        private const val BI_DIR = "bi"

        /**
         * Aggregation is skipped when free space in the BI directory is below 512 KiB (524288
         * bytes).
         */
        private val BI_WRITE_ERROR_THRESHOLD_BYTES: Long = 512 * 1024
        /**
         * Compared against currentBatchSize, which counts string characters rather than encoded
         * bytes.
         */
        private const val MAX_BATCH_SIZE = 512 * 1024
        private val sessionId: String = DeviceIds.createSessionId()

        /**
         * One session event per process, built around a session id created once at class load.
         */
        internal val appSessionEvent = AppSessionEvent(sessionId)

        var lastResumedMs: Long = 0

        private val pendingEvents =
            ConcurrentLinkedQueue<Pair<Trackable, Type>>()

        private var networkAvailable: Boolean = false

        private val biDirectoryFile: File by lazy {
            File(StorageFolders.externalFolder, BI_DIR).apply { mkdirs() }
        }

        private val inMemoryEvents = ConcurrentLinkedQueue<Pair<String, String>>()

        /**
         * The date prefix is computed once on first use. A process that runs past midnight keeps
         * writing under the earlier date.
         */
        private val batchFileNamePrefix: String by lazy {
            SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        }

        private val currentBatchFilePath: String by lazy {
            "${getBiDirectory().absolutePath}/${batchFileNamePrefix}.BATCH"
        }

        /**
         * Opened when the companion object is initialized. currentBatchSize starts at 0 whatever
         * the file already holds.
         */
        private var currentBatchFile: MappedFile = MappedFile(File(currentBatchFilePath))
        private var currentBatchSize: Long = 0

        /**
         * uploadBiEvents only starts a round when this is 0, and then sets it to the number of
         * files in that round.
         */
        val pendingUploadCount = AtomicInteger(0)

        /**
         * Where batch files the server refused as corrupted are moved, out of the upload.
         */
        val deferredUploader = lazy { File(getBiDirectory(), "corrupted") }

        /**
         * Read from storage once at class load; later changes to the stored id are not seen here.
         */
        val userId: String =
            MmkvStorage.getStored(
                "USER_ID_KEY",
                "unknown"
            ) as String

        private val pages = CopyOnWriteArrayList<String>()

        var dailyRetentionCount: Long =
            MmkvStorage.getStored(
                "USER_RETENTION_DAILY_KEY",
                0L
            ) as Long

        private var heartbeatTimer: Timer? = null
        private var inactivityTimer: Timer? = null

        /**
         * A guard that lets only one aggregateBiData run at a time. A call that loses the race
         * returns at once and leaves its events queued for the next call.
         */
        private val aggregating = AtomicBoolean()

        @JvmStatic
        fun applyGeoLocation() {
            for (eventItem in pendingEvents) {
                val baseEvent = eventItem.first
                // Only events of type ClientInfoBase are updated.
                if (baseEvent is ClientInfoBase) {
                    val clientInfo = baseEvent
                    val loc = LocationHolder.geoLocation
                    if (loc != null) {
                        clientInfo.ipAddress = loc.ip
                        clientInfo.ipCity = loc.city
                        clientInfo.ipRegion = loc.region
                        clientInfo.ipCountry = loc.country
                    }
                    // countryName is set to null when no location is known, while the IP fields
                    // keep their earlier values.
                    val country: String? = if (loc != null) loc.country else null
                    clientInfo.countryName = country
                }
            }
        }

        @JvmStatic
        fun aggregateBiData(uploadBiEvents: Boolean) {
            // Returns before any rollover when nothing is queued, even when an upload was
            // requested and the batch file already holds data.
            if (inMemoryEvents.isEmpty()) {
                return
            }
            if (!aggregating.compareAndSet(false, true)) {
                return
            }
            // The guard flag must be cleared on this early return, otherwise every later
            // aggregation would be skipped.
            if (getBiDirectory().freeSpace < BI_WRITE_ERROR_THRESHOLD_BYTES) {
                reportError(
                    LogLevel.ERROR,
                    kTag,
                    "BI_DISK_FULL: ${getBiDirectory().freeSpace} bytes left."
                )
                aggregating.set(false)
                return
            }
            Logger.debug(kTag, "aggregateBiData - current in memory data count ${inMemoryEvents.size}")
            try {
                var count = 0
                var eventInfo: Pair<String, String>?
                while (inMemoryEvents.poll().also { eventInfo = it } != null) {
                    // The size is checked before each write, so a batch can exceed MAX_BATCH_SIZE
                    // by one event. For example, at 524000 characters the next 600-character event
                    // is still written, and the event after it triggers the rollover.
                    if (currentBatchSize >= MAX_BATCH_SIZE) {
                        rolloverBatchFile()
                        Logger.debugf(kTag, "Aggregate %d events.", count)
                        count = 0
                    }

                    val metaJson = eventInfo!!.first
                    val eventJson = eventInfo!!.second
                    writeEventLine(currentBatchFile, metaJson, eventJson)
                    currentBatchSize += metaJson.length + eventJson.length

                    count++
                }

                // The rollover gives the batch file its numbered name, so it can be picked up by
                // the upload that follows.
                if (uploadBiEvents && currentBatchSize > 0) {
                    Logger.debugf(kTag, "rolloverBatchFile: %d", currentBatchSize)
                    rolloverBatchFile()
                }
            } catch (e: Exception) {
                Logger.error(kTag, "Error when aggregating BI data ", e)
                reportError(LogLevel.ERROR, kTag, "BI_AGGREGATION_ERROR: $e")
            } finally {
                aggregating.set(false)
            }
        }

        @JvmStatic
        fun getBiDirectory(): File {
            return biDirectoryFile
        }

        @JvmStatic
        fun nextBatchIndex(): Int {
            // Batches are the numbered files for the current date prefix; the open .BATCH file is
            // excluded.
            val batches = getBiDirectory()
                .listFiles(FilenameFilter { _: File, name: String ->
                    name.startsWith("$batchFileNamePrefix.") && !name.endsWith(
                        ".BATCH"
                    )
                })
            // With no numbered files the first index is 0. After that, each call returns one more
            // than the highest index found, so files 1 and 4 lead to 5.
            if (batches.isNullOrEmpty()) {
                return 0
            }
            var batchIndex = 0
            for (i in batches.indices) {
                val filename = batches[i].name
                if (filename.length > "yyyyMMdd".length) {
                    val startIdx = "yyyyMMdd".length + 1
                    // Parses everything after the eight-character date and its dot. A non-numeric
                    // suffix throws NumberFormatException, which rolloverBatchFile catches.
                    batchIndex = max(batchIndex, filename.substring(startIdx).toInt())
                }
            }
            // The next batch index.
            batchIndex += 1
            Logger.debugf(
                kTag,
                "%s: Next batch index: %d",
                batchFileNamePrefix,
                batchIndex
            )
            return batchIndex
        }

        @JvmStatic
        fun reportError(level: LogLevel, tag: Log.Tag, message: String) {
            // The debug log always uses the Debug tag, while the posted ErrorInfo carries the
            // caller's tag.
            DebugLog.dispatcher.logMessage(level.value, Log.Tag.Debug, message)
            AppEventBus.post(ErrorInfo(level.value, tag.toString(), message, false), ErrorInfo::class.java)
        }

        @JvmStatic
        fun rolloverBatchFile() {
            try {
                // The file must be closed before it is renamed. It is then reopened at the same
                // .BATCH path so writing can continue.
                currentBatchFile.close()
                // Move the current batch file to its numbered name.
                val newFileName = "${batchFileNamePrefix}.${nextBatchIndex()}"
                val newFile = File(getBiDirectory(), newFileName)
                if (File(currentBatchFilePath).renameTo(newFile)) {
                    Logger.debugf(kTag, "rolloverBatchFile -> %s (%d bytes)", newFileName, newFile.length())
                } else {
                    Logger.errorf(kTag, "Fail to move the batched file to %s", newFileName)
                }
                // A fresh file is opened and the size is reset even when the rename failed.
                currentBatchFile = MappedFile(File(currentBatchFilePath))
                currentBatchSize = 0L
            } catch (e: Exception) {
                reportError(LogLevel.ERROR, kTag, "BI_ROLLOVER_ERROR: $e")
            }
        }

        @JvmStatic
        fun uploadBiEvents() {
            val files = getBiDirectory().listFiles(UploadFileFilter())
            if (files != null && files.isNotEmpty()) {
                // The compare-and-set allows only one upload round at a time. A call made while
                // the counter is non-zero only logs and returns.
                if (!pendingUploadCount.compareAndSet(0, files.size)) {
                    Logger.infof(kTag, "Uploading in process:%d", pendingUploadCount.get())
                    return
                }
                Logger.infof(kTag, "Uploading Bi Events: %d", files.size)
                for (file in files) {
                    Logger.debugf(kTag, "Uploading Bi Event: %d", file.length())
                    // Each file gets its own callback and is sent as an asynchronous request, so
                    // this method returns before any response arrives.
                    val callback: UploadCallback<Unit> = BulkUploadCallback(file)
                    val requestBody = file.asRequestBody(NetworkConfig.bulkContentType)
                    (ServiceFactory.statsService() as BulkUploadApi).postBulk(requestBody).enqueue(callback.handler)
                    Logger.verbosef(kTag, "UploadBiEventJob: %s", file.name)
                }
                return
            }
            Logger.info(kTag, "No BI events to upload")
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeEventLine(
            currentBatchFile: MappedFile,
            eventMetaData: String,
            toJson: String
        ) {
            try {
                // Write the event metadata and event content in the batch file.
                currentBatchFile.writeString(eventMetaData)
                currentBatchFile.writeString("\n")
                // The event JSON is written without its closing brace, followed by a "$s" field
                // and a new brace. For example, {"a":1} (7 UTF-8 bytes) becomes {"a":1,"$s":207}.
                if (toJson.endsWith("}")) {
                    // Append the UTF-8 byte length of the event, plus 200, as the "$s" field.
                    val utf8Length = toJson.toByteArray(StandardCharsets.UTF_8).size
                    currentBatchFile.writeString(toJson.substring(0, toJson.length - 1))
                    currentBatchFile.writeString(",\"\$s\":")
                    currentBatchFile.writeString((utf8Length + 200).toString())
                    currentBatchFile.writeString("}")
                } else {
                    Logger.warnf(kTag, "Unexpected JSON doesn't end with }: %s", toJson)
                    // Anything that is not a JSON object is written unchanged, without the size
                    // field.
                    currentBatchFile.writeString(toJson)
                }
                currentBatchFile.writeString("\n")
            } catch (e: IOException) {
                // A disk-full error gets an extra report with the free space of the external
                // folder, in addition to the general write-error report.
                if (e.message?.contains("ENOSPC") == true) {
                    val extFolder: File = StorageFolders.externalFolder!!
                    if (!extFolder.exists()) {
                        extFolder.mkdirs()
                    }
                    reportError(
                        LogLevel.ERROR,
                        kTag,
                        "BI_WRITE_ERROR: ENOSPC(${extFolder.freeSpace})"
                    )
                }
                reportError(LogLevel.ERROR, kTag, "BI_WRITE_ERROR: $e")
                // Rethrown so that aggregateBiData stops its loop and reports the aggregation
                // error.
                throw e
            }
        }
    }
}
