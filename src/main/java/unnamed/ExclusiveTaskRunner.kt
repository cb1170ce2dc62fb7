/*
 * Runs a block as a lazily started task and lets only the task that wins the holder's `current`
 * atomic slot run, through compare-and-set on that slot. A caller that finds another task already
 * in the slot cancels its own task and awaits the running one instead, so it gets that task's
 * result. The class is a hand-written suspend-lambda state machine. `label` records which
 * suspension point to resume at, and `job` carries the scope on first entry and the pending task
 * across a yield. `create` builds a fresh instance with the same holder and block, and `invoke`
 * creates one and starts it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.rennovel.foundation.log.Log
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class ExclusiveTaskRunner(
    @JvmField val holder: FieldDescriptor,
    @JvmField val block: Function1<Any?, Any?>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    @JvmField
    var label = 0

    @JvmField
    var job: Any? = null

    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        val function = ExclusiveTaskRunner(holder, block, completion as Continuation<Any?>)
        function.job = value
        return function as Continuation<Unit>
    }

    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        return (create(p1 as WorkScope, p2 as Continuation<*>) as ExclusiveTaskRunner).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineScope = COROUTINE_SUSPENDED
        var h: AwaitableTask

        // Label 0 is the first entry. Label 1 resumes after joining another task, label 2 after
        // yielding, and label 3 after awaiting this call's own task.
        when (label) {
            0 -> {
                result.getOrThrow()
                val descriptor = holder
                // The task is created with TaskStart.LAZY and is awaited only after it has claimed
                // the slot, so a caller that loses the race can cancel it instead.
                val deferred = TaskBuilders.startDeferred(
                    job as WorkScope,
                    null,
                    TaskStart.LAZY,
                    GuardedTaskBody(descriptor, block, null),
                    1
                )
                deferred.whenComplete(TaskCallback(9, descriptor, deferred))
                h = deferred
            }
            1 -> {
                val value = result.getOrThrow()
                LogWriter.debug(holder.tag as Log.Tag, "[DONE] task")
                return value
            }
            2 -> {
                h = job as AwaitableTask
                result.getOrThrow()
            }
            3 -> {
                val value = result.getOrThrow()
                LogWriter.debug(holder.tag as Log.Tag, "[DONE] task")
                return value
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        while (true) {
            val target = holder.current as AtomicReference<Any?>
            while (true) {
                val value: Any?
                if (target.compareAndSet(null, h)) {
                    LogWriter.debug(holder.tag as Log.Tag, "[RUN] task")
                    job = null
                    // The label is set before awaiting, so when the await resumes, branch 3
                    // returns the task's value.
                    label = 3
                    value = h.awaitResult(this)
                    if (value === coroutineScope)
                        return coroutineScope
                } else {
                    // The slot was freed in between; retry taking it
                    if (target.get() == null) {
                        continue
                    }
                    // If the slot empties between the compare-and-set and this read, the task is
                    // kept in `job`, the coroutine yields, and after resuming at label 2 the outer
                    // loop tries the compare-and-set again with the same task.
                    val running = (holder.current as AtomicReference<Any?>).get() as AwaitableTask?
                    if (running == null) {
                        job = h
                        label = 2
                        if (TaskBuilders.yieldTask(this) === coroutineScope)
                            return coroutineScope
                        break
                    }
                    LogWriter.debug(holder.tag as Log.Tag, "[JOIN] task")
                    (h as CancellableTask).cancelWith(null)
                    job = null
                    label = 1
                    value = running.awaitResult(this)
                    if (value === coroutineScope)
                        return coroutineScope
                }
                LogWriter.debug(holder.tag as Log.Tag, "[DONE] task")
                return value
            }
        }
    }
}
