package unnamed

/** State of saving an exported video to the album: [ProgressState] while saving, [ExportedVideoFinished] once saved. */
abstract class SaveState
