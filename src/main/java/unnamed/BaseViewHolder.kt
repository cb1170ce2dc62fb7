package unnamed

import androidx.recyclerview.widget.RecyclerView

/** The R8 name of RecyclerView's view holder, as the app's list holders extend it. */
typealias BaseViewHolder = RecyclerView.ViewHolder
