package unnamed

/** The session of the shot that the caption editor edits. */
class ShotSession
