/*
 * Marks the export as cancelled, then either cancels the running transcoder or, when there is
 * none, posts a user-cancel failure itself.
 */
package unnamed

class CancelRecordingLambda(val viewModel: ShotExporter) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        viewModel.exportCancelled = true
        if (viewModel.transcoder == null) {
            viewModel.progressState.postValue(ExportFailure(ExportError.UserCancel.code))
        } else {
            viewModel.transcoder!!.cancel();
        }
    }
}
