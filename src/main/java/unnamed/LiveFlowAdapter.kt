package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Hands out a mutable LiveData as its read-only type.
 */
object LiveFlowAdapter {
    fun <T> asLiveData(data: MutableLiveData<T>): LiveData<T> = data
}

/** A LiveData that is only read. */
typealias LiveFlow<T> = LiveData<T>

fun <T> MutableLiveData<T>.flow(): LiveFlow<T> = LiveFlowAdapter.asLiveData(this)
