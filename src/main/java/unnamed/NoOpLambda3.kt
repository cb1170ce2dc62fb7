package unnamed

/** Placement lambdas that do nothing; the four shared instances differ only by [index]. */
class NoOpLambda3(val index: Int) : (PlacementScope) -> Unit {
    /**
     * Does nothing for any index, and the scope is never touched.
     */
    override fun invoke(scope: PlacementScope) {}

    companion object {
        @JvmField
        val ZERO = NoOpLambda3(0)

        @JvmField
        val ONE = NoOpLambda3(1)

        @JvmField
        val TWO = NoOpLambda3(2)

        @JvmField
        val THREE = NoOpLambda3(3)
    }
}
