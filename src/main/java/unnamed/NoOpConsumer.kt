/*
 * Consumer of ExportPreviewInfo that ignores every value it receives.
 */
package unnamed

object NoOpConsumer : (ExportPreviewInfo) -> Unit {
    override fun invoke(info: ExportPreviewInfo) {
        // do nothing
    }

}
