/*
 * Holds the binding's root TextView for a RecyclerView row and exposes it as text.
 */
package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TextViewHolder(
    binding: TextItemBinding
) : RecyclerView.ViewHolder(binding.root as TextView) {

    val text: TextView = binding.root as TextView
}
