package unnamed

/** The networks the app's servers are reached on. */
enum class AppRegion {
    International,
}
