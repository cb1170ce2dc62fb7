/*
 * Saved state for a suspended repository.migrate call. On resume it stores the result, sets
 * label's top bit so migrate treats the call as a resume, and reenters migrate with this object.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ShotConfigContinuation(
    val repository: ShotMigrator,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var owner: ShotMigrator? = null
    var shotConfigs: ShotConfigs? = null
    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return repository.migrate(null, this)
    }
}
