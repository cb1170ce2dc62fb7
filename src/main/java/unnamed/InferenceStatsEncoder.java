/*
 * Singleton encoder whose static block describes three fields in order, logEventKey, eventCount
 * and inferenceDurationStats, with tags 1, 2 and 3.
 */
package unnamed;

public final class InferenceStatsEncoder implements Encoder {
    public static final InferenceStatsEncoder INSTANCE;

    static {
        INSTANCE = new InferenceStatsEncoder();
        // Each attachAndNext call binds the preceding field to its tagged slot and returns the
        // next field spec; attachAndBuild closes the chain with the last field.
        FieldSpec logEventKey = new FieldSpec("logEventKey");
        InputBufferSlot builder = new InputBufferSlot(11);
        builder.tag = 1;
        FieldSpec eventCount = ProtoEncoderHelper.attachAndNext(builder, logEventKey, "eventCount");
        InputBufferSlot builder2 = new InputBufferSlot(11);
        builder2.tag = 2;
        FieldSpec inferenceDurationStats = ProtoEncoderHelper.attachAndNext(builder2, eventCount, "inferenceDurationStats");
        InputBufferSlot builder3 = new InputBufferSlot(11);
        builder3.tag = 3;
        ProtoEncoderHelper.attachAndBuild(builder3, inferenceDurationStats);
    }

    @Override
    public final void encode(Object aResult, Object aContext) {
        ArgumentChecks.verify(aResult);
        EncoderContext encoderContext = (EncoderContext) aContext;
        throw null;
    }
}
