package unnamed

/** Creates the holder of the export's shared shot view model on first use. */
object SharedInstanceInitializer : () -> ShotVideoHolder {
    override fun invoke(): ShotVideoHolder = ShotVideoHolder()
}
