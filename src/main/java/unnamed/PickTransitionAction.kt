/*
 * Sets one of the owner's animation states when invoked and passes the same value to `callback`. A
 * `kind` of 0 sets the animation type, and any other kind sets the animation scope. If `newValue`
 * is not the enum type that branch expects, the cast throws.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.AnimationType

class PickTransitionAction(
    private val owner: PickerStateHolder,
    private val newValue: Enum<*>,
    private val callback: Function1<Any?, Any?>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val newType = newValue as AnimationType
                owner.animationTypeState.value = newType
                callback(newType)
            }

            else -> {
                val newScope = newValue as AnimationScope
                owner.animationScopeState.value = newScope
                callback(newScope)
            }
        }
    }
}
