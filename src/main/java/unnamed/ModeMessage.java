/*
 * Message with one int field, mode, and one presence bit, built the same way as ConfigMessage.
 * setMode stores the value minus one and sets bit 1. dynamicMethod serves schema info, new
 * instances, builders and the registered default instance.
 */
package unnamed;

public final class ModeMessage extends LiteMessage {
    private static final ModeMessage DEFAULT_INSTANCE;
    private int bitField;
    private int mode;

    public static void setMode(ModeMessage modeMessage, int n) {
        // Passing 1 stores 0; the argument is always shifted down by one.
        modeMessage.mode = n - 1;
        modeMessage.bitField |= 1;
    }

    public static ModeMessageBuilder newBuilder() {
        return (ModeMessageBuilder) ModeMessage.DEFAULT_INSTANCE.createBuilder();
    }

    // Method codes: 0 initialization state, 2 message info, 3 new instance, 4 builder, 5 default instance.
    @Override
    public final Object dynamicMethod(int n) {
        int n3 = n - 1;
        if (n3 == 0) return (byte) 1;
        if (n3 == 2) {
            // ModeVerifier sits in the descriptor array beside the field entries.
            Object[] objectArray = {"", "", ModeVerifier.INSTANCE};
            return new MessageInfo(DEFAULT_INSTANCE, "", objectArray);
        }
        if (n3 == 3) {
            return new ModeMessage();
        }
        if (n3 == 4) {
            return new ModeMessageBuilder(DEFAULT_INSTANCE);
        }
        if (n3 != 5) return null;
        return DEFAULT_INSTANCE;
    }

    static {
        ModeMessage modeMessage;
        DEFAULT_INSTANCE = modeMessage = new ModeMessage();
        LiteMessage.registerDefaultInstance(ModeMessage.class, modeMessage);
    }

    public ModeMessage() {
    }
}
