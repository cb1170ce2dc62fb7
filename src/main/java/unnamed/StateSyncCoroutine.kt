/*
 * Calls ContainerComposable.p with the target value and model.k.g() only when the target differs
 * from the model's current g value.
 */
package unnamed

class StateSyncCoroutine(
    private val targetValue: Boolean,
    private val owner: ClipEditorViewModel,
) {
    suspend fun run() {
        val model = owner
        if (targetValue != model.g.value) {
            ContainerComposable.p(owner, targetValue, model.k.g())
        }
    }
}
