/*
 * Each call collects the flow into a new StateCollector holding the given value.
 */
package unnamed

class CollectorLambda2(val flow: Flow2) {

    suspend operator fun invoke(currentValue: StateValue) {
        // 专用`Collector`
        val collector = StateCollector(currentValue)
        flow.collect(collector)
    }
}
