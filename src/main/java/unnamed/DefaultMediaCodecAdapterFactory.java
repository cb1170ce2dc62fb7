/*
 * Picks an asynchronous or synchronous MediaCodec adapter for a codec configuration from the API
 * level, the asyncMode setting and, for mode 0, a device feature check. On API levels below 23 it
 * always uses the synchronous factory. When the asynchronous path is chosen, the track type comes
 * from the format's MIME type and is used both for logging and for building the
 * AsyncAdapterFactory.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public final class DefaultMediaCodecAdapterFactory implements MediaCodecAdapterFactory {
    public boolean asyncEnabled;
    public Object context;
    public int asyncMode;

    @Override // unnamed.MediaCodecAdapterFactory
    public final CodecWrapper createMediaCodecAdapter(CodecConfiguration configuration) throws IOException {
        int sdkInt = PlatformUtil.SDK_INT;
        if (sdkInt >= 23) {
            // Mode 1 always goes asynchronous; mode 0 only from API 31, or on Amazon TV devices from API 28.
            boolean useAsync;
            if (this.asyncMode == 1) {
                useAsync = true;
            } else if (this.asyncMode == 0) {
                if (sdkInt >= 31) {
                    useAsync = true;
                } else {
                    Context appContext = (Context) this.context;
                    // A null context means the feature check cannot run, so mode 0 on API levels
                    // 23 to 30 without a context stays synchronous. For example, mode 0 on API 30
                    // on a phone goes synchronous.
                    useAsync = appContext != null && sdkInt >= 28
                            && appContext.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen");
                }
            } else {
                // Any mode other than 0 or 1 forces the synchronous adapter even on new API
                // levels.
                useAsync = false;
            }
            if (useAsync) {
                int trackType = MimeTypeUtil.getTrackType(configuration.format.sampleMimeType);
                Logger.log("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + PlatformUtil.getTrackTypeString(trackType));
                AsyncAdapterFactory asyncFactory = new AsyncAdapterFactory(trackType);
                // The asyncEnabled flag is passed on as the synchronizeCodecInteractions setting
                // of the asynchronous factory.
                asyncFactory.synchronizeCodecInteractions = this.asyncEnabled;
                return asyncFactory.createMediaCodecAdapter(configuration);
            }
        }
        return new SyncAdapterFactory(11).createMediaCodecAdapter(configuration);
    }
}
