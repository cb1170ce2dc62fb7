/*
 * Handles clicks from the pause-voice control's views, one handler instance per view, chosen by
 * index. Index 0 hides the pause overlay on the listener's host. Every other index reads the label
 * of one audio-control text view and passes it to onOptionSelected, so the chosen option is
 * identified by its displayed text. With no listener attached, clicks do nothing.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.rennovel.capture.view.PauseVoiceControl

class PauseVoiceClickHandler(
    val owner: PauseVoiceControl,
    val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Indices 1 to 4 read the Start, Finish, Retake and NextScript views. Any other index,
        // including a negative one, reads LastScript.
        when (index) {
            0 -> {
                val callback = owner.listener
                // Clicks are ignored while no listener is attached. A listener that is not a
                // TeleprompterSettingsHandler throws ClassCastException.
                if (callback != null) {
                    (callback as TeleprompterSettingsHandler).host.binding.pauseOverlay.visibility = View.GONE
                }
            }
            1 -> {
                val callback = owner.listener
                if (callback != null) {
                    // Only this branch casts the binding field to TextView before reading its
                    // text.
                    val text = (owner.binding.textViewAudioControlStart as TextView).text.toString()
                    (callback as TeleprompterSettingsHandler).onOptionSelected(text)
                }
            }
            2 -> {
                val callback = owner.listener
                if (callback != null) {
                    val text = owner.binding.textViewAudioControlFinish.text.toString()
                    (callback as TeleprompterSettingsHandler).onOptionSelected(text)
                }
            }
            3 -> {
                val callback = owner.listener
                if (callback != null) {
                    val text = owner.binding.textViewAudioControlRetake.text.toString()
                    (callback as TeleprompterSettingsHandler).onOptionSelected(text)
                }
            }
            4 -> {
                val callback = owner.listener
                if (callback != null) {
                    val text = owner.binding.textViewAudioControlNextScript.text.toString()
                    (callback as TeleprompterSettingsHandler).onOptionSelected(text)
                }
            }
            else -> {
                val callback = owner.listener
                if (callback != null) {
                    val text = owner.binding.textViewAudioControlLastScript.text.toString()
                    (callback as TeleprompterSettingsHandler).onOptionSelected(text)
                }
            }
        }
    }
}
