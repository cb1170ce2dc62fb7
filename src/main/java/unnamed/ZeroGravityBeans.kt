package unnamed

/**
 * App-wide values set at start.
 */
object ZeroGravityBeans {
    var appVerName: String = ""
}
