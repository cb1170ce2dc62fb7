package unnamed

class SourceDecoderFactory(
) : ri2 {
    override fun a(result: g3a, options: xq7, sourceScope: tc5): si2 {
        // Only result.a and options reach the decoder; sourceScope is not used.
        return SourceDecoder(result.a, options);
    }
}
