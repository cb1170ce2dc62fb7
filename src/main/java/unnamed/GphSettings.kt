/*
 * Holds the options for the GIPHY SDK's UI as one value object, including content tabs, rating,
 * rendition types, sticker columns and image format. equals, hashCode and toString cover the same
 * sixteen properties in declaration order. writeToParcel flattens them into an Android Parcel that
 * CREATOR turns back into an instance, so the read side has to consume values in exactly the order
 * they are written, since a Parcel carries no field names.
 */
package unnamed

import com.giphy.sdk.ui.GPHContentType
import android.os.Parcel
import android.os.Parcelable

import com.giphy.sdk.core.models.enums.RatingType
import com.giphy.sdk.core.models.enums.RenditionType

/**
 * Every parameter has a default, so GphSettings() gives all six content types with gif selected,
 * pg13 rating, two sticker columns, WEBP images and no rendition types; rating, stickerColumnCount
 * and selectedContentType can still change after construction.
 */
class GphSettings(
    val theme: ThemeProvider = ThemeProvider.Automatic,
    val mediaTypeConfig: Array<GPHContentType> = arrayOf(
        GPHContentType.recents,
        GPHContentType.gif,
        GPHContentType.sticker,
        GPHContentType.text,
        GPHContentType.emoji,
        GPHContentType.clips
    ),
    val showConfirmationScreen: Boolean = false,
    val showAttribution: Boolean = true,
    var rating: RatingType = RatingType.pg13,
    renditionType: RenditionType? = null,
    clipsPreviewRenditionType: RenditionType? = null,
    confirmationRenditionType: RenditionType? = null,
    val showCheckeredBackground: Boolean = false,
    var stickerColumnCount: Int = 2,
    var selectedContentType: GPHContentType = GPHContentType.gif,
    val showSuggestionsBar: Boolean = true,
    val suggestionsBarFixedPosition: Boolean = false,
    val enableDynamicText: Boolean = false,
    val enablePartnerProfiles: Boolean = true,
    val imageFormat: ImageFormatType = ImageFormatType.WEBP
) : Parcelable {
    /**
     * The three rendition parameters are plain constructor parameters copied into these read-only
     * properties; each may stay null, which writeToParcel records as a lone 0 flag.
     */
    val renditionType: RenditionType? = renditionType
    val clipsPreviewRenditionType: RenditionType? = clipsPreviewRenditionType
    val confirmationRenditionType: RenditionType? = confirmationRenditionType

    /**
     * Checks identity, then type, then each property in declaration order, returning false at the
     * first mismatch; imageFormat is compared last and decides the result when all others match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is GphSettings) {
            return false
        }

        // The array is compared by reference
        if (theme != other.theme) {
            return false
        } else if (mediaTypeConfig != other.mediaTypeConfig) {
            return false
        } else if (showConfirmationScreen != other.showConfirmationScreen) {
            return false
        } else if (showAttribution != other.showAttribution) {
            return false
        } else if (rating != other.rating) {
            return false
        } else if (renditionType != other.renditionType) {
            return false
        } else if (clipsPreviewRenditionType != other.clipsPreviewRenditionType) {
            return false
        } else if (confirmationRenditionType != other.confirmationRenditionType) {
            return false
        } else if (showCheckeredBackground != other.showCheckeredBackground) {
            return false
        } else if (stickerColumnCount != other.stickerColumnCount) {
            return false
        } else if (selectedContentType != other.selectedContentType) {
            return false
        } else if (showSuggestionsBar != other.showSuggestionsBar) {
            return false
        } else if (suggestionsBarFixedPosition != other.suggestionsBarFixedPosition) {
            return false
        } else if (enableDynamicText != other.enableDynamicText) {
            return false
        } else if (enablePartnerProfiles != other.enablePartnerProfiles) {
            return false
        }

        return imageFormat == other.imageFormat
    }

    /**
     * Folds every property into one Int by multiplying the running value by 31 and adding the next
     * hash; booleans add 1 or 0, a null rendition type adds 0, and the array adds its content
     * hash. For example, a running value of 5 followed by showAttribution true gives 5 × 31 + 1 =
     * 156.
     */
    override fun hashCode(): Int {
        var result = theme.hashCode()
        result = result * 31 + mediaTypeConfig.contentHashCode()
        result = result * 31 + if (showConfirmationScreen) 1 else 0
        result = result * 31 + if (showAttribution) 1 else 0
        result = result * 31 + rating.hashCode()
        result = result * 31 + (renditionType?.hashCode() ?: 0)
        result = result * 31 + (clipsPreviewRenditionType?.hashCode() ?: 0)
        result = result * 31 + (confirmationRenditionType?.hashCode() ?: 0)
        result = result * 31 + if (showCheckeredBackground) 1 else 0
        // The column count is added as its own Int value, so changing this var changes the hash.
        result = result * 31 + stickerColumnCount
        result = result * 31 + selectedContentType.hashCode()
        result = result * 31 + if (showSuggestionsBar) 1 else 0
        result = result * 31 + if (suggestionsBarFixedPosition) 1 else 0
        result = result * 31 + if (enableDynamicText) 1 else 0
        result = result * 31 + if (enablePartnerProfiles) 1 else 0
        return result * 31 + imageFormat.hashCode()
    }

    /**
     * Builds the text by hand with the label GPHSettings, printing the array's elements through
     * contentToString instead of its identity.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("GPHSettings(theme=")
        sb.append(this.theme)
        sb.append(", mediaTypeConfig=")
        sb.append(mediaTypeConfig.contentToString())
        sb.append(", showConfirmationScreen=")
        sb.append(this.showConfirmationScreen)
        sb.append(", showAttribution=")
        sb.append(this.showAttribution)
        sb.append(", rating=")
        sb.append(this.rating)
        sb.append(", renditionType=")
        sb.append(this.renditionType)
        sb.append(", clipsPreviewRenditionType=")
        sb.append(this.clipsPreviewRenditionType)
        sb.append(", confirmationRenditionType=")
        sb.append(this.confirmationRenditionType)
        sb.append(", showCheckeredBackground=")
        sb.append(this.showCheckeredBackground)
        sb.append(", stickerColumnCount=")
        sb.append(this.stickerColumnCount)
        sb.append(", selectedContentType=")
        sb.append(this.selectedContentType)
        sb.append(", showSuggestionsBar=")
        sb.append(this.showSuggestionsBar)
        sb.append(", suggestionsBarFixedPosition=")
        sb.append(this.suggestionsBarFixedPosition)
        sb.append(", enableDynamicText=")
        sb.append(this.enableDynamicText)
        sb.append(", enablePartnerProfiles=")
        sb.append(this.enablePartnerProfiles)
        sb.append(", imageFormat=")
        sb.append(this.imageFormat)
        sb.append(')')
        return sb.toString()
    }

    /**
     * Returns 0, the Parcelable value for contents with no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the properties in declaration order: enums by name, booleans as Int 1 or 0, the
     * column count as an Int, content types through their own writeToParcel, and each nullable
     * rendition type as a presence flag then its name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.theme.name)
        val byArray = this.mediaTypeConfig
        val byByteArray = byArray.size
        // The element count goes first so the reader knows how many content types follow; an empty
        // array writes 0 and no elements.
        dest.writeInt(byByteArray)
        for (byByteArray in byArray.indices) {
            byArray[byByteArray].writeToParcel(dest, flags)
        }
        dest.writeInt(if (this.showConfirmationScreen) 1 else 0)
        dest.writeInt(if (showAttribution) 1 else 0)
        dest.writeString(this.rating.name)
        var renditionType = this.renditionType
        // A present value writes 1 and then its name; a null one writes only 0. For example,
        // renditionType null and clipsPreviewRenditionType set give 0, then 1 and the second name.
        renditionType?.let { info ->
            dest.writeInt(1)
            dest.writeString(info.name)
        } ?: dest.writeInt(0)
        this.clipsPreviewRenditionType?.let { info ->
            dest.writeInt(1)
            dest.writeString(info.name)
        } ?: dest.writeInt(0)
        renditionType = this.confirmationRenditionType
        renditionType?.let { info ->
            dest.writeInt(1)
            dest.writeString(info.name)
        } ?: dest.writeInt(0)
        dest.writeInt(if (this.showCheckeredBackground) 1 else 0)
        dest.writeInt(this.stickerColumnCount)
        this.selectedContentType.writeToParcel(dest, flags)
        dest.writeInt(if (this.showSuggestionsBar) 1 else 0)
        dest.writeInt(if (this.suggestionsBarFixedPosition) 1 else 0)
        dest.writeInt(if (this.enableDynamicText) 1 else 0)
        dest.writeInt(if (this.enablePartnerProfiles) 1 else 0)
        dest.writeString(this.imageFormat.name)
    }

    companion object {
        /**
         * Android looks up this static field by name to rebuild instances from a Parcel, so what
         * it reads has to match the write order above.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GphSettings> = CreatorFactory(29)
    }
}
