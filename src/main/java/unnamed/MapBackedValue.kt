package unnamed

/**
 * A [MutableLiveData] subclass that mirrors every value into an optional [store] under [key].
 */
class MapBackedValue : MutableLiveData<Any?> {
    /**
     * Both fields stay null after the no-arg constructor, so values then reach only the LiveData.
     */
    var key: String? = null
    var store: AsrResultHandler? = null

    /**
     * @param store Optional AsrResultHandler the value is written to (can be null)
     * @param key The string key for store storage
     * @param initialValue The initial value for the LiveData
     */
    constructor(store: AsrResultHandler?, key: String, initialValue: Any?) : super(initialValue) {
        this.key = key
        this.store = store
    }

    constructor() : super()

    override fun setValue(value: Any?) {
        // The store map, and any flow registered under key, are updated before observers are
        // notified.
        store?.let { s ->
            s.map[key] = value
            val flow = s.flows[key]
            // Only a flow already registered for key is updated. None is created here.
            if (flow != null) {
                (flow as StateFlowImpl<Any?>).setState(value)
            }
        }
        super.setValue(value)
    }
}
