/*
 * Holder for a FrameLayout item that finds its nested list and empty-message text once.
 * requireViewById throws if either view is missing.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rennovel.blink.android.R

class VirtualBgViewHolder(itemView: FrameLayout) : RecyclerView.ViewHolder(itemView) {

    val recyclerView: RecyclerView = itemView.requireViewById(R.id.recyclerView_virtual_bg_list)
    val emptyTextView: TextView = itemView.requireViewById(R.id.textView_virtual_bg_empty)
}
