package unnamed

/**
 * The auto-scroll side of the standalone teleprompter: without speech matching, the index it is
 * given is where the script stands.
 */
class ViewModelRoot(private val owner: TeleprompterViewModel3) {
    fun setIndex(index: Int) {
        owner.matchIndexLiveData.value = index
    }
}
