/*
 * Reports a successful download's task ID as a change event, or returns null when there is no API.
 */
package unnamed

fun ChangeNotifier(view: FlutterApiHolder, download: DownloadEvent): Unit? {
    (view.awsServiceApi ?: return null).sendResult(ChangeEvent((download as TaskSuccess).taskID.toLong(), "", true), ResultDiscardLambda.INSTANCE)
    return Unit
}
