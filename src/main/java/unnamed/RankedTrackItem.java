/*
 * Track candidate that records whether its support level meets the settings' required flag, as 1
 * or 0, and orders candidates by sortKey in ascending order.
 */
package unnamed;

public final class RankedTrackItem extends TrackSelectionItem implements Comparable {
   public final int isPreferred;
   public final int sortKey;

   public RankedTrackItem(int groupIndex, TrackGroupData group, int trackIndex, TrackSelectionSettings settings, int support) {
      super(groupIndex, trackIndex, group);
      this.isPreferred = SupportChecks.meetsRequirement(support, settings.requirementFlag) ? 1 : 0;
      this.sortKey = item.rankValue();
   }

   @Override
   public final int getPreferredFlag() {
      return this.isPreferred;
   }

   @Override
   public final boolean matchesOther(TrackSelectionItem otherItem) {
      RankedTrackItem other = (RankedTrackItem)otherItem;
      return false;
   }

   @Override
   public final int compareTo(Object other) {
      // Throws ClassCastException when compared with an object that is not a RankedTrackItem.
      return Integer.compare(this.sortKey, ((RankedTrackItem)other).sortKey);
   }
}
