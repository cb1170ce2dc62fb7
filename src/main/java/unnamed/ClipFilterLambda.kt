/*
 * One function object whose behaviour depends on kind. Kinds 2, 4, 5 and 6, and any unlisted
 * value, compare an id taken from the argument with str. Kinds 0, 1 and 3 write str into a
 * PreferenceBag through applyClipSelection.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.TitleClip

class ClipFilterLambda(
    private val str: String,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            5 -> {
                (p1 as BaseClip).uuid == str
            }
            6 -> {
                (p1 as BaseClip).uuid == str
            }
            1 -> {
                applyClipSelection(p1 as PreferenceBag?)
            }
            4 -> {
                (p1 as TitleClip).uuid == str
            }
            // Kind 2 treats the argument itself as the string, so a null argument never equals
            // str.
            2 -> {
                (p1 as String?) == str
            }
            3 -> {
                applyClipSelection(p1 as PreferenceBag?)
            }
            0 -> {
                applyClipSelection(p1 as PreferenceBag?)
            }
            else -> {
                (p1 as ClipSelection).id == str
            }
        }
    }

    fun applyClipSelection(preferences: PreferenceBag?) {
        // Kind 1 writes only str. Kinds 0 and 3 also write the int 5.
        when (kind) {
            1 -> {
                PreferenceWriter.putValue(preferences, str)
            }
            else -> {
                PreferenceWriter.putValue(preferences, str)
                PreferenceWriter.putIntValue(preferences, 5)
            }
        }
    }
}
