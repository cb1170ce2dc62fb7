/*
 * Hands a mode-4 DownloadProgressCollector over key, sessionHolder and project to f.k of
 * sessionHolder's flowHolder.
 */
package unnamed

class SessionSaveJob(private val project: AssetStateHolder, private val sessionHolder: EditTextState, private val key: UiStateOwner) {

    suspend operator fun invoke() {
        ((sessionHolder as EditTextStateImpl).flowHolder as d1).f.k(DownloadProgressCollector(4, key, sessionHolder, project))
    }
}
