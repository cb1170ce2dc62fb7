/*
 * Exception carrying the numeric AudioTrack write error, the media format in use and whether the
 * failure is recoverable; the message embeds the code.
 */
package unnamed;

public final class AudioTrackWriteException
        extends Exception {
    public final boolean recoverable;
    public final int errorCode;
    public final MediaFormatInfo format;

    public AudioTrackWriteException(int n, MediaFormatInfo mediaFormatInfo, boolean bl) {
        super(StringHelper.concat("AudioTrack write failed: ", n));
        this.recoverable = bl;
        this.errorCode = n;
        this.format = mediaFormatInfo;
    }
}
