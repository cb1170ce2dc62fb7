/*
 * Encoder for an inference log event, declaring its five fields: inferenceCommonLogEvent, options,
 * imageInfo, labelCount and highestConfidence, tagged 1 to 5 in that order. The static block
 * passes each tagged slot, together with the current field's builder and the next field's name, to
 * StringFormatter.chain. That call returns the builder for the next field, and
 * StringFormatter.finish takes the last slot.
 */
package unnamed;

/**
 * Encoder for the inference log event.
 */
public final class InferenceLogEventEncoder2 implements ObjectEncoder {

  /**
   * Holds no instance state, so this single instance is shared.
   */
  public static final InferenceLogEventEncoder2 INSTANCE = new InferenceLogEventEncoder2();

  static {
    FieldDescriptorBuilder inferenceCommonLogEventBuilder =
        new FieldDescriptorBuilder("inferenceCommonLogEvent");
    InputBufferSlot inferenceCommonLogEventTag = new InputBufferSlot(11);
    inferenceCommonLogEventTag.tag = 1;
    FieldDescriptorBuilder optionsBuilder =
        StringFormatter.chain(inferenceCommonLogEventTag, inferenceCommonLogEventBuilder, "options");
    InputBufferSlot optionsTag = new InputBufferSlot(11);
    optionsTag.tag = 2;
    FieldDescriptorBuilder imageInfoBuilder =
        StringFormatter.chain(optionsTag, optionsBuilder, "imageInfo");
    InputBufferSlot imageInfoTag = new InputBufferSlot(11);
    imageInfoTag.tag = 3;
    FieldDescriptorBuilder labelCountBuilder =
        StringFormatter.chain(imageInfoTag, imageInfoBuilder, "labelCount");
    InputBufferSlot labelCountTag = new InputBufferSlot(11);
    labelCountTag.tag = 4;
    FieldDescriptorBuilder highestConfidenceBuilder =
        StringFormatter.chain(labelCountTag, labelCountBuilder, "highestConfidence");
    InputBufferSlot highestConfidenceTag = new InputBufferSlot(11);
    highestConfidenceTag.tag = 5;
    StringFormatter.finish(highestConfidenceTag, highestConfidenceBuilder);
  }

  @Override
  public final void encode(Object obj, Object context) {
    // The argument is checked before the context is cast to ObjectEncoderContext.
    Checks.check(obj);
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
