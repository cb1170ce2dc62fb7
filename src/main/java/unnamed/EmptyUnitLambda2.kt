/*
 * A callback that does nothing, with one shared instance.
 */
package unnamed

class EmptyUnitLambda2 : () -> Unit {
    override fun invoke() {
    }

    companion object {
        val instance: EmptyUnitLambda2 = EmptyUnitLambda2()
    }
}
