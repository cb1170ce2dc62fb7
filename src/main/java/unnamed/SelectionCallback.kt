package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Stores the picked index and reports it as a teleprompter setting change.
 */
class SelectionCallback(
    val mode: Int,
    val controller: IntStateHolder,
    val callback: (SettingChangeEvent.TeleprompterModified) -> Unit
) : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(p1: Int) {
        onIndexSelected(p1)
    }

    /**
     * Modes 0 and 1 store the index itself. Any other mode stores the chosen countdown's value.
     */
    fun onIndexSelected(index: Int) {
        when (mode) {
            0 -> {
                (controller as c1a).j(index)
                callback(SettingChangeEvent.TeleprompterModified(SpeedModification(index)))
            }

            1 -> {
                (controller as c1a).j(index)
                callback(SettingChangeEvent.TeleprompterModified(FontSizeModification(index)))
            }

            else -> { // CountDown
                // An index outside ALL_UNITS throws.
                val countdown = CountDownOptions.ALL_UNITS[index]
                (controller as c1a).j(countdown.value)
                callback(SettingChangeEvent.TeleprompterModified(CountDownModified(countdown)))
            }
        }
    }

}
