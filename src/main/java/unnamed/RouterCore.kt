/*
 * Implements several single-method interfaces on one class, each method a small adapter: parsing a
 * JSON value, fetching a component, choosing a metadata decoder by MIME type, reading a long flag,
 * resolving a host, building a service bundle and casting bytes. The companion holds static
 * ARouter state and the routing entry points, each of which first calls
 * RouterEngine.getInstance(). buildPostcard and navigate also call getInstance(), which throws
 * until initialized is true. navigate uses findProvider for the pretreatment and degrade services,
 * and RouteCenter.complete to fill in the postcard before it reaches the interceptors or the
 * engine.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.PathReplaceService
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.facade.template.IRouteGroup
import java.net.InetAddress
import java.net.UnknownHostException

public class RouterCore : TokenResult, ByteArrayMapper,
    ComponentCreator, ValueSupplier,
    MetadataDecoderSource, JsonValueParser, HostResolver {
    @Throws(JsonParseException::class)
    override fun transform(input: JsonTokenReader, scale: Float): Any {
        return JsonValues.parseValue(input, scale)
    }

    /**
     * Asks the lookup for ComponentApiImpl and casts the result to ComponentApi; any other result
     * type fails with ClassCastException.
     */
    override fun getComponent(lookup: ComponentLookup): ComponentApi {
        return lookup.resolve(ComponentApiImpl::class.java) as ComponentApi
    }

    /**
     * Matches the exact MIME string, and application/vnd.dvb.ait and application/x-emsg both map
     * to MetadataSectionDecoder, with 0 and 1 respectively. isMetadataFormat accepts exactly these
     * five types, so a format it approves never reaches the throw. Any other type, null included,
     * throws IllegalArgumentException naming it.
     */
    override fun createDecoder(format: TrackFormat): TrackMetadataDecoder {
        return when (format.mimeType) {
            "application/vnd.dvb.ait" -> MetadataSectionDecoder(0)
            "application/x-icy" -> IcyMetadataDecoder()
            "application/id3" -> Id3MetadataDecoder(null)
            "application/x-emsg" -> MetadataSectionDecoder(1)
            "application/x-scte35" -> SpliceMetadataDecoder()
            else -> throw IllegalArgumentException(
                Strings.concat("Attempted to create decoder for unsupported MIME type: ", format.mimeType)
            )
        }
    }

    /**
     * FlagDefaults.values and the supplier's value are evaluated and discarded, though the
     * FlagsImpl cast still throws if the supplier holds anything else. The result is
     * longFlag.read() cast to Long.
     */
    override fun currentTimeUs(): Any {
        val flagValues = FlagDefaults.values
        FlagsHolder.supplier.get() as FlagsImpl
        return FlagsImpl.longFlag.read() as Long
    }

    /**
     * A NullPointerException, whether from the !! on a null array or raised inside the lookup, is
     * rethrown as UnknownHostException naming the host, with the original as its cause. An
     * UnknownHostException from the lookup passes through unchanged.
     */
    override fun resolveHost(hostname: String): List<InetAddress> {
        return try {
            InetAddress.getAllByName(hostname)!!.toList()
        } catch (e: NullPointerException) {
            throw UnknownHostException(Strings.concat("Broken system behaviour for dns lookup of ", hostname)).apply {
                initCause(e)
            }
        }
    }

    /**
     * The constant sits on the left of each comparison, so a null mimeType yields false.
     */
    override fun isMetadataFormat(format: TrackFormat): Boolean {
        val mime = format.mimeType
        return "application/id3" == mime || "application/x-emsg" == mime || "application/x-scte35" == mime || "application/x-icy" == mime || "application/vnd.dvb.ait" == mime
    }

    override fun create(container: DependencyContainer): Any {
        return ServiceBundle(
            container.get(ServiceDependency::class.java) as ServiceDependency,
            container.get(ServiceSettings::class.java) as ServiceSettings
        )
    }

    /**
     * Anything other than a ByteArray fails with ClassCastException.
     */
    override fun apply(bytes: Any): Any {
        return bytes as ByteArray
    }

    public companion object {
        /**
         * getInstance throws a RouterException until this is true.
         */
        @Volatile
        @JvmField
        var initialized = false

        @JvmField
        var logger: RouterLogger? = null
        @JvmField
        var interceptorService: InterceptorHolder? = null

        /**
         * These six instances are created when the companion loads and are separate from instance,
         * which getInstance creates lazily.
         */
        @JvmField
        val defaultInstance = RouterCore()

        @JvmField
        val secondaryInstance = RouterCore()
        @JvmField
        val tertiaryInstance = RouterCore()
        @JvmField
        val quaternaryInstance = RouterCore()
        @JvmField
        val quinaryInstance = RouterCore()
        @JvmField
        val senaryInstance = RouterCore()

        @Volatile
        @JvmField
        var instance: RouterCore? = null

        /**
         * Loads the group's routes into a fresh map and registers the group only if every key's
         * extracted group equals the first one and also each RouteMeta's own group. On the first
         * mismatch it returns without registering or logging. An empty group leaves groupName null
         * and is still registered under null. A null group throws from !! and, like any exception
         * here, is logged rather than rethrown.
         */
        @JvmStatic
        fun addRouteGroup(group: IRouteGroup?) {
            RouterEngine.getInstance()
            val logger = RouterEngine.logger
            try {
                val groupMeta = HashMap<String, RouteMeta>()
                group!!.loadInto(groupMeta)
                val entries = groupMeta.entries
                val iterator: Iterator<MutableMap.MutableEntry<String, RouteMeta>> = entries.iterator()
                var groupName: String? = null
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    val groupName2 = RouterEngine.extractGroup(next.key)
                    val routeMeta = next.value
                    // The first entry's group becomes the reference, and a null extraction rejects
                    // the whole group at the check below.
                    if (groupName == null) {
                        groupName = groupName2
                    }
                    // 所有路由必须属于同一个分组，否则放弃添加
                    if (groupName == null || groupName != groupName2 || groupName != routeMeta.getGroup()) {
                        return
                    }
                }
                RouteCenter.addRouteGroup(groupName, group)
                logger.info("ARouter::", "Add route group [" + groupName + "] finish, " + groupMeta.size + " new route meta.")
            } catch (e: Exception) {
                logger.error("ARouter::", "Add route group dynamic exception!", e)
            }
        }

        /**
         * Rejects an empty path, lets a registered PathReplaceService rewrite it, then derives the
         * group from the rewritten path. An empty rewritten path or an empty group throws the same
         * RouterException as the first check.
         */
        @JvmStatic
        fun buildPostcard(rawPath: String?): Postcard {
            RouterEngine.getInstance()
            val replacePath: String? = rawPath
            if (TextChecks.isEmpty(replacePath)) {
                throw RouterException("ARouter::Parameter is invalid!", 0)
            }
            // Called only for its check; it throws if the router has not been initialized.
            getInstance()
            val pathReplaceService = findProvider(PathReplaceService::class.java) as PathReplaceService?
            val path: String? = if (pathReplaceService != null) {
                pathReplaceService.forString(replacePath)
            } else {
                replacePath
            }
            val group = RouterEngine.extractGroup(path)
            if (TextChecks.isEmpty(path) || TextChecks.isEmpty(group)) {
                throw RouterException("ARouter::Parameter is invalid!", 0)
            }
            return Postcard(path, group)
        }

        /**
         * Looks the service up in RouteIndex.providers by fully qualified name, then by simple
         * name, and returns null when neither is present. A found entry is completed through
         * RouteCenter with the engine context, and its provider is returned. A
         * RouteNotFoundException is logged as a warning and yields null.
         */
        @JvmStatic
        fun findProvider(service: Class<*>): IProvider? {
            RouterEngine.getInstance()
            var iProvider: IProvider? = null
            try {
                val name = service.name
                val routeMeta = RouteIndex.providers.get(name) as RouteMeta?
                var postcard = if (routeMeta == null) null else Postcard(routeMeta.getPath(), routeMeta.getGroup())
                if (postcard == null) {
                    val simpleName = service.getSimpleName()
                    val routeMeta2 = RouteIndex.providers.get(simpleName) as RouteMeta?
                    if (routeMeta2 == null) {
                        postcard = null
                    } else {
                        postcard = Postcard(routeMeta2.getPath(), routeMeta2.getGroup())
                    }
                }
                if (postcard != null) {
                    postcard.setContext(RouterEngine.context)
                    RouteCenter.complete(postcard)
                    iProvider = postcard.getProvider()
                }
                return iProvider
            } catch (e: RouteNotFoundException) {
                RouterEngine.logger.warning("ARouter::", e.message)
                return iProvider
            }
        }

        @JvmStatic
        fun getInstance(): RouterCore {
            // The initialized check comes first, so no instance is returned before init. The
            // second null check inside the lock stops two racing threads from each creating an
            // instance.
            if (!initialized) {
                throw RouterException("ARouter::Init::Invoke init(context) first!", 0)
            } else {
                if (instance == null) {
                    synchronized(RouterCore::class.java) {
                        if (instance == null) {
                            instance = RouterCore()
                        }
                    }
                }
                return instance!!
            }
        }

        /**
         * Returns null without navigating when a PretreatmentService rejects the postcard, and a
         * null context falls back to RouterEngine.context. If the route is not found, a supplied
         * callback gets only onLost; otherwise a registered DegradeService gets onLost. After
         * onFound, a postcard that is not on the green channel goes to the interceptor service and
         * null is returned at once. A green-channel postcard goes straight to engine.navigateTo,
         * and that result is returned.
         */
        @JvmStatic
        fun navigate(
            context: Context?,
            postcard: Postcard,
            requestCode: Int, navigationCallback: NavigationCallback?,
        ): Any? {
            val engine = RouterEngine.getInstance()
            getInstance()
            val pretreatmentService = findProvider(PretreatmentService::class.java) as PretreatmentService?
            if (pretreatmentService == null || pretreatmentService.onPretreatment(context, postcard)) {
                postcard.setContext(if (context == null) RouterEngine.context else context)
                try {
                    RouteCenter.complete(postcard)
                } catch (e: RouteNotFoundException) {
                    RouterEngine.logger.warning("ARouter::", e.message)
                    if (navigationCallback != null) {
                        navigationCallback.onLost(postcard)
                        return null
                    }
                    getInstance()
                    val degradeService = findProvider(DegradeService::class.java) as DegradeService?
                    degradeService?.onLost(context, postcard)
                    return null
                }
                navigationCallback?.onFound(postcard)
                if (!postcard.isGreenChannel) {
                    RouterEngine.interceptorService.doInterceptions(
                        postcard, NetworkStateNotifier(requestCode, postcard, navigationCallback, engine)
                    )
                    return null
                }
                return engine.navigateTo(postcard, requestCode, navigationCallback)
            }
            return null
        }
    }
}
