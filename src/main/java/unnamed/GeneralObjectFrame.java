/*
 * ID3 "GEOB" frame holding an encapsulated object: its MIME type, file name, description and raw
 * bytes. It is Parcelable: writeToParcel writes the three strings and then the byte array, and the
 * Parcel constructor reads them back in the same order, so the two must change together. Equality
 * and hashing cover all four fields, with bytes compared by content.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class GeneralObjectFrame extends Id3Frame {
    public static final Parcelable.Creator<GeneralObjectFrame> CREATOR = new ParcelableCreator(14);
    public final byte[] data;
    public final String description;
    public final String filename;

    public final String mimeType;

    public GeneralObjectFrame(String str, String str2, String str3, byte[] bArr) {
        super("GEOB");
        this.mimeType = str;
        this.filename = str2;
        this.description = str3;
        this.data = bArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class check rather than instanceof, so only another GeneralObjectFrame can be
        // equal.
        if (obj == null || GeneralObjectFrame.class != obj.getClass()) {
            return false;
        }
        GeneralObjectFrame generalObjectFrame = (GeneralObjectFrame) obj;
        // Arrays.equals compares the bytes element by element, so two frames with separate but
        // identical arrays are equal.
        return Util.areEqual(this.mimeType, generalObjectFrame.mimeType) && Util.areEqual(this.filename, generalObjectFrame.filename) && Util.areEqual(this.description, generalObjectFrame.description) && Arrays.equals(this.data, generalObjectFrame.data);
    }

    @Override
    public final int hashCode() {
        String str = this.mimeType;
        // Classic 17/31 chain: 527 is 17 * 31, and a null string adds 0 before the next multiply
        // by 31.
        int hashCode = (527 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.filename;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.description;
        return Arrays.hashCode(this.data) + ((hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // The byte data is left out of the string form.
        return this.id + ": mimeType=" + this.mimeType + ", filename=" + this.filename + ", description=" + this.description;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mimeType);
        parcel.writeString(this.filename);
        parcel.writeString(this.description);
        // writeByteArray records the length, or -1 for null, which createByteArray uses to rebuild
        // the array.
        parcel.writeByteArray(this.data);
    }

    public GeneralObjectFrame(Parcel parcel) {
        super("GEOB");
        String readString = parcel.readString();
        int i = Util.SDK_INT;
        this.mimeType = readString;
        this.filename = parcel.readString();
        this.description = parcel.readString();
        // An array written as null comes back as null.
        this.data = parcel.createByteArray();
    }
}
