package unnamed;

public abstract class Base64Tables {

    public static final byte[] STANDARD_ALPHABET;

    static {
        EncodingDefaults defaults = EncodingDefaults.INSTANCE;
        // Standard Base64 alphabet as bytes. Each symbol's index equals the 6-bit value it
        // encodes.
        STANDARD_ALPHABET =
                Utf8ByteSequence.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        // URL-safe alphabet is built here but its result is not kept
        Utf8ByteSequence.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
