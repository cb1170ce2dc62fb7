package unnamed

/**
 * One animated segment of a keyframe track: the value it starts and ends with, the time it ends at
 * and the value at a given time.
 */
abstract class Keyframe<T> {
    abstract val start: T
    abstract val end: T
    abstract val duration: Long

    abstract fun getValueAt(timer: Long): T
}
