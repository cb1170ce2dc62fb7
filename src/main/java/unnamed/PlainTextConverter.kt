package unnamed

class PlainTextConverter : ValueConverter<Any?, ByteArrayRequestBody> {

    override fun convert(value: Any?): ByteArrayRequestBody {
        // A null value becomes the text "null".
        val content = value.toString()
        // Without a charset in the media type, encode as UTF-8 and declare it in the content type
        val resolvedCharset = MEDIA_TYPE.charset(null)
        val charset = resolvedCharset ?: Charsets.UTF_8
        val contentType = if (resolvedCharset == null) "$MEDIA_TYPE; charset=utf-8".toMediaTypeOrNull() else MEDIA_TYPE
        val bytes = content.toByteArray(charset)
        // The body spans the whole array from offset 0.
        checkArrayRange(bytes.size, 0, bytes.size)
        return ByteArrayRequestBody(contentType, bytes, bytes.size, 0)
    }

    companion object {
        val instance = PlainTextConverter()
        private val MEDIA_TYPE = "text/plain; charset=UTF-8".toMediaType()
    }
}
