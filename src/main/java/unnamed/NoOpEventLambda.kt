package unnamed

object NoOpEventLambda : (fb7, ev1, Int) -> Unit {
    override fun invoke(it: fb7, composer: ev1, changed: Int) {
        // it and changed are ignored; only the composer reaches j40.o along with 6.
        j40.o(6, composer, null)
    }
}
