package unnamed

/**
 * The centre line an element dragged in the editor snaps to, shown by the matching divider.
 */
enum class AlignType {
    centerHorizontal,
    centerVertical,
}
