package unnamed

/**
 * Hears the box a BeautyBoxGroup has checked.
 */
interface BeautyAdjustListener
