package unnamed

/**
 * What the Dart side asks of the sample project, by language code.
 */
interface SampleProjectProviderHost {
    fun checkSampleProjectIsReady(language: String): Boolean

    fun prepareSampleProject(language: String)

    fun getPreparedSampleProjectZipFilePath(language: String): String?
}
