/*
 * Suspending body that calls the owner's loader with a null argument.
 */
package unnamed

class LoadCoroutine(
    val owner: ExportController
) {
    suspend fun run() {
        owner.loader.load(null)
    }
}
