/*
 * Rebuilds the view model's resolutionOptions in one run without suspending, then posts Unit to
 * countdownLive. The ids come from a JSON string list stored in MmkvStorage for unscripted
 * projects, and from the project's pages otherwise. For each id, the code keeps the non-null
 * results of findAndSelectAsset over five asset sources. `create` carries over only the view
 * model, and `invoke` creates an instance and runs it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.rennovel.base.util.Constant
import com.squareup.moshi.Types
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class VirtualBackgroundCollector(
    @JvmField val viewModel: ExperimentFlags,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        val function = VirtualBackgroundCollector(viewModel, completion as Continuation<Any?>)
        return function as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as WorkScope, p2 as Continuation<*>) as VirtualBackgroundCollector).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        viewModel.apply {
            // If the project or any of the four live values is missing, the code returns at once,
            // and neither resolutionOptions nor countdownLive changes.
            if (null == project) return Unit

            val backgroundAssets =
                this.backgroundAssetsLive.value ?: return Unit
            val downloadProgressLiveTemp =
                this.downloadProgressLive.value ?: return Unit
            val selectedBackgroundLiveTemp =
                this.selectedBackgroundLive.value ?: return Unit
            val recordStateLiveTemp =
                this.recordStateLive.value ?: return Unit
            val list = if (this.isUnscriptedProject) {
                val type =
                    Types.newParameterizedType(List::class.java, String::class.java)
                // The stored value defaults to an empty string. An empty value, or JSON that
                // parses to null, gives an empty id list.
                val id = MmkvStorage.getValue(
                    Constant.Key.SELECTED_VIRTUAL_BACKGROUND_LIST,
                    ""
                ) as String
                if (id.isNotEmpty()) {
                    JsonUtils.fromJsonType(id, type) as List<String>? ?: emptyList()
                } else {
                    emptyList()
                }
            } else {
                (project ?: throw UninitializedPropertyAccessException("lateinit property project has not been initialized")).pages
            }
            // Results keep the id order and then the source order. Example: ids [a, b], where a is
            // found in two sources and b in none, give two entries, both for a.
            resolutionOptions = list.flatMap { id ->
                sequenceOf(
                    this.findAndSelectAsset(backgroundAssets, id),
                    this.findAndSelectAsset(downloadProgressLiveTemp, id),
                    this.findAndSelectAsset(selectedBackgroundLiveTemp, id),
                    this.findAndSelectAsset(recordStateLiveTemp, id),
                    this.findAndSelectAsset(customAssets, id),
                ).filterNotNull().toList()
            }

            // postValue delivers the signal on the main thread, so this lambda can run on any
            // thread.
            countdownLive.postValue(Unit)
        }
        return Unit
    }
}
