package unnamed

class SwitchableLambda(
    private val kind: Int
) : (ComposerApi, Int) -> Unit {
    override fun invoke(composer: ComposerApi, changedPreview: Int) {
        renderContent(composer, changedPreview)
    }

    fun renderContent(composer: ComposerApi, changedPreview: Int) {
        // Both kinds behave identically. They may skip to the group end but never emit content.
        when (kind) {
            0 -> {
                if ((changedPreview and 11) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.canSkip()) {
                        composerImpl.skipToGroupEnd()
                    }
                }
            }

            else -> {
                if ((changedPreview and 11) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.canSkip()) {
                        composerImpl.skipToGroupEnd()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared instances, so no new lambda is allocated per use.
         */
        val zeroArgInstance: SwitchableLambda = SwitchableLambda(0)
        val oneArgInstance: SwitchableLambda = SwitchableLambda(1)
    }
}
