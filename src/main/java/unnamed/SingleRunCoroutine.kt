package unnamed

// Suspend block that lets the operator collect into the given collector.
class SingleRunCoroutine(
    private val processor: ChannelFlowOperator
) : suspend (FlowCollector2) -> Unit {

    /**
     * Each invocation performs one collection through the operator.
     */
    override suspend fun invoke(value: FlowCollector2) {
        processor.flowCollect(value)
    }
}
