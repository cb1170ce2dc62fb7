/*
 * Handles a tap on one emoji in a dropdown by reporting the emoji at its position and then closing
 * the popup.
 */
package unnamed

import android.view.View

class EmojiClickListener(
    val dropdown: DropdownHolder,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val holder = dropdown
        val onSelect = holder.onSelect
        val emojiList = holder.emojiList

        onSelect.invoke(emojiList[position])

        // The dismiss callback runs before the popup closes. Clearing popupWindow means a later
        // click still runs both callbacks but finds no popup to dismiss.
        holder.onDismiss.invoke()
        holder.popupWindow?.dismiss()
        holder.popupWindow = null
    }
}
