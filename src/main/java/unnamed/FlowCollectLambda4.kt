package unnamed

/**
 * Suspends while collecting the flow into the sink via a kind-1 SinkCollector.
 */
public suspend fun collectFlow(flow: ValueFlow, valueSink: ValueSink) {
    flow.collect(SinkCollector(valueSink, 1))
}
