package com.rennovel.capture.view.virtualbackground

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.slider.Slider
import com.rennovel.base.tedit.model.Background
import com.rennovel.blink.android.R
import com.rennovel.filter.virtualbackground.VirtualBackgroundMode
import com.rennovel.filter.virtualbackground.VirtualBackgroundSettings
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import unnamed.ControlViewRef
import unnamed.BackgroundStateHolder
import unnamed.VirtualBackgroundAdapter
import unnamed.VirtualBackgroundPagerAdapter
import unnamed.VirtualBackgroundGridAdapter
import unnamed.VirtualBackgroundPanelClickListener
import unnamed.VirtualBackgroundSelectionListener
import unnamed.VirtualBackgroundSliderListener
import unnamed.VirtualBackgroundToggleListener

/**
 * The camera's virtual background panel: the matting switch (AI cut-out or chroma key, with its tip),
 * the chroma key's similarity and the exposure sliders, the blur switch with its strengths, the tabs
 * of the preset pictures, the preset videos and the user's own backgrounds (a grid: none first, then
 * the add button for a picture or video of the user's, then the assets, the chosen one checked), the
 * tutorial and the close button. The first commit's listeners hear them: VirtualBackgroundToggleListener,
 * VirtualBackgroundSelectionListener, VirtualBackgroundSliderListener and VirtualBackgroundPanelClickListener.
 * A tap on it collapses its expanded options popup (ControlGestureListener kind 2).
 */
class VirtualBackgroundControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    companion object {
        /** Read by the panel's click listeners before they act (the first commit's handlers name it). */
        const val INIT_FLAG = 0

        /** The key of the preset pages' first category, the favourites. */
        const val FAVORITES = "favorites"
    }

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

    /** Hears the blur strength chosen: the camera's VirtualBackgroundListener too. */
    var blurListener: BackgroundStateHolder? = null

    /** Hears a background chosen, none chosen, the add button and the matting mode switched. */
    var callback: Callback? = null

    interface Callback {
        fun onBackgroundSelected(asset: VirtualBackgroundAsset?)
        fun onAddBackgroundClick()
        fun onModeSelected(mode: VirtualBackgroundMode)
    }

    /** The tip over the panel while it shows, hidden by a tap on it (VirtualBackgroundPanelClickListener's last kind). */
    var tipController: TipController? = null

    class TipController(private val view: View) {
        var showing = false

        fun hide() {
            view.isVisible = false
        }
    }

    /** The blur strength shown checked; the first check (the stored one shown) is not the user's. */
    var blurStrength = VirtualBackgroundSettings.BlurEffectStrength.NONE
    var blurInitialized = false

    /** The backgrounds by list: the app's presets, a folder's, the favourites, the recent and all. */
    var presetAssets: List<VirtualBackgroundAsset> = emptyList()
    var folderAssets: List<VirtualBackgroundAsset> = emptyList()
    var favoriteAssets: List<VirtualBackgroundAsset> = emptyList()
    var recentAssets: List<VirtualBackgroundAsset> = emptyList()
    var allAssets: List<VirtualBackgroundAsset> = emptyList()

    /** True while the grid is being refilled; an asset's own refresh waits for it. */
    var isUpdating = false

    /** The grid's adapter: the list of the user's own backgrounds (the custom tab), removable, with its hint last. */
    var adapter: VirtualBackgroundAdapter? = null
    val customAdapter: VirtualBackgroundAdapter? get() = adapter
    val backgroundAdapter: VirtualBackgroundAdapter? get() = adapter

    /** The backgrounds the grid lists. */
    var assetList: List<VirtualBackgroundAsset>
        get() = allAssets
        set(value) {
            allAssets = value
        }

    /** The tab shown: pictures, videos or the user's own. */
    var selectedTab = R.id.virtual_bg_custom_control

    val binding: VirtualBackgroundControlBinding
    val blurSwitch: SwitchCompat
    val similarityValueText: TextView
    val grid: RecyclerView
    val closeButton: Button

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_virtual_background_control, this, true)
        binding = VirtualBackgroundControlBinding(root)
        blurSwitch = binding.switchVirtualBackgroundBlur
        similarityValueText = binding.similarityValueText
        grid = binding.virtualBgCustomRecyclerView
        closeButton = root.requireViewById(R.id.button_close_virtual_background)
        grid.layoutManager = GridLayoutManager(context, 5)
        tipController = TipController(binding.tips)
        binding.switchBackgroundMatting.setOnCheckedChangeListener(VirtualBackgroundToggleListener(this, 2))
        binding.switchHorizontalVirtualBg.setOnCheckedChangeListener(VirtualBackgroundToggleListener(this, 0))
        binding.switchHorizontalVirtualBgVideo.setOnCheckedChangeListener(VirtualBackgroundToggleListener(this, 1))
        blurSwitch.setOnCheckedChangeListener(VirtualBackgroundToggleListener(this, 3))
        binding.buttonGroupVirtualBackgroundBlur.addOnButtonCheckedListener(VirtualBackgroundSelectionListener(this, 1))
        binding.tabs.addOnButtonCheckedListener(VirtualBackgroundSelectionListener(this, 0))
        binding.similaritySlider.addOnChangeListener(VirtualBackgroundSliderListener(this, 0))
        binding.exposureSlider.addOnChangeListener(VirtualBackgroundSliderListener(this, 1))
        root.requireViewById<View>(R.id.button_virtual_bg_tutorial).setOnClickListener(VirtualBackgroundPanelClickListener(this, 0))
        closeButton.setOnClickListener(VirtualBackgroundPanelClickListener(this, 1))
        binding.buttonManageDone.setOnClickListener(VirtualBackgroundPanelClickListener(this, 2))
        binding.buttonManage.setOnClickListener(VirtualBackgroundPanelClickListener(this, 3))
        binding.tips.setOnClickListener(VirtualBackgroundPanelClickListener(this, 4))
        updateAllAssets(emptyList())
        binding.tabs.check(selectedTab)
    }

    /** A mode chosen: the panel shows it, and the listener applies it. */
    fun applyMode(mode: VirtualBackgroundMode) {
        showMode(mode)
        listener?.onModeChanged(mode)
    }

    /** Shows the matting switch on for chroma key, its tip, and the chroma key's settings only in chroma key mode. */
    fun showMode(mode: VirtualBackgroundMode) {
        binding.switchBackgroundMatting.isChecked = mode == VirtualBackgroundMode.ChromaKey
        binding.textBackgroundMattingTips.setText(if (mode == VirtualBackgroundMode.ChromaKey) R.string.background_matting_chroma_key_tips else R.string.background_matting_ai_tips)
        binding.chromaKeySettings.isVisible = mode == VirtualBackgroundMode.ChromaKey
    }

    /** Shows the blur strength's button checked (the blur's buttons with it when it is on). */
    fun applyBlurStrength(strength: VirtualBackgroundSettings.BlurEffectStrength) {
        blurStrength = strength
        val button = when (strength) {
            VirtualBackgroundSettings.BlurEffectStrength.NONE -> R.id.button_blur_zero
            VirtualBackgroundSettings.BlurEffectStrength.WEAK -> R.id.button_blur_weak
            VirtualBackgroundSettings.BlurEffectStrength.MEDIUM -> R.id.button_blur_medium
            VirtualBackgroundSettings.BlurEffectStrength.STRONG -> R.id.button_blur_strong
        }
        binding.buttonGroupVirtualBackgroundBlur.check(button)
    }

    /** The tab chosen: pictures, videos or the user's own. */
    fun selectTab(tabId: Int) {
        selectedTab = tabId
        binding.buttonManage.isVisible = tabId == R.id.virtual_bg_custom_control
        binding.buttonManageDone.isVisible = false
    }

    /** The user's own backgrounds with their remove buttons (managing them), or without. */
    fun selectMode(managing: Boolean) {
        val gridAdapter = adapter ?: return
        gridAdapter.removeEnabled = managing
        gridAdapter.notifyDataSetChanged()
        binding.buttonManage.isVisible = !managing
        binding.buttonManageDone.isVisible = managing
    }

    /** A pager of preset backgrounds shown (its orientation switched): its pages drawn again. */
    fun showPager(pager: ViewPager2) {
        pager.adapter?.notifyDataSetChanged()
    }

    fun setChromaKeyValue(similarity: Int) {
        similarityValueText.text = similarity.toString()
        binding.similaritySlider.value = similarity.toFloat().coerceIn(binding.similaritySlider.valueFrom, binding.similaritySlider.valueTo)
    }

    fun updatePresetAssets(assets: List<VirtualBackgroundAsset?>) {
        presetAssets = assets.filterNotNull()
        showPresets()
    }

    /**
     * Fills the pagers of the picture and video tabs, one per orientation: a page of the favourites
     * first, then a page per category of the presets of that type and orientation.
     */
    fun showPresets() {
        val pagers = listOf(
            Triple(binding.viewPagerVerticalVirtualBg, VirtualBackgroundAsset.Type.IMAGE, false),
            Triple(binding.viewPagerHorizontalVirtualBg, VirtualBackgroundAsset.Type.IMAGE, true),
            Triple(binding.viewPagerVerticalVirtualBgVideo, VirtualBackgroundAsset.Type.VIDEO, false),
            Triple(binding.viewPagerHorizontalVirtualBgVideo, VirtualBackgroundAsset.Type.VIDEO, true),
        )
        for ((pager, type, landscape) in pagers) {
            val fits = { asset: VirtualBackgroundAsset -> asset.type == type && asset.isLandscape == landscape }
            val categories = arrayListOf<Any>(FAVORITES)
            val map = HashMap<Any, List<VirtualBackgroundAsset>>()
            map[FAVORITES] = favoriteAssets.filter(fits).toMutableList()
            presetAssets.filter(fits).groupBy { it.category }.forEach { (category, assets) ->
                categories.add(category)
                map[category] = assets.toMutableList()
            }
            pager.adapter = VirtualBackgroundPagerAdapter(categories, map, false, false, this)
        }
    }

    fun updateFolderAssets(assets: List<VirtualBackgroundAsset?>) {
        folderAssets = assets.filterNotNull()
    }

    fun updateFavoriteAssets(assets: List<VirtualBackgroundAsset?>) {
        favoriteAssets = assets.filterNotNull()
        showPresets()
    }

    /** Fills the grid with all the backgrounds. */
    fun updateAllAssets(assets: List<VirtualBackgroundAsset?>) {
        isUpdating = true
        allAssets = assets.filterNotNull()
        val gridAdapter = adapter ?: VirtualBackgroundGridAdapter(context, allAssets, true, false, ControlViewRef(this, 0)).also {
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
        gridAdapter.selectPosition(gridAdapter.getLeadingCount() + gridAdapter.assets.indexOf(asset))
        showAsset(asset)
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

    fun onLeadingItemClick(position: Int, isAddButton: Boolean) {
        if (isAddButton) {
            callback?.onAddBackgroundClick()
        } else {
            adapter?.selectPosition(position)
            callback?.onBackgroundSelected(null)
        }
    }

    /** A background chosen in the grid: the camera draws it. */
    fun showAsset(asset: VirtualBackgroundAsset) {
        callback?.onBackgroundSelected(asset)
    }

    /** A background of the user's removed from the grid: the [index]-th of its assets. */
    fun removeAsset(asset: VirtualBackgroundAsset, index: Int) {
        val gridAdapter = adapter ?: return
        allAssets = allAssets - asset
        gridAdapter.assets = allAssets
        gridAdapter.removeAt(gridAdapter.getLeadingCount() + index)
    }
}

/** The views of the virtual background panel (view_virtual_background_control) that its listeners look up. */
class VirtualBackgroundControlBinding(root: View) {
    val switchBackgroundMatting: SwitchCompat = root.requireViewById(R.id.switch_background_matting)
    val textBackgroundMattingTips: TextView = root.requireViewById(R.id.text_background_matting_tips)
    val tips: View = root.requireViewById(R.id.text_view_virtual_bg_tips)
    val chromaKeySettings: View = root.requireViewById(R.id.layout_chroma_key_settings)
    val similarityValueText: TextView = root.requireViewById(R.id.text_view_chroma_key_similarity)
    val similaritySlider: Slider = root.requireViewById(R.id.slider_chroma_key_similarity)
    val exposureValueText: TextView = root.requireViewById(R.id.text_view_virtual_bg_exposure)
    val exposureSlider: Slider = root.requireViewById(R.id.slider_virtual_bg_exposure)
    val switchVirtualBackgroundBlur: SwitchCompat = root.requireViewById(R.id.switch_virtual_background_blur)
    val buttonGroupVirtualBackgroundBlur: MaterialButtonToggleGroup = root.requireViewById(R.id.button_group_virtual_background_blur)
    val tabs: MaterialButtonToggleGroup = root.requireViewById(R.id.toggle_group_virtual_bg_tabs)
    val virtualBgPreset: View = root.requireViewById(R.id.virtual_bg_preset)
    val switchHorizontalVirtualBg: SwitchCompat = root.requireViewById(R.id.switch_virtual_bg_horizontal)
    val groupVerticalVirtualBg: View = root.requireViewById(R.id.group_vertical_virtual_bg)
    val groupHorizontalVirtualBg: View = root.requireViewById(R.id.group_horizontal_virtual_bg)
    val viewPagerVerticalVirtualBg: ViewPager2 = root.requireViewById(R.id.view_pager_vertical_virtual_bg)
    val viewPagerHorizontalVirtualBg: ViewPager2 = root.requireViewById(R.id.view_pager_horizontal_virtual_bg)
    val virtualBgPresetVideo: View = root.requireViewById(R.id.virtual_bg_preset_video)
    val switchHorizontalVirtualBgVideo: SwitchCompat = root.requireViewById(R.id.switch_virtual_bg_video_horizontal)
    val groupVerticalVirtualBgVideo: View = root.requireViewById(R.id.group_vertical_virtual_bg_video)
    val groupHorizontalVirtualBgVideo: View = root.requireViewById(R.id.group_horizontal_virtual_bg_video)
    val viewPagerVerticalVirtualBgVideo: ViewPager2 = root.requireViewById(R.id.view_pager_vertical_virtual_bg_video)
    val viewPagerHorizontalVirtualBgVideo: ViewPager2 = root.requireViewById(R.id.view_pager_horizontal_virtual_bg_video)
    val buttonManage: View = root.requireViewById(R.id.button_virtual_bg_manage)
    val buttonManageDone: View = root.requireViewById(R.id.button_virtual_bg_manage_done)
    val virtualBgCustomRecyclerView: RecyclerView = root.requireViewById(R.id.recycler_view_virtual_background)
}
