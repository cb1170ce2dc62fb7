/*
 * Offers a decoder only for DRM-protected formats, with support level 1 when drmInitData is
 * present and 0 otherwise.
 */
package unnamed;

import android.os.Looper;

public final class VideoDecoderFactory implements RendererFactory {
    @Override
    public final Renderer createDecoder(RendererParams rendererParams, MediaFormatInfo mediaFormatInfo) {
        // Without DRM init data no decoder is built; with it, each call creates a new BaseDecoder
        // wrapped in a DecoderWrapper.
        if (mediaFormatInfo.drmInitData == null) {
            return null;
        }
        return new DecoderWrapper(new BaseDecoder(new Allocator(), 6001));
    }

    @Override
    public final int getSupportLevel(MediaFormatInfo mediaFormatInfo) {
        if (mediaFormatInfo.drmInitData != null) {
            return 1;
        }
        return 0;
    }

    /**
     * prepare does nothing here.
     */
    @Override
    public final void prepare(Looper looper, DecoderListener decoderListener) {
    }
}
