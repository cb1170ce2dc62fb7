/*
 * Parcelable record holding a start time, an array of entries, an index and a flag. writeToParcel
 * writes them field by field with numbered headers through AndroidHelpers, and CREATOR comes from
 * IndexedCreator(9).
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TaggedParcel extends AbstractParcelable {
    public static final Parcelable.Creator<TaggedParcel> CREATOR = new IndexedCreator(9);
    public final boolean hasIndex;
    public final int index;
    public final ParcelEntry[] items;
    public final long startTime;

    public TaggedParcel(long startTime, ParcelEntry[] items, int index, boolean hasIndex) {
        super(0);
        this.startTime = startTime;
        this.items = items;
        this.hasIndex = hasIndex;
        // When hasIndex is false, the stored index is always -1, whatever value was passed.
        if (hasIndex) {
            this.index = index;
        } else {
            this.index = -1;
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = AndroidHelpers.beginObjectHeader(parcel, 20293);
        // Each small header gives a field number and its payload size: 8 bytes for the long and 4
        // for each int. finishObjectHeader must close the header opened by beginObjectHeader.
        AndroidHelpers.writeSmallHeader(parcel, 2, 8);
        parcel.writeLong(this.startTime);
        AndroidHelpers.writeParcelableArrayField(parcel, 3, this.items, flags);
        AndroidHelpers.writeSmallHeader(parcel, 4, 4);
        parcel.writeInt(this.index);
        AndroidHelpers.writeSmallHeader(parcel, 5, 4);
        parcel.writeInt(this.hasIndex ? 1 : 0);
        AndroidHelpers.finishObjectHeader(parcel, beginObjectHeader);
    }
}
