package unnamed

/** The state of the caption the exported frames show, kept between frames. */
class GestureState
