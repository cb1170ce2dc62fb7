package unnamed

/** How the active word moves. */
enum class ActiveAnimation {
    None,
    Bounce,
    Supersize,
}
