/*
 * Provides one pager page per category, each a grid whose inner VirtualBackgroundItemAdapter lists
 * that category's assets from virtualBgMap. The selection and flag fields are set from outside and
 * only pushed into a page's inner adapter when that page is bound. Leading-cell clicks from inner
 * adapters come back here and go to the control view.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rennovel.blink.android.R
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.rennovel.foundation.network.response.VirtualBackgroundAsset

class VirtualBackgroundPagerAdapter(
    val categoryList: List<Any>,
    val virtualBgMap: HashMap<Any, List<VirtualBackgroundAsset>>,
    private val isMultiSelect: Boolean,
    var isCategoryShown: Boolean,
    val listener: VirtualBackgroundControlView,
) : AdapterHolder(), BackgroundItemListener {

    var currentAsset: VirtualBackgroundAsset? = null
    var isSelected: Boolean = false
    var isFirstCategory: Boolean = false

    /** A page's leading "none" cell: the panel shows no background. */
    override fun onLeadingItemClick(position: Int, isAddButton: Boolean) = listener.onLeadingItemClick(position, isAddButton)

    override fun getItemCount(): Int = categoryList.size

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root     = inflater.inflate(R.layout.layout_virtual_bg_list, parent, false)
        // Holds the ID that the exception reports. It starts as the list's ID and moves to the
        // empty-text ID once the list is found, so the message names the lookup that failed.
        var missingId = R.id.recyclerView_virtual_bg_list
        val recycler = ViewFinder.findViewByIdRecursive(R.id.recyclerView_virtual_bg_list, root) as RecyclerView?
        if (recycler != null) {
            missingId = R.id.textView_virtual_bg_empty
            val emptyTv  = ViewFinder.findViewByIdRecursive(R.id.textView_virtual_bg_empty, root) as TextView?
            if (emptyTv != null) {
                val layout = root as FrameLayout
                LayoutVirtualBgListBinding(layout, recycler, emptyTv)
                val layoutMgr = if (isMultiSelect) {
                    GridLayoutManager(parent.context, 4, RecyclerView.VERTICAL, false)
                } else {
                    GridLayoutManager(parent.context, 5, RecyclerView.VERTICAL, false)
                }
                recycler.setLayoutManager(layoutMgr as RecyclerView.LayoutManager)
                return VirtualBgViewHolder(layout)
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh      = holder as VirtualBgViewHolder
        val key     = categoryList.get(position)
        // A category with no map entry binds as an empty list, which the empty-state check below
        // handles.
        val assets  = virtualBgMap.get(key) ?: emptyList()
        val recycler = vh.recyclerView
        val adapter = recycler.adapter
        // A new holder, or one whose list holds another adapter type, gets a fresh item adapter
        // built from the current fields, with resetSelection at -1. A reused adapter instead gets
        // new data and flags, then refresh.
        if (adapter == null || recycler.adapter !is VirtualBackgroundItemAdapter) {
            val bgAdapter = VirtualBackgroundItemAdapter()
            bgAdapter.virtualBackgroundAssetList = assets
            bgAdapter.showAll      = isMultiSelect
            bgAdapter.isDummyFirst = isCategoryShown
            bgAdapter.firstFlag    = (position == 0)
            bgAdapter.addFlag      = isFirstCategory
            bgAdapter.listener     = this
            bgAdapter.resetSelection = -1
            recycler.setAdapter(bgAdapter)
            bgAdapter.updateSelection(currentAsset, isSelected)
        } else {
            val bgAdapter = recycler.adapter as VirtualBackgroundItemAdapter
            bgAdapter.virtualBackgroundAssetList = assets
            // resetSelection moves by one only when the dummy first cell is toggled. For example,
            // turning isCategoryShown on moves it from -1 to 0, and turning it off again moves it
            // back to -1.
            if (bgAdapter.isDummyFirst != isCategoryShown) {
                bgAdapter.isDummyFirst = isCategoryShown
                if (isCategoryShown) bgAdapter.resetSelection++
                else bgAdapter.resetSelection--
            }
            bgAdapter.updateSelection(currentAsset, isSelected)
            bgAdapter.firstFlag = (position == 0)
            bgAdapter.addFlag   = isFirstCategory
            bgAdapter.refresh()
        }
        // Show the empty text only when the first category has no items
        val hasItems = assets.isNotEmpty()
        // An empty category at position 0 shows the empty text and hides the grid. An empty
        // category at position 2 still shows its empty grid.
        val isEmpty  = !hasItems && position <= 0
        vh.emptyTextView.setVisibility(if (isEmpty) 0 else 4)
        vh.recyclerView.setVisibility(if (isEmpty) 4 else 0)
    }
}
