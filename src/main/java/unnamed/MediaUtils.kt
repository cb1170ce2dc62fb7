package unnamed

import android.content.ComponentName
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.text.TextUtils
import android.util.Log
import android.util.Size
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.rennovel.base.util.Constant
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.bi.EditorFocusIndexOutOfBounds
import com.rennovel.vlogger.android.clip.entity.project.AudioClip
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Clip
import com.rennovel.vlogger.android.clip.entity.project.GifClip
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import com.rennovel.vlogger.android.view.compose.FteLayout
import java.io.File
import java.security.MessageDigest
import java.util.AbstractList
import java.util.Collections
import java.util.RandomAccess
import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import java.util.UUID
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * @return the aspect ratio w/h for the given shot video metadata.
 * */
fun ShotVideoMetadata.getAspectRatio() = getDisplaySize().let { it.width * 1f / it.height }

/**
 * Extracts the 5-bit segment of [value] that starts at bit [shift].
 * */
fun bitSegment(value: Int, shift: Int): Int = value shr shift and 0x1f

/**
 * @returns true if it's a landscape video.
 * */
fun ShotVideoMetadata.isLandscape(): Boolean = getAspectRatio() > 1f

/**
 * Loads the providers of [service]: on Android the given classes are instantiated directly,
 * elsewhere [ServiceLoader] is used. Unavailable providers are dropped and the rest is sorted
 * in descending order.
 * */
fun <T> loadProviders(
    service: Class<T>,
    hardcodedProviders: List<Class<*>>,
    classLoader: ClassLoader?,
    priority: ProviderPriority,
): List<T> {
    // Passing false loads the class without running its static initializers. Finding the class is
    // what marks the runtime as Android.
    val isAndroid = try {
        Class.forName("android.app.Application", false, classLoader)
        true
    } catch (e: Exception) {
        false
    }
    val candidates: Iterable<T> = if (isAndroid) {
        val instances = ArrayList<T>()
        for (providerClass in hardcodedProviders) {
            val instance: T? = try {
                // Each listed provider needs a public no-argument constructor.
                providerClass.asSubclass(service).getConstructor().newInstance()
            } catch (e: ClassCastException) {
                // A class that is not a subtype of the service is skipped. Any other failure
                // aborts the whole load.
                null
            } catch (e: Throwable) {
                throw ServiceConfigurationError(
                    String.format("Provider %s could not be instantiated %s", providerClass.name, e),
                    e
                )
            }
            if (instance != null) instances.add(instance)
        }
        instances
    } else {
        val loader = ServiceLoader.load(service, classLoader)
        // If the given class loader finds no provider, the default class loader is tried.
        if (!loader.iterator().hasNext()) ServiceLoader.load(service) else loader
    }
    val available = ArrayList<T>()
    for (candidate in candidates) {
        if (priority.isAvailable(candidate)) available.add(candidate)
    }
    // The reversed comparator puts the highest-priority provider first.
    Collections.sort(available, Collections.reverseOrder(ProviderComparator(priority, 8)))
    return Collections.unmodifiableList(available)
}

/**
 * Get the max dimension.
 * */
val ShotVideoMetadata.maxDimension get() = width.coerceAtLeast(height)

/**
 * @return the MD5 digest of the UTF-8 bytes of this string.
 * */
fun String.md5Bytes(): ByteArray = MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))

fun newArrayList(vararg elements: Any?): ArrayList<Any?> {
    val length = elements.size
    SizeChecks.checkNonnegative(length, "arraySize")
    // Capacity is 5 plus the size plus a tenth of it, so 20 elements give 27. The sum is computed
    // in Long to avoid Int overflow.
    val capacity = SizeChecks.saturatedCast(length + 5L + length / 10)
    val list = ArrayList<Any?>(capacity)
    Collections.addAll(list, *elements)
    return list
}

@Composable
fun rememberColorState(
    color: Color = AppTheme.colors.accent,
    topColorReminder: Boolean = true,
    liteTextOverlay: Boolean = true,
) = remember { ColorState(color, topColorReminder, liteTextOverlay) }

/**
 * Reports this event if the focus index is out of range for focusing any element in the collection.
 * */
fun EditorFocusIndexOutOfBounds.checkFocusIndex() {
    // With size 0 every index is reported.
    if (index !in 0..<size) {
        EventBus.post(this, EditorFocusIndexOutOfBounds::class.java)
    }
}

/**
 * Suspends and resumes with [cause] from the default dispatcher.
 * */
suspend fun rethrowOnDispatcher(cause: Exception) {
    // The exception is delivered through the continuation after this call has suspended, not
    // thrown from the caller's frame.
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        Dispatchers.Default.dispatch(continuation.context) {
            // intercepted() resumes through the continuation's own dispatcher, so the exception
            // surfaces on the caller's context.
            continuation.intercepted().resumeWithException(cause)
        }
        // Returning this marker tells the caller to wait for the dispatched resume.
        COROUTINE_SUSPENDED
    }
}

fun transformList(mapper: ElementMapper, list: List<*>): AbstractList<*> =
    if (list is RandomAccess) TransformingRandomAccessList(mapper, list) else TransformingSequentialList(mapper, list)

/**
 * Maps a zero-based index to its value in 1..6; unknown indexes map to 1.
 * */
fun valueForIndex(index: Int): Int {
    // Index 0 gives 1 and index 5 gives 6. A negative index or one above 5 gives 1.
    val values = intArrayOf(1, 2, 3, 4, 5, 6)
    for (value in values) {
        if (value - 1 == index) return value
    }
    return 1
}

fun queryColumnNames(db: SQLiteDatabase, tableName: String): HashSet<String> =
    db.rawQuery("SELECT * FROM $tableName LIMIT 0", null).use { cursor -> HashSet(listOf(*cursor.columnNames)) }

/**
 * Limits read and write access of the database file to its owner.
 * */
fun DatabaseHolder.restrictReadAccess(db: SQLiteDatabase) {
    // The empty block waits until no other thread holds the lock but does not keep it during the
    // permission changes.
    synchronized(DatabaseLock::class.java) {}
    val file = File(db.path)
    // Everyone's access is cleared first and the owner's is granted afterwards. In the reverse
    // order, the clearing would also take away the owner's access.
    val success = file.setReadable(false, /* ownerOnly = */false)
    val logger = this.logger
    // Each permission step only logs on failure, and the later steps still run.
    if (!success) logger.warn("Failed to turn off database read permission")
    if (!file.setWritable(false, /* ownerOnly = */false)) {
        logger.warn("Failed to turn off database write permission")
    }
    if (!file.setReadable(true, /* ownerOnly = */true)) {
        logger.warn("Failed to turn on database read permission for owner")
    }
    if (!file.setWritable(true, /* ownerOnly = */true)) {
        logger.warn("Failed to turn on database write permission for owner")
    }
}

/**
 * Creates the table if it doesn't exist yet, then checks the required columns and adds the missing optional ones.
 * */
fun DatabaseHolder.createOrVerifyTable(
    db: SQLiteDatabase,
    name: String,
    creationStatement: String,
    requiredColumns: String,
    requiredColumnModifications: Array<String>?
) {
    val logger = this.logger
    var cursor: Cursor? = null
    val tableExists: Boolean = try {
        // A query error is treated as "table absent", so the creation statement still runs.
        cursor = db.query("SQLITE_MASTER", arrayOf("name"), "name=?", arrayOf(name), null, null, null)
        cursor.moveToFirst()
    } catch (e: SQLiteException) {
        logger.warnWithDetails("Error querying for table", name, e)
        false
    } finally {
        cursor?.close()
    }
    if (!tableExists) {
        db.execSQL(creationStatement)
    }
    try {
        val columns = queryColumnNames(db, name)
        // Names must be comma separated without spaces, because matching is exact. The filter
        // drops the empty entry a trailing comma leaves.
        for (column in requiredColumns.split(",".toRegex()).dropLastWhile { it.isEmpty() }) {
            // Every matched name is removed, so whatever remains after both loops is reported as
            // an extra column.
            if (!columns.remove(column)) {
                throw SQLiteException("Table $name is missing required column: $column")
            }
        }
        if (requiredColumnModifications != null) {
            // The array holds pairs: a column name at each even index and the statement that adds
            // it at the next odd index.
            for (i in requiredColumnModifications.indices step 2) {
                if (!columns.remove(requiredColumnModifications[i])) {
                    db.execSQL(requiredColumnModifications[i + 1])
                }
            }
        }
        if (columns.isNotEmpty()) {
            logger.warnWithDetails("Table has extra columns. table, columns", name, TextUtils.join(", ", columns))
        }
    } catch (e: SQLiteException) {
        // Verification errors are reported and then rethrown, so the caller still fails.
        this.errorReporter.report(name, "Failed to verify columns on table that was just created")
        throw e
    }
}

/**
 * Converts a Throwable instance to a HashMap containing information about the error.
 *
 * @return A HashMap with the following keys:
 *      - "message": The string representation of the Throwable instance.
 *      - "code": The simple class name of the Throwable instance.
 *      - "details": A string containing information about the cause of the exception and
 *        the stack trace of the Throwable instance.
 */
inline fun Throwable.toErrorMap() = HashMap<String, String>().also {
    it["message"] = this.toString()
    it["code"] = this::class.java.simpleName
    it["details"] = "Cause: ${this.cause}, Stacktrace: ${Log.getStackTraceString(this)}"
}

@Composable
fun ColorSwitchRow(
    state: ColorState,
    onPickColorRequest: (color: Long) -> Unit,
    onSwitchValueChanged: (switchValue: Boolean, override: Boolean) -> Unit,
) {
    SettingsCard(
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp)
    ) {
        HighlightSettingsContent(
            state = state,
            onPickColorRequest = onPickColorRequest,
            onSwitchValueChanged = onSwitchValueChanged,
        )
    }
}

/**
 * Ensures that the given component is enabled with the specified [PackageManager].
 * A component in its default state is left untouched if it is already enabled in the package.
 *
 * @param componentName The name of the component to enable.
 */
@Suppress("DEPRECATION")
fun PackageManager.ensureComponentEnabled(componentName: ComponentName) {
    // Only a component in its default state is checked against the package. One that is explicitly
    // disabled goes straight to being enabled.
    val enabledSetting = getComponentEnabledSetting(componentName)
    if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) return
    if (enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
        val pkgName = componentName.packageName
        val clsName = componentName.className
        try {
            // GET_DISABLED_COMPONENTS lists components even while they are disabled, so their
            // manifest state can be read.
            val pkgInfo = this.getPackageInfo(
                pkgName,
                PackageManager.GET_ACTIVITIES or PackageManager.GET_SERVICES or PackageManager.GET_PROVIDERS or
                    PackageManager.GET_DISABLED_COMPONENTS
            )

            // Component arrays not filled in by the flags are null and are skipped.
            val cmpInfo = listOf(pkgInfo.activities, pkgInfo.services, pkgInfo.providers)
                .filterNotNull()
                .flatMap { it.toList() }
                .firstOrNull { it.name == clsName }

            // A default-state component that is enabled in the package needs no change. A missing
            // component or an unknown package falls through to enabling.
            if (cmpInfo != null && cmpInfo.isEnabled) return
        } catch (ok: PackageManager.NameNotFoundException) {
        }
    }

    // DONT_KILL_APP keeps the running process alive while the setting changes.
    setComponentEnabledSetting(
        /* componentName = */
        componentName,
        /* newState = */
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        /* flags = */
        PackageManager.DONT_KILL_APP
    )
}

/**
 * Extracts relevant details from a Throwable and returns them as a list.
 * If the Throwable is an instance of ErrorCodeException, returns the error code,
 * message, and detail in that order.
 * Otherwise, returns the simple class name of the Throwable, a string representation
 * of the Throwable, and a formatted string containing information about the cause and
 * stack trace of the Throwable.
 *
 * @param this The Throwable to extract details from
 *
 * @return A list containing the relevant details extracted from the Throwable
 */
inline val Throwable.errorDetails: List<Any?>
    get() {
        return if (this is ErrorCodeException) {
            listOf(code, message, detail)
        } else {
            listOf(javaClass.simpleName, this.toString(), "Cause: ${this.cause}, Stacktrace: ${Log.getStackTraceString(this)}")
        }
    }

fun positionIndexMessage(index: Int, size: Int, desc: String): String {
    // A negative index is reported before the size is checked.
    if (index < 0) {
        return LenientFormatter.format("%s (%s) must not be negative", desc, index)
    }
    // A negative size is a caller error, not an index error.
    if (size < 0) {
        throw IllegalArgumentException("negative size: $size")
    }
    return LenientFormatter.format("%s (%s) must not be greater than size (%s)", desc, index, size)
}

fun checkArgument(value: Int, errorMessageTemplate: String, expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException(LenientFormatter.format(errorMessageTemplate, value))
    }
}

fun checkArgument(value: Long, errorMessageTemplate: String, expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException(LenientFormatter.format(errorMessageTemplate, value))
    }
}

fun checkArgument(value: Any?, errorMessageTemplate: String, expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException(LenientFormatter.format(errorMessageTemplate, value))
    }
}

fun checkArgument(errorMessage: String?, expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException(errorMessage)
    }
}

fun checkArgument(expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException()
    }
}

fun checkArgument(expression: Boolean, errorMessageTemplate: String, first: Any?, second: Any?) {
    if (!expression) {
        throw IllegalArgumentException(LenientFormatter.format(errorMessageTemplate, first, second))
    }
}

fun checkElementIndex(index: Int, size: Int) {
    if (index >= 0 && index < size) {
        return
    }
    // With index 7 and size 5, the message reads "index (7) must be less than size (5)".
    val message = if (index >= 0) {
        if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        }
        LenientFormatter.format("%s (%s) must be less than size (%s)", "index", index, size)
    } else {
        LenientFormatter.format("%s (%s) must not be negative", "index", index)
    }
    throw IndexOutOfBoundsException(message)
}

fun checkNotNull(reference: Any?, errorMessage: Any?) {
    if (reference == null) {
        throw NullPointerException(errorMessage.toString())
    }
}

fun checkPositionIndex(index: Int, size: Int) {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(positionIndexMessage(index, size, "index"))
    }
}

fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
            if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) {
                    LenientFormatter.format("end index (%s) must not be less than start index (%s)", end, start)
                } else {
                    positionIndexMessage(end, size, "end index")
                }
            } else {
                positionIndexMessage(start, size, "start index")
            }
        )
    }
}

fun checkState(value: Any?, errorMessageTemplate: String, expression: Boolean) {
    if (!expression) {
        throw IllegalStateException(LenientFormatter.format(errorMessageTemplate, value))
    }
}

fun checkState(expression: Boolean) {
    if (!expression) {
        throw IllegalStateException()
    }
}

fun checkState(expression: Boolean, errorMessage: String?) {
    if (!expression) {
        throw IllegalStateException(errorMessage.toString())
    }
}

fun DialogFactory.createDialog(
    onCancel: () -> Unit = {},
    canceledOnTouchOutside: Boolean = true,
    cancelable: Boolean = true,
    content: @Composable () -> Unit,
): ComposeDialog = ComposeDialog(onCancel, canceledOnTouchOutside, cancelable, content)

/**
 * Derives the buffer capacity, upstream, overflow strategy and context for sharing [upstream] with [replay].
 * */
@OptIn(InternalCoroutinesApi::class)
fun configureSharing(upstream: Flow<*>, replay: Int): SharingParameters {
    // Replay and extra buffer together reach at least the default channel capacity, so a replay at
    // or above that default leaves no extra buffer. For example, replay 3 with a default of 64
    // gives 61.
    var bufferCapacity = replay.coerceAtLeast(SharingDefaults.channelCapacity) - replay
    if (upstream is ChannelFlow<*>) {
        val source = upstream.dropChannelOperators()
        if (source != null) {
            val overflow = upstream.onBufferOverflow
            val capacity = upstream.capacity
            // An explicit capacity from the upstream operator is kept as is and takes the place of
            // the default.
            if (capacity != Channel.OPTIONAL_CHANNEL && capacity != Channel.BUFFERED && capacity != Channel.RENDEZVOUS) {
                bufferCapacity = capacity
            } else if (overflow == BufferOverflow.SUSPEND) {
                if (capacity == Channel.RENDEZVOUS) {
                    bufferCapacity = 0
                }
            } else if (replay == 0) {
                bufferCapacity = 1
            } else {
                bufferCapacity = 0
            }
            // The fused channel operators are dropped, and their overflow strategy and context
            // move into the sharing parameters.
            return SharingParameters(bufferCapacity, source, overflow, upstream.context)
        }
    }
    // A flow that is not a channel flow, or has no operators to drop, is shared as given with
    // suspending overflow and no extra context.
    return SharingParameters(bufferCapacity, upstream, BufferOverflow.SUSPEND, EmptyCoroutineContext)
}

/**
 * Sorts and merges the duration ranges (in milliseconds) wherever no caption phrase lies between them,
 * and converts the result into segments in microseconds.
 * */
fun buildCaptionSegments(durations: List<LongRange>, captions: List<Caption>): List<CaptionSegment> =
    durations.sortedWith(compareBy { it.first })
        .mergeRanges { current, next -> captions.isRangeFree(current.last, next.first) }
        .map { range ->
            CaptionSegment(range.first * 1000, (range.last - range.first) * 1000, "")
        }
