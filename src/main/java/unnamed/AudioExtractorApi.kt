package unnamed

/** The host API behind the audio extraction channels (extract, cancel). */
interface AudioExtractorApi
