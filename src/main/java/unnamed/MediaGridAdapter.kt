/*
 * Adapts a paged list of items into RecyclerView rows: c reports each item's view type as a
 * MediaViewType ordinal, h turns that ordinal back into a holder with click handling attached, g
 * binds data and asks for more near the end, and i recycles holders. The callback fields hold
 * default handlers until the owner assigns its own.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers

class MediaGridAdapter(context: Context, diff: GridItemDiff) :
    n56<ItemEvent, RecyclerView.ViewHolder>(diff) {

    var recyclerView: RecyclerView? = null

    val callbacks = AdapterHelper(this)
    /**
     * Cached once because values() builds a new array on every call.
     */
    val viewTypes: Array<MediaViewType> = MediaViewType.values()

    var onLoadMore: (Int) -> Unit = NoOpCallbacks.loadMore
    var onRetry: () -> Unit = UnitLambda6.instance
    var onItemClick: (Any?, Any?) -> Unit = ViewHolderFactory.unitHandlerB
    var onItemLongClick: (Any?, Any?) -> Unit = ViewHolderFactory.unitHandlerA
    var onItemAction: (Any?) -> Unit = NoOpCallbacks.itemAction

    override fun f(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun c(position: Int): Int {
        return j(position).viewType.ordinal
    }

    /**
     * An ordinal that matches no MediaViewType leaves viewHolder null and throws
     * IllegalArgumentException below.
     */
    override fun h(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: MediaViewHolder? = null
        for (type in viewTypes) {
            if (type.ordinal == viewType) {
                viewHolder = type.createViewHolder(parent, callbacks)
                break
            }
        }
        if (viewHolder == null) {
            throw IllegalArgumentException("onCreateViewHolder: Invalid item type")
        }
        // The profile header row gets a click listener on its info button only, with no long
        // click; every other row gets click and long-click listeners on the holder's a view.
        if (viewType == MediaViewType.UserProfile.ordinal) {
            val binding = ChannelHeaderBinding.bind(viewHolder.a)
            binding.infoButton.setOnClickListener(
                ClickListener(viewHolder, this, 1)
            )
        } else {
            viewHolder.a.setOnClickListener(
                ClickListener(
                    viewHolder, this, 0
                )

            )
            viewHolder.a.setOnLongClickListener(LongClickListener(viewHolder, this))
        }

        return viewHolder
    }

    override fun g(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MediaViewHolder
        // Ask for the next page once the bound row is within the last 12 items.
        if (position > (a() - 12)) {
            onLoadMore(position)
        }
        // Refreshed on every bind, so callbacks holds the count as of the latest bind.
        callbacks.totalItemCount = a()
        holder.bind(j(position).data)
        // A coroutine running InvokeCallbackCoroutine is launched on the main dispatcher in
        // AppScope for each bind, so scrolling starts one per bound row.
        launchCoroutine(
            AppScope.instance, Dispatchers.Main
        ,null, InvokeCallbackCoroutine(this, null), 2)
    }

    override fun i(holder: RecyclerView.ViewHolder) {
        holder as MediaViewHolder
        holder.recycle()
    }

}
