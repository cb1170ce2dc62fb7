/*
 * Shows the view's filters or styled makeups as icon labels and marks one as selected. A tap moves
 * the selection, hands the item's key to the view's beauty data factory and refreshes the matching
 * intensity bar.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rennovel.capture.view.beauty.BeautyControlView

/**
 * The beauty panel's row of filters ([kind] 0) or styled makeups (1): tapping an item selects it
 * and applies it through the controller.
 */
class BeautyParamAdapter(private val view: BeautyControlView, private val kind: Int) : RecyclerView.Adapter<BeautyParamAdapter.ItemHolder>() {
    class ItemHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    /**
     * -1 means no row is selected; each bound row compares its position with this.
     */
    private var selectedIndex = -1

    /**
     * Read through the view on every access, so no copy of the list is kept here.
     */
    private val items: List<FaceBeautyBean>
        get() = if (kind == 0) BeautyControlView.filtersOf(view) else BeautyControlView.styledMakeupsOf(view)

    fun setSelectedIndex(index: Int) {
        val previous = selectedIndex
        selectedIndex = index
        // Only real indices are redrawn. Moving from 5 to 2 refreshes rows 5 and 2; moving from -1
        // refreshes only row 2.
        if (previous >= 0) notifyItemChanged(previous)
        if (index >= 0) notifyItemChanged(index)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val label = TextView(parent.context)
        label.gravity = Gravity.CENTER
        label.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ItemHolder(label)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.label.setText(item.faceBeautyRes.titleRes)
        holder.label.setCompoundDrawablesWithIntrinsicBounds(0, item.faceBeautyRes.openIconRes, 0, 0)
        holder.label.isActivated = position == selectedIndex
        // Uses the holder's position at tap time, since rows can move after binding. A row no
        // longer in the adapter gives -1, which select ignores.
        holder.label.setOnClickListener(View.OnClickListener { select(holder.bindingAdapterPosition) })
    }

    private fun select(position: Int) {
        if (position < 0) return
        val type = items[position].key
        setSelectedIndex(position)
        val factory = view.mFaceBeautyDataFactory
        if (kind == 0) {
            factory.setFilterType(type)
            BeautyControlView.updateFilterSeekBar(view, type)
        } else {
            factory.setStyledMakeupType(type)
            BeautyControlView.updateStyledMakeupSeekBar(view, type)
        }
    }
}
