/*
 * Runs ShotFileUtils.cleanExpiredShots for the key, then the wrapped action.
 */
package unnamed

class SuspendAction(
    private val key: String,
    private val action: () -> Unit
) {


    suspend operator fun invoke() {
        ShotFileUtils.cleanExpiredShots(ShotFileUtils.INSTANCE, key)
        action()
    }
}
