/*
 * Loads images for a request and delivers them to its target. The constructor registers mappers,
 * cache keyers, fetcher factories and a bitmap decoder in a component registry and hooks memory
 * and configuration callbacks into the context. executeRequest rebuilds the request with this
 * loader's defaults, looks up a cached bitmap, shows it or a fallback drawable, runs the engine
 * and the fetch work, and hands the outcome to the target. Any failure other than cancellation
 * becomes an error result, and the lifecycle observer is removed on every exit path.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import coil.ComponentRegistry
import coil.EventListener
import coil.request.ErrorResult
import coil.target.Target

class RealImageLoader(
    context: Context,
    val defaults: DefaultsGroup,
    val memoryCacheLazy: Lazy<UkMediaCache?>,
    val diskCacheLazy: Lazy<*>,
    val callFactoryLazy: Lazy<*>,
    val eventListenerFactory: EventListenerFactory,
    componentRegistry: ComponentRegistry,
    options: ImageLoaderOptions
) : ImageLoader2 {

    val requestService: RequestService
    val componentRegistry: ComponentRegistry
    val interceptors: List<Any?>

    init {
        createCoroutineScope(
            createSupervisorJob() +
                (MainDispatcherHolder.dispatcher as MainDispatcher).immediateDispatcher +
                LoaderExceptionHandler(this)
        )
        // callbacks goes both to the request service and, at the end of init, to
        // context.registerComponentCallbacks, so one object receives the system's memory and
        // configuration callbacks.
        val callbacks = ComponentCallbacksHandler(this, context, options.memoryPolicy)
        requestService = RequestService(this, callbacks)

        val builder = RegistryBuilder(componentRegistry)
        builder.addMapper(StandardMapper(2), RemoteUrl::class.java)
        builder.addMapper(StandardMapper(5), String::class.java)
        builder.addMapper(StandardMapper(1), Uri::class.java)
        builder.addMapper(StandardMapper(4), Uri::class.java)
        builder.addMapper(StandardMapper(3), Int::class.javaObjectType)
        builder.addMapper(StandardMapper(0), ByteArray::class.java)
        val keyers = builder.keyerList
        // Keyers go straight into the builder's list: Uri and File data get cache keys, and the
        // File keyer depends on options.fileKeySetting.
        keyers.add(UriCacheKeyer() to Uri::class.java)
        keyers.add(FileCacheKeyer(options.fileKeySetting) to File::class.java)
        // The network fetcher gets the call factory and disk cache as Lazy values and only reads
        // them through those wrappers.
        builder.addFetcherFactory(
            NetworkFetcherFactory(callFactoryLazy, diskCacheLazy, options.networkSetting),
            Uri::class.java
        )
        builder.addFetcherFactory(StandardFetcherFactory(5), File::class.java)
        builder.addFetcherFactory(StandardFetcherFactory(0), Uri::class.java)
        builder.addFetcherFactory(StandardFetcherFactory(3), Uri::class.java)
        builder.addFetcherFactory(StandardFetcherFactory(6), Uri::class.java)
        builder.addFetcherFactory(StandardFetcherFactory(4), Drawable::class.java)
        builder.addFetcherFactory(StandardFetcherFactory(1), Bitmap::class.java)
        builder.addFetcherFactory(StandardFetcherFactory(2), ByteBuffer::class.java)
        val decoders = builder.decoderList
        decoders.add(BitmapDecoderFactory(options.decoderSetting, options.decoderMode))

        // The builder's interceptor list becomes the first registry list, and this same immutable
        // list is reused below.
        val renderers = builder.interceptorList.toImmutableList()
        this.componentRegistry = ComponentRegistry(
            renderers,
            builder.mapperList.toImmutableList(),
            keyers.toImmutableList(),
            builder.fetcherList.toImmutableList(),
            decoders.toImmutableList()
        )
        // The registry's interceptors come first, and a CompositeRenderChain tied to this loader
        // and requestService is always appended last.
        interceptors = renderers + CompositeRenderChain(this, requestService)

        AtomicBoolean(false)
        context.registerComponentCallbacks(callbacks)
    }

    suspend fun executeRequest(
        request: ImageModel,
        type: Int
    ): MediaOutput {
        val job = coroutineContext.requireJob()
        val lifecycle = request.lifecycle
        // Couples the request's lifecycle with the caller's Job; it is added as an observer below
        // and removed in finally.
        val requestDelegate = LifecycleObserverRef(lifecycle, job)

        // The working copy takes this loader's defaults and drops any placeholder; request2 is
        // used from here on.
        val requestBuilder = request.newBuilder()
        requestBuilder.defaults = defaults
        requestBuilder.placeholder = null
        val request2 = requestBuilder.build()
        val eventListener = EventListener.NONE

        try {
            // DataSentinel.instance marks a request with no data, and it ends as an error result
            // through the catch below.
            if (request2.data == DataSentinel.instance) {
                throw MissingDataException("The request's data is null.")
            }
            lifecycle.addObserver(requestDelegate)

            // Only type 0 waits for the lifecycle to start; every other type proceeds at once.
            if (type == 0) {
                request2.lifecycle.waitUntilStarted()
            }

            // Look the key up in the strong cache first, then in the weak one
            val memoryCache = memoryCacheLazy.value
            // Gives null when there is no memory cache or the request has no memory cache key; a
            // strong-cache miss falls back to the weak cache.
            val cacheValue = if (memoryCache != null) {
                val cacheKey = request2.memoryCacheKey
                if (cacheKey != null) {
                    memoryCache.strongCache.lookup(cacheKey) ?: memoryCache.weakCache.lookup(cacheKey)
                } else {
                    null
                }
            } else {
                null
            }
            val bitmap = cacheValue?.bitmap

            // A cached bitmap is wrapped with the request context's resources; otherwise the
            // defaults' fallback drawable is built for the request's size and scale.
            val drawable1 = bitmap?.let { bitmap1 ->
                BitmapDrawable(request2.context.resources, bitmap1)
            } ?: run {
                val request = request2.defaults.fallbackDrawable
                DrawableFactory.create(request2, request2.size, request2.scale, request)
            }

            request2.target?.onStart(drawable1)

            // The engine result and the cached bitmap go into the work run on the request's fetch
            // dispatcher, and that work produces the MediaOutput.
            val obj = request2.engine.execute() as ExecutionResult
            val result = withContextImmediate(
                request2.fetchDispatcher,
                UploadMask(request2, this, obj, eventListener, bitmap, null)
            ) as MediaOutput

            // A success notifies the target directly, an ErrorResult goes through notifyResult,
            // and any other output is returned without notifying the target.
            when (result) {
                is ReturnMetadata -> {
                    val target = request2.target
                    val successRequest = result.request
                    if (target !is ViewImageTarget) {
                        target?.onSuccess()
                    } else {
                        // This cast throws ClassCastException for any transition other than
                        // NoTransition, and the catch below turns that into an error result.
                        successRequest.transition as NoTransition
                        target.onSuccess()
                    }
                }
                is ErrorResult -> {
                    notifyResult(result, request2.target, eventListener)
                }
            }

            return result
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so it still cancels the coroutine and is never reported to
            // the target as an error.
            if (throwable is CancellationException) {
                throw throwable
            }
            val result = requestService.toErrorResult(request2, throwable)
            notifyResult(result, request2.target, eventListener)
            return result
        } finally {
            // Runs on success, error and cancellation alike, so the lifecycle never keeps a
            // reference to a finished request.
            requestDelegate.lifecycle.removeObserver(requestDelegate)
        }
    }

    companion object {
        @JvmStatic
        fun notifyResult(result: ErrorResult, target: Target?, eventListener: EventListener) {
            val metadata = result.metadata

            if (target !is ViewImageTarget) {
                target?.onError()
            } else {
                metadata.transition as NoTransition
                target.onError()
            }
        }
    }
}
