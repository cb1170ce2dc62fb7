/*
 * Base class for parcelable share content holding a URI, item list, title, subtitle, caption and
 * extras, filled either from a SharedContentBuilder or from a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package unnamed

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Collections

abstract class SharedContent : Parcelable {
    @JvmField
    val uri: Uri?

    @JvmField
    val items: List<String?>?

    @JvmField
    val title: String?

    @JvmField
    val subtitle: String?

    @JvmField
    val caption: String?

    @JvmField
    val extras: ParcelableText?

    constructor(builder: SharedContentBuilder<*>) {
        uri = builder.uri
        items = builder.items
        title = builder.title
        subtitle = builder.subtitle
        caption = builder.caption
        extras = builder.extras
    }

    constructor(parcel: Parcel) {
        uri = parcel.readParcelable(Uri::class.java.classLoader)
        val sharedItems = ArrayList<String?>()
        parcel.readStringList(sharedItems)
        // An empty list is stored as null, so both empty and null items come back as null after a
        // round trip.
        items = if (sharedItems.isEmpty()) null else Collections.unmodifiableList(sharedItems)
        title = parcel.readString()
        subtitle = parcel.readString()
        caption = parcel.readString()
        val textBuilder = TextBuilder()
        val storedText = parcel.readParcelable<ParcelableText>(ParcelableText::class.java.classLoader)
        if (storedText != null) {
            textBuilder.text = storedText.text
        }
        // extras is never null after reading; a missing stored value yields a ParcelableText built
        // from a fresh TextBuilder.
        extras = ParcelableText(textBuilder)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, 0)
        dest.writeStringList(items)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(caption)
        dest.writeParcelable(extras, 0)
    }
}
