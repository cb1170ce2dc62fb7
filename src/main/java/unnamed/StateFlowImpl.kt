/*
 * Holds one current value that collectors follow. setValue, emit and b all pass their value to
 * updateState, which changes the value under the object's lock and then signals every slot in a. A
 * null value is stored as the soc.a marker and turned back into null when read or emitted. version
 * is even while no thread is signalling slots and odd while one is.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

class StateFlowImpl(initialState: Any?) : c7<a9a>(), x87<Any?>, i54<Any?>, gl4<Any?> {
    @Volatile
    private var _state: Any? = initialState
    var version: Int = 0

    override val value: Any?
        get() {
            val sentinel = soc.a
            return _state.let { if (it === sentinel) null else it }
        }

    fun setValue(value: Any?) {
        updateState(null, value ?: soc.a)
    }

    override suspend fun emit(value: Any?) {
        setValue(value)
    }

    override fun b(value: Any?): Boolean {
        setValue(value)
        return true
    }

    fun updateState(expectedState: Any?, newState: Any?): Boolean {
        var curSequence: Int
        var curSlots: Array<a9a?>?
        synchronized(this) {
            val oldState = _state
            // A null expectedState makes the write unconditional. Otherwise the write fails unless
            // the current value equals the expected one by equals.
            if (expectedState != null && oldState != expectedState) {
                return false
            }
            // Writing a value equal to the current one returns true without changing version or
            // signalling, so collectors get no repeat.
            if (oldState == newState) {
                return true
            }
            _state = newState
            curSequence = version
            // an odd version means another thread is already notifying the slots
            if ((curSequence and 1) != 0) {
                // Example: at version 5 a notifier is running. This write sets version to 7 and
                // returns. When the notifier checks, it finds 7 instead of 5 and makes another
                // pass over the slots.
                version = curSequence + 2
                return true
            }
            curSequence += 1
            version = curSequence
            curSlots = a
        }
        while (true) {
            curSlots?.let { slots ->
                for (slot in slots) {
                    if (slot != null) {
                        // mark the slot as pending, or wake up its suspended collector
                        val updater = a9a.a
                        while (true) {
                            val state = updater.get(slot)
                            if (state == null || state === pad.b) {
                                break
                            }
                            if (state === pad.a) {
                                if (updater.compareAndSet(slot, state, pad.b)) {
                                    break
                                }
                                continue
                            }
                            if (updater.compareAndSet(slot, state, pad.a)) {
                                @Suppress("UNCHECKED_CAST")
                                (state as a71<Unit>).resumeWith(Result.success(Unit))
                                break
                            }
                        }
                    }
                }
            }
            synchronized(this) {
                val sequence = version
                // The version is unchanged, so no write arrived during the pass: the version
                // becomes even again (5 to 6) and signalling ends. Otherwise the loop reloads the
                // slots and the sequence.
                if (sequence == curSequence) {
                    version = sequence + 1
                    return true
                }
                curSlots = a
                curSequence = sequence
            }
        }
    }

    override fun a() {
        throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
    }

    override fun c(context: CoroutineContext, capacity: Int, onBufferOverflow: jx0): i54<Any?> {
        // Returns itself only for a capacity of 0, 1 or -2 together with DROP_OLDEST. Any other
        // combination goes to bad.e.
        return if ((capacity >= 0 && capacity < 2 || capacity == -2) &&
            onBufferOverflow == jx0.DROP_OLDEST
        ) {
            this
        } else {
            bad.e(this, context, capacity, onBufferOverflow)
        }
    }

    override suspend fun collect(collector: k54<Any?>): Nothing {
        val slot = d()
        try {
            val collectorJob = coroutineContext[fp5.a] as gp5?
            var oldState: Any? = null
            while (true) {
                val newState = _state
                // This check runs on every pass, so a collector whose job is no longer active
                // stops with the exception from H() instead of emitting again.
                if (collectorJob != null && !collectorJob.a()) {
                    throw (collectorJob as yp5).H()
                }
                // oldState starts as null, so the first pass always emits. Later passes skip a
                // value equal to the last one emitted.
                if (oldState == null || oldState != newState) {
                    collector.emit(
                        if (newState === soc.a) null else newState
                    )
                    oldState = newState
                }
                // take the pending flag; without one, suspend until the next update
                val pending = a9a.a.getAndSet(slot, pad.a)!!
                if (pending !== pad.b) {
                    slot.c()
                }
            }
        } finally {
            // Also runs when emit throws or the job stops the loop, so the slot always reaches g.
            g(slot)
        }
    }

    override fun e(): a9a = a9a()

    override fun f(): Array<a9a?> = arrayOfNulls(2)

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<StateFlowImpl, Any> =
            AtomicReferenceFieldUpdater.newUpdater(StateFlowImpl::class.java, Any::class.java, "_state")
    }
}
