package unnamed

class DragState(
    private val flingHelper: Default
) : suspend (VelocityVector) -> VelocityVector {

    // Lets the parent consume part of the velocity before and after the own fling;
    // returns how much velocity was used in total.
    override suspend fun invoke(initialVelocity: VelocityVector): VelocityVector {
        val preConsumed = flingHelper.dispatcher.preFling(initialVelocity)
        val available = initialVelocity - preConsumed
        val velocityLeft = flingHelper.fling(available)
        // postFling receives the velocity this fling used and the velocity it left over.
        val postConsumed = flingHelper.dispatcher.postFling(available - velocityLeft, velocityLeft)
        // Example: initial 10, preFling takes 2, fling leaves 3, postFling takes 1, so this
        // returns 10 - (3 - 1) = 8.
        return initialVelocity - (velocityLeft - postConsumed)
    }
}
