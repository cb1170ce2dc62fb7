/*
 * Response body with a fixed length and source whose content type is either given directly or
 * parsed from text; the private kind field records which constructor was used.
 */
package unnamed

class MediaContent private constructor(

    private val kind: Int,

    private val payload: Any?,

    private val contentLength: Long,

    private val body: BufferedSource,

) : Flag() {

    constructor(payload: MediaType3?, contentLength: Long, body: Buffer2) :

        this(0, payload, contentLength, body)

    constructor(payload: String?, contentLength: Long, source: ByteSource) :

        this(1, payload, contentLength, source)

    override fun contentLength(): Long = contentLength

    override fun contentType(): MediaType3? = when (kind) {

        0 -> payload as MediaType3?

        else -> {

            // The text is parsed again on every call with no caching, and a null text gives a null
            // type.
            val text = payload as String?

            var type: MediaType3? = null

            if (text != null) {

                type = MediaTypeFactory.parse(text)

            }

            type

        }

    }

    override fun source(): BufferedSource = body

}
