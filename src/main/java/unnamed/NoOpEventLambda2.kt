package unnamed

object NoOpEventLambda2 : (fb7?, ev1?, Int) -> Unit {
    /**
     * All arguments may be null and are ignored; the call has no effect.
     */
    override fun invoke(it: fb7?, composer: ev1?, changed: Int) {
    }
}
