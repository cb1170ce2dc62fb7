/*
 * Casts a value to nullable ImageState; other types throw ClassCastException.
 */
package unnamed

object OverlayCastLambda : Function1<Any?, ImageState?> {
    override fun invoke(value: Any?): ImageState? = value as ImageState?
}
