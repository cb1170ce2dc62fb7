/*
 * Checked IOException for malformed protocol message input. It is built either directly, with a
 * message and an optional cause, or through the static factories. The factories return a prefilled
 * instance for the caller to throw rather than throwing it themselves.
 */
package unnamed;

import java.io.IOException;

/**
 * Thrown when a protocol message being parsed is invalid in some way, e.g. it contains a malformed
 * varint or a negative byte length.
 */
public final class InvalidProtocolBufferException extends IOException {

  public InvalidProtocolBufferException(final String description) {
    super(description);
  }

  public InvalidProtocolBufferException(final String description, final Throwable cause) {
    super(description, cause);
  }

  public static InvalidProtocolBufferException truncatedMessage() {
    return new InvalidProtocolBufferException(
        "While parsing a protocol message, the input ended unexpectedly "
            + "in the middle of a field.  This could mean either that the "
            + "input has been truncated or that an embedded message "
            + "misreported its own length.");
  }

  /**
   * For a string or embedded message whose length prefix decodes to a negative number.
   */
  public static InvalidProtocolBufferException negativeSize() {
    return new InvalidProtocolBufferException(
        "CodedInputStream encountered an embedded string or message "
            + "which claimed to have negative size.");
  }

  public static InvalidProtocolBufferException parseFailed() {
    return new InvalidProtocolBufferException("Failed to parse the message.");
  }

  /**
   * For string bytes that do not decode as UTF-8.
   */
  public static InvalidProtocolBufferException invalidUtf8() {
    return new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
  }
}
