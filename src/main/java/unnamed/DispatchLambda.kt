/*
 * Routes one argument to a callback after converting it by kind: numbers are scaled, truncated,
 * rounded or used as list indexes, booleans can become mode events, results are unwrapped, and
 * snapshot ids are drawn from or recorded in SnapshotRegistry under its lock.
 */
package unnamed

import com.rennovel.teleprompter.model.TeleprompterMode
import java.time.Duration
import java.time.LocalDateTime
import kotlin.jvm.functions.Function1
import kotlin.math.roundToInt

// The kind selects which forwarding behaviour this instance applies to its argument.
class DispatchLambda(
    val kind: Int,
    val callback: Function1<Any?, Any?>,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val value = (arg as Number).toLong()
            when (kind) {
                0 -> callback(value)
                else -> callback(value / 1000000L)
            }
        }
        1 -> {
            ArgumentChecks.check(arg)
            throw NullPointerException()
        }
        // Kind 3 always divides, so 5000000 becomes 5 and anything below 1000000 becomes 0.
        3 -> {
            val value = (arg as Number).toLong()
            when (kind) {
                0 -> callback(value)
                else -> callback(value / 1000000L)
            }
        }
        4 -> {
            val invalid = arg as InvalidSet
            // The id is read and incremented inside the lock, so concurrent callers never receive
            // the same value.
            val id = synchronized(SnapshotRegistry.lock) {
                SnapshotRegistry.nextId++
            }
            ReadOnlyRecord(id, invalid, callback)
        }
        5 -> {
            val invalid = arg as InvalidSet
            val snapshot = callback(invalid) as SnapshotRecord
            // The callback creates the snapshot outside the lock; only the update of openIds is
            // guarded.
            synchronized(SnapshotRegistry.lock) {
                SnapshotRegistry.openIds = SnapshotRegistry.openIds.plusId(snapshot.snapshotId())
            }
            snapshot
        }
        6 -> {
            val receiver = arg as ScopeReceiver
            callback(receiver)
            (receiver as ScopeReceiverImpl).finish()
            Unit
        }
        8, 9, 10 -> {
            handleResult(arg as Result<Any?>)
            Unit
        }
        11, 12, 13, 14 -> {
            dispatchList(arg as List<*>)
            Unit
        }
        15, 24 -> {
            dispatchBoolean(arg as Boolean)
            Unit
        }
        16 -> {
            val selection = arg as Selection
            val event = ActionEvent(SelectionChange(selection))
            callback(event)
            Unit
        }
        17, 18, 20, 22, 26 -> {
            dispatchFloat((arg as Number).toFloat())
            Unit
        }
        19, 21, 23, 25 -> {
            dispatchInt((arg as Number).toInt())
            Unit
        }
        27, 28 -> {
            val entry = arg as PickedEntry
            callback(listOf(entry))
            Unit
        }
        else -> {
            // Kinds with no branch, such as 2 and 7, forward the argument converted to a Long.
            val value = (arg as Number).toLong()
            callback(value)
            Unit
        }
    }

    fun handleResult(result: Result<Any?>) {
        // Kinds 9 and 10 forward the unwrapped value and rethrow a failure.
        when (kind) {
            8 -> {
                // A failed result or a null string gives 0; otherwise it counts whole days from
                // the parsed time to now, negative for a future time.
                val text = result.getOrNull() as String?
                callback(if (text == null) 0 else Duration.between(DateTimes.parse(text), LocalDateTime.now()).toDays().toInt())
            }
            else -> callback(result.getOrThrow())
        }
    }

    fun dispatchBoolean(enabled: Boolean) {
        when (kind) {
            15 -> callback(ActionEvent(ModeChange(if (enabled) TeleprompterMode.MODE_AI else TeleprompterMode.MODE_NON_AI)))
            else -> callback(enabled)
        }
    }

    fun dispatchFloat(value: Float) {
        when (kind) {
            // Kind 17 truncates toward zero (2.7 gives 2); kinds 18, 20 and 22 round to nearest
            // (2.5 gives 3), and NaN makes roundToInt throw.
            17 -> callback(value.toInt())
            18 -> callback(value.roundToInt())
            20 -> callback(value.roundToInt())
            22 -> callback(value.roundToInt())
            else -> callback(value)
        }
    }

    fun dispatchInt(index: Int) {
        when (kind) {
            // Kinds 19 and 21 use the index into fixed option lists, so an index outside them
            // throws; kinds 23 and 25 forward the index itself.
            19 -> callback(PickerOptions.primaryValues[index])
            21 -> callback(PickerOptions.secondaryValues[index])
            else -> callback(index)
        }
    }

    fun dispatchList(list: List<*>) {
        callback(list)
    }
}
