package unnamed

/**
 * The makeup list the beauty panel shows: none chosen yet, lipsticks or eyebrows.
 */
enum class MakeupType {
    None,
    LipStick,
    Eyebrow,
}
