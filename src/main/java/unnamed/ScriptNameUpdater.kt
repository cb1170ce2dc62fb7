package unnamed

/**
 * Stores the given language code on the view model when it is not null.
 */
class ScriptNameUpdater(private val viewModel: StandaloneTeleprompterViewModel, private val name: String?) {

    fun run() {
        val languageCode = name

        // A null name leaves the previous language code unchanged.
        if (languageCode != null) {
            viewModel.languageCode = languageCode
        }
    }
}
