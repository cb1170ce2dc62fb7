/*
 * Returns true only when value is above zero, so zero gives false.
 */
package unnamed

class IsPositiveCoroutine(
    val value: Int
) {

    suspend fun isPositive(): Boolean {
        return this.value > 0
    }
}
