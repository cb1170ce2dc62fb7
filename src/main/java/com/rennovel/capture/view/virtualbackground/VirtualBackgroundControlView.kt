package com.rennovel.capture.view.virtualbackground

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rennovel.base.tedit.model.Background
import com.rennovel.blink.android.R
import com.rennovel.filter.virtualbackground.VirtualBackgroundMode
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import unnamed.BackgroundItemListener
import unnamed.BackgroundStateHolder
import unnamed.VirtualBackgroundAdapter

/**
 * The camera's virtual background panel: off, AI cut-out or chroma key; the blur; the backgrounds
 * in a grid (none first, then the add button for a picture or video of the user's, then the assets),
 * the chosen one checked; the chroma key's similarity. A tap on it collapses its expanded options
 * popup (ControlGestureListener kind 2).
 */
class VirtualBackgroundControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), BackgroundItemListener {

    /** The popup of the panel's options, while one is open. */
    var optionsPopup: OptionsPopup? = null

    /** An options popup: shown expanded, collapsed by hiding its view. */
    class OptionsPopup(private val view: View) {
        var expanded = false

        fun collapse() {
            view.isVisible = false
        }
    }

    /** Hears the mode and the chroma key colour: the camera's VirtualBackgroundListener. */
    var listener: BackgroundStateHolder? = null

    /** Hears a background chosen, none chosen, the add button and the panel closed. */
    var callback: Callback? = null

    interface Callback {
        fun onBackgroundSelected(asset: VirtualBackgroundAsset?)
        fun onAddBackgroundClick()
        fun onBlurChanged(enabled: Boolean)
        fun onClose()
    }

    /** The backgrounds by list: the app's presets, a folder's, the favourites, the recent and all. */
    var presetAssets: List<VirtualBackgroundAsset> = emptyList()
    var folderAssets: List<VirtualBackgroundAsset> = emptyList()
    var favoriteAssets: List<VirtualBackgroundAsset> = emptyList()
    var recentAssets: List<VirtualBackgroundAsset> = emptyList()
    var allAssets: List<VirtualBackgroundAsset> = emptyList()

    /** True while the grid is being refilled; an asset's own refresh waits for it. */
    var isUpdating = false

    /** The grid's adapter. */
    var adapter: VirtualBackgroundAdapter? = null

    val modeNone: RadioButton
    val modeAi: RadioButton
    val modeChromaKey: RadioButton
    val blurSwitch: SwitchCompat
    val similarityValueText: TextView
    val grid: RecyclerView
    val closeButton: Button

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_virtual_background_control, this, true)
        modeNone = root.requireViewById(R.id.radio_virtual_background_none)
        modeAi = root.requireViewById(R.id.radio_virtual_background_ai)
        modeChromaKey = root.requireViewById(R.id.radio_virtual_background_chroma_key)
        blurSwitch = root.requireViewById(R.id.switch_virtual_background_blur)
        similarityValueText = root.requireViewById(R.id.text_view_chroma_key_similarity)
        grid = root.requireViewById(R.id.recycler_view_virtual_background)
        closeButton = root.requireViewById(R.id.button_close_virtual_background)
        grid.layoutManager = GridLayoutManager(context, 5)
        val modes = mapOf(modeNone to VirtualBackgroundMode.None, modeAi to VirtualBackgroundMode.AI, modeChromaKey to VirtualBackgroundMode.ChromaKey)
        for ((button, mode) in modes) {
            button.setOnClickListener { applyMode(mode) }
        }
        blurSwitch.setOnCheckedChangeListener { button, checked -> if (button.isPressed) callback?.onBlurChanged(checked) }
        closeButton.setOnClickListener { callback?.onClose() }
        updateAllAssets(emptyList())
    }

    /** A mode chosen: the listener applies it, and its button shows checked. */
    fun applyMode(mode: VirtualBackgroundMode) {
        showMode(mode)
        listener?.onModeChanged(mode)
    }

    /** Shows the mode's button checked, the chroma key's similarity only in chroma key mode. */
    fun showMode(mode: VirtualBackgroundMode) {
        modeNone.isChecked = mode == VirtualBackgroundMode.None
        modeAi.isChecked = mode == VirtualBackgroundMode.AI
        modeChromaKey.isChecked = mode == VirtualBackgroundMode.ChromaKey
        similarityValueText.isVisible = mode == VirtualBackgroundMode.ChromaKey
    }

    fun setChromaKeyValue(similarity: Int) {
        similarityValueText.text = similarity.toString()
    }

    fun updatePresetAssets(assets: List<VirtualBackgroundAsset?>) {
        presetAssets = assets.filterNotNull()
    }

    fun updateFolderAssets(assets: List<VirtualBackgroundAsset?>) {
        folderAssets = assets.filterNotNull()
    }

    fun updateFavoriteAssets(assets: List<VirtualBackgroundAsset?>) {
        favoriteAssets = assets.filterNotNull()
    }

    /** Fills the grid with all the backgrounds. */
    fun updateAllAssets(assets: List<VirtualBackgroundAsset?>) {
        isUpdating = true
        allAssets = assets.filterNotNull()
        val gridAdapter = adapter ?: VirtualBackgroundAdapter(context, allAssets, true, false, this).also {
            adapter = it
            grid.adapter = it
        }
        gridAdapter.assets = allAssets
        gridAdapter.notifyDataSetChanged()
        isUpdating = false
    }

    /** A background of the user's (a transcoded video) joins the grid. */
    fun addAsset(asset: VirtualBackgroundAsset) {
        if (asset !in allAssets) updateAllAssets(allAssets + asset)
    }

    /** A background of the user's picked from the device: it joins the grid and is chosen. */
    fun select(asset: VirtualBackgroundAsset) {
        addAsset(asset)
        val gridAdapter = adapter ?: return
        onAssetClick(asset, gridAdapter.getLeadingCount() + gridAdapter.assets.indexOf(asset))
    }

    /** Redraws the asset's cell, as its download ends. */
    fun updateAssetView(asset: VirtualBackgroundAsset) {
        val gridAdapter = adapter ?: return
        val index = gridAdapter.assets.indexOf(asset)
        if (index >= 0) gridAdapter.notifyItemChanged(gridAdapter.getLeadingCount() + index)
    }

    /** Checks the asset of the project's background, or none. */
    fun updateSelection(background: Background?) {
        val gridAdapter = adapter ?: return
        val index = gridAdapter.assets.indexOfFirst { it.name == background?.assetId }
        gridAdapter.selectPosition(if (index < 0) 0 else gridAdapter.getLeadingCount() + index)
    }

    override fun onLeadingItemClick(position: Int, isAddButton: Boolean) {
        if (isAddButton) {
            callback?.onAddBackgroundClick()
        } else {
            adapter?.selectPosition(position)
            callback?.onBackgroundSelected(null)
        }
    }

    override fun onAssetClick(asset: VirtualBackgroundAsset, position: Int) {
        adapter?.selectPosition(position)
        callback?.onBackgroundSelected(asset)
    }

    /** A background of the user's removed from the grid. */
    override fun onAssetRemoveClick(asset: VirtualBackgroundAsset, position: Int) {
        val gridAdapter = adapter ?: return
        allAssets = allAssets - asset
        gridAdapter.assets = allAssets
        gridAdapter.removeAt(position)
    }
}
