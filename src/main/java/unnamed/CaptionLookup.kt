/*
 * Returns either a list of items or a single caption, depending on kind. A nonzero kind filters
 * the items by a string held in the state. Kind zero picks the active caption for a time held in
 * the state.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Caption

class CaptionLookup(items: List<*>, valueState: MutableValueState<*>, kind: Int) : () -> Any? {
    public override fun invoke(): Any? {
        val result: Any?
        if (this.kind != 0) {
            val filter = this.valueState.value as String
            result = if (filter.length > 0) ComposeWidgets2.filterLanguages(this.valueState.value as String, items) else items
        } else {
            // getOrNull yields null when the computed index is negative or past the end, so no
            // active caption means null.
            result = items.getOrNull(CaptionUtilsKt.indexOfActiveCaption(items, (this.valueState.value as Number).toLong())) as Caption?
        }

        return result
    }

    val kind: Int
    val items: List<*>
    val valueState: MutableValueState<*>
    init {
        this.kind = kind
        this.items = items
        this.valueState = valueState
    }
}
