/*
 * Generated-message style holder for two ints and two strings, each tracked by a presence bit in
 * bitField (1 version, 2 name, 4 level, 8 label). The static setters write a field and set its
 * bit. The static initializer creates and registers the default instance that newBuilder and
 * dynamicMethod hand out. dynamicMethod answers the runtime's numbered requests for schema info,
 * new instances and builders.
 */
package unnamed;

public final class ConfigMessage extends LiteMessage {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField;
    private int version;
    private int level;
    private String name;
    private String label;

    public static void setVersion(ConfigMessage configMessage, int n) {
        configMessage.bitField |= 1;
        configMessage.version = n;
    }

    public static void setName(ConfigMessage configMessage, String value) {
        // A null name throws NullPointerException here through getClass; setLabel makes no such
        // check.
        value.getClass();
        configMessage.bitField |= 2;
        configMessage.name = value;
    }

    public static void setLabel(ConfigMessage configMessage, String value) {
        configMessage.bitField |= 8;
        configMessage.label = value;
    }

    public static void setLevel(ConfigMessage configMessage, int n) {
        // Stores the argument minus one: passing 3 stores 2.
        configMessage.level = n - 1;
        configMessage.bitField |= 4;
    }

    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder) ConfigMessage.DEFAULT_INSTANCE.createBuilder();
    }

    // Method codes: 0 initialization state, 2 message info, 3 new instance, 4 builder, 5 default instance.
    @Override
    public final Object dynamicMethod(int n) {
        // Codes arrive one higher than the list above; subtracting one aligns them.
        int method = n - 1;
        if (method == 0) {
            return (byte) 1;
        }
        if (method == 2) {
            // LevelVerifier is placed in the descriptor array next to the field entries.
            Object[] objectArray = {"", "", "", "", LevelVerifier.INSTANCE, ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", objectArray);
        }
        if (method == 3) {
            return new ConfigMessage();
        }
        if (method == 4) {
            return new ConfigMessageBuilder(DEFAULT_INSTANCE);
        }
        if (method != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }

    static {
        ConfigMessage configMessage;
        DEFAULT_INSTANCE = configMessage = new ConfigMessage();
        LiteMessage.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    public ConfigMessage() {
        // Strings start empty rather than null, so unset string fields read as empty text.
        this.name = "";
        this.label = "";
    }
}
