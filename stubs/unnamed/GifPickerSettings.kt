package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for the GIPHY UI SDK's picker settings (the SDK is not served): what the picker searches,
 * GIFs or stickers, as the GIPHY API names them ("gifs", "stickers").
 */
class GifPickerSettings(val mediaType: String = "gifs") : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(mediaType)

    companion object CREATOR : Parcelable.Creator<GifPickerSettings> {
        override fun createFromParcel(source: Parcel) = GifPickerSettings(source.readString() ?: "gifs")

        override fun newArray(size: Int) = arrayOfNulls<GifPickerSettings>(size)
    }
}
