package unnamed;

import java.util.Arrays;

/**
 * {@code UnknownFieldSet} is used to keep unknown fields when parsing a protocol message.
 *
 * <p>Each field can only be a varint, fixed 32-bit integer, fixed 64-bit integer, length-delimited
 * data, or nested group. Fields that have none of these wire types will be considered invalid.
 *
 * <p>A nested group is a set of {@code UnknownFieldSet} with a start- and an end tag.
 */
public final class UnknownFieldSet {
	public int count;
	/** Tags, one per pair in {@link #values}. */
	public int[] tags;

	/**
	 * Field values. Either a {@link Long}, {@link Integer}, {@link ByteString2} or
	 * {@link UnknownFieldSet} (for groups).
	 */
	public Object[] values;

	public boolean mutable;

	public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);

	public static UnknownFieldSet newInstance() {
		return new UnknownFieldSet(0, new int[8], new Object[8], true);
	}

	public UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
		this.count = count;
		this.tags = tags;
		this.values = values;
		this.mutable = mutable;
	}

	public int memoizedSize = -1;

	/**
	 * Get the number of bytes required to encode this set. The result is memoized.
	 */
	public final int getSerializedSize() {
		int size = memoizedSize;
		if (size != -1) {
			return size;
		}

		int totalSize = 0;
		for (int i = 0; i < count; i++) {
			int tag = tags[i];
			int method = (tag >>> 3);
			// the low three bits hold the wire type
			switch (tag & 7) {
				case 0: // varint
					totalSize += CodedOutput.computeInt64Size(method, (Long) values[i]);
					break;
				case 5: // fixed 32-bit
					totalSize += CodedOutput.computeFixed32Size(method);
					break;
				case 1: // fixed 64-bit
					totalSize += CodedOutput.computeFixed64Size(method);
					break;
				case 2: // length-delimited
					totalSize += CodedOutput.computeBytesSize(method, (ByteString2) values[i]);
					break;
				case 3: // start group
					totalSize +=
							(CodedOutput.computeTagSize(method) << 1)
									+ ((UnknownFieldSet) values[i]).getSerializedSize();
					break;
				default:
					throw new IllegalStateException(
							new InvalidProtocolMessageException("Protocol message tag had invalid wire type."));
			}
		}
		memoizedSize = totalSize;
		return totalSize;
	}

	public final void ensureCapacity(int minimumCapacity) {
		if (minimumCapacity > tags.length) {
			int size = count + (count / 2);
			if (size < minimumCapacity) {
				size = minimumCapacity;
			}
			if (size < 8) {
				size = 8;
			}

			tags = Arrays.copyOf(tags, size);
			values = Arrays.copyOf(values, size);
		}
	}

	public final void storeField(int tag, Object value) {
		if (!mutable) {
			throw new UnsupportedOperationException();
		}

		ensureCapacity(count + 1);

		tags[count] = tag;
		values[count] = value;
		count++;
	}

	/**
	 * Serializes the set and writes it to {@code writer}.
	 */
	public final void writeTo(ProtoWriter writer) {
		if (count == 0) { // nothing to write
			return;
		}

		for (int i = 0; i < count; i++) {
			int tag = tags[i];
			Object value = values[i];
			int method = tag >>> 3;

			switch (tag & 7) {
				case 0: // varint
					writer.writeUInt64(method, (Long) value);
					break;
				case 5: // fixed 32-bit
					writer.writeFixed32(method, (Integer) value);
					break;
				case 1: // fixed 64-bit
					writer.writeFixed64(method, (Long) value);
					break;
				case 2: // length-delimited
					writer.writeBytes(method, (ByteString2) value);
					break;
				case 3: // start group
					writer.startGroup(method);
					((UnknownFieldSet) value).writeTo(writer);
					writer.endGroup(method);
					break;
				default:
					throw new RuntimeException(ProtoErrors.invalidWireType());
			}
		}
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof UnknownFieldSet)) {
			return false;
		}

		UnknownFieldSet other = (UnknownFieldSet) o;
		if (count != other.count) {
			return false;
		}

		int[] tags = this.tags;
		int[] otherTags = other.tags;
		for (int i = 0; i < count; i++) {
			if (tags[i] != otherTags[i]) {
				return false;
			}
		}

		Object[] values = this.values;
		Object[] otherValues = other.values;
		for (int i = 0; i < count; i++) {
			if (!values[i].equals(otherValues[i])) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final int hashCode() {
		int result = 17;
		result = 31 * result + count;
		int[] tags = this.tags;
		int tagsHash = 17;
		for (int i = 0; i < count; i++) {
			tagsHash = 31 * tagsHash + tags[i];
		}
		result = 31 * result + tagsHash;
		Object[] values = this.values;
		int valuesHash = 17;
		for (int i = 0; i < count; i++) {
			valuesHash = 31 * valuesHash + values[i].hashCode();
		}
		result = 31 * result + valuesHash;
		return result;
	}
}
