/*
 * Moves channel to value unless channel already holds it. On the way, if target is true, it clears
 * target, logs, and stores true under "ignored_dialog/<id>". It then calls flag.l(value, 0).
 */
package unnamed

import com.rennovel.foundation.log.Log

class DialogIgnoreCoroutine(
    val value: Int,
    val flag: DialogRepository,
    val channel: IntStateHolder,
    val target: MutableState3<Boolean>
) {

    suspend fun run() {
        val current = this.channel.getIntValue()
        // When the value is unchanged, nothing is written and flag is not called.
        if (current == this.value) {
            return
        }
        val b = this.target
        if (b.value) {
            b.value = false
            val dialogId = ignoreDialogKey
            val msg = "ignoreDialog: $dialogId"
            Logger.b(Log.Tag.Util, msg)
            val repo = lazyStore
            val key = "ignored_dialog/$dialogId"
            putBooleanPref(key, true)
        }
        this.channel.setIntValue(this.value)
        this.flag.l(this.value, 0)
    }
}
