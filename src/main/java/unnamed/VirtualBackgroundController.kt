package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.rennovel.base.util.Constant
import com.rennovel.blink.android.R
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.squareup.moshi.Types

/** A list adapter of the background panel that its helpers reach as [adapter] (itself). */
abstract class AdapterHolder : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val adapter: AdapterHolder get() = this

    /** The page adapters inflate into a RecyclerView (a pager's or a grid's). */
    abstract fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateViewHolder(parent as RecyclerView, viewType)

    /** Redraws [count] items from [position]. */
    fun update(position: Int, count: Int) = notifyItemRangeChanged(position, count)
}

/** Finds a view by id anywhere under [root], or null. */
fun ViewFinder.findViewByIdRecursive(id: Int, root: View): View? = root.findViewById(id)

/** The views of a preset page (layout_virtual_bg_list): its grid and the text shown while it is empty. */
class LayoutVirtualBgListBinding(val root: FrameLayout, val recyclerView: RecyclerView, val emptyTextView: TextView)

typealias VirtualBackgroundItemAdapter = VirtualBackgroundController

/**
 * The grid of one preset category on a page of the background panel: a leading "none" cell when
 * [isDummyFirst], then one cell per asset with its favourite mark; [resetSelection] is the checked cell.
 */
class VirtualBackgroundController : AdapterHolder() {
    var virtualBackgroundAssetList: List<VirtualBackgroundAsset> = emptyList()
    var showAll = false
    var isDummyFirst = false
    var firstFlag = false
    var addFlag = false
    var listener: BackgroundItemListener? = null
    var resetSelection = -1
    var tintEnabled = false

    private val leading: Int get() = if (isDummyFirst) 1 else 0

    override fun getItemCount(): Int = leading + virtualBackgroundAssetList.size

    /** Checks the asset's cell when it is the chosen background, else none. */
    fun updateSelection(asset: VirtualBackgroundAsset?, selected: Boolean) {
        val index = virtualBackgroundAssetList.indexOf(asset)
        resetSelection = if (selected && index >= 0) leading + index else -1
    }

    fun refresh() = notifyDataSetChanged()

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        PresetViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_virtual_bg_preset, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder as PresetViewHolder
        cell.card.isChecked = position == resetSelection
        if (position < leading) {
            cell.image.setImageResource(R.drawable.ic_face_beauty_none_normal)
            cell.favorite.visibility = View.GONE
            cell.check.visibility = View.GONE
            cell.card.setOnClickListener { selectItem(this, position, null) }
            return
        }
        val asset = virtualBackgroundAssetList[position - leading]
        com.squareup.picasso.Picasso.get().load(asset.thumbnailUrl.ifEmpty { asset.getFullPath() })
            .placeholder(R.drawable.ic_img_default_thumb).into(cell.image)
        cell.favorite.visibility = View.VISIBLE
        cell.favorite.isSelected = asset.failed
        cell.check.visibility = if (showAll) View.VISIBLE else View.GONE
        cell.check.isChecked = asset.selected
        cell.check.setOnCheckedChangeListener(VirtualBackgroundCheckListener(this, asset, 1))
        cell.card.setOnClickListener { VirtualBackgroundClickListener(this, position, asset, 0)(it) }
        cell.favorite.setOnClickListener { VirtualBackgroundClickListener(this, position, asset, 1)(it) }
    }

    class PresetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: MaterialCardView = view.requireViewById(R.id.card_view_virtual_bg)
        val image: ImageView = view.requireViewById(R.id.image_view_virtual_bg)
        val favorite: ImageView = view.requireViewById(R.id.image_view_virtual_bg_favorite)
        val check: MaterialCheckBox = view.requireViewById(R.id.button_selected_checked)
    }

    companion object {
        /** A preset's cell tapped: it is checked and becomes the camera's background. */
        fun onAssetClicked(owner: VirtualBackgroundController, position: Int, asset: VirtualBackgroundAsset) =
            selectItem(owner, position, asset)

        /** Checks the cell at [index] and hands its asset (none for the leading cell) to the panel. */
        fun selectItem(owner: VirtualBackgroundController, index: Int, asset: VirtualBackgroundAsset?) {
            val previous = owner.resetSelection
            owner.resetSelection = index
            if (previous >= 0) owner.notifyItemChanged(previous)
            owner.notifyItemChanged(index)
            val pages = owner.listener as? VirtualBackgroundPagerAdapter ?: return
            pages.currentAsset = asset
            pages.isSelected = asset != null
            if (asset == null) pages.onLeadingItemClick(index, false) else pages.listener.showAsset(asset)
        }
    }
}

/** The panel's callback that holds the camera's presenter, whose preset lists the favourites are kept from. */
interface ModeHandlerCallback {
    val presenter: CustomBackgroundViewModel
}

object VirtualBackgroundModeHandler {
    /** Stores the names of the presets marked favourite, as FavoriteBackgroundLoader reads them. */
    fun saveFavoriteVirtualBgList(presenter: CustomBackgroundViewModel) {
        val favorites = presenter.presetAssets.value.orEmpty().filter { it.failed }
        val type = Types.newParameterizedType(List::class.java, String::class.java)
        MmkvStorage.putStored(Constant.Key.FAVORITE_VIRTUAL_BACKGROUND, JsonUtils.toJsonType(favorites.map { it.name }, type))
    }

    /** The names stored as favourites. */
    fun favoriteNames(): List<String> {
        val value = MmkvStorage.getStored(Constant.Key.FAVORITE_VIRTUAL_BACKGROUND, "") as String
        val type = Types.newParameterizedType(List::class.java, String::class.java)
        return if (value.isEmpty()) emptyList() else (JsonUtils.fromJsonType(value, type) as List<String>?).orEmpty()
    }
}

/** The categories (the favourites first) and the control view, as the page cells' listeners name them. */
val VirtualBackgroundPagerAdapter.categories: List<Any> get() = categoryList
val VirtualBackgroundPagerAdapter.controlView: VirtualBackgroundControlView get() = listener
