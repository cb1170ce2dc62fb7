/*
 * Wraps a stored set of arguments as a two-argument composer callback. Invoking it forwards them,
 * together with the given composer, to one of two rendering calls chosen by caseId.
 */
package unnamed

import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ContentLambda(
    val receiver: Any?,
    val callback: Any?,
    val text: Any?,
    val style: Any?,
    val onChange: Any?,
    val onClick: Any?,
    val changed: Int,
    val caseId: Int,
) : Lambda<Unit>(2), Function2<UiComposer, Int, Unit> {

    fun content(composer: UiComposer, flags: Int) {
        when (caseId) {
            // For caseId 0, the six stored values go untyped to ComposableHost.render, and the
            // lowest bit is set after ChangedFlags.update has transformed changed.
            0 -> (receiver as ComposableHost).render(
                callback, text, style, onChange, onClick, composer, ChangedFlags.update(changed) or 1
            )
            else -> @Suppress("UNCHECKED_CAST") PagTemplateEditor(
                receiver as Modifier2,
                callback as Function0<Unit>,
                text as String,
                style as PagStyleTemplate,
                onChange as Function1<Any?, Unit>,
                onClick as Function1<Any?, Unit>,
                composer,
                ChangedFlags.update(changed or 1)
            )
        }
    }

    override fun invoke(composer: UiComposer, flags: Int) {
        content(composer, flags)
    }
}
