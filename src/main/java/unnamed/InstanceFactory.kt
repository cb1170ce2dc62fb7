/*
 * Adapts one wrapped [target] to many callback interfaces. Each override casts target to the type
 * it needs and delegates to it, so calling a method whose type does not match the target throws
 * ClassCastException. Only construct and logEvent branch on [kind]. Most constructors build or
 * store the target as well as setting kind. A target made for kind 21 is an AacAudioEncoder used
 * by start, stop, feedData, getInputBuffer and releaseBuffer, and a CrashFiles target serves the
 * directory getters.
 */
package unnamed

import android.media.MediaFormat
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import com.rennovel.capture.view.beauty.BeautyBoxGroup
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.LinkedHashSet

/**
 * Multi-purpose adapter: [kind] tells which of the implemented callbacks the wrapped
 * [target] serves.
 */
class InstanceFactory : NoArgFactory, BindingReportCallbacks, ConnectionFailureListener, Provider2, BundleListener,
    PortSource, Awaitable, Startable, BarcodeEncoder, AudioEncoder, ArrayFunction, CrashFileLayout {

    /**
     * Read only by construct, where 17 selects the EnumSet path, and by logEvent, where 7 selects
     * the client path.
     */
    @JvmField
    var kind: Int

    @JvmField
    var target: Any? = null

    constructor(kind: Int, tag: Int) {
        this.kind = kind
    }

    /**
     * Delegates to the (target, kind) constructor with kind 20.
     */
    constructor(group: BeautyBoxGroup) : this(group, 20)

    constructor(owner: Any?) {
        kind = 10
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(handle: BindingHandle) {
        kind = 6
        Checks.notNull(handle)
        target = handle
    }

    /**
     * Creates a new AacAudioEncoder from format and callback as the target that every encoder
     * method below casts to.
     */
    constructor(format: MediaFormat, callback: EncoderCallback) {
        kind = 21
        target = AacAudioEncoder(format, callback)
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 19 gets an Ean13Encoder, which encode uses; kind 24 gets a LinkedHashSet; every
        // other kind gets a SparseArray.
        if (kind != 19) {
            if (kind != 24) {
                target = SparseArray<Any?>()
            } else {
                target = LinkedHashSet<Any?>()
            }
        } else {
            target = Ean13Encoder(0)
        }
    }

    /**
     * Resolves to the (kind, tag) overload, so kind is 16 and target stays null.
     */
    constructor() : this(16, 0)

    /**
     * Class is not Int, so this call goes to the (target, kind) constructor with kind 12.
     */
    constructor(type: Class<*>) : this(type, 12)

    constructor(address: HostAddress) : this(address, 22)

    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any? {
        // Kind 17 creates an empty EnumSet from the declared element type; every other kind calls
        // target as a no-arg Constructor.
        when (kind) {
            17 -> {
                val type = target as Type
                // The type must be parameterized with a Class as its first argument. For example,
                // EnumSet<Color> yields EnumSet.noneOf(Color::class.java), while a raw type or a
                // type-variable argument throws TypeResolutionException.
                if (type !is ParameterizedType) {
                    throw TypeResolutionException("Invalid EnumSet type: " + (target as Type).toString())
                }
                val elementType = type.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw TypeResolutionException("Invalid EnumSet type: " + (target as Type).toString())
                }
                return EnumSet.noneOf(elementType as Class<Nothing>)
            }
            else -> try {
                return (target as Constructor<*>).newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException(
                    "Failed to invoke constructor '" + ReflectionHelper.describe(target as Constructor<*>) + "' with no args",
                    e,
                )
            } catch (e: InvocationTargetException) {
                // The constructor's own exception is taken out of the reflection wrapper and
                // becomes the cause.
                throw RuntimeException(
                    "Failed to invoke constructor '" + ReflectionHelper.describe(target as Constructor<*>) + "' with no args",
                    e.cause,
                )
            } catch (e: IllegalAccessException) {
                throw RuntimeException(
                    "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e,
                )
            }
        }
    }

    /**
     * Blocks until the pending work completes, then rethrows any error it recorded, so a failure
     * reaches the waiting caller.
     */
    override fun await() {
        (target as PendingWork).completion.await()
        val error = (target as PendingWork).error
        if (error != null) {
            throw error
        }
    }

    override fun apply(value: Any?): Any? {
        val values = value as Array<*>
        // Exactly two elements are required: index 0 becomes the name and index 1 the payload,
        // each cast to its nullable type.
        if (values.size != 2) {
            throw IllegalArgumentException("Array of size 2 expected but got " + values.size)
        }
        val name = values[0]
        val payload = values[1]
        return NamedPayload(name as String?, payload as Payload?)
    }

    override fun releaseBuffer(index: Int) {
        (target as AacAudioEncoder).releaseOutputBuffer(index)
    }

    override fun get(): Any {
        val value = (target as SourceProvider).get()
        return SourceValueWrapper(value as SourceValue)
    }

    override fun getInputBuffer(): InputBuffer {
        return (target as AacAudioEncoder).inputBuffer
    }

    override fun getReportsDir(): File {
        return (target as CrashFiles).reportsDir
    }

    override fun getNativeDir(): File {
        return (target as CrashFiles).nativeDir
    }

    override fun getPriorityDir(): File {
        return (target as CrashFiles).priorityDir
    }

    override fun getSessionInfo(): SessionInfo? {
        val files = target as CrashFiles
        // Returns null when there is no native record instead of reading its info.
        return if (files.nativeRecord != null) files.nativeRecord.info as SessionInfo? else null
    }

    override fun encode(contents: String?, format: BarcodeKind?, width: Int, height: Int, hints: Map<*, *>?): BitGrid {
        // UPC-A is encoded as EAN-13 with a leading zero, so 036000291452 becomes 0036000291452
        // and is passed to the Ean13Encoder target.
        if (format != BarcodeKind.UPC_A) {
            throw IllegalArgumentException("Can only encode UPC-A, but got $format")
        }
        return (target as Ean13Encoder).encode("0$contents", BarcodeKind.EAN_13, width, height, hints)
    }

    override fun defaultPort(): Int {
        val address = target as HostAddress
        val scheme = address.scheme
        val port: Int
        // Only HTTP (80) and HTTPS (443) are handled; any other scheme throws AssertionError.
        when (scheme) {
            UrlScheme.HTTP -> port = 80
            UrlScheme.HTTPS -> port = 443
            else -> throw AssertionError("$scheme not handled")
        }
        return port
    }

    override fun onBindingReported(outcome: ConnectionOutcome) {
        // Error code 0 triggers fetchService with the client's scopes. Any other code goes to the
        // failure listener if one is set and is dropped otherwise.
        if (outcome.errorCode == 0) {
            val client = target as ServiceClient
            client.fetchService(null, client.scopes())
            return
        }
        val listener = (target as ServiceClient).failureListener
        if (listener != null) {
            listener.onConnectionFailed(outcome)
        }
    }

    override fun feedData(index: Int, size: Int, timeUs: Long): FeedResult {
        return (target as AacAudioEncoder).feedData(index, size, timeUs, 0)
    }

    fun logEvent(appId: String?, name: String?, params: Bundle?) {
        // Kind 7 rejects any non-empty appId with IllegalStateException, then logs with "auto" and
        // the time from System.currentTimeMillis.
        when (kind) {
            7 -> {
                if (!TextUtils.isEmpty(appId)) {
                    throw IllegalStateException("Unexpected call on client side")
                }
                val client = target as MeasurementClient
                client.clock()
                client.logEventInternal("auto", name, params, true, true, System.currentTimeMillis())
            }
            else -> if (TextUtils.isEmpty(appId)) {
                val context = (target as MeasurementService).context
                if (context != null) {
                    val logger = context.logger
                    MeasurementContext.checkInitialized(logger)
                    logger.warning.log(name, "AppId not known when logging event")
                }
            } else {
                (target as MeasurementService).scheduler().runOnWorker(DeferredAction(9, this, appId, name, params))
            }
        }
    }

    override fun getMinidumpFile(): File {
        return (target as CrashFiles).nativeRecord.file as File
    }

    override fun getSessionDir(): File {
        return (target as CrashFiles).sessionDir
    }

    override fun onEvent(params: Bundle?, name: String?) {
        (target as EventLogger).logEvent("clx", "_ae", params)
    }

    override fun getRootDir(): File {
        return (target as CrashFiles).rootDir
    }

    override fun onConnectionFailed(outcome: ConnectionOutcome) {
        (target as ConnectionFailureForwarder).onConnectionFailed(outcome)
    }

    fun currentCount(): Int {
        return (target as CountSource).count()
    }

    override fun start() {
        (target as AacAudioEncoder).startEncoder()
    }

    override fun stop() {
        (target as AacAudioEncoder).stopEncoder()
    }
}
