/*
 * Handles taps on the beauty panel's buttons, chosen by action. Actions 0 and 1 swap the main
 * makeup items for the lipstick or eyebrow list and show its title and close button. Action 2
 * reverses that. Action 3 and every other value go to the panel's listener.
 */
package unnamed

import android.view.View
import com.rennovel.blink.android.R
import com.rennovel.capture.view.beauty.BeautyControlView

/**
 * The beauty panel's buttons, by [action]: 0 lipstick list, 1 eyebrow list, 2 back from a makeup
 * list, 3 reset, 4 close.
 */
class ViewClickHandler(private val view: BeautyControlView, private val action: Int) : (View) -> Unit {
    override fun invoke(clicked: View) {
        val binding = view.binding
        when (action) {
            // One branch serves both lists: lipstick is true only for 0, so 1 gets the eyebrow
            // list, title and type.
            0, 1 -> {
                val lipstick = action == 0
                binding.flFaceMakeupMainItems.visibility = View.GONE
                binding.flFaceMakeupLipstickItems.visibility = if (lipstick) View.VISIBLE else View.GONE
                binding.flFaceMakeupEyebrowItems.visibility = if (lipstick) View.GONE else View.VISIBLE
                binding.ibNavCloseMakeup.visibility = View.VISIBLE
                binding.faceBeautyMakeupTitle.setText(if (lipstick) R.string.face_beauty_makeup_lipstick else R.string.face_beauty_makeup_eyebrow)
                binding.faceBeautyMakeupTitle.visibility = View.VISIBLE
                // The type is set before the makeup tab's seek bars are refreshed, in both list
                // branches.
                view.currentMakeupType = if (lipstick) MakeupType.LipStick else MakeupType.Eyebrow
                view.refreshSeekBarsFor(R.id.beauty_radio_face_makeup)
            }
            2 -> {
                binding.flFaceMakeupLipstickItems.visibility = View.GONE
                binding.flFaceMakeupEyebrowItems.visibility = View.GONE
                binding.ibNavCloseMakeup.visibility = View.GONE
                binding.faceBeautyMakeupTitle.visibility = View.GONE
                binding.flFaceMakeupMainItems.visibility = View.VISIBLE
                // None marks that no makeup list is open.
                view.currentMakeupType = MakeupType.None
                view.refreshSeekBarsFor(R.id.beauty_radio_face_makeup)
            }
            // With no listener, reset and close do nothing; any action above 3 closes.
            3 -> view.beautyControlListener?.onBeautyReset()
            else -> view.beautyControlListener?.onBeautyControlClose()
        }
    }
}
