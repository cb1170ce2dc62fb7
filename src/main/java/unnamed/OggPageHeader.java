/*
 * Parses a page's fixed 27-byte header and its segment table into public fields, and scans input
 * for the capture-pattern constant that starts a page. Each operation exists twice: one copy reads
 * ExtractorInputWithPosition through a ScratchBuffer, the other reads PageInput through a
 * ByteBufferHolder, and the constructor's variant decides which buffer exists, so callers must use
 * the matching pair. readPage calls reset first, then fills headerType, granulePosition,
 * pageSegmentCount, headerSize and payloadSize. segmentSizes is reused across pages and only its
 * first pageSegmentCount entries belong to the current page.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class OggPageHeader {

  public final Object buffer;
  public final int[] segmentSizes;
  public final int variant;
  public int headerType;
  public long granulePosition;
  public int pageSegmentCount;
  public int headerSize;
  public int payloadSize;

  public OggPageHeader(int variant) {
    this.variant = variant;
    // Variant 1 gets a ByteBufferHolder and every other variant a ScratchBuffer; both hold 255
    // bytes, the largest segment table a one-byte count can describe.
    if (variant != 1) {
      segmentSizes = new int[255];
      buffer = new ScratchBuffer(255);
    } else {
      segmentSizes = new int[255];
      buffer = new ByteBufferHolder(255);
    }
  }

  public final boolean readPage(ExtractorInputWithPosition input, boolean quiet) throws BitstreamException {
    reset();
    ScratchBuffer scratch = (ScratchBuffer) buffer;
    // Sizes the scratch to the 27 header bytes read next.
    scratch.reset(27);
    boolean success = false;
    try {
      // Lets the EOFException below be caught; readFully declares no checked exceptions.
      if (false) {
        throw (EOFException) null;
      }
      success = input.readFully(scratch.data, 0, 27, quiet);
    } catch (EOFException e) {
      // In quiet mode running out of input just yields false; otherwise the EOFException is
      // rethrown unchanged.
      if (!quiet) {
        throw sneakyThrow(e);
      }
    }
    // Fails when the read came up short or the first four bytes, read little-endian, differ from
    // the capture-pattern constant.
    if (!success || scratch.readLittleEndianUnsignedInt() != 1399285583L
    ) {
      return false;
    }

    // Only stream revision 0 is accepted; others throw unless quiet, in which case they return
    // false.
    if (scratch.readUnsignedByte() != 0) {
      if (!quiet) {
        throw BitstreamException.create("unsupported bit stream revision");
      }
      return false;
    }

    headerType = scratch.readUnsignedByte();
    granulePosition = scratch.readLittleEndianLong();
    // Three 32-bit fields are read and discarded to reach the segment count: 4 + 1 + 1 + 8 + 12 +
    // 1 = 27 bytes in all.
    scratch.readLittleEndianUnsignedInt();
    scratch.readLittleEndianUnsignedInt();
    scratch.readLittleEndianUnsignedInt();
    pageSegmentCount = scratch.readUnsignedByte();
    // One table byte per segment follows the header, so 3 segments give headerSize 30.
    headerSize = pageSegmentCount + 27;
    scratch.reset(pageSegmentCount);

    success = false;
    try {
      // Lets the EOFException below be caught; readFully declares no checked exceptions.
      if (false) {
        throw (EOFException) null;
      }
      success = input.readFully(scratch.data, 0, pageSegmentCount, quiet);
    } catch (EOFException e) {
      if (!quiet) {
        throw sneakyThrow(e);
      }
    }
    if (!success) {
      return false;
    }

    // Each table byte is one segment's length and payloadSize is their sum, e.g. 255, 255, 10
    // gives 520; this relies on reset having zeroed payloadSize.
    for (int i = 0; i < pageSegmentCount; i++) {
      int segmentSize = scratch.readUnsignedByte();
      segmentSizes[i] = segmentSize;
      payloadSize += segmentSize;
    }

    return true;
  }

  public final boolean findCapturePattern(ExtractorInputWithPosition input, long limit) {
    // The read and peek positions must agree on entry.
    Checks.checkState(
        input.getPosition() == input.getPeekPosition());
    ScratchBuffer scratch = (ScratchBuffer) buffer;
    scratch.reset(4);

    // A limit of -1 means no bound; otherwise a four-byte window must fit before the limit, e.g.
    // limit 100 stops the scan once position reaches 96.
    while ((limit != -1L) ? (input.getPosition() + 4 < limit) : true) {
      boolean success = false;
      try {
        // Lets the EOFException below be caught; readFully declares no checked exceptions.
        if (false) {
          throw (EOFException) null;
        }
        success = input.readFully(scratch.data, 0, 4, true);
      } catch (EOFException e) {
        // End of input ends the search.
      }
      if (!success) {
        break;
      }
      scratch.setPosition(0);
      if (scratch.readLittleEndianUnsignedInt() == 1399285583L) {
        input.resetPeekPosition();
        return true;
      }
      // No match, so advance one byte and retry, finding the pattern at any offset.
      input.skipFully(1);
    }

    // After a failed search, skip byte by byte up to the limit or until skip returns -1 at end of
    // input.
    while (((limit != -1L) ? (input.getPosition() < limit) : true)) {
      if (input.skip(1) == -1) {
        break;
      }
    }
    return false;
  }

  /**
   * Zeroes every per-page field except segmentSizes, the same way for every variant.
   */
  public final void reset() {
    switch (variant) {
      case 0:
        headerType = 0;
        granulePosition = 0;
        pageSegmentCount = 0;
        headerSize = 0;
        payloadSize = 0;
        break;
      default:
        headerType = 0;
        granulePosition = 0;
        pageSegmentCount = 0;
        headerSize = 0;
        payloadSize = 0;
        break;
    }
  }

  /**
   * Same steps as the other readPage, against PageInput and the ByteBufferHolder that only variant
   * 1 creates; EOFException is rethrown directly because this method declares IOException.
   */
  public final boolean readPage(PageInput input, boolean quietReadingFully)
      throws IOException {
    reset();
    ByteBufferHolder scratch = (ByteBufferHolder) buffer;
    scratch.reset(27);
    boolean success = false;
    try {
      success = input.readFully(scratch.data, 0, 27, quietReadingFully);
    } catch (EOFException e) {
      if (!quietReadingFully) {
        throw e;
      }
    }
    if (!success || scratch.readLittleEndianUnsignedInt() != 1399285583L
    ) {
      return false;
    }

    if (scratch.readUnsignedByte() != 0) {
      if (!quietReadingFully) {
        throw ParserErrors.create("unsupported bit stream revision");
      }
      return false;
    }

    headerType = scratch.readUnsignedByte();
    granulePosition = scratch.readLittleEndianLong();
    scratch.readLittleEndianUnsignedInt();
    scratch.readLittleEndianUnsignedInt();
    scratch.readLittleEndianUnsignedInt();
    pageSegmentCount = scratch.readUnsignedByte();
    headerSize = pageSegmentCount + 27;
    scratch.reset(pageSegmentCount);

    success = false;
    try {
      success = input.readFully(scratch.data, 0, pageSegmentCount, quietReadingFully);
    } catch (EOFException e) {
      if (!quietReadingFully) {
        throw e;
      }
    }
    if (!success) {
      return false;
    }

    for (int i = 0; i < pageSegmentCount; i++) {
      int segmentSize = scratch.readUnsignedByte();
      segmentSizes[i] = segmentSize;
      payloadSize += segmentSize;
    }

    return true;
  }

  /**
   * Mirrors the other findCapturePattern for PageInput, with the entry check made through
   * AppConfig.check.
   */
  public final boolean findCapturePattern(PageInput input, long limit) throws IOException {
    AppConfig.check(
        input.getPosition() == input.getPeekPosition());
    ByteBufferHolder scratch = (ByteBufferHolder) buffer;
    scratch.reset(4);

    while ((limit != -1L) ? (input.getPosition() + 4 < limit) : true) {
      boolean success = false;
      try {
        success = input.readFully(scratch.data, 0, 4, true);
      } catch (EOFException e) {
        // End of input ends the search.
      }
      if (!success) {
        break;
      }
      scratch.setPosition(0);
      if (scratch.readLittleEndianUnsignedInt() == 1399285583L) {
        input.resetPeekPosition();
        return true;
      }
      input.skipFully(1);
    }

    while (((limit != -1L) ? (input.getPosition() < limit) : true)) {
      if (input.skip(1) == -1) {
        break;
      }
    }
    return false;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so the throw compiles; the return type
    // lets callers write throw sneakyThrow(e) to end the branch.
    throw (T) thrown;
  }

}
