/*
 * Feeds a RecyclerView of virtual background choices: positions below getLeadingCount() are fixed
 * leading items, the positions after them map one-to-one onto assets, and the position equal to
 * getItemCount() - getHeaderCount() is a footer text. getItemViewType gives 0, 1 or 2 for those
 * ranges, and onCreateViewHolder and onBindViewHolder switch on the same codes and holder classes.
 * selectedPosition, checkboxesVisible, removeEnabled and addButtonEnabled are plain state read at
 * bind time, so changing them needs a notify call, as selectPosition and removeAt make for the
 * selection. Subclasses can override getHeaderCount, isRemovable and getThumbnailScaleType.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.wang.avi.AVLoadingIndicatorView
import java.io.File
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

open class VirtualBackgroundAdapter (
        context: Context,
        assets: List<VirtualBackgroundAsset>,
        var addButtonEnabled: Boolean,
        var removeEnabled: Boolean,
        listener: BackgroundItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter position of the checked item, or RecyclerView.NO_POSITION when nothing is checked;
     * leading items and asset cells both compare against it when bound.
     */
    var selectedPosition = RecyclerView.NO_POSITION
    var assets: List<VirtualBackgroundAsset>
    var checkboxesVisible = false
    val listener: BackgroundItemListener = listener
    val itemWidth: Int

    init {
        this.assets = assets
        val margin = DisplayUtils.dpToPx(context, 8f)
        // Five columns fill the width after eight 8 dp margins are taken off; a 1080 px screen
        // with a 24 px margin gives (1080 - 192) / 5 = 177.
        itemWidth = (context.resources.displayMetrics.widthPixels - margin * 8) / 5
    }

    override fun getItemCount(): Int = assets.size + getLeadingCount() + getHeaderCount()
    open fun getHeaderCount() = 0
    /**
     * By default only non-remote assets are removable, and together with removeEnabled this
     * decides whether the remove icon shows.
     */
    open fun isRemovable(asset: VirtualBackgroundAsset): Boolean {
        return !asset.isRemote()
    }

    open fun getThumbnailScaleType(asset: VirtualBackgroundAsset): ImageView.ScaleType {
        return ImageView.ScaleType.CENTER_INSIDE
    }

    /**
     * With the add button enabled, three assets and getHeaderCount() overridden to 1,
     * getItemCount() is 6: positions 0 and 1 give type 0, positions 2 to 4 give type 1 and
     * position 5 gives type 2. With the default count of 0, the footer position equals
     * getItemCount() itself.
     */
    override fun getItemViewType(i: Int): Int {
        return when {
            i < getLeadingCount() -> 0
            i == getItemCount() - getHeaderCount() -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add button is the second leading item when enabled, the first otherwise
        val isAddButton = position == (if (this.addButtonEnabled) 1 else 0)
        when (holder) {
            is MatchItemViewHolder -> {
                val resId = if (isAddButton) R.drawable.ic_add else R.drawable.ic_face_beauty_none_normal
                holder.icon.setImageResource(resId)

                if (isAddButton) {
                    holder.nameView.visibility = View.GONE
                } else {
                    holder.nameView.visibility = View.VISIBLE
                }

                // The card shows as checked only while this position equals selectedPosition, so
                // the item must be rebound before a change of selection shows.
                holder.cardView.isChecked = selectedPosition == position
                holder.cardView.setOnClickListener(DebouncedClickListener(PositionClickAction(position, this, 2)))
            }

            is VirtualBackgroundViewHolder -> {
                // Asset cells start after the leading items, so with two leading items position 2
                // reads assets[0].
                val asset = assets[position - getLeadingCount()]
                if (asset.type == VirtualBackgroundAsset.Type.VIDEO && !asset.isRemote()) {
                    // Local video thumbnails are decoded at a quarter of the video size
                    val width = (asset.width ?: 0) / 4
                    // A 1920 x 1080 asset that is not landscape yields Size(270, 480), because
                    // width and height are swapped below; a missing dimension becomes 0.
                    val height = (asset.height ?: 0) / 4
                    val sourceFile = File(asset.getRelativePath())
                    val size = if (!asset.isLandscape) Size(height, width) else Size(width, height)
                    var thumbnail: Bitmap?
                    thumbnail = try {
                        if (Build.VERSION.SDK_INT >= 29) {
                            ThumbnailUtils.createVideoThumbnail(sourceFile, size, null)
                        } else {
                            @Suppress("DEPRECATION")
                            ThumbnailUtils.createVideoThumbnail(sourceFile.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)
                        }
                    } catch (e: Exception) {
                        // A failed decode is logged with the file path and leaves thumbnail null,
                        // so setImageBitmap below clears any bitmap left from a recycled cell.
                        Logger.log(Log.Tag.Util, "create thumbnail exception", sourceFile.absolutePath)
                        null
                    }
                    holder.imageViewBackground.setImageBitmap(thumbnail)
                } else {
                    val request: RequestCreator = Picasso.get().load(asset.getFullPath())
                    request.placeholder(R.drawable.ic_img_default_thumb)
                    if (!asset.isRemote()) {
                        var aspectRatio: Float? = 0.7209302f
                        if (!asset.isLandscape) {
                            aspectRatio = 1.3870968f
                        }
                        // With an itemWidth of 177, a landscape asset gets height 177 / 0.7209302
                        // = 245 and any other asset gets 177 / 1.3870968 = 127 after truncation;
                        // the image is then center-cropped to that size.
                        val height = (itemWidth.toFloat() / aspectRatio!!).toInt()
                        val builder = request
                        builder.resize(itemWidth, height)
                        builder.centerCrop()
                    }
                    request.into(holder.imageViewBackground)
                }

                // The scale type is set on every asset cell and is CENTER_INSIDE unless a subclass
                // overrides it.
                holder.imageViewBackground.scaleType = getThumbnailScaleType(asset)
                holder.cardView.isChecked = selectedPosition == position
                holder.imageViewBackground.setOnClickListener(DebouncedClickListener(HolderClickAction(holder, this, 0)))
                holder.imageViewBackgroundRemove.setOnClickListener(DebouncedClickListener(HolderClickAction(holder, this, 1)))
                holder.imageViewBackgroundRemove.visibility = if (this.removeEnabled && isRemovable(asset)) View.VISIBLE else View.GONE
                holder.checkBox.visibility = if (this.checkboxesVisible) View.VISIBLE else View.GONE
                // The old listener is detached first, so that setting isChecked for this asset
                // does not fire the listener left from the cell's previous binding.
                holder.checkBox.setOnCheckedChangeListener(null)
                holder.checkBox.isChecked = asset.selected
                holder.checkBox.setOnCheckedChangeListener(AssetCheckedListener(this, asset, 0))

                // The loading and duration views are reset on every bind, so recycled cells never
                // keep another asset's state; a null duration shows as 0.
                holder.loadingLayout.visibility = if (asset.loading) View.VISIBLE else View.GONE
                val isVideo = asset.type == VirtualBackgroundAsset.Type.VIDEO
                holder.durationText.visibility = if (isVideo) View.VISIBLE else View.GONE

                if (isVideo) {
                    holder.durationText.text = DateTimeUtils.formatDuration(asset.duration?.toInt() ?: 0)
                }
            }

            is TextViewHolder -> {
                // The footer switches to the empty-list message once no assets remain, which is
                // why removeAt rebinds the last item.
                holder.text.setText(
                    if (this.assets.isEmpty()) R.string.camera_activity_selected_virtual_background_list_empty_fte
                    else R.string.camera_activity_selected_virtual_background_fte
                )
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(viewGroup.context)
        return when (i) {
            0 -> {
                MatchItemViewHolder(VirtualBackgroundHeaderBinding.inflate(from, viewGroup as RecyclerView))
            }

            1 -> {
                val inflate = from.inflate(R.layout.layout_custom_virtual_bg, viewGroup, false)
                // Remembers the first child that could not be found
                var id: Int = R.id.button_selected_checked
                val materialCheckBox = ViewFinder.findChildViewById(id, inflate) as MaterialCheckBox?
                if (materialCheckBox != null) {
                    id = R.id.card_view_virtual_bg
                    val materialCardView = ViewFinder.findChildViewById(id, inflate) as MaterialCardView?
                    if (materialCardView != null) {
                        id = R.id.download_loading_view
                        val aVLoadingIndicatorView = ViewFinder.findChildViewById(id, inflate) as AVLoadingIndicatorView?
                        if (aVLoadingIndicatorView != null) {
                            id = R.id.image_view_virtual_bg
                            val imageView = ViewFinder.findChildViewById(id, inflate) as ImageView?
                            if (imageView != null) {
                                id = R.id.image_view_virtual_bg_remove
                                val imageView2 = ViewFinder.findChildViewById(id, inflate) as ImageView?
                                if (imageView2 != null) {
                                    id = R.id.layout_download_loading_view
                                    val frameLayout = ViewFinder.findChildViewById(id, inflate) as FrameLayout?
                                    if (frameLayout != null) {
                                        id = R.id.textView_video_duration
                                        val materialTextView = ViewFinder.findChildViewById(id, inflate) as MaterialTextView?
                                        if (materialTextView != null) {
                                            return VirtualBackgroundViewHolder(
                                                VirtualBackgroundBinding(
                                                    inflate as ConstraintLayout,
                                                    materialCheckBox,
                                                    materialCardView,
                                                    imageView,
                                                    imageView2,
                                                    frameLayout,
                                                    materialTextView
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This is reached only when one of the lookups returned null; the message resolves
                // id to its resource name.
                throw NullPointerException(
                    "Missing required view with ID: " +
                            inflate.getResources().getResourceName(id))
            }

            2 -> {
                val footer = from.inflate(R.layout.item_virtual_background_footer, viewGroup, false)
                if (footer == null) {
                    throw NullPointerException("rootView")
                }
                TextViewHolder(
                    TextItemBinding(footer as TextView, 0)
                )
            }

            else -> throw IllegalArgumentException("View type is not correct")
        }
    }

    open fun onAssetBound(asset: VirtualBackgroundAsset?) {
    }

    fun removeAt(index: Int) {
        // Indices above getItemCount() - getHeaderCount() are ignored. The asset list is not
        // changed here, so the asset must already be gone from assets for the removal notice to
        // match.
        if (index < 0 || index > getItemCount() - getHeaderCount()) {
            return
        }
        when {
            // The selection follows the removal: removing the selected item clears it, and
            // removing an earlier item shifts it back, so with selection 5, removing index 3
            // leaves 4.
            index == this.selectedPosition -> this.selectedPosition = RecyclerView.NO_POSITION
            index < this.selectedPosition -> this.selectedPosition--
        }
        notifyItemRangeRemoved(index, 1)
        // When the last asset is gone, the last item is rebound so a footer there can switch to
        // the empty-list text.
        if (this.assets.isEmpty()) {
            notifyItemChanged(getItemCount() - 1)
        }
    }

    /**
     * Gives one leading item, or two when the add button is enabled; asset indices are offset by
     * this count.
     */
    fun getLeadingCount(): Int = if (this.addButtonEnabled) 2 else 1

    /** Checks the item at [position] (a leading item or an asset's cell) and unchecks the one before. */
    fun selectPosition(position: Int) {
        // The previous item is notified only when something was selected, so NO_POSITION is never
        // passed to notifyItemChanged.
        val previous = selectedPosition
        selectedPosition = position
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
        notifyItemChanged(position)
    }
}
