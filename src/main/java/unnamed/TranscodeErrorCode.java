/*
 * Transcoding result codes, each pairing a numeric code with a human-readable message in Chinese;
 * NoError is 0 and the failures use 100 to 105.
 */
package unnamed;

public enum TranscodeErrorCode {
    NoError(0, ""),
    FileNotSupported(100, "视频文件已损坏或不支持！"),
    TranscodeFailed(101, "转码失败！"),
    TranscodeBitrateError(102, "转码比特率超出范围"),
    TranscodeGopError(103, "转码关键帧间隔超出范围"),
    TranscodeOutputVideoSizeError(104, "转码输出视频尺寸超出范围"),
    TranscodeInputVideoSizeError(105, "转码输入视频尺寸超出范围");

    /**
     * Built once from values() at class initialization; getEntries returns that same list on each
     * call.
     */
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @org.jetbrains.annotations.NotNull
    public static kotlin.enums.EnumEntries<TranscodeErrorCode> getEntries() {
        return entries;
    }

    private final int code;
    @org.jetbrains.annotations.NotNull
    private final java.lang.String message;

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getMessage() {
        return message;
    }

    TranscodeErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }
}
