/*
 * Runs one of a MediaDialog's actions on click, chosen by the action code fixed at construction;
 * every branch ends by dismissing the dialog with both flags false.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View

class MediaActionClickListener(
    val dialog: MediaDialog,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                dialog.dismiss(false, false)
            }
            
            1 -> {
                dialog.dismiss(false, false)
            }
            
            2 -> {
                dialog.onMediaSelected(dialog.media)
                dialog.dismiss(false, false)
            }
            
            3 -> {
                // Without a context nothing is launched, but the dialog is still dismissed; the
                // new-task flag lets the view intent start from a context that is not an activity.
                dialog.context?.let { ctx ->
                    val media = dialog.media
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(media.url))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ctx.startActivity(intent)
                }
                dialog.dismiss(false, false)
            }
            
            4 -> {
                val media = dialog.media
                dialog.onIdSelected(media.id)
                dialog.dismiss(false, false)
            }
            
            else -> {
                // Any code other than 0 to 4 lands here, and the username callback is skipped when
                // the media has no user.
                val media = dialog.media
                val user = media.user
                if (user != null) {
                    dialog.onUsernameSelected(user.username)
                }
                dialog.dismiss(false, false)
            }
        }
    }
}
