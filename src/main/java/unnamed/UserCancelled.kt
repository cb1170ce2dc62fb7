/*
 * Describes a user cancellation, labelled with a localized general cancelled string.
 */
package unnamed

import com.rennovel.blink.android.R
import android.content.Context

data class UserCancelled(
  private val debugDescription: String = "User Cancelled"
) : ActivityLabeler() {
  override fun label(context: Context): String =
    context.getString(R.string.general_cancelled)
}
