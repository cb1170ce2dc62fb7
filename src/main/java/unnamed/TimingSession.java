/*
 * BaseProducer carrying start, end and duration fields in milliseconds; nothing here sets or reads
 * them.
 */
package unnamed;

public final class TimingSession extends BaseProducer {
  public long durationMs;
  public long endTimeMs;
  public long startTimeMs;

  public TimingSession(ConsumerHandle consumer, ProducerContext producerContext) {
    super(consumer, producerContext);
  }
}
