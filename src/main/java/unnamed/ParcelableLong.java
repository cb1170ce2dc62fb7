/*
 * Parcelable record of a name, timestamp and code, written as numbered fields inside an object
 * header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableLong extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableLong> CREATOR = new IndexedCreator(4);

    public final String name;

    public final long timestamp;

    public final int code;

    public ParcelableLong(long timestamp, int code, String name) {
        super(0);
        this.name = name;
        this.timestamp = timestamp;
        this.code = code;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must be handed to finishObjectHeader after all three fields
        // are written.
        int headerPos = AndroidHelpers.beginObjectHeader(parcel, 20293);
        AndroidHelpers.writeStringField(parcel, 1, this.name, false);
        AndroidHelpers.writeSmallHeader(parcel, 2, 8);
        parcel.writeLong(this.timestamp);

        AndroidHelpers.writeSmallHeader(parcel, 3, 4);
        parcel.writeInt(this.code);
        AndroidHelpers.finishObjectHeader(parcel, headerPos);
    }
}
