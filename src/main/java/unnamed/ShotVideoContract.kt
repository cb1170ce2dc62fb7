package unnamed

/** A shot being exported, as the export service and the exporting screen hold it: released when they are done with it. */
interface ShotVideoContract {
    fun release()
}
