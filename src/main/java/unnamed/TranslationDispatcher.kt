/*
 * Links semantics nodes to Android's view translation API, available from API 31 (S). Requests are
 * built per virtual id from the node's text list, joined with newlines. Responses go back to each
 * node's setTranslatedText action on the main thread, and calls made on other threads are posted
 * to the owner's view. In both directions the virtual id is a long key that is truncated to Int to
 * look up the node.
 */
package unnamed

import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse

object TranslationDispatcher {

    /**
     * Applies the translated text of each response to the matching semantics node.
     */
    @JvmStatic
    fun applyTranslationResponses(
        owner: PollingOwner,
        responses: LongSparseArray<ViewTranslationResponse>,
    ) {
        // Walks the keys of the sparse array. Each value is then fetched by key.
        val it = LongKeyIterator(responses)
        while (it.hasNext()) {
            val virtualId = it.nextLong()
            // A missing response, text value, node or action skips only that id, and the loop goes
            // on.
            val response = responses.get(virtualId) ?: continue
            val value = TranslationApi.textValue(response) ?: continue
            val text: CharSequence = value.text ?: continue
            val vNode = owner.semanticsNodes().get(virtualId.toInt()) as SemanticsNodeEntry? ?: continue
            val node = vNode.node ?: continue
            val semanticsAction = SemanticsConfigs.getOrNull(node.config, SemanticsActionKeys.setTranslatedText)
                    as SemanticsAction? ?: continue
            @Suppress("UNCHECKED_CAST")
            val action = semanticsAction.action as Function1<Any?, Any?>? ?: continue
            // The Boolean returned by the action is discarded.
            action.invoke(AnnotatedStringData(text.toString(), null, 6)) as Boolean?
        }
    }

    /**
     * Builds a text translation request for each given virtual view and passes it to the callback.
     */
    fun buildTranslationRequests(
        owner: PollingOwner,
        virtualIds: LongArray,
        supportedFormats: IntArray,
        callback: java.util.function.Consumer<ViewTranslationRequest>,
    ) {
        // An id with no node, or a node with no text, produces no request, so the callback can run
        // fewer times than there are ids.
        for (id in virtualIds) {
            val vNode = owner.semanticsNodes().get(id.toInt()) as SemanticsNodeEntry?
            if (vNode != null) {
                val node = vNode.node
                if (node != null) {
                    TranslationApi.prepare()
                    val builder = TranslationApi.newRequestBuilder(
                        owner.view.getAutofillId(), node.id
                    )
                    // The node's text is a list, which is joined with a newline separator into a
                    // single request value.
                    val texts = SemanticsConfigs.getOrNull(node.config, SemanticsPropertyKeys.text) as List<*>?
                    val text: String? = if (texts != null) {
                        Joiner.joinStrings(texts, "\n", null, 62)
                    } else {
                        null
                    }
                    if (text != null) {
                        TranslationApi.setTextValue(
                            builder,
                            TranslationRequestValue.forText(
                                AnnotatedStringData(
                                    text,
                                    null, 6
                                )
                            )
                        )
                        callback.accept(
                            builder.build()
                        )
                    }
                }
            }
        }
    }

    fun submitTranslationResponses(
        owner: PollingOwner,
        responses: LongSparseArray<ViewTranslationResponse>,
    ) {
        // Below API 31 the responses are dropped without being applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return
        }
        // Responses are applied directly only on the main looper's thread. Otherwise the work is
        // posted to the owner's view to run later.
        if (Looper.getMainLooper().getThread() == java.lang.Thread.currentThread()) {
            applyTranslationResponses(owner, responses)
        } else {
            owner.view.post(DeferredAction(1, owner, responses))
        }
    }
}
