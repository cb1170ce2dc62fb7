/*
 * Maps a picked index to a teleprompter setting, stores it in the state holder and sends it
 * through the callback.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Stores the picked index and reports it as a teleprompter setting change.
 */
class SelectionCallback(
    val mode: Int,
    val controller: androidx.compose.runtime.MutableIntState,
    val callback: (FontSizeModification) -> Unit
) : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(p1: Int) {
        onIndexSelected(p1)
    }

    /**
     * Modes 0 and 1 store the index itself and report a speed or a font-size change.
     */
    fun onIndexSelected(index: Int) {
        when (mode) {
            0 -> {
                controller.intValue = index
                callback(FontSizeModification(SpeedModification(index)))
            }

            1 -> {
                controller.intValue = index
                callback(FontSizeModification(FontSizeChange(index)))
            }

            else -> { // CountDown
                // The countdown mode stores the chosen unit's value rather than the index. An
                // index outside ALL_UNITS throws.
                val countdown = SettingsPanels.ALL_UNITS[index]
                controller.intValue = countdown.value
                callback(FontSizeModification(CountDownModified(countdown)))
            }
        }
    }

}
