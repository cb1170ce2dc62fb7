/*
 * One-argument function whose behaviour is picked by caseIndex; the companion holds one shared
 * instance per case. Case 0 releases the argument as a ReleaseScope. Case 3 writes
 * PreferenceValue.defaultValue under PreferenceKeys.valueKey. Any other index returns a new
 * EditorState from the argument's Int value. Cases 1 and 2 only cast the argument and return Unit.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class MultiCaseLambda1(private val caseIndex: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            ((p1 as ScopeHandle) as ReleaseScope).release()
            Unit
        }
        1 -> {
            @Suppress("UNCHECKED_CAST")
            p1 as PlacementScope
            Unit
        }
        2 -> {
            @Suppress("UNCHECKED_CAST")
            p1 as Number
            p1.toLong()
            Unit
        }
        3 -> {
            @Suppress("UNCHECKED_CAST")
            p1 as MutablePreferences
            PreferenceKeys.valueKey.write(p1, PreferenceValue.defaultValue)
            Unit
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            p1 as Number
            EditorState(p1.toInt())
        }
    }

    companion object {
        val case0 = MultiCaseLambda1(0)
        val case1 = MultiCaseLambda1(1)
        val case2 = MultiCaseLambda1(2)
        val case3 = MultiCaseLambda1(3)
        val case4 = MultiCaseLambda1(4)
    }
}
