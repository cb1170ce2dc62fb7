package unnamed

/** A dialog button that only closes its dialog. */
object ResultMarker : () -> Unit {
    override fun invoke() {}
}
