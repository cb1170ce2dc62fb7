/*
 * Exports audio for owner and callback through a fresh AudioTrackExporter and returns export's
 * result.
 */
package unnamed

internal suspend fun DeferredInvokeLambda(owner: AudioExportTask, callback: TaskInfo): Any? {
    val exporter = AudioTrackExporter(owner, 1)
    return AudioExportTask.export(owner, callback, exporter)
}
