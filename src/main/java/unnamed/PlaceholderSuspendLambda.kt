/*
 * Invoking always throws NullPointerException and does nothing else.
 */
package unnamed

class PlaceholderSuspendLambda(){
    suspend operator fun invoke() {
        throw NullPointerException()
    }
}
