package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Live data that combines the latest values of two sources with [combine].
 */
class CombinedSourceLiveData<A, B, R>(
    source1: LiveData<A>,
    source2: LiveData<B>,
    combine: (A?, B?) -> R
) : MediatorLiveData<R>() {

    var firstValue: A? = null

    var secondValue: B? = null

    val combine: (A?, B?) -> R = combine

    init {
        // Each source replaces its own side; the other side keeps its last value, null until it emits.
        super.addSource(source1) { firstValue = it; value = combine(it, secondValue) }
        super.addSource(source2) { secondValue = it; value = combine(firstValue, it) }
    }

    /**
     * This always throws, so only the two constructor sources are ever attached.
     */
    override fun <S : Any?> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
        throw NullPointerException()
    }
}
