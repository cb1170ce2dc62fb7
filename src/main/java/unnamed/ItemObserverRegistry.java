/*
 * Keeps an ordered playlist of media item holders and builds a timeline from them. Each holder's
 * firstIndex is the total window count of all holders before it. Inserts and removals shift
 * firstIndex for later holders so the running sums stay in step between full rebuilds. Once
 * attached, each holder's source is prepared with listeners that relay its events back here.
 * Sources are disabled or released as their active periods drain, with pendingByRequest mapping
 * each period to its holder and pendingRemovals holding holders that can be disabled once idle.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

public final class ItemObserverRegistry {
   /**
    * While this is false, inserted holders are only recorded, and attachItem and releaseItem are
    * skipped.
    */
   public boolean attached;
   public final EventCollector dispatcher;
   public final HandlerWrapper eventSink;
   public final DecoderListener factory;
   public final HashMap itemsById;
   public final MediaListListener loader;
   /**
    * Holds the source, caller and event relay created for each attached holder; they are needed
    * later to disable or release that source.
    */
   public final HashMap listeners;
   public final ArrayList items;
   public final HashSet pendingRemovals;
   public final IdentityHashMap pendingByRequest;
   public TransferListener3 layoutSpec;
   public IndexedSequence sortOrder;

   public ItemObserverRegistry(MediaListListener loader, EventCollector dispatcher, SystemHandlerWrapper eventSink, DecoderListener factory) {
      this.factory = factory;
      this.loader = loader;
      this.sortOrder = new IndexedSequence();
      this.pendingByRequest = new IdentityHashMap();
      this.itemsById = new HashMap();
      this.items = new ArrayList();
      this.dispatcher = dispatcher;
      this.eventSink = eventSink;
      this.listeners = new HashMap();
      this.pendingRemovals = new HashSet();
   }

   /**
    * Inserts newItems one by one starting at index, so each holder sees the ones already inserted
    * before it. For example, inserting two holders at index 1 after a holder with firstIndex 0 and
    * 3 windows gives the first new holder firstIndex 3. The second then gets 3 plus the first new
    * holder's window count. An empty list leaves the order untouched and only rebuilds the
    * timeline.
    */
   public final Timeline insertItems(int index, List newItems, IndexedSequence order) {
      if(!newItems.isEmpty()) {
         this.sortOrder = order;

         for(int position = index; position < newItems.size() + index; ++position) {
            MediaItemHolder holder = (MediaItemHolder)newItems.get(position - index);
            ArrayList items = this.items;
            // A holder's first window index is the previous holder's first index plus that
            // holder's window count, and position 0 starts at 0. Reusing a holder clears its
            // released flag and its active ids.
            if(position > 0) {
               MediaItemHolder previous = (MediaItemHolder)items.get(position - 1);
               TimelineHolder previousTimeline = previous.source.maskingTimeline;
               int previousFirstIndex = previous.firstIndex;
               holder.firstIndex = previousTimeline.timeline.windowCount() + previousFirstIndex;
               holder.released = false;
               holder.activeIds.clear();
            } else {
               holder.firstIndex = 0;
               holder.released = false;
               holder.activeIds.clear();
            }

            // Holders at and after the insert position move up by this holder's window count
            // before it is placed in front of them.
            int windowCount = holder.source.maskingTimeline.timeline.windowCount();
            for(int next = position; next < items.size(); ++next) {
               ((MediaItemHolder)items.get(next)).firstIndex += windowCount;
            }

            items.add(position, holder);
            this.itemsById.put(holder.uid, holder);
            if(this.attached) {
               this.attachItem(holder);
               // With no periods outstanding, the new holder is queued for idle release; otherwise
               // its source is disabled at once.
               if(this.pendingByRequest.isEmpty()) {
                  this.pendingRemovals.add(holder);
               } else {
                  SourceBinding binding = (SourceBinding)this.listeners.get(holder);
                  if(binding != null) {
                     binding.source.disable(binding.caller);
                  }
               }
            }
         }
      }

      return this.buildTimeline();
   }

   /**
    * Recomputes every firstIndex from scratch as a running sum of window counts, so the offsets
    * match the current counts of every source; an empty playlist gives Timeline.EMPTY.
    */
   public final Timeline buildTimeline() {
      ArrayList items = this.items;
      if(items.isEmpty()) {
         return Timeline.EMPTY;
      } else {
         int firstIndex = 0;

         for(int position = 0; position < items.size(); ++position) {
            MediaItemHolder holder = (MediaItemHolder)items.get(position);
            holder.firstIndex = firstIndex;
            firstIndex += holder.source.maskingTimeline.timeline.windowCount();
         }

         return new PlaylistTimeline(items, this.sortOrder);
      }
   }

   /**
    * Disables the source of each queued holder that has no active ids and drops it from the queue;
    * holders that still have periods stay queued.
    */
   public final void releaseIdle() {
      Iterator iterator = this.pendingRemovals.iterator();

      while(iterator.hasNext()) {
         MediaItemHolder holder = (MediaItemHolder)iterator.next();
         if(holder.activeIds.isEmpty()) {
            SourceBinding binding = (SourceBinding)this.listeners.get(holder);
            if(binding != null) {
               binding.source.disable(binding.caller);
            }

            iterator.remove();
         }
      }

   }

   /**
    * Releases only a holder that was removed from the playlist and has no active periods left;
    * otherwise removeMediaPeriod triggers this check again later. The binding must exist here or
    * getClass throws NullPointerException. Releasing unregisters the relay as both the event and
    * the DRM listener.
    */
   public final void releaseItem(MediaItemHolder holder) {
      if(holder.released && holder.activeIds.isEmpty()) {
         SourceBinding binding = (SourceBinding)this.listeners.remove(holder);
         binding.getClass();
         BaseMediaSource source = binding.source;
         source.release(binding.caller);
         ItemEventRelay listener = binding.listener;
         source.removeEventListener(listener);
         source.removeDrmListener(listener);
         this.pendingRemovals.remove(holder);
      }

   }

   /**
    * Registers one ItemEventRelay on two listener lists of the source, each through a handler on
    * the calling thread's looper, or on the main looper if the thread has none. It then prepares
    * the source with the current layoutSpec and factory.
    */
   public final void attachItem(MediaItemHolder holder) {
      MaskingSource source = holder.source;
      SourceCaller caller = new SourceCaller(this);
      ItemEventRelay listener = new ItemEventRelay(this, holder, 20);
      this.listeners.put(holder, new SourceBinding(source, caller, listener));
      int apiLevel = PlatformInfo.apiLevel;
      Looper current = Looper.myLooper();
      Looper looper;
      if(current == null) {
         looper = Looper.getMainLooper();
      } else {
         looper = current;
      }

      Handler handler = new Handler(looper, null);
      SourceEventDispatcher eventDispatcher = source.eventDispatcher;
      eventDispatcher.getClass();
      SourceListenerEntry entry = new SourceListenerEntry();
      entry.handler = handler;
      entry.listener = listener;
      eventDispatcher.listeners.add(entry);
      current = Looper.myLooper();
      if(current == null) {
         looper = Looper.getMainLooper();
      } else {
         looper = current;
      }

      handler = new Handler(looper, null);
      RendererParams rendererParams = source.rendererParams;
      rendererParams.getClass();
      RendererListenerEntry rendererEntry = new RendererListenerEntry();
      rendererEntry.handler = handler;
      rendererEntry.listener = listener;
      rendererParams.listeners.add(rendererEntry);
      source.prepare(caller, this.layoutSpec, this.factory);
   }

   /**
    * Called when a period is finished: the period is released from its source and its id is
    * dropped from the holder's active set. The holder must be recorded for this period, or
    * getClass throws. If other periods are still pending, idle queued holders are disabled, and
    * then the holder itself is released if it was already removed from the playlist.
    */
   public final void removeMediaPeriod(EventPayload period) {
      IdentityHashMap pending = this.pendingByRequest;
      MediaItemHolder holder = (MediaItemHolder)pending.remove(period);
      holder.getClass();
      holder.source.releasePeriod(period);
      holder.activeIds.remove(((MaskingPeriod)period).id);
      if(!pending.isEmpty()) {
         this.releaseIdle();
      }

      this.releaseItem(holder);
   }

   /**
    * Removes positions from to-1 down to from, so the indices still to visit stay valid. Each
    * removal lowers the firstIndex of later holders by the removed window count; removing a
    * 2-window holder drops every later firstIndex by 2. When not attached, holders are only marked
    * released.
    */
   public final void removeItems(int from, int to) {
      for(int position = to - 1; position >= from; --position) {
         ArrayList items = this.items;
         MediaItemHolder holder = (MediaItemHolder)items.remove(position);
         this.itemsById.remove(holder.uid);
         int shift = -holder.source.maskingTimeline.timeline.windowCount();

         for(int next = position; next < items.size(); ++next) {
            ((MediaItemHolder)items.get(next)).firstIndex += shift;
         }

         holder.released = true;
         if(this.attached) {
            this.releaseItem(holder);
         }
      }

   }
}
