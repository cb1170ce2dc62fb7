package unnamed;

import java.util.Arrays;

/** A trace event of a channel. */
public final class ChannelTraceEvent {
	/** A description of the event. */
	public final String description;

	/** The severity of the event. */
	public final Severity severity;

	/** The timestamp of the event. */
	public final long timestampNanos;

	/** The ChannelRef of the child referenced by the event. */
	public final ChannelRef channelRef;

	/** The SubchannelRef of the child referenced by the event. */
	public final ChannelRef subchannelRef;

	public ChannelTraceEvent(
			String description,
			Severity severity,
			long timestampNanos,
			ChannelRef channelRef,
			ChannelRef subchannelRef) {
		this.description = description;
		MediaUtils.checkNotNull(severity, "severity");
		this.severity = severity;
		this.timestampNanos = timestampNanos;
		this.channelRef = channelRef;
		this.subchannelRef = subchannelRef;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof ChannelTraceEvent)) {
			return false;
		}
		ChannelTraceEvent that = (ChannelTraceEvent) o;
		return Objects2.equal(this.description, that.description)
				&& Objects2.equal(this.severity, that.severity)
				&& this.timestampNanos == that.timestampNanos
				&& Objects2.equal(this.channelRef, that.channelRef)
				&& Objects2.equal(this.subchannelRef, that.subchannelRef);
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode(new Object[] {description, severity, timestampNanos, channelRef, subchannelRef});
	}

	@Override
	public final String toString() {
		ToStringHelper helper = ToStringHelpers.of(this);
		helper.add(description, "description");
		helper.add(severity, "severity");
		helper.addLong(timestampNanos, "timestampNanos");
		helper.add(channelRef, "channelRef");
		helper.add(subchannelRef, "subchannelRef");
		return helper.toString();
	}
}
