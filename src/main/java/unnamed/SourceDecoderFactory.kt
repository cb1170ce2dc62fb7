package unnamed

import coil.ImageLoader
import coil.decode.Decoder
import coil.fetch.SourceResult
import coil.request.Options

class SourceDecoderFactory(
) : Decoder.Factory {
    override fun create(result: SourceResult, options: Options, sourceScope: ImageLoader): Decoder {
        // Only result.source and options reach the decoder; sourceScope is not used.
        return SourceDecoder(result.source, options);
    }
}
