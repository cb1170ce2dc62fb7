/*
 * Shared stateless () -> Unit whose invoke does nothing.
 */
package unnamed

object UnitLambda : () -> Unit {

        override operator fun invoke() {}
    }
