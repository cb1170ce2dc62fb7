package unnamed

class FunctionComparator(
    val comparison: (Any?, Any?) -> Int,
    val mode: Int,
) : Comparator<Any?> {

    /**
     * Both modes call comparison with the arguments in the same order, so mode never changes the
     * result.
     */
    override fun compare(o: Any?, o1: Any?) = when (mode) {
        0 -> comparison(o, o1)
        else -> comparison(o, o1)
    }
}
