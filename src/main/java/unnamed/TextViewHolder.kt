package unnamed

import android.widget.TextView

/**
 * The binding root must be a TextView, or this cast throws.
 */
class TextViewHolder(
    binding: TextItemBinding
) : BaseViewHolder(binding.root as TextView) {

    val text: TextView = binding.root as TextView
}
