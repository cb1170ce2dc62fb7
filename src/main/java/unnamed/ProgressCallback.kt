package unnamed

/** Passes an extraction's progress to [presenter] for task [id]; [kind] tells the caller's use. */
class ProgressCallback(
    private val presenter: ProgressPresenter,
    private val id: Int,
    private val kind: Int,
) : ProgressListener {
    override fun onProgress(value: Float) = ProgressPresenter.updateProgress(presenter, id, value)
}
