package unnamed

import com.rennovel.foundation.bi.Attribution
import com.rennovel.foundation.util.moshi.BannerActionAdapter
import com.rennovel.foundation.util.moshi.ColorAdapter
import com.rennovel.foundation.util.moshi.DateJsonAdapter
import com.squareup.moshi.internal.Util

/**
 * Builds a JSON object chosen by kind: 0 returns the Attribution adapter, and any other value
 * returns a new JsonMapper.
 */
class ServiceProvider(
    val kind: Int
) : Function0<Any> {

    override fun invoke(): Any =
        when (kind) {
            0 -> {
                JsonUtils.getMoshi()
                    .adapter(Attribution::class.java, Util.NO_ANNOTATIONS, null)
            }
            else -> {
                JsonMapper(
                    MoshiBuilder().apply {
                        addFactory(ListenerRef(6))
                        addAdapter(BannerActionAdapter())
                        addAdapter(ColorAdapter())
                        addAdapter(DateJsonAdapter())
                        addFactory(ListenerRef(8))
                        addFactory(ListenerRef(7))
                        addFactory(CustomAdapterFactory())
                        addFactory(ListenerRef(9))
                        addFactory(TrailingAdapterFactory())

                        // The list is read on every invoke, so each new mapper picks up any
                        // adapters added to extraAdapters before that call.
                        for (extraAdapter in JsonUtils.extraAdapters) {
                            addAdapter(extraAdapter)
                        }
                    }
                )
            }
        }

    /**
     * Shared providers; each invoke builds a new result rather than caching one.
     */
    companion object {
        public val moshiProvider: ServiceProvider = ServiceProvider(1)
        public val attributionProvider: ServiceProvider = ServiceProvider(0)
    }
}
