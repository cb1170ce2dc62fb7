/*
 * Records an audio asset's name and path with a mutable playing flag.
 */
package unnamed

data class AudioAsset(
    val name: String,
    val path: String,
    var isPlaying: Boolean = false
)
