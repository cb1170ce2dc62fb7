/*
 * Parcelable wrapper bundling an IntentSender with an optional fill-in Intent, a request code and
 * flags. writeToParcel and CREATOR must keep the same field order: sender, intent, request code,
 * flags.
 */
package unnamed

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class IntentSenderParcel(
    val intentSender: IntentSender,
    val intent: Intent?,
    val requestCode: Int,
    val flags: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderParcel> = object : Parcelable.Creator<IntentSenderParcel> {
            override fun createFromParcel(source: Parcel): IntentSenderParcel {
                // The sender is required, so a parcel holding null for it fails with
                // NullPointerException; the intent may be null.
                val intentSender = source.readParcelable<IntentSender>(IntentSender::class.java.classLoader)
                    ?: throw NullPointerException("Required value was null.")
                return IntentSenderParcel(
                    intentSender,
                    source.readParcelable(Intent::class.java.classLoader),
                    source.readInt(),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<IntentSenderParcel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(intent, flags)
        dest.writeInt(requestCode)
        // this.flags is the stored field; the flags parameter only controls how the nested
        // parcelables are written.
        dest.writeInt(this.flags)
    }
}
