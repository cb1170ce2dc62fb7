package unnamed

import androidx.lifecycle.MutableLiveData

/** A view model's state of any kind, posted to the screens that observe it. */
typealias StateLiveData = MutableLiveData<Any?>
