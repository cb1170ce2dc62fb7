/*
 * Zero-argument factory that builds a new EditorState from the stored index on every call.
 */
package unnamed

class ItemFactory(
    @JvmField val index: Int,
) : () -> EditorState {
    override fun invoke(): EditorState = EditorState(index)
}
