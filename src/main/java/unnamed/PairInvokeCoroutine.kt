/*
 * Adapts a three-argument suspend block into a suspend function over a (token, value) pair,
 * supplying the view model's context as the first argument.
 */
package unnamed

class PairInvokeCoroutine(
    private val block: suspend (EditorContext, EditorToken, Any?) -> Unit,
    private val scope: ClipEditorViewModel
) : suspend (Pair<EditorToken, Any?>) -> Unit {

    override suspend fun invoke(pair: Pair<EditorToken, Any?>) {
        val token = pair.component1()
        val result = pair.component2()
        block(
            scope.context,
            token,
            result
        )
    }
}
