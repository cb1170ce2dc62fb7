package unnamed

import com.giphy.sdk.core.models.Media

/** Stand-in for the GIPHY UI SDK's picker listener (the SDK is not served): told of the GIF picked in [GifPickerDialog]. */
interface GifSelectionListener {
    fun onGifSelected(media: Media, searchTerm: String?)
}
