package unnamed

/** Where a media source is read from; [FileKey] is a file on disk. */
sealed class FilePath
