/*
 * Writes an int position and a list of items into a Parcel as one framed object, with CREATOR
 * supplying the Parcelable reading side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public final class ParcelableItemList2 extends AbstractParcelable {
    public static final @NonNull Parcelable.Creator<ParcelableItemList2> CREATOR = new ParcelableCreator(29);
    public final int position;
    public List items;

    public ParcelableItemList2(int position, List items) {
        super(0);
        this.position = position;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The start value returned here must reach finishObjectHeader only after both fields are
        // written: field 1 gets an explicit header before its int, and field 2 writes its own.
        int start = AndroidHelpers.beginObjectHeader(out, 20293);
        AndroidHelpers.writeHeader(out, 1, 4);
        out.writeInt(position);
        AndroidHelpers.writeParcelableListField(out, 2, items, false);
        AndroidHelpers.finishObjectHeader(out, start);
    }
}
