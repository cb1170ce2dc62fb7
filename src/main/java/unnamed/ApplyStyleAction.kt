/*
 * Applies a palette to the host and builds a threshold-based style map (ThresholdBuilder with 0.0f
 * and 6) wrapped in a StyleResolver. It then picks a value for the view model, from the resolved
 * position or from the default, and installs both only when the resolver differs from the current
 * map.
 */
package unnamed

class ApplyStyleAction(
    val host: ClosedStateObserver,
    val style: ColorPalette,
    val threshold: Float
) : () -> Unit {
    override fun invoke() {
        val host = host
        host.style = style

        val input = threshold
        val param = ThresholdBuilder(input, 0.0f, 6)
        val builder = StyleMapBuilder()

        param.invoke(builder)

        val map = builder.map

        val selector = StyleResolver(map)

        val vm = host.viewModel

        val value: Float = vm.positionState.value

        val isNaN = java.lang.Float.isNaN(value)
        val sourceB = vm.defaultValueState

        // A NaN position, or a position that resolves to null, falls back to defaultValueState.
        val selected = if (!isNaN) {
            val resolved = selector.resolve(vm.positionState.value)
            resolved ?: sourceB.value
        } else {
            sourceB.value
        }

        val register = vm.resolverState
        val current = vm.currentStyleMap()
        val outcome = current != selector

        if (outcome) {
            register.value = selector
            // select runs only when trySelect returns false.
            if (!vm.trySelect(selected)) {
                vm.select(selected)
            }
        }
    }
}
