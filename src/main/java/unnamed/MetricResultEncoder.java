/*
 * Declares field descriptors numSamples, errorCode and metricResults with tag numbers 1, 2 and 3
 * in a static block, and exposes one shared instance as a ValueEncoder.
 */
package unnamed;

public final class MetricResultEncoder
        implements ValueEncoder {

    public static final MetricResultEncoder INSTANCE = new MetricResultEncoder();

    static {
        // numSamples = 1
        FieldDescriptorBuilder numSamples = new FieldDescriptorBuilder("numSamples");
        FieldTag slot = new FieldTag(11);
        slot.number = 1;

        // errorCode = 2
        FieldDescriptorBuilder errorCode = DescriptorSupport.addTagAndStart(slot, numSamples, "errorCode");
        FieldTag slot2 = new FieldTag(11);
        slot2.number = 2;

        // metricResults = 3
        FieldDescriptorBuilder metricResults = DescriptorSupport.addTagAndStart(slot2, errorCode, "metricResults");
        FieldTag slot3 = new FieldTag(11);
        slot3.number = 3;

        DescriptorSupport.addTagAndBuild(slot3, metricResults);
    }

    @Override
    public void encode(Object object, Object objectEncoderContext) {
        Checks.verify(object);

        EncodingContext context = (EncodingContext) objectEncoderContext;
        // throw null raises a NullPointerException, so encode never returns normally once
        // Checks.verify has run.
        throw null;
    }
}
