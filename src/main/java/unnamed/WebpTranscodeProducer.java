/*
 * The first non-null byte buffer is inspected to decide once whether a WebP image needs
 * transcoding, and the answer is cached in transcodeStatus. When the answer is NO, every result
 * passes straight through to the next consumer. In any other case intermediate results are dropped
 * and only the last one is handled. That last result is transcoded on the executor when the status
 * is YES and the buffer is non-null; otherwise it is forwarded unchanged.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.Executor;

/** Changes the webp format if needed. */
public final class WebpTranscodeProducer extends ForwardingConsumer {
  public final ExecutorHolder executorHolder;
  public final ProducerContext producerContext;
  public TriState transcodeStatus;

  /**
   * WebpTranscodeProducer changes the format of a webp image if needed
   *
   * @param executorHolder an executor that transcodes the image
   * @param nextProducer next consumer in line
   */
  public WebpTranscodeProducer(
      ExecutorHolder executorHolder,
      Consumer2 nextProducer,
      ProducerContext producerContext) {
    super(nextProducer);
    this.executorHolder = executorHolder;
    this.producerContext = producerContext;
    this.transcodeStatus = TriState.UNSET;
  }

  @Override
  public final void onNewResultImpl(int newStatusFlags, Object result) {
    PooledByteBuffer newResult = (PooledByteBuffer) result;
    // Detection runs only while the status is UNSET. An UNKNOWN format keeps it UNSET, so the next
    // result is inspected again.
    if (this.transcodeStatus == TriState.UNSET && newResult != null) {
      final InputStream inputStream = newResult.getInputStream();
      Objects.requireNonNull(inputStream);
      final ImageFormatType imageFormat;
      try {
        imageFormat = ImageFormatDetector.detect(inputStream);
      } catch (IOException ioException) {
        ExceptionPropagator.propagate(ioException);
        throw null;
      }
      this.transcodeStatus = getTriState(imageFormat);
    }

    if (this.transcodeStatus == TriState.NO) {
      this.consumer.onNewResult(newStatusFlags, newResult);
    } else {
      // While the status is YES or UNSET, partial results never reach the next consumer.
      if (!Consumer2.isLast(newStatusFlags)) {
        return;
      }
      if (this.transcodeStatus == TriState.YES && newResult != null) {
        // Transcoding runs on the executor with a copy of the result.
        final Consumer2 nextConsumer = this.consumer;
        final PooledByteBuffer resultCopy = PooledByteBuffer.copy(newResult);
        final ProducerRunnable transcodeRunnable =
            new ProducerRunnable(
                this.executorHolder,
                nextConsumer,
                ((DefaultProducerContext) this.producerContext).listener,
                this.producerContext,
                "WebpTranscodeProducer",
                resultCopy,
                1);
        ((Executor) this.executorHolder.executor).execute(transcodeRunnable);
      } else {
        // Reached for a last result while the status is still UNSET, or when the result is null.
        this.consumer.onNewResult(
            newStatusFlags, newResult);
      }
    }
  }

  /**
   * Any WebP form yields NO when no decoder is registered. Otherwise the result is
   * TriState.valueOf of the negated flag, and the flag is set for the simple, lossless and
   * extended forms but cleared for animated. A WebP form outside these throws
   * IllegalArgumentException.
   */
  private TriState getTriState(final ImageFormatType imageFormat) {
    if (WebpFormats.isWebp(imageFormat)) {
      if (WebpSupport.decoder == null) {
        return TriState.NO;
      }
      boolean shouldTranscodeImageFormat;
      if (imageFormat == WebpFormats.WEBP_SIMPLE) {
        shouldTranscodeImageFormat = true;
      } else if (imageFormat == WebpFormats.WEBP_LOSSLESS
          || imageFormat == WebpFormats.WEBP_EXTENDED
          || imageFormat == WebpFormats.WEBP_EXTENDED_WITH_ALPHA) {
        final WebpTranscoder transcoder = WebpTranscoderHolder.transcoder;
        shouldTranscodeImageFormat = true;
      } else if (imageFormat == WebpFormats.WEBP_ANIMATED) {
        shouldTranscodeImageFormat = false;
      } else {
        throw new IllegalArgumentException("Image format is not a WebP.");
      }

      return TriState.valueOf(!shouldTranscodeImageFormat);
    }

    // A non-WebP format gives NO, except UNKNOWN, which gives UNSET.
    return imageFormat == ImageFormatType.UNKNOWN ? TriState.UNSET : TriState.NO;
  }
}
