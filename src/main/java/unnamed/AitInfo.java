/*
 * A Parcelable metadata entry that pairs an int control code with a URL string, printed as
 * Ait(controlCode=…,url=…).
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AitInfo implements MetadataEntry {

    public static final Parcelable.Creator<AitInfo> CREATOR = new IndexedCreator(25);
    public final int controlCode;
    public final String url;

    public AitInfo(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return StringBuilderHelper.appendAndBuild(
                new StringBuilder("Ait(controlCode=").append(this.controlCode).append(",url="), this.url, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The URL is written before the control code, so anything that reads this parcel must read
        // a string and then an int, in that order.
        parcel.writeString(this.url);
        parcel.writeInt(this.controlCode);
    }
}
