/*
 * Sends Giphy pingback analytics for media shown in a RecyclerView grid. trackVisibleMedia walks
 * the attached children and maps each one to its adapter item. When a GIF cell is loaded and fully
 * on screen, it passes the cell's media to recordAction as SEEN. recordAction drops repeated SEEN
 * events for the same response, builds an event under the sender's factory lock and queues it. It
 * then flushes at once or pushes back a delayed flush. reset clears the seen record so that media
 * can be reported again.
 */
package unnamed

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.giphy.sdk.analytics.models.enums.ActionType
import com.giphy.sdk.analytics.models.enums.EventType
import com.giphy.sdk.core.models.Media
import java.util.concurrent.TimeUnit

class MediaViewTracker {
    var adapter: MediaGridAdapter? = null
    var recyclerView: RecyclerView? = null
    val enabled = true
    val analyticsSender: PingbackSender = PingbackProvider.getSender()
    var sessionId: String? = null
    val loggedInUserId: String = ""
    val visibleRect = Rect()
    val hitRect = Rect()
    /**
     * Maps a response id to the media ids already reported as SEEN for it.
     */
    val seenCache = SeenMediaCache()
    val pendingItems = ArrayList<Any?>()
    val scrollListener = GiphyScrollListener(this, 1)

    /**
     * Does nothing when the media has no analytics payload or the payload is empty. For SEEN, the
     * key is the user dictionary's rk entry, and media with no rk entry all share one key.
     */
    fun recordAction(media: Media, actionType: ActionType) {
        val responsePayload = media.analyticsResponsePayload
        if (responsePayload != null && responsePayload.length != 0) {
            if (actionType == ActionType.SEEN) {
                val seenSet = this.seenCache
                val id = media.id
                val userDict = media.userDictionary
                val responseId = (if (userDict != null) userDict["rk"] else null) ?: ""
                // Each media is reported as seen only once per response
                val seenIds = seenSet.seenByResponse[responseId]
                if (seenIds != null) {
                    if (seenIds.contains(id)) {
                        return
                    }
                    seenIds.add(id)
                } else {
                    seenSet.seenByResponse[responseId] = hashSetOf(id)
                }
            }
            val sender = this.analyticsSender
            val payload = media.analyticsResponsePayload!!
            val mediaId = media.id
            val userDict = media.userDictionary
            val eventTypeKey = if (userDict != null) userDict["etk"] else null
            // The etk entry is parsed as an ordinal into EventType.values(). A non-numeric or
            // out-of-range value throws.
            val eventType = if (eventTypeKey != null) EventType.values()[Integer.parseInt(eventTypeKey)] else null
            val tid = media.tid
            val sessionId = this.sessionId
            val positionKey = media.userDictionary?.get("pk")
            // A missing pk entry gives position -1.
            val position = if (positionKey != null) Integer.parseInt(positionKey) else -1
            // The factory is locked while the event is built. The session's user and session ids
            // are cast to String, and the cast throws if they are not Strings.
            val event = synchronized(sender.eventFactory) {
                val session = sender.session
                sender.eventFactory.create(
                    session.userId as String,
                    loggedInUserId,
                    session.sessionId as String,
                    payload,
                    eventType,
                    mediaId,
                    tid,
                    actionType,
                    sessionId,
                    position
                )
            }
            // Adding the event and reading the size share one lock, so the size counts this event.
            val queueSize = synchronized(sender.queuedEvents) {
                sender.queuedEvents.add(event)
                sender.queuedEvents.size
            }
            // The pending delayed flush is cancelled without interrupting it if it is already
            // running. A steady run of untagged events keeps pushing the flush back.
            if (sender.flushFuture != null) {
                if (!sender.flushFuture!!.isCancelled) {
                    sender.flushFuture!!.cancel(false)
                }
            }
            // Events with a tid are sent at once; others are batched
            if (tid != null) {
                sender.executor.execute(PingbackFlushTask(sender, 1))
            } else if (queueSize < 100) {
                // Below 100 queued events, the flush runs 3000 ms after the latest event. For
                // example, the 99th untagged event schedules a flush, while the 100th flushes
                // immediately.
                sender.flushFuture = sender.executor.schedule(sender.flushRunnable, 3000L, TimeUnit.MILLISECONDS)
            } else {
                sender.executor.execute(sender.flushRunnable)
            }
        }
    }

    /**
     * Returns early when tracking is disabled or no RecyclerView is attached. Children whose
     * adapter position is -1 are skipped.
     */
    fun trackVisibleMedia() {
        if (!this.enabled) {
            return
        }
        val rv: RecyclerView = this.recyclerView ?: return
        val childCount = rv.childCount
        for (i in 0 until childCount) {
            val view = rv.getChildAt(i)
            val childViewHolder = RecyclerView.J(rv.getChildAt(i))
            val owner = childViewHolder?.r
            val adapterPosition = if (childViewHolder != null && owner != null) owner.G(childViewHolder) else -1
            if (adapterPosition != -1) {
                val adapter = this.adapter
                if (adapter != null) {
                    val onLoad = UpdateTrackingReference(this)
                    val itemHolder = adapter.recyclerView?.F(adapterPosition) as? GridItemHolder
                    // The holder is looked up by position on the adapter's own RecyclerView. A
                    // missing holder, or one that does not report loaded, is passed over.
                    if (itemHolder != null && itemHolder.isLoaded(onLoad)) {
                        val currentAdapter = this.adapter
                        val item = if (currentAdapter != null) currentAdapter.itemAt(adapterPosition) as ItemEvent else null
                        val data = item?.data
                        // Only items of type Gif whose data is a Media are measured.
                        val media: Media? =
                            if (item != null && item.type == GridItemType.Gif && data is Media) {
                                data
                            } else {
                                null
                            }
                        if (media != null) {
                            // The visible fraction is the on-screen area divided by the hit-rect
                            // area, capped at 1. For example, a 200x100 cell with 200x50 on screen
                            // gives 0.5. A zero-area hit rect, or a view not on screen, leaves the
                            // fraction at 0.
                            var visibleFraction = 0.0f
                            if (view.getGlobalVisibleRect(this.visibleRect)) {
                                view.getHitRect(this.hitRect)
                                val visibleArea = this.visibleRect.width() * this.visibleRect.height()
                                val fullArea = this.hitRect.width() * this.hitRect.height()
                                val fraction = visibleArea.toFloat() / fullArea
                                if (fullArea > 0) {
                                    visibleFraction = Math.min(fraction, 1.0f)
                                }
                            }
                            // Only a fully visible cell counts as seen, so 0.99 is not enough.
                            if (visibleFraction == 1.0f) {
                                recordAction(media, ActionType.SEEN)
                            }
                            val iterator = pendingItems.iterator()
                            if (iterator.hasNext()) {
                                CastHelper.cast(iterator.next())
                                throw NullPointerException()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the seen ids of every response so that media already reported can be sent as SEEN
     * again. Does nothing when tracking is disabled.
     */
    fun reset() {
        if (!this.enabled) {
            return
        }
        this.seenCache.seenByResponse.clear()
        val iterator = pendingItems.iterator()
        if (iterator.hasNext()) {
            CastHelper.cast(iterator.next())
            throw NullPointerException()
        }
    }
}
