package unnamed

/**
 * Live data that combines the latest values of two sources with [combine].
 */
class CombinedSourceLiveData(
    source1: k87<Any?>,
    source2: k87<Any?>,
    combine: CombineFunction
) : LiveFlow() {

    var firstValue: Any? = null

    var secondValue: Any? = null

    val combine: (Any?, Any?) -> Any? = combine

    init {
        val firstObserver = NotNullPlaybackObject(this, 0)
        // The second argument, 0 or 1, tells the two source observers apart.
        super.addSource(source1, ObserverAdapter(14, firstObserver))
        val secondObserver = NotNullPlaybackObject(this, 1)
        super.addSource(source2, ObserverAdapter(14, secondObserver))
    }

    /**
     * This always throws, so only the two constructor sources are ever attached.
     */
    override fun addSource(source: LiveDataBase<*>, observer: ValueObserver) {
        throw NullPointerException()
    }
}
