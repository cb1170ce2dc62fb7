/*
 * Is one function class whose kind sets what it does with its argument. It can read a ShotConfigs
 * flag or speed, read a Phrase's text, accept and ignore a Uri or Boolean, or throw. The companion
 * exposes one shared instance per kind, and DEFAULT is the same object as IGNORE_FLAG.
 */
package unnamed

import android.net.Uri
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs

class ShotConfigSelector(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val configs = p1 as ShotConfigs?
                return if (configs != null) configs.aiZoomEnabled else true
            }
            1 -> {
                val configs = p1 as ShotConfigs?
                return if (configs != null) configs.captionEnabled else true
            }
            // Unlike kinds 0 and 1, the cast is to a non-null type, so a null argument fails here.
            2 -> return (p1 as ShotConfigs).videoSpeed
            // Kind 3's R8 call (xcd.k on an ru6) names no class of the tree; nothing invokes WRAP_ITEM.
            3 -> throw UnsupportedOperationException("WRAP_ITEM")
            4 -> {
                // The cast only checks the type; null passes, a non-Uri value fails, and Unit is
                // returned.
                p1 as Uri?
                return Unit
            }
            5 -> {
                // Boolean is non-null here, so null fails as well as any non-Boolean value.
                p1 as Boolean
                return Unit
            }
            else -> return (p1 as Phrase).text
        }
    }

    companion object {
        @JvmField
        val AI_ZOOM_ENABLED = ShotConfigSelector(0)

        @JvmField
        val CAPTION_ENABLED = ShotConfigSelector(1)

        @JvmField
        val VIDEO_SPEED = ShotConfigSelector(2)

        @JvmField
        val WRAP_ITEM = ShotConfigSelector(3)

        @JvmField
        val IGNORE_URI = ShotConfigSelector(4)

        @JvmField
        val IGNORE_FLAG = ShotConfigSelector(5)

        @JvmField
        val PHRASE_TEXT = ShotConfigSelector(6)

        /** The editor's no-op quit-button request (VideoClipContentLambda): kind 5, which takes the flag and does nothing. */
        @JvmField
        val DEFAULT = IGNORE_FLAG
    }
}
