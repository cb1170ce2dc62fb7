package unnamed

/** Why the exported video did not reach the album. */
enum class SaveFailReason {
    /** The export's quota was not granted. */
    NotifyQuotaFail,
    SourceFileUnExist,
    SaveToAlbumFail,
}
