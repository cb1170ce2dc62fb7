/*
 * Builds a JSON object chosen by kind. Kind 0 returns an Attribution adapter from the shared
 * JsonUtils.moshi, and every other kind returns a newly built Moshi. The companion holds one
 * provider for each of the two cases.
 */
package unnamed

import com.rennovel.foundation.bi.Attribution
import com.rennovel.foundation.util.moshi.BannerActionAdapter
import com.rennovel.foundation.util.moshi.ColorAdapter
import com.rennovel.foundation.util.moshi.DateJsonAdapter
import com.rennovel.foundation.util.moshi.RectAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Builds a JSON object chosen by kind: 0 returns the Attribution adapter, and any other value
 * returns a new Moshi.
 */
class ServiceProvider(
    val kind: Int
) : Function0<Any> {

    override fun invoke(): Any =
        when (kind) {
            0 -> {
                // Util.NO_ANNOTATIONS requests the adapter for the plain Attribution type, with no
                // qualifier annotations.
                JsonUtils.moshi
                    .adapter<Attribution>(Attribution::class.java, Util.NO_ANNOTATIONS, null)
            }
            else -> {
                    // Moshi tries the added factories in the order they were added. So the
                    // explicit adapters and CustomAdapterFactory come before reflection, and the
                    // extra adapters are reached only for types that every earlier factory
                    // declines.
                    Moshi.Builder().apply {
                        add(RectAdapter())
                        add(BannerActionAdapter())
                        add(ColorAdapter())
                        add(DateJsonAdapter())
                        add(CustomAdapterFactory())
                        add(KotlinJsonAdapterFactory())

                        for (extraAdapter in JsonUtils.extraAdapters) {
                            add(extraAdapter)
                        }
                    }.build()
            }
        }

    companion object {
        /**
         * Every invoke on this provider builds a new Moshi instance.
         */
        public val moshiProvider: ServiceProvider = ServiceProvider(1)
        public val attributionProvider: ServiceProvider = ServiceProvider(0)
    }
}
