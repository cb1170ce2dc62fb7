/*
 * Wraps a ResponseCallback so that each media item in a list response is annotated before the
 * result is passed on. When data and meta are both present, every item's userDictionary gets the
 * response id, optional emoji or text flags, a content type from MediaClassifier and its absolute
 * list position. The response and any error are then forwarded through
 * ComposerSetters.dispatchResult, including when data or meta is missing.
 */
package unnamed

import com.giphy.sdk.core.models.Meta
import com.giphy.sdk.core.network.response.ListMediaResponse

class MediaTagger(
    val srcCallback: ResponseCallback,
    val isEmojis: Boolean,
    val isText: Boolean,
    val isGifs: Boolean,
) : ResponseCallback {

    override fun onResponse(response: Any?, e: Throwable?) {
        var typedRes: ListMediaResponse? = response as ListMediaResponse?
        if (typedRes?.data != null && typedRes?.meta != null) {
            typedRes?.data!!.forEachIndexed { index, media ->
                val meta: Meta = typedRes?.meta!!
                val rid = meta.responseId
                // The dictionary is created first because the safe-call puts below would otherwise
                // be skipped silently.
                if (media.userDictionary == null) {
                    media.userDictionary = hashMapOf()
                }
                // rk is stored only when the response id is non-null.
                rid?.let { media.userDictionary?.put("rk", it) }
                if (isEmojis) {
                    if (media.userDictionary == null) {
                        media.userDictionary = hashMapOf()
                    }
                    media.userDictionary?.put("iek", true.toString())
                    MediaClassifier.tagContentType(media, "emoji")
                }

                if (isText) {
                    if (media.userDictionary == null) {
                        media.userDictionary = hashMapOf()
                    }
                    media.userDictionary?.put("itk", true.toString())
                    MediaClassifier.tagContentType(media, "text")
                }

                // Gifs get only a content type, with no flag key.
                if (isGifs) {
                    MediaClassifier.tagContentType(media, "favorites")
                }
                // A missing pagination or offset counts as 0.
                val offset = typedRes?.pagination?.offset ?: 0
                if (media.userDictionary == null) {
                    media.userDictionary = hashMapOf()
                }
                // pk is the absolute position. For example, index 2 with offset 25 stores "27".
                media.userDictionary?.put("pk", (index + offset).toString())
            }
        }
        ComposerSetters.dispatchResult(srcCallback, typedRes, e)
    }

}
