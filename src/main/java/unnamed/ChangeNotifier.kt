package unnamed

/**
 * Returns null and sends nothing when the view has no handler. The cast throws if download is not
 * a TaskSuccess.
 */
fun ChangeNotifier(view: ViewHost, download: DownloadEvent): Unit? {
    ((view.handler ?: return null) as ResultSender).sendResult(ChangeEvent((download as TaskSuccess).taskId, "", true), ResultDiscardLambda.INSTANCE)
    return Unit
}
