package unnamed

/**
 * Where the minimized teleprompter's logo sits: docked at the screen's start or end edge, with the
 * close button on that side, or dragged in between with both close buttons hidden.
 */
enum class DockPosition { START, END, CENTER }
