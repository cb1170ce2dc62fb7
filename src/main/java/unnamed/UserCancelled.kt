package unnamed

import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.VideoClipActivity

/**
 * The label comes from resources; debugDescription only feeds the data class equality and
 * toString.
 */
data class UserCancelled(
  private val debugDescription: String = "User Cancelled"
) : ActivityLabeler() {
  override fun label(context: VideoClipActivity): String =
    context.getString(R.string.general_cancelled)
}
