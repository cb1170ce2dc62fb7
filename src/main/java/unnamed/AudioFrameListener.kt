package unnamed

/**
 * Something the shared audio capture hands each full frame to.
 */
interface AudioFrameListener
