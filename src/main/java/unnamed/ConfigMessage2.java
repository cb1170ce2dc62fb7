/*
 * Holds a version, a count, an entry list and a label as a protobuf-lite message. The static block
 * creates and registers the shared default instance. dispatch answers the runtime's numbered
 * requests.
 */
package unnamed;

public final class ConfigMessage2 extends LiteMessage
{
	private int version;
	private int count;
	private ProtobufList entries;
	private static final ConfigMessage2 DEFAULT_INSTANCE;

	public ConfigMessage2() {
		this.entries = ProtobufLists.EMPTY;
		this.label = "";
	}
	private String label;

	@Override
	public final Object dispatch(int n) {
		// Requests are numbered from 1, so case 0 answers request 1. Unknown numbers give null.
		switch (n - 1) {
			default:
				return null;
			case 5:
				return ConfigMessage2.DEFAULT_INSTANCE;
			case 4:
				return new ConfigMessage2Builder(ConfigMessage2.DEFAULT_INSTANCE);
			case 3:
				return new ConfigMessage2();
			case 2:
				return new MessageInfo(
					ConfigMessage2.DEFAULT_INSTANCE,
					"",
					new Object[] { "", "", "", "" });
			case 0:
				return (byte)1;
		}
	}

	static {
		LiteMessage.registerDefault(ConfigMessage2 .class, DEFAULT_INSTANCE = new ConfigMessage2 ());
	}
}
