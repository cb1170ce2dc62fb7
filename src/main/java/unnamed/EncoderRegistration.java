/*
 * When the class loads, registers DefaultObjectEncoder.INSTANCE for both this class and
 * EncodedPayload in a new local EncoderConfigBuilder.
 */
package unnamed;

public abstract class EncoderRegistration {
    public static final int DEFAULT_VERSION = 0;

    static {
        EncoderConfigBuilder builder = new EncoderConfigBuilder();
        Class cls = EncoderRegistration.class;
        DefaultObjectEncoder encoder = DefaultObjectEncoder.INSTANCE;
        builder.registerEncoder(cls, encoder);
        builder.registerEncoder(EncodedPayload.class, encoder);
    }
}
