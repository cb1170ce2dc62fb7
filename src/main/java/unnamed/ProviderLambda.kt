/*
 * Produces values on demand for callers that hold a no-argument function. Depending on the fixed
 * kind of each shared instance, the value is a stored flag, a new service object, a Giphy settings
 * object or Unit.
 */
package unnamed

import com.giphy.sdk.core.models.enums.RatingType
import com.giphy.sdk.ui.GPHContentType
import kotlin.jvm.internal.Lambda

/** Shared no-argument providers; [kind] selects which value is produced. */
class ProviderLambda(private val kind: Int) : Lambda<Any>(0), () -> Any {

    override operator fun invoke(): Any {
        when (kind) {
            // Passes false as the default for this key.
            0 -> return KeyValueStore.get("com.rennovel.batchedit.expandtimeline", false)
            1 -> return AiContentRepository()
            2 -> {
                val sticker = GPHContentType.sticker
                // A new settings object is built on every call, and the sticker entry listed among
                // the types is also stored as the selected content type.
                val settings = GphSettings(
                    ThemeProvider.Dark,
                    arrayOf(GPHContentType.gif, sticker, GPHContentType.text, GPHContentType.emoji, GPHContentType.recents)
                )
                settings.rating = RatingType.pg13
                settings.selectedContentType = sticker
                return settings
            }
            // Kinds 3 and 4 both yield Unit, so EMPTY_ACTION and EMPTY_CALLBACK behave the same.
            3 -> return Unit
            4 -> return Unit
            // Like kinds 1 and 7, this builds a new object on each call instead of caching one.
            5 -> return PreviewPlayer()
            6 -> return AutoZoomPlanner()
            else -> return AiContentRepository()
        }
    }

    companion object {
        @JvmField
        val EXPAND_TIMELINE = ProviderLambda(0)

        @JvmField
        val AI_CONTENT_REPOSITORY = ProviderLambda(1)

        @JvmField
        val GIPHY_SETTINGS = ProviderLambda(2)

        @JvmField
        val EMPTY_ACTION = ProviderLambda(3)

        @JvmField
        val EMPTY_CALLBACK = ProviderLambda(4)

        @JvmField
        val PREVIEW_PLAYER = ProviderLambda(5)

        @JvmField
        val AUTO_ZOOM_PLANNER = ProviderLambda(6)

        /**
         * Kind 7 reaches the else branch, so it produces the same type as kind 1.
         */
        @JvmField
        val AI_CONTENT_REPOSITORY_ALT = ProviderLambda(7)
    }
}
