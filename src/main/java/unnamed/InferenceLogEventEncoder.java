/*
 * Encoder for an inference log event whose three fields, the common log event, options and image
 * info, are declared in the static block.
 */
package unnamed;

public final class InferenceLogEventEncoder implements ObjectEncoder {

    public static final InferenceLogEventEncoder INSTANCE = new InferenceLogEventEncoder();

    static {
        // Each field gets a slot whose index (1, 2 and 3 in turn) is set before its builder is
        // finished, and finishAndStart finishes one builder while starting the next, so the fields
        // keep this order.
        FieldDescriptorBuilder eventBuilder = new FieldDescriptorBuilder("inferenceCommonLogEvent");
        InputBufferSlot eventTag = new InputBufferSlot(11);
        eventTag.index = 1;
        FieldDescriptorBuilder optionsBuilder = EncoderHelpers.finishAndStart(eventTag, eventBuilder, "options");
        InputBufferSlot optionsTag = new InputBufferSlot(11);
        optionsTag.index = 2;
        FieldDescriptorBuilder imageInfoBuilder = EncoderHelpers.finishAndStart(optionsTag, optionsBuilder, "imageInfo");
        InputBufferSlot imageInfoTag = new InputBufferSlot(11);
        imageInfoTag.index = 3;
        EncoderHelpers.finish(imageInfoTag, imageInfoBuilder);

    }

    @Override
    public final void encode(Object obj, Object obj2) {
        Checks.verify(obj);
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
